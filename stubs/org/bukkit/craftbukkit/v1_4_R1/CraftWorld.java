// Stand-in for CraftBukkit's world: a named WorldServer, with the items dropped in it.
package org.bukkit.craftbukkit.v1_4_R1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_4_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;

public class CraftWorld extends WorldServer {

	private final String name;
	public final List<Item> items = new ArrayList<Item>();

	public CraftWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns itself, unlike CraftBukkit, whose world wraps a separate WorldServer.
	 */
	public WorldServer getHandle() {
		return this;
	}

	public Block getBlockAt(Location location) {
		return new Block(location);
	}

	public int getBlockTypeIdAt(Location location) {
		return getBlockTypeIdAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public int getBlockTypeIdAt(int x, int y, int z) {
		return getIdAndData(x, y, z)[0];
	}
}
