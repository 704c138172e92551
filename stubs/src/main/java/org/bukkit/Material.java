// Stand-in for Bukkit's Material: the block types that the plug-in, the start and the tests use.
package org.bukkit;

public enum Material {
	AIR, STONE, CHEST
}
