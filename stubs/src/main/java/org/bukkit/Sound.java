// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit;

public enum Sound {
    ITEM_BUCKET_EMPTY, ITEM_BUCKET_EMPTY_LAVA, ITEM_BUCKET_EMPTY_POWDER_SNOW,
    ITEM_BUCKET_FILL, ITEM_BUCKET_FILL_LAVA, ITEM_BUCKET_FILL_POWDER_SNOW
}
