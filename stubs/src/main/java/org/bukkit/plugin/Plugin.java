// Stand-in for Bukkit's Plugin: a plug-in that the server loaded.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	void onDisable();
}
