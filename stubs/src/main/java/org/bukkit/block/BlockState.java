// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    BlockData getBlockData();

    Location getLocation();

    World getWorld();
}
