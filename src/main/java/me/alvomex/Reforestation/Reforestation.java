/*
 * Replants sapling items dropped in the world as sapling blocks. On enable it reads the tick delay
 * and auto-enable flag from config, loads sapling "id:data" lines and disabled world names from
 * two text files (creating defaults first), and may schedule itself as a repeating sync task. The
 * spawn listener records item entities that match a configured sapling in liveSaplings, and each
 * run of the task tries to plant them where they lie. The command starts or cancels that task,
 * with task equal to -1 meaning nothing is scheduled.
 */
package me.alvomex.Reforestation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_4_R1.ItemStack;
import net.minecraft.server.v1_4_R1.WorldServer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Reforestation extends JavaPlugin implements Runnable, Listener {

	/**
	 * Scheduler id of the repeating replant task, or -1 when none is scheduled; onCommand reads
	 * this to decide whether on or off has any effect.
	 */
	public int task;

	public static boolean autoEnable;
	public static long tickDelay;
	public static String[] disabledWorlds;
	public static ItemStack[] saplings;

	/**
	 * Filled by onSaplingDrop and pruned by check; entries stay until they are planted, rejected
	 * or become invalid.
	 */
	public static List<Item> liveSaplings;

	@Override
	public void onEnable() {
		liveSaplings = new ArrayList<Item>();

		getServer().getPluginManager().registerEvents(this, this);

		boolean dirtyConfig = false;
		// Missing keys get defaults, and dirtyConfig makes saveConfig run only when at least one
		// key was added.
		if (!getConfig().contains("tick delay")) {
			tickDelay = 200L;
			getConfig().set("tick delay", tickDelay);
			dirtyConfig = true;
		} else {
			tickDelay = getConfig().getLong("tick delay");
		}
		if (!getConfig().contains("auto enable")) {
			autoEnable = true;
			getConfig().set("auto enable", autoEnable);
			dirtyConfig = true;
		} else {
			autoEnable = getConfig().getBoolean("auto enable");
		}
		if (dirtyConfig) saveConfig();

		// Relative path, so it resolves against the server's working directory.
		File saplingFile = new File("./plugins/Reforestation/saplings.yml");
		if (!saplingFile.exists()) {
			try {
				saplingFile.createNewFile();
				List<String> contents = new ArrayList<String>();
				contents.add("##Regular");
				contents.add("6:0");
				contents.add("##Pine");
				contents.add("6:1");
				contents.add("##Birch");
				contents.add("6:2");
				contents.add("##Jungle");
				contents.add("6:3");
				writeToFile(saplingFile, contents);
			} catch (Exception e) {
				getLogger().severe("Cannot create sapling file at " + saplingFile.getAbsolutePath());
			}
		}

		List<String> saplingContent = readFile(saplingFile);
		List<ItemStack> iList = new ArrayList<ItemStack>();
		for (String s : saplingContent) {
			// Blank lines are skipped because handleString would fail to parse them; "##" lines
			// were already dropped by readFile.
			if (!s.isEmpty()) handleString(iList, s);
		}
		saplings = iList.toArray(new ItemStack[iList.size()]);

		File worldFile = new File("./plugins/Reforestation/disabled.yml");
		if (!worldFile.exists()) {
			try {
				worldFile.createNewFile();
				List<String> contents = new ArrayList<String>();
				contents.add("##This file contains a list of worlds that will not be affected by the Reforestation plugin");
				writeToFile(worldFile, contents);
			} catch (Exception e) {
				getLogger().severe("Cannot create world file at " + worldFile.getAbsolutePath());
			}
		}

		List<String> worldContent = readFile(worldFile);
		disabledWorlds = worldContent.toArray(new String[worldContent.size()]);

		if (autoEnable) {
			// First run after 60 ticks, then every tickDelay ticks.
			task = getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 60L, tickDelay);
		} else {
			task = -1;
		}

		try {
			new Metrics(this).start();
		} catch (IOException e) {
			getLogger().warning("Could not initiate plugin metrics");
		}

		// Ticks are divided by 20 per second, so the default 200 prints as 10.0 seconds.
		getLogger().info("Reforestation has detected " + saplings.length + " sapling(s). Replant delay at " + tickDelay + " ticks, or " + (tickDelay / 20.0F) + " second(s).");
	}

	@Override
	public void onDisable() {
		disabledWorlds = null;
		saplings = null;
		liveSaplings = null;
		tickDelay = 0;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("reforestation")) {
			if (sender.hasPermission("reforestation.toggle")) {
				if (args.length == 1) {
					// Only "on" or "off", in any case, are accepted; any other argument or count
					// gets the usage message.
					boolean on = args[0].equalsIgnoreCase("on");
					boolean off = args[0].equalsIgnoreCase("off");
					if (on || off) {
						if (on) {
							if (task == -1) {
								// Unlike onEnable, the task starts with no initial delay.
								task = getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 0L, tickDelay);
								sender.sendMessage(ChatColor.GREEN + "Reforestation has been enabled");
							} else {
								sender.sendMessage(ChatColor.RED + "Reforestation is already enabled");
							}
						} else {
							if (task != -1) {
								getServer().getScheduler().cancelTask(task);
								task = -1;
								sender.sendMessage(ChatColor.GREEN + "Reforestation has been disabled");
							} else {
								sender.sendMessage(ChatColor.RED + "Reforestation is already disabled");
							}
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Proper command usage: /reforestaion [on|off]");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Proper command usage: /reforestaion [on|off]");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You do not have permission to use this command");
			}
			// Returns true for every branch of this command, so Bukkit does not add its own usage
			// text.
			return true;
		}
		return false;
	}

	// Parses an "id" or "id:data" line into an item stack
	public void handleString(List<ItemStack> list, String s) {
		// "6:1" gives id 6 with data 1, while "6" gives id 6 with data 0, each with amount 1; a
		// non-numeric part throws NumberFormatException.
		String ID = "";
		String meta = "";
		if (s.contains(":")) {
			ID = s.substring(0, s.indexOf(":"));
			meta = s.substring(s.indexOf(":") + 1);
			list.add(new ItemStack(Integer.parseInt(ID), 1, Integer.parseInt(meta)));
		} else {
			list.add(new ItemStack(Integer.parseInt(s), 1, 0));
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onSaplingDrop(ItemSpawnEvent event) {
		if (event == null || event.getEntity() == null || event.getEntity().getItemStack() == null)
			return;

		// World names are compared ignoring case.
		for (String name : disabledWorlds) {
			if (event.getLocation().getWorld().getName().equalsIgnoreCase(name)) return;
		}

		for (ItemStack stack : saplings) {
			// Both type id and data byte must match, so the "6:2" entry matches only saplings with
			// data 2.
			if (event.getEntity().getItemStack().getTypeId() == stack.id && event.getEntity().getItemStack().getData().getData() == stack.getData()) {
				liveSaplings.add(event.getEntity());
				return;
			}
		}
	}

	@Override
	public void run() {
		if (!liveSaplings.isEmpty()) {
			check();
		}
	}

	// Tries to plant each tracked sapling item where it lies
	public void check() {
		// Walks backwards so remove(x) never shifts an entry that has not been visited yet.
		for (int x = liveSaplings.size() - 1; x >= 0; x--) {
			Item item = liveSaplings.get(x);
			// Drops entries whose item was picked up, merged or despawned.
			if (item == null || item.getItemStack().getAmount() <= 0 || !item.isValid()) {
				liveSaplings.remove(x);
				continue;
			}

			int xCoord = item.getLocation().getBlockX();
			int yCoord = item.getLocation().getBlockY();
			int zCoord = item.getLocation().getBlockZ();

			Block block = item.getWorld().getBlockAt(item.getLocation());
			int itemID = item.getItemStack().getTypeId();
			byte itemMeta = item.getItemStack().getData().getData();
			int blockID = item.getWorld().getBlockTypeIdAt(item.getLocation());
			int lowerblockID = item.getWorld().getBlockTypeIdAt(xCoord, yCoord - 1, zCoord);
			// Plants only into air, long grass or snow with a non-air block below; if this fails
			// the entry is kept and retried on the next run, for example while the item is still
			// falling.
			if (block != null && (blockID == Material.AIR.getId() || blockID == Material.LONG_GRASS.getId() || blockID == Material.SNOW.getId()) && lowerblockID != Material.AIR.getId()) {
				WorldServer world = toWorldServer((CraftWorld) item.getWorld());
				// Ids of 256 and above are not blocks, so such entries are dropped.
				if (world != null && itemID < 256) {
					// Uses the server block's own placement rules for this position.
					if (net.minecraft.server.v1_4_R1.Block.byId[itemID].canPlace(world, xCoord, yCoord, zCoord)) {
						block.setTypeIdAndData(itemID, itemMeta, false);
						org.bukkit.inventory.ItemStack stack = item.getItemStack();
						// A stack of 3 becomes 2 and stays on the ground, but its entry is removed
						// below, so one sapling is planted per stack.
						if (stack.getAmount() > 1) {
							stack.setAmount(stack.getAmount() - 1);
							item.setItemStack(stack);
						} else {
							item.remove();
						}
						liveSaplings.remove(x);
					} else {
						liveSaplings.remove(x);
					}
				} else {
					liveSaplings.remove(x);
				}
			}
		}
	}

	public WorldServer toWorldServer(CraftWorld world) {
		// Gives the server-side world that canPlace needs.
		return world.getHandle();
	}

	public static void writeToFile(File file, List<String> contents) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			for (String s : contents) {
				// Each line is trimmed and ends with a newline.
				bw.write(s.trim() + "\n");
			}
			bw.close();
		} catch (Exception e) {
		}
	}

	// Reads all lines, skipping "##" comment lines; returns null on failure
	public static List<String> readFile(File file) {
		List<String> contents = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			while (br.ready()) {
				// Lines are trimmed before the "##" test, so indented comment lines are skipped
				// too.
				String line = br.readLine().trim();
				if (!line.startsWith("##")) {
					contents.add(line);
				}
			}
			br.close();
		} catch (Exception e) {
			return null;
		}
		return contents;
	}
	
	public static File clearFile(File file)
	{
		String name = file.getName();
		File parent = file.getParentFile();
		// For "saplings.yml" the sibling is ".yml.tmp"; the original is deleted, that sibling is
		// renamed to the original name, and the returned File still names the ".tmp" path.
		File newFile = new File(parent, name.substring(name.lastIndexOf(".")) + ".tmp");
		file.delete();
		newFile.renameTo(new File(parent, name));
		return newFile;
	}
}
