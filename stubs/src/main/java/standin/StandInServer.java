// Stand-in server, not a Minecraft server: a small in-memory world and player for the plug-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Loads one plug-in with its data folder at plugins/NAME under the server folder, and plays the
 * world and a player from console lines, one action a line, a tick passing after each. Usage:
 * java -jar standin-server.jar PLUGIN_JAR SERVER_FOLDER, then the lines on standard input.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final File folder;
    public final StandInWorld world = new StandInWorld(this);
    public final Person player = new Person(this);
    public final List<Listener> listeners = new ArrayList<>();
    public final List<Recipe> recipes = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int taskIds;
    public JavaPlugin plugin;

    /** The console as a command sender. */
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console: " + message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File(args[1]), System.out);
        server.enable(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
        server.plugin.onDisable();
    }

    /** Loads the plug-in jar or class folder through its plugin.yml and enables it. */
    public void enable(File file) throws Exception {
        plugin = JavaPluginLoader.load(this, file, new File(folder, "plugins"), commands);
        plugin.onEnable();
    }

    /** Carries out one console line, then lets a tick pass. */
    public void run(String line) {
        String[] word = line.trim().split("\\s+");
        try {
            switch (word[0]) {
                case "" -> { }
                case "setblock" -> block(word).setBlockData(createBlockData(word[4]));
                case "give" -> ((Container) block(word).getState()).getInventory().addItem(
                        new ItemStack(Material.matchMaterial(word[4]), word.length > 5 ? Integer.parseInt(word[5]) : 1));
                case "power" -> power(block(word));
                case "summon" -> world.spawn("entity", new Location(world, Double.parseDouble(word[1]),
                        Double.parseDouble(word[2]), Double.parseDouble(word[3])), true);
                case "op", "deop" -> player.op = word[0].equals("op");
                case "perm" -> player.permissions.add(word[1]);
                case "click" -> click(word);
                case "look" -> look(block(word));
                case "recipes" -> recipes.forEach(recipe -> print("recipe " + recipe));
                default -> {
                    if (word[0].startsWith("/")) {
                        dispatchCommand(player, line.trim().substring(1));
                    } else {
                        print("unknown action: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            print("error: " + (e.getCause() != null ? e.getCause() : e));
        }
        tick();
    }

    void print(String text) {
        out.println(text.replaceAll("\u00A7.", ""));
    }

    /** Each filled slot of a dispenser or menu. */
    void printSlots(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                print("  slot " + i + ": " + inventory.getItem(i));
            }
        }
    }

    private Block block(String[] word) {
        return world.getBlockAt(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]));
    }

    /** Fires the item of the first filled slot; unless a listener cancels, it is dropped in front. */
    private void power(Block block) {
        Inventory inventory = ((Container) block.getState()).getInventory();
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                ItemStack item = inventory.getItem(i).clone();
                item.setAmount(1);
                BlockDispenseEvent event = new BlockDispenseEvent(block, item, new Vector());
                callEvent(event);
                if (!event.isCancelled()) {
                    inventory.removeItem(item);
                    BlockFace facing = ((Directional) block.getBlockData()).getFacing();
                    world.dropItemNaturally(block.getState().getLocation().add(facing.getModX() + 0.5, facing.getModY() + 0.5,
                            facing.getModZ() + 0.5), item);
                }
                return;
            }
        }
        print("the dispenser is empty");
    }

    /** click SLOT [right] [MATERIAL]: the player clicks its open menu, MATERIAL on its cursor. */
    private void click(String[] word) {
        if (player.view == null) {
            print("no menu is open");
            return;
        }
        boolean right = word.length > 2 && word[2].equals("right");
        int cursorAt = right ? 3 : 2;
        Material cursor = word.length > cursorAt ? Material.matchMaterial(word[cursorAt]) : Material.AIR;
        callEvent(new InventoryClickEvent(player.view, Integer.parseInt(word[1]), right, new ItemStack(cursor, 1)));
    }

    private void look(Block block) {
        StandInWorld.Spot spot = (StandInWorld.Spot) block;
        print(spot.x + " " + spot.y + " " + spot.z + ": " + block.getBlockData().getAsString());
        if (block.getType() == Material.DISPENSER || block.getType() == Material.DROPPER) {
            printSlots(((Container) block.getState()).getInventory());
        }
        for (Thing thing : world.entities) {
            StandInWorld.Spot at = (StandInWorld.Spot) thing.location.getBlock();
            if (at.x == spot.x && at.y == spot.y && at.z == spot.z) {
                print("  " + thing.kind + " at " + thing.location + " velocity " + thing.getVelocity());
            }
        }
    }

    /**
     * Names are looked up only among the plug-in's own commands, with no aliases, no
     * plugin-prefixed form and no built-in commands, unlike Bukkit's command map.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] word = commandLine.split(" ");
        PluginCommand command = commands.get(word[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + word[0]);
            return false;
        }
        return command.execute(sender, word[0], Arrays.copyOfRange(word, 1, word.length));
    }

    /** Runs the tasks whose tick has come, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due() <= tick) {
                tasks.remove(task);
                task.run().run();
            }
        }
    }

    private record Task(long due, Runnable run) {
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), task));
        int id = ++taskIds;
        return () -> id;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to every @EventHandler method of the registered listeners that takes it. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Chest(size, title);
    }

    @Override
    public BlockData createBlockData(String data) {
        return Data.parse(data);
    }

    @Override
    public BlockData createBlockData(Material material) {
        return new Data(material);
    }
}
