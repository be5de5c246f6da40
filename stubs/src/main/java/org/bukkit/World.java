// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

public interface World {
    Block getBlockAt(int x, int y, int z);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    LightningStrike strikeLightning(Location location);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    FallingBlock spawnFallingBlock(Location location, BlockData data);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Item dropItemNaturally(Location location, ItemStack item);
}
