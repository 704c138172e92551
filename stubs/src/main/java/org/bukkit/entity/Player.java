// Stand-in for a Bukkit player: a UUID from its name, granted permissions, the messages it gets and what it opened.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();
	public final List<Inventory> opened = new ArrayList<>();

	public Player(String name) {
		this.name = name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void grant(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only granted nodes count; Bukkit also applies op status and the defaults that plugin.yml
		// gives permissions.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public void openInventory(Inventory inventory) {
		opened.add(inventory);
		Location at = inventory.getLocation();
		System.out.println("[" + name + "] opened the chest at " + (int) at.getX() + " " + (int) at.getY() + " " + (int) at.getZ());
	}
}
