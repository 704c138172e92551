// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
			if (loaded != null) {
				config.values.putAll(loaded);
			}
		} catch (IOException e) {
			// A missing file is logged here; Bukkit ignores it and returns the empty
			// configuration.
			Logger.getLogger("Bukkit").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}
}
