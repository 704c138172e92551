/*
 * Runs the RemoteChest plug-in through org.bukkit.Server. Each test starts a server in a JUnit
 * temporary folder, sends /rmc commands as named players, fires block clicks, and checks the
 * messages, the opened inventories and the data.yml under plugins/RemoteChest. start sets the
 * server and alice fields that the helpers use and grants rmc.use, so it comes first in every
 * test.
 */
package me.zensatro.remotechest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.griefcraft.lwc.LWC;
import com.griefcraft.lwc.LWCPlugin;

class RemoteChestTest {
	@TempDir
	File folder;
	Server server;
	Player alice;

	/**
	 * Enables LWC first when asked, then the plug-in that plugin.yml names, and returns that
	 * plug-in; calling it again over the same folder rereads what the last run saved.
	 */
	main start(String world, boolean lwc) throws Exception {
		server = new Server(folder, world, lwc);
		alice = server.getPlayer("alice");
		// Only alice and bob hold rmc.use; carol, used in the permission test, has none.
		alice.grant("rmc.use");
		server.getPlayer("bob").grant("rmc.use");
		return (main) server.getPluginManager().getPlugin("RemoteChest");
	}

	/**
	 * World returns the same Block for the same coordinates, so a second call reaches the same
	 * chest and the same inventory; it only looks in the world named world.
	 */
	Block block(int x, Material type) {
		Block block = server.getWorld("world").getBlockAt(x, 64, 0);
		block.setType(type);
		return block;
	}

