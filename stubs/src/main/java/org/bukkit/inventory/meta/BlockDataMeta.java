// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory.meta;

import org.bukkit.block.data.BlockData;

public interface BlockDataMeta extends ItemMeta {
    void setBlockData(BlockData blockData);
}
