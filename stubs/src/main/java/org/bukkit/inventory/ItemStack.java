// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BlockDataMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type, int amount) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes count once it is handed back to setItemMeta. */
    public ItemMeta getItemMeta() {
        // Never null here, while Bukkit gives null for air.
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta.enchantments.put(enchantment, level);
    }

    /** The same item but for the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && meta.key().equals(stack.meta.key());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.copy();
        return copy;
    }

    /** Material, amount, name, lore, a glint when enchanted, and block data. */
    @Override
    public String toString() {
        // A short form of its own, not Bukkit's ItemStack{...} text.
        return type + " x" + amount + (meta.name == null ? "" : " \"" + meta.name + "\"")
                + (meta.lore == null ? "" : " " + meta.lore) + (meta.enchantments.isEmpty() ? "" : " glint")
                + (meta.data == null ? "" : " " + meta.data.getAsString());
    }

    /**
     * One meta type for every material, always taking block data; on a server the meta class
     * depends on the material.
     */
    private static class Meta implements BlockDataMeta {
        private String name;
        private List<String> lore;
        private BlockData data;
        private Map<Enchantment, Integer> enchantments = new HashMap<>();

        private Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore;
            copy.data = data;
            copy.enchantments = new HashMap<>(enchantments);
            return copy;
        }

        private List<Object> key() {
            return Arrays.asList(name, lore, data == null ? null : data.getAsString(), enchantments);
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setBlockData(BlockData blockData) {
            data = blockData;
        }
    }
}
