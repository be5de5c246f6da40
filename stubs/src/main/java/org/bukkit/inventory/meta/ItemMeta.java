// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    void setDisplayName(String name);

    void setLore(List<String> lore);
}
