// Stand-in for Bukkit's Inventory: the inventory of one chest block.
package org.bukkit.inventory;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class Inventory {
	private final Block holder;

	public Inventory(Block holder) {
		this.holder = holder;
	}

	public Location getLocation() {
		return holder.getLocation();
	}
}
