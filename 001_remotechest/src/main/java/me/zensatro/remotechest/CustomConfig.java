/*
 * Keeps YAML files, named by Config objects, in the plug-in's data folder, and stores the resolved
 * File and the loaded contents back on each Config. saveDefaultConfig must run first, because it
 * is the only place config.file is set.
 */
package me.zensatro.remotechest;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomConfig {
	JavaPlugin plugin;

	public CustomConfig(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public void saveDefaultConfig(Config config) {
		config.file = new File(plugin.getDataFolder(), config.name + ".yml");
		if (!config.file.exists()) {
			try {
				config.file.getParentFile().mkdirs();
				config.file.createNewFile();
			} catch (IOException e) {
				plugin.getLogger().log(Level.SEVERE, "Could not create " + config.file, e);
			}
		}
	}

	public FileConfiguration getCustomConfig(Config config) {
		// Loads the file once and caches it, so later changes to the file on disk are not read
		// again.
		if (config.fileConfig == null) {
			config.fileConfig = YamlConfiguration.loadConfiguration(config.file);
		}
		return config.fileConfig;
	}

	public void saveCustomConfig(Config config) {
		// Does nothing until both saveDefaultConfig and getCustomConfig have run for this Config.
		if (config.file == null || config.fileConfig == null) {
			return;
		}
		try {
			config.fileConfig.save(config.file);
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not save " + config.file, e);
		}
	}
}
