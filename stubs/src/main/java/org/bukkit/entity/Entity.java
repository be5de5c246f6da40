// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Entity {
    Vector getVelocity();

    void setVelocity(Vector velocity);
}