	boolean click(Player player, Block block) throws Exception {
		PlayerInteractEvent event = new PlayerInteractEvent(player, block);
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	/**
	 * Reads from disk, so an entry only appears once the plug-in has saved it. The key is the
	 * player's UUID string, and block 1 reads as "world, 1.0, 64.0, 0.0".
	 */
	String saved(Player player) {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/RemoteChest/data.yml"))
				.getString(player.getUniqueId().toString());
	}

	/**
	 * Checks only the newest message, and throws if the player has none.
	 */
	void assertTold(Player player, String text) {
		assertTrue(player.messages.get(player.messages.size() - 1).contains(text));
	}

	@Test
	void startCreatesDataFileAndHooksLwcOnlyWhenPresent() throws Exception {
		assertTrue(start("world", false).noLWC);
		assertTrue(new File(folder, "plugins/RemoteChest/data.yml").isFile());
		// The second start reuses the folder with LWC enabled and must find the hook.
		assertNotNull(start("world", true).lwc);
	}

	@Test
	void bareAndUnknownSubCommands() throws Exception {
		start("world", false);
		// With no word after /rmc, the plug-in gets an empty args array.
		server.dispatchCommand(alice, "/rmc");
		assertTold(alice, "This server is running RemoteChest");
		server.dispatchCommand(alice, "/rmc foo");
		assertTold(alice, "Invalid sub-command.");
	}

	@Test
	void eachPlayerOpensOwnSelectedChestAlsoAfterRestart() throws Exception {
		start("world", false);
		Player bob = server.getPlayer("bob");
		server.dispatchCommand(alice, "/rmc select");
		server.dispatchCommand(bob, "/rmc select");
		assertTrue(click(alice, block(1, Material.CHEST)));
		assertTrue(click(bob, block(2, Material.CHEST)));
		assertTold(alice, "/rmc open");
		// Entries are keyed by UUID, so bob's selection leaves alice's intact.
		assertEquals("world, 1.0, 64.0, 0.0", saved(alice));
		assertEquals("world, 2.0, 64.0, 0.0", saved(bob));
		server.dispatchCommand(alice, "/rmc open");
		assertEquals(List.of(((Chest) block(1, Material.CHEST).getState()).getInventory()), alice.opened);

		// The new start makes a fresh world of AIR blocks, so the chest at x 2 is placed again.
		// bob's name yields the same UUID as before, so the reloaded entry is still his.
		server.shutdown();
		start("world", false);
		Block chest = block(2, Material.CHEST);
		server.dispatchCommand(server.getPlayer("bob"), "/rmc open");
		assertEquals(List.of(((Chest) chest.getState()).getInventory()), server.getPlayer("bob").opened);
	}

	@Test
	void clickOnOtherBlockEndsSelectionAndClickWithoutSelectionPasses() throws Exception {
		start("world", false);
		server.dispatchCommand(alice, "/rmc select");
		// A non-chest click while selecting is cancelled and ends the selection: the next chest
		// click passes and saves nothing.
		assertTrue(click(alice, block(1, Material.STONE)));
		assertTold(alice, "You have to select a chest!");
		assertFalse(click(alice, block(2, Material.CHEST)));
		assertNull(saved(alice));
		assertFalse(click(server.getPlayer("bob"), block(2, Material.CHEST)));
	}

	@Test
	void openWithNothingSavedOrChestGoneTellsPlayer() throws Exception {
		start("world", false);
		server.dispatchCommand(alice, "/rmc open");
		assertTold(alice, "You have not selected a chest yet");
		server.dispatchCommand(alice, "/rmc select");
		click(alice, block(1, Material.CHEST));
		// Once the saved block is no longer a chest, open acts as if nothing were selected.
		block(1, Material.STONE);
		server.dispatchCommand(alice, "/rmc open");
		assertTold(alice, "You have not selected a chest yet");
		assertTrue(alice.opened.isEmpty());
	}

	@Test
	void lwcRefusesChestsOfOtherPlayers() throws Exception {
		start("world", true);
		LWC lwc = ((LWCPlugin) server.getPluginManager().getPlugin("LWC")).getLWC();
		String bob = server.getPlayer("bob").getUniqueId().toString();
		lwc.protect(block(1, Material.CHEST), bob);
		lwc.protect(block(2, Material.CHEST), alice.getUniqueId().toString());
		server.dispatchCommand(alice, "/rmc select");
		assertTrue(click(alice, block(1, Material.CHEST)));
		assertTold(alice, "You do not have acces to that chest!");
		assertNull(saved(alice));
		server.dispatchCommand(alice, "/rmc select");
		click(alice, block(2, Material.CHEST));
		assertEquals("world, 2.0, 64.0, 0.0", saved(alice));

		// protect replaces the owner, so this checks that access is tested again on open.
		lwc.protect(block(2, Material.CHEST), bob);
		server.dispatchCommand(alice, "/rmc open");
		assertTold(alice, "You do not have acces to that chest!");
		assertTrue(alice.opened.isEmpty());
	}

	@Test
	void withoutPermissionPlayerOrConsoleIsToldAndNothingHappens() throws Exception {
		start("world", false);
		Player carol = server.getPlayer("carol");
		// carol lacks rmc.use, so select is refused with a message, and her chest click then
		// passes with nothing saved.
		server.dispatchCommand(carol, "/rmc select");
		assertTold(carol, "You do not have permission to perform this command!");
		assertFalse(click(carol, block(1, Material.CHEST)));
		assertNull(saved(carol));
		List<String> heard = new ArrayList<>();
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				heard.add(message);
			}

			public boolean hasPermission(String permission) {
				return false;
			}
		};
		// A console that lacks the permission gets one reply per command, the bare /rmc included,
		// so two in all.
		server.dispatchCommand(console, "/rmc");
		server.dispatchCommand(console, "/rmc select");
		assertEquals(2, heard.size());
	}

	@Test
	void chestInWorldWhoseNameHoldsCommaOpens() throws Exception {
		// The world's name holds the ", " that separates the saved parts, so the entry becomes
		// "my, world, 1.0, 64.0, 0.0", which has five parts instead of four. The block helper is
		// not used because it only finds the world named world.
		start("my, world", false);
		Block chest = server.getWorld("my, world").getBlockAt(1, 64, 0);
		chest.setType(Material.CHEST);
		server.dispatchCommand(alice, "/rmc select");
		click(alice, chest);
		server.dispatchCommand(alice, "/rmc open");
		assertEquals(List.of(((Chest) chest.getState()).getInventory()), alice.opened);
	}
}
