// Stand-in for Bukkit's command sender: the console, or a player who isn't an operator.
package org.bukkit.command;

public class CommandSender {

	private final boolean op;

	public CommandSender(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
