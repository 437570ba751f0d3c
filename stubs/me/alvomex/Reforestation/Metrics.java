// Stand-in for the plug-in metrics class: its statistics server can't be reached, so it sends nothing.
package me.alvomex.Reforestation;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
