// Stand-in for Bukkit's BlockState: a view of one block.
package org.bukkit.block;

public class BlockState {
}
