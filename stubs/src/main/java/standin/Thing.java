// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.util.Vector;

/** Any entity of the world, named by its kind; it does not move by itself. */
public class Thing implements LightningStrike, FallingBlock, Item {
    final String kind;
    final Location location;
    private Vector velocity = new Vector();

    Thing(String kind, Location location) {
        this.kind = kind;
        this.location = location;
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        // Stored only; Bukkit entities move by it.
        this.velocity = velocity.clone();
    }
}
