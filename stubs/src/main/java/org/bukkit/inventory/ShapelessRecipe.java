// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        // No limit here; Bukkit allows nine ingredients in all.
        for (int i = 0; i < count; i++) {
            ingredients.add(ingredient);
        }
        return this;
    }

    @Override
    public String toString() {
        return key + " shapeless " + ingredients + " -> " + result;
    }
}
