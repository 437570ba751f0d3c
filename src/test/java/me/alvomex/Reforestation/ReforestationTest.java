/*
 * Drives the plug-in through the stub server's console: each test puts its files in an emptied
 * plugins/Reforestation, types console lines and compares all printed output with one string. In
 * those lines setblock and drop take a world, x y z and id[:data], and drop may add an amount.
 * tick n advances n ticks, block prints id:data and items lists what was dropped.
 */
package me.alvomex.Reforestation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.craftbukkit.Main;
import org.junit.Test;

public class ReforestationTest {

	private static final File FOLDER = new File("plugins/Reforestation");

	// Starts the server on a fresh plugins/Reforestation/ that holds the given files (a name, then its text), types
	// the lines into its console and returns what it prints.
	private static String console(String lines, String... files) throws Exception {
		// mkdirs comes first because listFiles gives null for a missing folder; deleting each
		// entry keeps one test's files out of the next.
		FOLDER.mkdirs();
		for (File file : FOLDER.listFiles()) {
			file.delete();
		}
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(FOLDER, files[i]).toPath(), files[i + 1].getBytes());
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Main.main(null);
		} finally {
			// Restoring System.out in finally keeps a failing run from swallowing the output of
			// later tests.
			System.setOut(out);
		}
		// This is decoded as UTF-8 like the PrintStream, so the section-sign colour codes survive.
		// println writes the platform line separator, while the expected strings assume a plain
		// newline.
		return printed.toString("UTF-8");
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(FOLDER, name).toPath()));
	}

	@Test
	public void firstStartWritesDefaults() throws Exception {
		console("");
		assertEquals("tick delay: 200\nauto enable: true\n##Regular\n6:0\n##Pine\n6:1\n##Birch\n6:2\n##Jungle\n6:3\n"
				+ "##This file contains a list of worlds that will not be affected by the Reforestation plugin\n",
				read("config.yml") + read("saplings.yml") + read("disabled.yml"));
	}

	@Test
	public void readsConfig() throws Exception {
		// The first run comes one tick after the command, then every 100 ticks from the config. So
		// the second sapling is absent after tick 99 and present one tick later.
		assertEquals("\u00a7aReforestation has been enabled\n6:0\n0:0\n6:0\n", console("setblock w 0 0 0 2\ndrop w 0 1 0 6\n"
				+ "reforestation on\ntick 1\nblock w 0 1 0\n"
				+ "setblock w 1 0 0 2\ndrop w 1 1 0 6\ntick 99\nblock w 1 1 0\ntick 1\nblock w 1 1 0",
				"config.yml", "tick delay: 100\nauto enable: false\n"));
	}

	@Test
	public void tracksListedSaplingsOutsideDisabledWorlds() throws Exception {
		// Only 6 and 6:1 are listed, so 6:2 and 17 stay unplanted; the entry Nether is expected to
		// cover the world named nether.
		assertEquals("6:0\n6:1\n0:0\n0:0\n0:0\n", console("setblock w 0 0 0 2\nsetblock w 1 0 0 2\nsetblock w 2 0 0 2\n"
				+ "setblock w 3 0 0 2\nsetblock nether 0 0 0 2\ndrop w 0 1 0 6\ndrop w 1 1 0 6:1\ndrop w 2 1 0 6:2\n"
				+ "drop w 3 1 0 17\ndrop nether 0 1 0 6\ntick 60\nblock w 0 1 0\nblock w 1 1 0\nblock w 2 1 0\nblock w 3 1 0\n"
				+ "block nether 0 1 0", "saplings.yml", "6\n\n6:1\n", "disabled.yml", "Nether\n"));
	}

	@Test
	public void replantsWhereThePlacementRuleAllows() throws Exception {
		// At tick 60 saplings go on grass, on dirt in place of long grass and into snow over
		// grass. Of the three 6:2 items, one is used and 2 remain. The item over air is planted
		// once grass appears, 200 ticks later.
		assertEquals("0:0\n6:2\n6:0\n6:3\n0:0\n6:0\nw 0 1 0 6:2 2\nw 4 1 0 6:0 1\nw 5 1 0 6:0 0\n", console("setblock w 0 0 0 2\n"
				+ "drop w 0 1 0 6:2 3\nsetblock w 1 0 0 3\nsetblock w 1 1 0 31\ndrop w 1 1 0 6\nsetblock w 2 0 0 2\n"
				+ "setblock w 2 1 0 78\ndrop w 2 1 0 6:3\ndrop w 3 1 0 6\nsetblock w 4 0 0 1\ndrop w 4 1 0 6\ndrop w 5 1 0 6 0\ntick 59\n"
				+ "block w 0 1 0\ntick 1\nblock w 0 1 0\nblock w 1 1 0\nblock w 2 1 0\nsetblock w 3 0 0 2\nsetblock w 4 0 0 2\n"
				+ "tick 199\nblock w 3 1 0\ntick 1\nblock w 3 1 0\nitems"));
	}

	@Test
	public void commandSwitchesTheTask() throws Exception {
		String usage = "\u00a7cProper command usage: /reforestaion [on|off]\n";
		// A player prefix sends the command without permission. While the task is off, tick 300
		// plants nothing, and both a missing and an unknown argument get the usage line.
		assertEquals("\u00a7cYou do not have permission to use this command\n\u00a7aReforestation has been disabled\n"
				+ "\u00a7cReforestation is already disabled\n0:0\n\u00a7aReforestation has been enabled\n"
				+ "\u00a7cReforestation is already enabled\n" + usage + usage, console("player reforestation off\nreforestation off\n"
				+ "reforestation off\nsetblock w 0 0 0 2\ndrop w 0 1 0 6\ntick 300\nblock w 0 1 0\nreforestation on\n"
				+ "reforestation on\nreforestation\nreforestation up"));
	}
}
