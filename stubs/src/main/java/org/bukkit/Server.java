// Stand-in for a Bukkit server: one world, its players and plug-ins, command dispatch, and a start that
// loads the plug-in on the class path through its plugin.yml and reads typed lines as players act.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.griefcraft.lwc.LWCPlugin;

public class Server {
	private final File folder;
	private final World world;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	@SuppressWarnings("unchecked")
	public Server(File folder, String worldName, boolean lwc) throws Exception {
		this.folder = folder;
		this.world = new World(worldName);
		Bukkit.server = this;
		if (lwc) {
			enable(new LWCPlugin(), "LWC");
		}
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Server.class.getClassLoader().loadClass((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		// Only command names are registered; unlike Bukkit, plugin.yml aliases and command
		// permission entries are not read here.
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command.toLowerCase(), plugin);
		}
		enable(plugin, (String) description.get("name"));
	}

	private void enable(JavaPlugin plugin, String name) {
		plugin.init(name, new File(folder, "plugins/" + name));
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayer(String name) {
		// Makes a player for any name, unlike Bukkit, which gives null when no online player
		// matches.
		return players.computeIfAbsent(name, Player::new);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			System.out.println("Unknown command");
			return false;
		}
		// The result of onCommand is dropped, so a false brings no usage message, as it would in
		// Bukkit.
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	public void shutdown() {
		// Only onDisable is called; Bukkit also unregisters a disabled plug-in's listeners.
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(new File("server"), System.getProperty("level-name", "world"),
				args.length > 0 && args[0].equals("lwc"));
		Player player = server.getPlayer("player");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			String[] words = line.split(" +");
			if (line.startsWith("/")) {
				server.dispatchCommand(player, line);
			} else if (words[0].equals("player")) {
				player = server.getPlayer(words[1]);
			} else if (words[0].equals("grant")) {
				player.grant(words[1]);
			} else if (words[0].equals("set")) {
				server.block(words, 2).setType(Material.valueOf(words[1].toUpperCase()));
			} else if (words[0].equals("click")) {
				PlayerInteractEvent event = new PlayerInteractEvent(player, server.block(words, 1));
				server.pluginManager.callEvent(event);
				if (event.isCancelled()) {
					System.out.println("cancelled");
				}
			} else if (words[0].equals("protect")) {
				((LWCPlugin) server.pluginManager.getPlugin("LWC")).getLWC().protect(server.block(words, 1),
						server.getPlayer(words[4]).getUniqueId().toString());
			}
		}
		server.shutdown();
	}

	private org.bukkit.block.Block block(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}
}
