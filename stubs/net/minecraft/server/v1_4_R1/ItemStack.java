// Stand-in for the game server's item stack.
package net.minecraft.server.v1_4_R1;

public class ItemStack {

	public int id;
	private int data;

	public ItemStack(int id, int count, int data) {
		this.id = id;
		this.data = data;
	}

	public int getData() {
		return data;
	}
}
