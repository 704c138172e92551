/*
 * Lets a player pick one chest with /rmc select and later open its inventory from anywhere with
 * /rmc open. The select command marks the player as pending in an in-memory map. The next block
 * click the listener sees then either stores that chest's location under the player's UUID in the
 * data config, or ends the pending state for a non-chest or someone else's protected chest. The
 * open command reads the stored location back, rechecks that a chest is still there and, when LWC
 * was found at enable, that the player owns its protection.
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


	/**
	 * Selected chest locations are kept in this data config, keyed by the player's UUID string.
	 */
	Config data;
	CustomConfig handler;

	/**
	 * Stays null when LWC is absent, so every use is guarded by noLWC.
	 */
	LWC lwc = null;

	/**
	 * True means /rmc select was run and a block click is awaited; false means that click has
	 * happened. It is not persisted, so pending selections vanish on restart while stored chests
	 * stay in data.
	 */
	HashMap<UUID, Boolean> map;

	boolean noLWC = false;

	public void onEnable() {
		// Created before the listener is registered, so onSelect never sees a null map.
		map = new HashMap<>();

		getLogger().info("RemoteChest enabled!");

		data = new Config("data");
		getServer().getPluginManager().registerEvents(this, this);
		handler = new CustomConfig(this);
		// When the data file or its loaded configuration is missing, defaults are written and
		// saved before any command reads it.
		if (data.file == null || data.fileConfig == null) {
			handler.saveDefaultConfig(data);
			handler.saveCustomConfig(data);
		}
		// The plugin is looked up by name, and the cast assumes it is an LWCPlugin.
		Plugin lwcPlugin = this.getServer().getPluginManager().getPlugin("LWC");
		if(lwcPlugin != null) {
			lwc = ((LWCPlugin)lwcPlugin).getLWC();
			getLogger().info("LWC found! Enabled hook!");
		}else {
			getLogger().info("LWC not found. Disabled hook.");
			noLWC = true;
		}

	}

	public void onDisable() {
		getLogger().info("RemoteChest disabled succesfully!");
	}


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Null for console senders; it is used only after the instanceof check below, so
		// non-player senders with permission and arguments get no reply.
		Player player = sender instanceof Player ? (Player) sender : null;
		if(cmd.getName().equalsIgnoreCase("rmc")) {
			if(args.length != 0) {
				if(sender.hasPermission("rmc.use")) {
					if(sender instanceof Player) {
						if(args[0].equalsIgnoreCase("select")) {
							map.put(player.getUniqueId(), true);
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.GREEN + "Please select a chest.");
						}else if(args[0].equalsIgnoreCase("open")) {

							if(handler.getCustomConfig(data).contains(String.valueOf(player.getUniqueId()))) {

								// A stored value such as 'world, 10.0, 64.0, -5.0' becomes a
								// Location in the loaded world named world.
								Location chestLoc = locationFromString(handler.getCustomConfig(data).getString(String.valueOf(player.getUniqueId())));
								// The block may have been broken or replaced since selection, so
								// its type is rechecked before the cast to Chest below.
								if(chestLoc.getBlock().getType().equals(Material.CHEST)) {
									// The noLWC guard keeps findProtection from being called on
									// the null lwc.
									Protection protection = noLWC ? null : lwc.findProtection(chestLoc);
									// Unprotected chests pass; protected ones pass only when the
									// owner string equals the player's UUID, ignoring case.
									if(protection != null && !protection.getOwner().equalsIgnoreCase(String.valueOf(player.getUniqueId()))) {
										player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You do not have acces to that chest! Please select a chest you have acces to!");
									}else {
										Chest chest = (Chest) chestLoc.getBlock().getState();
										Inventory inv = chest.getInventory();
										player.openInventory(inv);
									}
								}else {
									player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You have not selected a chest yet or chset location is invalid. Please select a chest again!");
								}
							}else {
								player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You have not selected a chest yet or chset location is invalid. Please select a chest again!");
							}

						}else {
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED+ "Invalid sub-command.");
						}

					}
				}else {
					sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED+ "You do not have permission to perform this command!");
				}

			}else {
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.GREEN + "This server is running RemoteChest, a plugin by plugindev. Enjoy!");
			}
		}
		// Because this always returns true, Bukkit never prints the command's usage text.
		return true;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onSelect(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Clicks on air report no block and are ignored, so a pending selection stays open.
		if(event.getClickedBlock() != null) {
			Location location = event.getClickedBlock().getLocation();
			Block block = event.getClickedBlock();
			if(!noLWC) {
				Protection protection = lwc.findProtection(location);
				Material blockType = event.getClickedBlock().getType();
				// Players who never ran /rmc select, or whose flag is already false, are left
				// alone and the event runs normally.
				if(map.containsKey(player.getUniqueId())) {
					//Player has used /rmc select at some point.
					if(map.get(player.getUniqueId())) {
						//A selection is still pending.
						if(blockType == Material.CHEST) {
							if(protection == null) {
								//Chest is not protected. Allow.
								event.setCancelled(true);
								String blockLoc = serializeLocation(block.getLocation());
								// Clearing the flag makes the selection one-shot; replace only
								// updates the key already known to be present.
								map.replace(player.getUniqueId(), false);
								// Overwrites any earlier choice, so each player has at most one
								// remote chest, and it is saved to disk at once.
								handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
								handler.saveCustomConfig(data);
								player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA + "/rmc open " + ChatColor.GREEN + "to open it whenever you want!");

							}else if(protection != null) {
								if(protection.getOwner().equalsIgnoreCase(String.valueOf(player.getUniqueId()))) {
									//The player is the owner. Allow.
									event.setCancelled(true);
									String blockLoc = serializeLocation(event.getClickedBlock().getLocation());
									map.replace(player.getUniqueId(), false);
									handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
									handler.saveCustomConfig(data);
									player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA + "/rmc open " + ChatColor.GREEN + "to open it whenever you want!");

								}else {
									event.setCancelled(true);
									player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You do not have acces to that chest! Please select a chest you have acces to!");
									// A refused chest also ends the pending selection, so the
									// player must run select again.
									map.replace(player.getUniqueId(), false);
								}
							}
						}else{
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You have to select a chest! Use " + ChatColor.AQUA + "/rmc select " + ChatColor.RED +"again and then select a chest!");
							// A non-chest block clicked while pending cancels both the click and
							// the selection.
							map.replace(player.getUniqueId(), false);
							event.setCancelled(true);
						}
					}
				}
			}else {
				//No LWC, allow.
				Material blockType = event.getClickedBlock().getType();
				if(map.containsKey(player.getUniqueId())) {
					//Player has used /rmc select at some point.
					if(map.get(player.getUniqueId())) {
						//A selection is still pending.
						if(blockType == Material.CHEST) {
							// Without LWC any chest is accepted, since no owner check is possible.
							event.setCancelled(true);
							String blockLoc = serializeLocation(block.getLocation());
							map.replace(player.getUniqueId(), false);
							handler.getCustomConfig(data).set(String.valueOf(player.getUniqueId()), blockLoc);
							handler.saveCustomConfig(data);
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.GREEN + "Remote chest selected! You can now use " + ChatColor.AQUA + "/rmc open " + ChatColor.GREEN + "to open it whenever you want!");
						}else{
							player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "RemoteChest" + ChatColor.WHITE + "]" + ChatColor.RED + "You have to select a chest! Use " + ChatColor.AQUA + "/rmc select " + ChatColor.RED +"again and then select a chest!");
							map.replace(player.getUniqueId(), false);
							event.setCancelled(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Block locations have whole-number coordinates, so a chest at 10, 64, -5 in world becomes
	 * 'world, 10.0, 64.0, -5.0'.
	 */
	public String serializeLocation(Location loc) {
		String world = loc.getWorld().getName();
		String x = String.valueOf(loc.getX());
		String y = String.valueOf(loc.getY());
		String z = String.valueOf(loc.getZ());
		return world + ", " + x + ", " + y + ", " + z;
	}

	/**
	 * Reverses serializeLocation: the last three ", "-separated fields are the coordinates and all
	 * before them is the world's name, which may itself contain ", ".
	 */
	public Location locationFromString(String s) {
		// For example, 'a, b, 1.0, 2.0, 3.0' splits into 'a, b', '1.0', '2.0' and '3.0', because
		// the first ', ' has three more after it and is skipped.
		String[] split = s.split(", (?!.*, .*, .*, )");
		// Bukkit.getWorld returns null if no loaded world has this name.
		World world = Bukkit.getWorld(split[0]);
		// Double.valueOf throws NumberFormatException if a field is not a number.
		Double x = Double.valueOf(split[1]);
		Double y = Double.valueOf(split[2]);
		Double z = Double.valueOf(split[3]);
		return new Location(world, x, y, z);
	}

}
