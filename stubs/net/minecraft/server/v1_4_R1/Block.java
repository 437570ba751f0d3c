// Stand-in for the game server's block table, holding the sapling (6) and its placement rule.
package net.minecraft.server.v1_4_R1;

public class Block {

	public static final Block[] byId = new Block[256];

	static {
		byId[6] = new Block();
	}

	// A sapling goes on air, long grass or snow over grass, dirt or farmland.
	public boolean canPlace(WorldServer world, int x, int y, int z) {
		int spot = world.getIdAndData(x, y, z)[0];
		int below = world.getIdAndData(x, y - 1, z)[0];
		return (spot == 0 || spot == 31 || spot == 78) && (below == 2 || below == 3 || below == 60);
	}
}
