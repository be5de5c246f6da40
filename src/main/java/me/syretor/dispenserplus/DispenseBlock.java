/*
 * Handles each dispense from a dispenser or dropper and, when the dispensed item matches a
 * configured feature, performs that action itself and cancels the normal dispense. The handler
 * reads the flags, item names and lists held on the plugin's main class. It works out the block in
 * front and a push direction from the facing. It then runs its checks in turn: lightning, wind or
 * power push, block placing, cauldron filling and emptying, and planting. The checks are not
 * exclusive, so one dispense can match several of them, and consumed items are taken from the
 * inventory by tasks run one tick later.
 */
package me.syretor.dispenserplus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Container;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class DispenseBlock implements Listener {
    private final Main main;
    /**
     * plant and seedNum are set by the farm lookup near the top of the handler and read by the
     * planting step at its end. They are fields of the single listener instance registered by
     * Main, so each event overwrites them.
     */
    private String plant;
    private int seedNum;


    public DispenseBlock(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onDispenseBlock(BlockDispenseEvent event) {
        // Becomes true when the item's material name appears in the configured placeable list,
        // compared ignoring case; an empty list leaves it false.
        boolean canPlace = false;
        for (String i : main.placeable) {
            if (i.equalsIgnoreCase(event.getItem().getType().toString())) {
                canPlace = true;
                break;
            }
        }
        boolean canFarm = false;
        for (String i : main.farmable) {
            if (i.equalsIgnoreCase(event.getItem().getType().toString())) {
                canFarm = true;
                break;
            }
        }
        // A farmable item must also have a matching seed entry in farmData, or canFarm falls back
        // to false. j counts the entries passed, so seedNum holds the index of the match; a match
        // on the third entry gives seedNum 2.
        if (canFarm) {
            canFarm = false;
            int j = 0;
            for (FarmData i : main.farmData) {
                if (i.getSeed().equalsIgnoreCase(event.getItem().getType().toString())) {
                    canFarm = true;
                    plant = i.getPlant();
                    seedNum = j;
                    break;
                }
                j++;
            }
        }


        Directional direction;
        // Both dispenser and dropper block data carry a facing, so this cast holds for either
        // block.
        direction = (Directional) event.getBlock().getState().getBlockData();
        // A dropper raises this event too, so the state is read as a Container, which both are.
        Container dispenser = (Container) event.getBlock().getState();
        // This starts at the dispenser block's corner with whole coordinates; the switch below
        // shifts it in place.
        Location frontOfDispenser = dispenser.getLocation();
        String blockFacing = direction.getFacing().toString();
        Inventory inventory = dispenser.getInventory();
        Vector pushVector = new Vector();
        // Move to the centre of the block the dispenser faces and point the push that way
        switch (blockFacing) {
            case ("WEST"):
                // For a dispenser at (10, 64, 20) facing west, this gives (9.5, 64, 20.5), the
                // middle of the block at x 9, with y left on that block's floor.
                frontOfDispenser.add(-0.5, 0, 0.5);
                pushVector.setX(-1);
                break;
            case ("EAST"):
                frontOfDispenser.add(1.5, 0, 0.5);
                pushVector.setX(1);
                break;
            case ("SOUTH"):
                frontOfDispenser.add(0.5, 0, 1.5);
                pushVector.setZ(1);
                break;
            case ("NORTH"):
                frontOfDispenser.add(0.5, 0, -0.5);
                pushVector.setZ(-1);
                break;
            case ("UP"):
                // Up and down move a whole block, so y lands on the floor of the block above or
                // below while x and z are centred.
                frontOfDispenser.add(0.5, 1, 0.5);
                pushVector.setY(1);
                break;
            case ("DOWN"):
                frontOfDispenser.add(0.5, -1, 0.5);
                pushVector.setY(-1);
                break;
        }


        // Sky light at the front block runs 0 to 15 and must reach the configured value, so a
        // value of 0 lets lightning strike anywhere.
        if (main.lightning &&
                main.lightningItem.equalsIgnoreCase(event.getItem().getType().toString())
                && frontOfDispenser.getBlock().getLightFromSky() >= main.lightningSky) {
            dispenser.getWorld().strikeLightning(frontOfDispenser);
            event.setCancelled(true);

            if (main.lightningConsume) {
                // The removal waits one tick so it runs after this event has been handled.
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
            }
        }


        // When wind and power push both name the same item, the power push is the one used.
        boolean pushHard = main.powerPush && main.powerItem.equalsIgnoreCase(event.getItem().getType().toString());

        // && binds tighter than ||, so consumption follows the flag of the push in use:
        // powerConsume for a power push and windConsume otherwise.
        boolean consume = pushHard && main.powerConsume || !pushHard && main.windConsume;

        if ((main.windPush &&
                main.windItem.equalsIgnoreCase(event.getItem().getType().toString()))
                || pushHard) {

            // Raising the point by half a block makes the 0.5 half-size box below span exactly the
            // front block. For example, facing east from (10, 64, 20), the box runs from x 11 to
            // 12, y 64 to 65 and z 20 to 21.
            frontOfDispenser.add(0, 0.5, 0);
            Collection<Entity> nearbyEntities = Objects.requireNonNull(frontOfDispenser.getWorld()).getNearbyEntities(frontOfDispenser,
                    0.5, 0.5, 0.5);
            for (Entity e : nearbyEntities) {
                // Each entity gains one block per tick of velocity along the facing. A power push
                // adds the vector a second time, for a total of two.
                e.setVelocity(e.getVelocity().add(pushVector));
                if (pushHard) {
                    e.setVelocity(e.getVelocity().add(pushVector));
                }
            }
            // With a count of 0, the three offsets give the particle's direction, so the flame or
            // cloud travels along the push.
            if (pushHard) frontOfDispenser.getWorld().spawnParticle(Particle.FLAME,
                    frontOfDispenser, 0, pushVector.getX(), pushVector.getY(),
                    pushVector.getZ());
            else frontOfDispenser.getWorld().spawnParticle(Particle.CLOUD,
                    frontOfDispenser, 0, pushVector.getX(), pushVector.getY(),
                    pushVector.getZ());
            event.setCancelled(true);
            if (consume) {
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
            }
        }

        // Placing works only from a real dispenser, not a dropper, and only into air or cave air.
        if (event.getItem().getType().isBlock() && canPlace && event.getBlock().getType() == Material.DISPENSER
                &&
                (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("AIR") ||
                        frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("CAVE_AIR"))) {
            // A block is spawned as a falling block when the space below it can be passed through,
            // so it drops like sand. Anvils, and any block over a solid one, are set in place
            // directly.
            if (frontOfDispenser.getBlock().getRelative(0, -1, 0).isPassable()
                    && !event.getItem().getType().toString().contains("ANVIL")) {
                dispenser.getWorld().spawnFallingBlock(frontOfDispenser,
                        event.getItem().getType().createBlockData());
            } else
                frontOfDispenser.getBlock().setType(event.getItem().getType());

            event.setCancelled(true);
            // The block's item is taken from the inventory one tick later, after the cancelled
            // event has been handled.
            Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
        }
        if (main.canSetSnow &&
                event.getItem().getType().toString().equalsIgnoreCase("POWDER_SNOW_BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER) {
            // An empty cauldron becomes a powder snow cauldron, and the level is set after the
            // type change because the new block's data must be read back, changed and written. The
            // level is set to the maximum.
            if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("CAULDRON")) {
                frontOfDispenser.getBlock().setType(Material.POWDER_SNOW_CAULDRON);
                Levelled cauldronLevel = (Levelled) frontOfDispenser.getBlock().getBlockData();
                cauldronLevel.setLevel(cauldronLevel.getMaximumLevel());
                frontOfDispenser.getBlock().setBlockData(cauldronLevel);
                event.setCancelled(true);
                ItemStack bucket = new ItemStack(Material.BUCKET, 1);
                frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_EMPTY_POWDER_SNOW, 1f, 1f);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                // Both tasks are queued for the same tick with the removal first, so the empty
                // bucket takes the full one's place.
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.addItem(bucket), 1L);
            } else if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("LAVA_CAULDRON")) {
                // Aiming at a lava cauldron cancels the dispense with no other change.
                event.setCancelled(true);
            }
        }
        if (main.canSetWater &&
                event.getItem().getType().toString().equalsIgnoreCase("WATER_BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER) {
            if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("CAULDRON")) {
                frontOfDispenser.getBlock().setType(Material.WATER_CAULDRON);
                Levelled cauldronLevel = (Levelled) frontOfDispenser.getBlock().getBlockData();
                cauldronLevel.setLevel(cauldronLevel.getMaximumLevel());
                frontOfDispenser.getBlock().setBlockData(cauldronLevel);
                event.setCancelled(true);
                ItemStack bucket = new ItemStack(Material.BUCKET, 1);
                frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_EMPTY, 1f, 1f);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.addItem(bucket), 1L);
            } else if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("WATER_CAULDRON")) {
                // A water cauldron that is not full is topped up to its maximum for one bucket; a
                // full one only cancels the dispense.
                Levelled cauldronLevel = (Levelled) frontOfDispenser.getBlock().getBlockData();
                if (cauldronLevel.getLevel() != cauldronLevel.getMaximumLevel()) {
                    cauldronLevel.setLevel(cauldronLevel.getMaximumLevel());
                    frontOfDispenser.getBlock().setBlockData(cauldronLevel);
                    event.setCancelled(true);
                    ItemStack bucket = new ItemStack(Material.BUCKET, 1);
                    frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_EMPTY, 1f, 1f);
                    Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                    Bukkit.getScheduler().runTaskLater(main, () -> inventory.addItem(bucket), 1L);
                } else
                event.setCancelled(true);
            }
        }

        if (main.canSetLava &&
                event.getItem().getType().toString().equalsIgnoreCase("LAVA_BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER) {
            if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("CAULDRON")) {
                // A lava cauldron has no level data, so only the type is set.
                frontOfDispenser.getBlock().setType(Material.LAVA_CAULDRON);
                event.setCancelled(true);
                ItemStack bucket = new ItemStack(Material.BUCKET, 1);
                frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_EMPTY_LAVA, 1f, 1f);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.addItem(bucket), 1L);
            } else if (frontOfDispenser.getBlock().getType().toString().equalsIgnoreCase("LAVA_CAULDRON")) {
                event.setCancelled(true);
            }

        }
        // Emptying needs a full powder snow cauldron. With a partly filled one, nothing here
        // happens and the event is not cancelled.
        if (event.getItem().getType().toString().equalsIgnoreCase("BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER && frontOfDispenser.getBlock().getType().
                toString().equalsIgnoreCase("POWDER_SNOW_CAULDRON") && main.canGetSnow) {
            Levelled cauldronLevel = (Levelled) frontOfDispenser.getBlock().getBlockData();
            if (cauldronLevel.getLevel() == cauldronLevel.getMaximumLevel()) {
                frontOfDispenser.getBlock().setType(Material.CAULDRON);
                event.setCancelled(true);
                ItemStack snowbucket = new ItemStack(Material.POWDER_SNOW_BUCKET, 1);
                frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_FILL_POWDER_SNOW, 1f, 1f);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                Bukkit.getScheduler().runTaskLater(main, () -> {
                    // addItem returns whatever did not fit, keyed by slot index, so a non-empty
                    // result means the filled bucket is dropped in front instead.
                    HashMap<Integer, ItemStack> filledBucket = inventory.addItem(snowbucket);
                    if (!filledBucket.isEmpty()) {
                        dispenser.getWorld().dropItemNaturally(frontOfDispenser, snowbucket);
                    }
                }, 1L);
            }
        }

        if (event.getItem().getType().toString().equalsIgnoreCase("BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER && frontOfDispenser.getBlock().getType().
                toString().equalsIgnoreCase("WATER_CAULDRON") && main.canGetWater) {
            Levelled cauldronLevel = (Levelled) frontOfDispenser.getBlock().getBlockData();
            if (cauldronLevel.getLevel() == cauldronLevel.getMaximumLevel()) {
                frontOfDispenser.getBlock().setType(Material.CAULDRON);
                event.setCancelled(true);
                ItemStack waterbucket = new ItemStack(Material.WATER_BUCKET, 1);
                frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_FILL, 1f, 1f);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                Bukkit.getScheduler().runTaskLater(main, () -> {
                    HashMap<Integer, ItemStack> filledBucket = inventory.addItem(waterbucket);
                    if (!filledBucket.isEmpty()) {
                        dispenser.getWorld().dropItemNaturally(frontOfDispenser, waterbucket);
                    }
                }, 1L);
            }
        }
        if (event.getItem().getType().toString().equalsIgnoreCase("BUCKET") &&
                event.getBlock().getType() == Material.DISPENSER && frontOfDispenser.getBlock().getType().
                toString().equalsIgnoreCase("LAVA_CAULDRON") && main.canGetLava) {
            // Lava cauldrons have no level, so any lava cauldron is emptied without a level check.
            frontOfDispenser.getBlock().setType(Material.CAULDRON);
            event.setCancelled(true);
            ItemStack lavabucket = new ItemStack(Material.LAVA_BUCKET, 1);
            frontOfDispenser.getWorld().playSound(frontOfDispenser, Sound.ITEM_BUCKET_FILL_LAVA, 1f, 1f);
            Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
            Bukkit.getScheduler().runTaskLater(main, () -> {
                HashMap<Integer, ItemStack> filledBucket = inventory.addItem(lavabucket);
                if (!filledBucket.isEmpty()) {
                    dispenser.getWorld().dropItemNaturally(frontOfDispenser, lavabucket);
                }
            }, 1L);
        }
        if (canFarm && event.getBlock().getType() == Material.DISPENSER) {
            canFarm = false;
            String seed = main.farmData[seedNum].getSeed();
            // Soil names come from the farming config list at seed + ".soil". For example, seed
            // WHEAT_SEEDS reads WHEAT_SEEDS.soil, and a missing key gives an empty list, which
            // leaves canFarm false.
            for (String s : main.getFarmingConfig().getStringList(seed + ".soil")) {
                if (s.equalsIgnoreCase(frontOfDispenser.getBlock().getType().toString())) {
                    canFarm = true;
                    break;
                }
            }
            if (canFarm) {
                // The plant goes in the block above the soil only if that block is air; otherwise
                // the seed is still cancelled and consumed.
                if (frontOfDispenser.getBlock().getRelative(0, 1, 0).getType().isAir()) {
                    // The plant name is matched ignoring case; an unknown one throws from
                    // requireNonNull.
                    frontOfDispenser.getBlock().getRelative(0, 1, 0).setType(Objects.requireNonNull(Material.matchMaterial(plant)));
                }
                event.setCancelled(true);
                Bukkit.getScheduler().runTaskLater(main, () -> inventory.removeItem(event.getItem()), 1L);
                return;
            }
        }
    }
}
