// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();

    void setLevel(int level);

    int getMaximumLevel();
}
