// Stand-in for the game server's world: each block's type id and data by position, all air at first.
package net.minecraft.server.v1_4_R1;

import java.util.HashMap;

public class WorldServer extends HashMap<String, int[]> {

	public int[] getIdAndData(int x, int y, int z) {
		int[] block = get(x + " " + y + " " + z);
		return block == null ? new int[] { 0, 0 } : block;
	}

	public void setIdAndData(int x, int y, int z, int id, int data) {
		put(x + " " + y + " " + z, new int[] { id, data });
	}
}
