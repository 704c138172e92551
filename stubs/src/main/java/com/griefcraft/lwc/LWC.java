// Stand-in for LWC's protections: each protected block has one owner.
package com.griefcraft.lwc;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;

import com.griefcraft.model.Protection;

public class LWC {
	private final Map<Block, Protection> protections = new HashMap<>();

	public Protection findProtection(Location location) {
		return protections.get(location.getBlock());
	}

	public void protect(Block block, String owner) {
		protections.put(block, new Protection(owner));
	}
}
