// Stand-in for Bukkit's location: a block position in a world.
package org.bukkit;

import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;

public class Location {

	private final CraftWorld world;
	private final int x, y, z;

	public Location(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public CraftWorld getWorld() {
		return world;
	}

	public int getBlockX() {
		return x;
	}

	public int getBlockY() {
		return y;
	}

	public int getBlockZ() {
		return z;
	}
}
