// Stand-in for Bukkit's JavaPlugin: the base of a plug-in, with its name, data folder and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;

	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public String getName() {
		return name;
	}

	public Logger getLogger() {
		// A plain logger by name; Bukkit's plug-in logger prefixes each message with the plug-in's
		// name.
		return Logger.getLogger(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}
}
