// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** The one player, acted by the console: its op flag, permissions, messages and open menu. */
public class Person extends Thing implements Player {
    private final StandInServer server;
    boolean op;
    final Set<String> permissions = new HashSet<>();
    public InventoryView view;

    Person(StandInServer server) {
        super("player", null);
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("message: " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only names added by the perm action count and the op flag is ignored, unlike Bukkit,
        // where an op by default holds any permission not set otherwise.
        return permissions.contains(name);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        Chest menu = (Chest) inventory;
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return menu;
            }

            @Override
            public HumanEntity getPlayer() {
                return Person.this;
            }

            @Override
            public String getTitle() {
                return menu.title;
            }
        };
        server.print("menu: " + menu.title);
        server.printSlots(menu);
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            view = null;
            server.print("menu closed");
        }
    }
}
