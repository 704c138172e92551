// Stand-in for Bukkit's CommandSender: a player or a console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
