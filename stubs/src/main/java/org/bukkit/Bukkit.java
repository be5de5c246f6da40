// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * A server set earlier may be replaced here; Bukkit.setServer throws once a server has been
     * set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static BlockData createBlockData(String data) {
        return server.createBlockData(data);
    }

    public static BlockData createBlockData(Material material) {
        return server.createBlockData(material);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
