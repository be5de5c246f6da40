// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;

/**
 * A block's material with its facing (dispensers and droppers) or level (water and powder snow
 * cauldrons 1 to 3, light 0 to 15).
 */
public class Data implements Directional, Levelled {
    final Material material;
    private BlockFace facing;
    private int level;
    private final int maximumLevel;

    /**
     * Every material gets both interfaces here, with null facing and level 0 of 0 where they do
     * not fit; Bukkit's block data has only the interfaces its block supports.
     */
    Data(Material material) {
        this.material = material;
        boolean cauldron = material == Material.WATER_CAULDRON || material == Material.POWDER_SNOW_CAULDRON;
        maximumLevel = material == Material.LIGHT ? 15 : cauldron ? 3 : 0;
        level = material == Material.LIGHT ? 15 : cauldron ? 1 : 0;
        facing = material == Material.DISPENSER || material == Material.DROPPER ? BlockFace.NORTH : null;
    }

    /** Reads "minecraft:light[level=7,waterlogged=false]", "dispenser[facing=east]" and the like. */
    static Data parse(String text) {
        String[] parts = text.replace("]", "").split("\\[");
        Material material = Material.matchMaterial(parts[0]);
        if (material == null) {
            throw new IllegalArgumentException("unknown block " + parts[0]);
        }
        Data data = new Data(material);
        for (String property : parts.length > 1 ? parts[1].split(",") : new String[0]) {
            String[] pair = property.split("=");
            if (pair[0].equals("facing")) {
                data.facing = BlockFace.valueOf(pair[1].toUpperCase(Locale.ROOT));
            } else if (pair[0].equals("level")) {
                data.level = Integer.parseInt(pair[1]);
            }
        }
        return data;
    }

    Data copy() {
        Data copy = new Data(material);
        copy.facing = facing;
        copy.level = level;
        return copy;
    }

    @Override
    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getMaximumLevel() {
        return maximumLevel;
    }

    @Override
    public String getAsString() {
        String name = "minecraft:" + material.name().toLowerCase(Locale.ROOT);
        // Lists only facing or level, unlike Bukkit, which lists every state.
        return facing != null ? name + "[facing=" + facing.name().toLowerCase(Locale.ROOT) + "]"
                : maximumLevel > 0 ? name + "[level=" + level + "]" : name;
    }
}
