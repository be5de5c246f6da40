// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
}
