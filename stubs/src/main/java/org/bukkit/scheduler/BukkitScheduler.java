// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
