// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    BlockState getState();

    Material getType();

    Block getRelative(int modX, int modY, int modZ);

    boolean isPassable();

    byte getLightFromSky();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);
}
