// Stand-in for the game server and its console: it loads the plug-in that plugin.yml names and reads one command a line.
package org.bukkit.craftbukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	// By task id less one: the tick of its next run and its period; null once cancelled
	private final List<long[]> times = new ArrayList<long[]>();
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private long currentTick;

	/**
	 * Returns the server itself, where Bukkit gives separate PluginManager and BukkitScheduler
	 * objects.
	 */
	public Main getPluginManager() {
		return this;
	}

	public Main getScheduler() {
		return this;
	}

	/**
	 * The plugin argument is ignored, unlike Bukkit, which ties each registered handler to its
	 * plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		times.add(new long[] { currentTick + delay, period });
		return tasks.size();
	}

	public void cancelTask(int id) {
		times.set(id - 1, null);
	}

	private void tick() {
		currentTick++;
		for (int id = 0; id < tasks.size(); id++) {
			long[] time = times.get(id);
			if (time != null && time[0] <= currentTick) {
				time[0] = currentTick + time[1];
				tasks.get(id).run();
			}
		}
	}

	private void callEvent(Object event) throws Exception {
		// Handlers are called in listener order, and EventPriority is ignored, although Bukkit
		// orders handlers by it.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/**
	 * args is never read, so null is accepted; CraftBukkit's Main parses its command-line options
	 * from it.
	 */
	public static void main(String[] args) throws Exception {
		Main server = new Main();
		Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, (String) description.get("name"));
		plugin.onEnable();

		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine().trim();
			if (line.equals("stop")) {
				break;
			}
			boolean player = line.startsWith("player ");
			String[] words = line.replaceFirst("^player ", "").split(" +");
			try {
				if (commands.containsKey(words[0])) {
					plugin.onCommand(new CommandSender(!player), new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
				} else if (words[0].equals("tick")) {
					for (int n = Integer.parseInt(words[1]); n > 0; n--) {
						server.tick();
					}
				} else if (words[0].equals("items")) {
					for (CraftWorld world : server.worlds.values()) {
						for (Item item : world.items) {
							Location at = item.getLocation();
							ItemStack stack = item.getItemStack();
							System.out.println(world.getName() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " "
									+ stack.getTypeId() + ":" + stack.getData().getData() + " " + stack.getAmount());
						}
					}
				} else {
					if (!server.worlds.containsKey(words[1])) {
						server.worlds.put(words[1], new CraftWorld(words[1]));
					}
					CraftWorld world = server.worlds.get(words[1]);
					int x = Integer.parseInt(words[2]), y = Integer.parseInt(words[3]), z = Integer.parseInt(words[4]);
					String[] idData = (words.length > 5 ? words[5] + ":0" : "").split(":");
					if (words[0].equals("block")) {
						int[] block = world.getIdAndData(x, y, z);
						System.out.println(block[0] + ":" + block[1]);
					} else if (words[0].equals("setblock")) {
						world.setIdAndData(x, y, z, Integer.parseInt(idData[0]), Integer.parseInt(idData[1]));
					} else if (words[0].equals("drop")) {
						ItemStack stack = new ItemStack(Integer.parseInt(idData[0]), Byte.parseByte(idData[1]), words.length > 6 ? Integer.parseInt(words[6]) : 1);
						server.callEvent(new ItemSpawnEvent(new Item(new Location(world, x, y, z), stack)));
					} else {
						System.out.println("Unknown command");
					}
				}
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				System.out.println("Unknown command");
			}
		}
		plugin.onDisable();
	}
}
