// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

/**
 * The materials that the plug-in, its yml files and a small world name; items that are no block
 * are marked with false.
 */
public enum Material {
    AIR, CAVE_AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GRAVEL, ANVIL, FARMLAND,
    DISPENSER, DROPPER, CAULDRON, WATER_CAULDRON, LAVA_CAULDRON, POWDER_SNOW_CAULDRON,
    WHEAT, CARROTS, POTATOES, BEETROOTS, LIGHT, BARRIER, CAMPFIRE, SOUL_CAMPFIRE,
    LIGHT_GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    STICK(false), STRING(false), BOW(false), BUCKET(false), WATER_BUCKET(false), LAVA_BUCKET(false),
    POWDER_SNOW_BUCKET(false), FEATHER(false), GUNPOWDER(false), IRON_INGOT(false), PAPER(false),
    BOOK(false), KNOWLEDGE_BOOK(false), WHEAT_SEEDS(false), CARROT(false), POTATO(false),
    BEETROOT_SEEDS(false);

    private final boolean block;

    Material() {
        this(true);
    }

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }

    public BlockData createBlockData() {
        return Bukkit.createBlockData(this);
    }

    /** The material with exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    /** Like getMaterial, ignoring case and a "minecraft:" prefix. */
    public static Material matchMaterial(String name) {
        // Unlike Bukkit, spaces are not turned into underscores here.
        return getMaterial(name.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
    }
}
