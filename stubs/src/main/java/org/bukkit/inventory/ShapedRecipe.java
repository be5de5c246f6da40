// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();
    private String[] rows;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        return this;
    }

    /**
     * Takes any symbol, where Bukkit throws unless the shape already contains it.
     */
    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    @Override
    public String toString() {
        return key + " shaped " + Arrays.toString(rows) + " " + ingredients + " -> " + result;
    }
}
