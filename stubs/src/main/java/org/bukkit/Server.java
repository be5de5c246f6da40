// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);

    boolean addRecipe(Recipe recipe);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    BlockData createBlockData(String data);

    BlockData createBlockData(Material material);
}
