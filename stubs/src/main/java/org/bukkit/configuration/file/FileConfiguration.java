// Stand-in for Bukkit's FileConfiguration: values by key, written to a file as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	/**
	 * Keys are flat here; Bukkit splits paths at dots into nested sections.
	 */
	protected final Map<String, Object> values = new LinkedHashMap<>();

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		Files.writeString(file.toPath(), saveToString());
	}
}
