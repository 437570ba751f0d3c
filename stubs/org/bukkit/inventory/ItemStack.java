// Stand-in for Bukkit's item stack.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class ItemStack {

	private final int typeId;
	private final MaterialData data;
	private int amount;

	/**
	 * Takes data before amount; Bukkit's constructors take the amount second.
	 */
	public ItemStack(int typeId, byte data, int amount) {
		this.typeId = typeId;
		this.data = new MaterialData(data);
		this.amount = amount;
	}

	public int getTypeId() {
		return typeId;
	}

	public MaterialData getData() {
		return data;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
