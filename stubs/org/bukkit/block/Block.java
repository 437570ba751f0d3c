// Stand-in for Bukkit's block: one position of a world.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public void setTypeIdAndData(int id, byte data, boolean physics) {
		location.getWorld().getHandle().setIdAndData(location.getBlockX(), location.getBlockY(), location.getBlockZ(), id, data);
	}
}
