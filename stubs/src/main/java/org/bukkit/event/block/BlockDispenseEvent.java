// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Fired when a dispenser is about to dispense one item; cancelling keeps the item inside. */
public class BlockDispenseEvent extends Event implements Cancellable {
    private final Block block;
    private final ItemStack item;
    private boolean cancelled;

    public BlockDispenseEvent(Block block, ItemStack dispensed, Vector velocity) {
        this.block = block;
        this.item = dispensed;
    }

    public final Block getBlock() {
        return block;
    }

    public ItemStack getItem() {
        // Returns the stack itself; Bukkit returns a copy.
        return item;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
