/*
 * Lets a player bind one chest to their account and open its inventory from anywhere. The "/rmc
 * select" command arms a per-player flag in map, and the next block click handled by onSelect
 * consumes it. If that block is a chest the player may use, its location is serialized and stored
 * in the data config under the player's UUID. "/rmc open" reads that string back through
 * locationFromString, checks that a chest is still there and, when LWC was found at enable time,
 * that it is unprotected or owned by the player, then opens it. The lwc field and noLWC flag, set
 * once in onEnable, choose between the checked and unchecked paths.
 */
package me.zensatro.remotechest;

import com.griefcraft.lwc.LWC;
import com.griefcraft.lwc.LWCPlugin;
import com.griefcraft.model.Protection;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	Config data;
	CustomConfig handler;


	/**
	 * Per-player selection flag: true from "/rmc select" until the next clicked block sets it back
	 * to false; players who never ran select have no entry.
	 */
	HashMap<UUID, Boolean> map;
	LWC lwc = null;
	/**
	 * True when LWC was absent at enable; every LWC call is guarded by this flag because lwc stays
	 * null in that case.
	 */
	boolean noLWC = false;

	@Override
	public void onEnable() {
		this.map = new HashMap<UUID, Boolean>();
		getLogger().info("RemoteChest enabled!");
		this.data = new Config("data");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		this.handler = new CustomConfig(this);

		// Writes and saves the default data file when the Config object has no file or loaded
		// configuration; handler must already exist because both calls go through it.
		if (data.file == null || data.fileConfig == null) {
			handler.saveDefaultConfig(data);
			handler.saveCustomConfig(data);

		}
		Plugin lwcPlugin = this.getServer().getPluginManager().getPlugin("LWC");
		if (lwcPlugin != null) {
			this.lwc = ((LWCPlugin) lwcPlugin).getLWC();
			getLogger().info("LWC found! Enabled hook!");
		} else {
			getLogger().info("LWC not found. Disabled hook.");
			this.noLWC = true;
		}
	}

	@Override
	public void onDisable() {
		getLogger().info("RemoteChest disabled succesfully!");
	}

	/**
	 * Returns false only for non-player senders, which makes Bukkit show the command usage; every
	 * other path, including unknown sub-commands, returns true after messaging the player.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("rmc")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.GREEN + "This server is running RemoteChest, a plugin by exampledev. Enjoy!");
			} else if (sender instanceof Player && args[0].equalsIgnoreCase("select")) {
				this.map.put(player.getUniqueId(), true);
				player.sendMessage(ChatColor.GREEN + "Please select a chest.");
			} else if (sender instanceof Player && args[0].equalsIgnoreCase("open")) {
				// Entries are keyed by the UUID string, so each player has at most one remote
				// chest and a new selection overwrites the old one.
				if (handler.getCustomConfig(data).contains(String.valueOf(player.getUniqueId()))) {
					Location chestLoc = locationFromString(
							handler.getCustomConfig(data).getString(String.valueOf(player.getUniqueId())));
					// Checked again because the chest may have been broken or replaced since it
					// was selected.
					if (chestLoc.getBlock().getType().equals(Material.CHEST)) {
						if (!this.noLWC) {
							// Protection is checked at open time too, so a chest that someone else
							// locked after selection is refused; the owner is compared to the UUID
							// string, ignoring case.
							Protection protection = this.lwc.findProtection(chestLoc.getBlock().getLocation());
							if (protection != null
									&& !protection.getOwner().equalsIgnoreCase(String.valueOf(player.getUniqueId()))) {
								player.sendMessage(ChatColor.RED
										+ "You do not have acces to that chest! Please select a chest you have acces to!");
								return true;
							}
						}
						// The cast holds because the block type was just confirmed as CHEST.
						Chest chest = (Chest) chestLoc.getBlock().getState();
						Inventory inv = chest.getInventory();
						player.openInventory(inv);
					} else {
						player.sendMessage(ChatColor.RED
								+ "You have not selected a chest yet or chset location is invalid. Please select a chest again!");
					}

				} else {
					player.sendMessage(ChatColor.RED
							+ "You have not selected a chest yet or chset location is invalid. Please select a chest again!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "Invalid sub-command.");
			}
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onSelect(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Clicks on air have no block; returning here leaves a pending selection armed for the
		// next block click.
		if (event.getClickedBlock() == null) {
			return;
		}
		Location location = event.getClickedBlock().getLocation();
		Block block =  event.getClickedBlock();

		if (this.noLWC) {
			Material blockType = event.getClickedBlock().getType();
			// Only players with an armed flag are handled; every outcome below cancels the
			// interaction and disarms the flag, so one select covers exactly one clicked block.
			if (this.map.containsKey(player.getUniqueId()) && this.map.get(player.getUniqueId())) {
				if (blockType == Material.CHEST) {
					event.setCancelled(true);
					String blockLoc = serializeLocation(block.getLocation());
					this.map.replace(player.getUniqueId(), false);
					handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
					handler.saveCustomConfig(data);
					player.sendMessage(ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA +"/rmc open "+ ChatColor.GREEN +"to open it whenever you want!");
				} else {
					player.sendMessage(ChatColor.RED + "You have to select a chest! Use " + ChatColor.AQUA + "/rmc select "+ ChatColor.RED +"again and then select a chest!");
					this.map.replace(player.getUniqueId(), false);
					event.setCancelled(true);
				}
			}
		} else {
			// With LWC, an unprotected chest or one owned by the player is stored, and a chest
			// owned by anyone else is refused.
			Protection protection = this.lwc.findProtection(location);
			Material blockType = event.getClickedBlock().getType();

			if (this.map.containsKey(player.getUniqueId()) && this.map.get(player.getUniqueId())) {
				if (blockType == Material.CHEST) {
					if (protection == null) {
						event.setCancelled(true);
						String blockLoc = serializeLocation(block.getLocation());
						this.map.replace(player.getUniqueId(), false);
						handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
						handler.saveCustomConfig(data);
						player.sendMessage(ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA +"/rmc open "+ ChatColor.GREEN +"to open it whenever you want!");
					} else if (protection.getOwner().equalsIgnoreCase(String.valueOf(player.getUniqueId()))) {
						event.setCancelled(true);
						String blockLoc = serializeLocation(event.getClickedBlock().getLocation());
						this.map.replace(player.getUniqueId(), false);
						handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
						handler.saveCustomConfig(data);
						player.sendMessage(ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA +"/rmc open "+ ChatColor.GREEN +"to open it whenever you want!");
					} else {
						event.setCancelled(true);
						player.sendMessage(ChatColor.RED + "You do not have acces to that chest! Please select a chest you have acces to!");
						this.map.replace(player.getUniqueId(), false);
					}
				} else {
					player.sendMessage(ChatColor.RED + "You have to select a chest! Use " + ChatColor.AQUA + "/rmc select "+ ChatColor.RED +"again and then select a chest!");
					this.map.replace(player.getUniqueId(), false);
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Takes a block location, so the coordinates are whole-number doubles; a chest at 10, 64, -3
	 * in world becomes "world, 10.0, 64.0, -3.0".
	 */
	public String serializeLocation(Location loc) {
		String world = loc.getWorld().getName();
		String x = String.valueOf(loc.getX());
		String y = String.valueOf(loc.getY());
		String z = String.valueOf(loc.getZ());
		return world+", "+x+", "+y+", "+z;
	}
	
	
	// Parses the "world, x, y, z" form written by serializeLocation.
	public Location locationFromString(String s) {
		// The lookahead splits at a ", " only when fewer than three more follow it, so a world
		// name containing ", " stays whole: "a, b, 1.0, 2.0, 3.0" gives "a, b", "1.0", "2.0",
		// "3.0".
		String[] split = s.split(", (?!.*, .*, .*, )");
		// Bukkit.getWorld returns null when no loaded world has that name.
		World world = Bukkit.getWorld(split[0]);
		Double x = Double.valueOf(split[1]);
		Double y = Double.valueOf(split[2]);
		Double z = Double.valueOf(split[3]);
		return new Location(world, x, y, z);
	}

}
