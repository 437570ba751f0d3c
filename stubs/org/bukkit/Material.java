// Stand-in for Bukkit's materials.
package org.bukkit;

public enum Material {
	AIR(0), LONG_GRASS(31), SNOW(78);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
