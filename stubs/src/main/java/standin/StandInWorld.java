// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.block.Dispenser;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks (air where nothing was set), dispenser inventories and entities. Lightning, particles,
 * sounds, falling blocks and dropped items are printed, not simulated further.
 */
public class StandInWorld implements World {
    private final StandInServer server;
    private final Map<List<Integer>, Data> blocks = new HashMap<>();
    private final Map<List<Integer>, Chest> inventories = new HashMap<>();
    final List<Thing> entities = new ArrayList<>();

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    /** Prints the entity; kept ones stay in the world, the others pass at once. */
    Thing spawn(String kind, Location location, boolean kept) {
        Thing thing = new Thing(kind, location.clone());
        if (kept) {
            entities.add(thing);
        }
        server.print(kind + " at " + location);
        return thing;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Spot(x, y, z);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Thing thing : entities) {
            if (Math.abs(thing.location.getX() - location.getX()) <= x
                    && Math.abs(thing.location.getY() - location.getY()) <= y
                    && Math.abs(thing.location.getZ() - location.getZ()) <= z) {
                found.add(thing);
            }
        }
        return found;
    }

    @Override
    public LightningStrike strikeLightning(Location location) {
        return spawn("lightning", location, false);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ) {
        server.print("particle " + particle + " at " + location + " count " + count
                + " offset " + offsetX + "," + offsetY + "," + offsetZ);
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        return spawn("falling block " + data.getAsString(), location, false);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " at " + location);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the given location, without the small random offset Bukkit
        // adds.
        return spawn("dropped item " + item, location, true);
    }

    /** A block of this world, read and written through it. */
    class Spot implements Block, Container {
        final int x;
        final int y;
        final int z;
        private final List<Integer> key;

        Spot(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            key = List.of(x, y, z);
        }

        private Data data() {
            Data data = blocks.get(key);
            return data != null ? data : new Data(Material.AIR);
        }

        /** A dispenser's state is a Dispenser; a dropper's is a Container only. */
        @Override
        public BlockState getState() {
            // Other blocks return the live block itself, not a snapshot as in Bukkit, so changes
            // through it apply at once without update().
            return getType() == Material.DISPENSER ? new DispenserSpot(x, y, z) : this;
        }

        @Override
        public Material getType() {
            return data().material;
        }

        @Override
        public Block getRelative(int modX, int modY, int modZ) {
            return new Spot(x + modX, y + modY, z + modZ);
        }

        @Override
        public boolean isPassable() {
            // Only air counts as passable, unlike Bukkit, where plants and similar blocks also do.
            return getType().isAir();
        }

        /** 15 where only air stands above the block, else 0. */
        @Override
        public byte getLightFromSky() {
            for (Map.Entry<List<Integer>, Data> block : blocks.entrySet()) {
                List<Integer> at = block.getKey();
                if (at.get(0) == x && at.get(2) == z && at.get(1) > y && !block.getValue().material.isAir()) {
                    return 0;
                }
            }
            return 15;
        }

        @Override
        public void setType(Material type) {
            setBlockData(type.createBlockData());
        }

        @Override
        public BlockData getBlockData() {
            return data().copy();
        }

        @Override
        public void setBlockData(BlockData data) {
            blocks.put(key, ((Data) data).copy());
        }

        @Override
        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        @Override
        public World getWorld() {
            return StandInWorld.this;
        }

        @Override
        public Inventory getInventory() {
            // Any block gets a 9-slot inventory on first request, even one that is not a
            // container.
            return inventories.computeIfAbsent(key, k -> new Chest(9, "Dispenser"));
        }
    }

    /** The state of a dispenser. */
    class DispenserSpot extends Spot implements Dispenser {
        DispenserSpot(int x, int y, int z) {
            super(x, y, z);
        }
    }
}
