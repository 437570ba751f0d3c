// Stand-in for Bukkit's item spawn event.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;

/**
 * Not cancellable, unlike Bukkit's event.
 */
public class ItemSpawnEvent {

	private final Item entity;

	public ItemSpawnEvent(Item entity) {
		this.entity = entity;
	}

	public Item getEntity() {
		return entity;
	}

	public Location getLocation() {
		return entity.getLocation();
	}
}
