// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A dispenser's slots or a menu. Filled buckets stack to 1, empty ones to 16, the rest to 64. */
public class Chest implements Inventory {
    final String title;
    private final ItemStack[] slots;

    Chest(int size, String title) {
        this.title = title;
        slots = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("more items than slots");
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < items.length ? items[i] : null;
        }
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            Material type = items[i].getType();
            // Limits come from the name alone: an empty bucket 16, any name ending in _BUCKET 1,
            // all else 64, whereas on a server items such as tools and ender pearls have their own
            // limits.
            int max = type == Material.BUCKET ? 16 : type.name().endsWith("_BUCKET") ? 1 : 64;
            int amount = items[i].getAmount();
            // Stacks of the same item first, then empty slots.
            for (boolean empty : new boolean[] {false, true}) {
                for (int s = 0; s < slots.length && amount > 0; s++) {
                    if (empty && slots[s] == null) {
                        slots[s] = items[i].clone();
                        slots[s].setAmount(0);
                    }
                    if (slots[s] != null && slots[s].isSimilar(items[i])) {
                        int put = Math.max(0, Math.min(amount, max - slots[s].getAmount()));
                        slots[s].setAmount(slots[s].getAmount() + put);
                        amount -= put;
                    }
                }
            }
            rest(left, i, items[i], amount);
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(items[i])) {
                    int take = Math.min(amount, slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() - take);
                    amount -= take;
                    if (slots[s].getAmount() == 0) {
                        slots[s] = null;
                    }
                }
            }
            rest(left, i, items[i], amount);
        }
        return left;
    }

    private static void rest(HashMap<Integer, ItemStack> left, int index, ItemStack item, int amount) {
        if (amount > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(amount);
            left.put(index, rest);
        }
    }
}
