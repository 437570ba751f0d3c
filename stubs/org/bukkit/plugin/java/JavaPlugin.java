// Stand-in for Bukkit's plug-in base class, with its plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Main server;
	private Logger logger;
	private File configFile;
	private final YamlConfiguration config = new YamlConfiguration();

	public void init(Main server, String name) throws IOException {
		this.server = server;
		logger = Logger.getLogger(name);
		configFile = new File("plugins/" + name, "config.yml");
		// Only the file on disk is read; Bukkit's getConfig also takes defaults from the
		// config.yml packed in the plug-in.
		if (configFile.exists()) {
			config.putAll(new Yaml().<Map<String, Object>>load(new String(Files.readAllBytes(configFile.toPath()))));
		}
	}

	public Main getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public YamlConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		configFile.getParentFile().mkdirs();
		try {
			Files.write(configFile.toPath(), new Yaml().dumpAsMap(config).getBytes());
		} catch (IOException e) {
			logger.severe("Cannot save " + configFile);
		}
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
