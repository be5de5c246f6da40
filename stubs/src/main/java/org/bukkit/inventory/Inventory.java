// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void setContents(ItemStack[] items);

    /** Returns what did not fit, keyed by the index of the argument. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** Returns what was not found, keyed by the index of the argument. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
