// Stand-in for Bukkit's ChatColor: its text is the colour code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), AQUA('b'), WHITE('f'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
