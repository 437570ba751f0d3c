// Stand-in for Bukkit's dropped item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class Item {

	private final Location location;
	private ItemStack stack;

	public Item(Location location, ItemStack stack) {
		this.location = location;
		this.stack = stack;
		// Constructing spawns it into its world; Bukkit's Item is an interface.
		location.getWorld().items.add(this);
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public void setItemStack(ItemStack stack) {
		this.stack = stack;
	}

	public Location getLocation() {
		return location;
	}

	public CraftWorld getWorld() {
		return location.getWorld();
	}

	public boolean isValid() {
		return getWorld().items.contains(this);
	}

	public void remove() {
		getWorld().items.remove(this);
	}
}
