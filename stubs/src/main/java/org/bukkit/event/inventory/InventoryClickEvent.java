// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the open menu, with the item on the cursor. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int slot;
    private final boolean rightClick;
    private final ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, boolean rightClick, ItemStack cursor) {
        this.view = view;
        this.slot = slot;
        this.rightClick = rightClick;
        this.cursor = cursor;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    /** The menu, or null for a slot outside it. */
    public Inventory getClickedInventory() {
        return slot >= 0 && slot < getInventory().getSize() ? getInventory() : null;
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory() == null ? null : getInventory().getItem(slot);
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public boolean isLeftClick() {
        // Every click is left or right here; in Bukkit other clicks are neither.
        return !rightClick;
    }

    public boolean isRightClick() {
        return rightClick;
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
