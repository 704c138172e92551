/*
 * Holds a YAML file's name, its File and its cached contents, which CustomConfig fills in.
 */
package me.zensatro.remotechest;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
	String name;
	File file;
	FileConfiguration fileConfig;

	public Config(String name) {
		this.name = name;
	}
}
