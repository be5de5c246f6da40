// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment() {
    };
}
