/*
 * Builds the plugin's chest-style settings menus and turns clicks in them into changes to the
 * settings held on main, saving each change to the plugin config at once. Each builder creates a
 * fresh inventory, makes it the current menu in the shared static field, registers it in the menu
 * set, fills it and opens it for the player. onInventoryClick cancels any click in a registered
 * menu. For the current menu only, it then checks permission and routes by view title and slot to
 * a toggle, a value change or another builder. A changed setting is shown by rebuilding and
 * reopening the same menu.
 */
package me.syretor.dispenserplus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockDataMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Instances share the current menu through static fields, but each reads and writes settings
 * through its own main.
 */
public class GUI implements Listener {
    /**
     * Holds the setting fields and the config that every toggle writes. Each change sets the
     * field, then the config key, then saves.
     */
    private final Main main;

    /**
     * The menu built most recently by any instance for any player, because the field is static.
     * Each builder replaces it, and the click handler acts only on a click in this exact
     * inventory. A click in a menu opened before another was built is therefore cancelled and then
     * ignored.
     */
    private static Inventory gui;
    /** Every menu built and not yet let go, so a click in an older one is still cancelled. */
    private static final Set<Inventory> menus = Collections.newSetFromMap(new WeakHashMap<>());

    public GUI(Main main) {
        this.main = main;
    }


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Ignore any click that is not in one of these menus. This keeps ordinary chests and player
        // inventories unaffected.
        if (!menus.contains(event.getInventory()))
            return;
        // A click outside the window has no clicked inventory and is left alone.
        if (event.getClickedInventory() == null)
            return;
        // Clicks in the player's own lower inventory return here without being cancelled, so only
        // the menu's own slots are locked.
        if (!event.getClickedInventory().equals(event.getInventory()))
            return;
        // Cancel the click before any other checks. The display items then can never be taken out,
        // even by players who fail the permission check or look at an older menu.
        event.setCancelled(true);
        // Only the current menu answers.
        if (!event.getInventory().equals(gui))
            return;
        // getWhoClicked gives a HumanEntity, and the cast expects a player.
        Player p = (Player) event.getWhoClicked();
        // Operators pass without the permission. Anyone else needs displus.config, and a player
        // who fails gets the menu closed after the message.
        if (!p.isOp() && !p.hasPermission("displus.config")) {
            p.sendMessage(ChatColor.RED + "You do not have permission.");
            p.closeInventory();
            return;
        }

        // Routing uses the exact view title, ignoring case, so these strings must match the titles
        // the builders pass to createInventory. A title changed in only one place stops its
        // handler from running. Slots 0 and 8 are filler panes with no case, so clicks there are
        // only cancelled.
        if (event.getView().getTitle().equalsIgnoreCase(ChatColor.YELLOW + "DispenserPlus v" + main.CONFIGVERSION)) {
            // Slots follow the order of menu_items in runGUI: 1 opens placeable blocks at page 1,
            // 2 opens farmable crops at page 1, 3 to 6 open the settings menus, and 7 is the
            // barrier that closes the view.
            switch (event.getSlot()) {
                case 1: placeableGUI(p, 1);break;
                case 2: farmableGUI(p, 1);break;
                case 3: cauldronGUI(p);break;
                case 4: windPushGUI(p);break;
                case 5: powerPushGUI(p);break;
                case 6: lightningGUI(p);break;
                case 7: p.closeInventory();break;
            }
        }
        // Slots mirror cauldronGUI's layout: water at 0 and 1, lava at 3 and 4, snow at 6 and 7,
        // back at 8. Each toggle flips the field, writes its cauldronEmpty or cauldronFill key,
        // saves, reports the new value and rebuilds the menu so the item's name and glint show it.
        if (event.getView().getTitle().equalsIgnoreCase(ChatColor.YELLOW + "Cauldron Settings")) {
            switch (event.getSlot()) {
                case 0:
                    main.canGetWater = !main.canGetWater;
                    main.getConfig().set("cauldronEmpty.water", main.canGetWater);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispenser Take Water from Cauldron: " + ChatColor.YELLOW + main.canGetWater);
                    cauldronGUI(p);
                    break;
                case 1:
                    main.canSetWater = !main.canSetWater;
                    main.getConfig().set("cauldronFill.water", main.canSetWater);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispenser Fill Cauldron with Water: " + ChatColor.YELLOW + main.canSetWater);
                    cauldronGUI(p);
                    break;
                case 3:
                    main.canGetLava = !main.canGetLava;
                    main.getConfig().set("cauldronEmpty.lava", main.canGetLava);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispense Take Lava from Cauldron: " + ChatColor.YELLOW + main.canGetLava);
                    cauldronGUI(p);
                    break;
                case 4:
                    main.canSetLava = !main.canSetLava;
                    main.getConfig().set("cauldronFill.lava", main.canSetLava);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispenser Fill Cauldron with Lava: " + ChatColor.YELLOW + main.canSetLava);
                    cauldronGUI(p);
                    break;
                case 6:
                    main.canGetSnow = !main.canGetSnow;
                    main.getConfig().set("cauldronEmpty.snow", main.canGetSnow);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispense Take Snow from Cauldron: " + ChatColor.YELLOW + main.canGetSnow);
                    cauldronGUI(p);
                    break;
                case 7:
                    main.canSetSnow = !main.canSetSnow;
                    main.getConfig().set("cauldronFill.snow", main.canSetSnow);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Dispenser Fill Cauldron with Snow: " + ChatColor.YELLOW + main.canSetSnow);
                    cauldronGUI(p);
                    break;
                case 8: runGUI(p);break;
            }
        }
        // Slot 1 toggles the push, slot 2 toggles whether the item is consumed, slot 4 takes the
        // item from the cursor and slot 7 returns to the main menu, matching windPushGUI's layout.
        if (event.getView().getTitle().equalsIgnoreCase(ChatColor.YELLOW + "Wind Push Settings")) {
            switch (event.getSlot()) {
                case 1:
                    main.windPush = !main.windPush;
                    main.getConfig().set("windPush.enable", main.windPush);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Wind Push Enabled: " + ChatColor.YELLOW + main.windPush);
                    windPushGUI(p);
                    break;
                case 2:
                    main.windConsume = !main.windConsume;
                    main.getConfig().set("windPush.consume", main.windConsume);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Wind Push Consumes Item: " + ChatColor.YELLOW + main.windConsume);
                    windPushGUI(p);
                    break;
                case 4:
                    // Only the material of the cursor stack is stored, as its enum name. Because
                    // the click is cancelled, the stack stays on the cursor. An empty cursor
                    // leaves the setting unchanged and the menu is not rebuilt.
                    if (event.getCursor() != null) {
                        if (!event.getCursor().getType().isAir()){
                            main.windItem = event.getCursor().getType().toString();
                            main.getConfig().set("windPush.item", main.windItem);
                            main.saveConfig();
                            p.sendMessage(ChatColor.GREEN + "Wind Push Item: " + ChatColor.YELLOW + main.windItem);
                            windPushGUI(p);
                        }
                    }
                    break;
                case 7: runGUI(p);break;
            }
        }
        // Same layout and steps as the wind push branch, but this branch writes the powerPush
        // keys.
        if (event.getView().getTitle().equalsIgnoreCase(ChatColor.YELLOW + "Power Push Settings")) {
            switch (event.getSlot()) {
                case 1:
                    main.powerPush = !main.powerPush;
                    main.getConfig().set("powerPush.enable", main.powerPush);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Power Push Enabled: " + ChatColor.YELLOW + main.powerPush);
                    powerPushGUI(p);
                    break;
                case 2:
                    main.powerConsume = !main.powerConsume;
                    main.getConfig().set("powerPush.consume", main.powerConsume);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Power Push Consumes Item: " + ChatColor.YELLOW + main.powerConsume);
                    powerPushGUI(p);
                    break;
                case 4:
                    if (event.getCursor() != null) {
                        if (!event.getCursor().getType().isAir()){
                            main.powerItem = event.getCursor().getType().toString();
                            main.getConfig().set("powerPush.item", main.powerItem);
                            main.saveConfig();
                            p.sendMessage(ChatColor.GREEN + "power Push Item: " + ChatColor.YELLOW + main.powerItem);
                            powerPushGUI(p);
                        }
                    }
                    break;
                case 7: runGUI(p);break;
            }
        }
        // Lightning uses slot 3 for the sky light level and slot 5 for the item. Slots 1, 2 and 7
        // act as in the push menus.
        if (event.getView().getTitle().equalsIgnoreCase(ChatColor.YELLOW + "Lightning Settings")) {
            switch (event.getSlot()) {
                case 1:
                    main.lightning = !main.lightning;
                    main.getConfig().set("lightning.enable", main.lightning);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Lightning Enabled: " + ChatColor.YELLOW + main.lightning);
                    lightningGUI(p);
                    break;
                case 2:
                    main.lightningConsume = !main.lightningConsume;
                    main.getConfig().set("lightning.consume", main.lightningConsume);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Lightning Consumes Item: " + ChatColor.YELLOW + main.lightningConsume);
                    lightningGUI(p);
                    break;
                case 3:
                    // The level stays within 0 to 15, the level range of the light block used to
                    // draw it. Example: at 15 a left click changes nothing, yet the value is still
                    // saved and reported and the menu rebuilt. A click that is neither left nor
                    // right also just saves again.
                    if(event.isLeftClick() && main.lightningSky < 15)
                        main.lightningSky++;
                    if(event.isRightClick() && main.lightningSky > 0)
                        main.lightningSky--;
                    main.getConfig().set("lightning.sky-light", main.lightningSky);
                    main.saveConfig();
                    p.sendMessage(ChatColor.GREEN + "Required Sky Level: " + ChatColor.YELLOW + main.lightningSky);
                    lightningGUI(p);
                    break;
                case 5:
                    if (event.getCursor() != null) {
                        if (!event.getCursor().getType().isAir()){
                            main.lightningItem = event.getCursor().getType().toString();
                            main.getConfig().set("lightning.item", main.lightningItem);
                            main.saveConfig();
                            p.sendMessage(ChatColor.GREEN + "Lightning Item: " + ChatColor.YELLOW + main.lightningItem);
                            lightningGUI(p);
                        }
                    }
                    break;
                case 7: runGUI(p);break;
            }
        }

        // The title is matched with contains rather than exactly, because it ends with the page
        // number, as in "Farmable Crops--pg. 2".
        if (event.getView().getTitle().contains("Farmable Crops")) {
            // The page number is stored as the stack size of the book in slot 7. It must be read
            // here, before any builder replaces gui. At this point gui is the clicked menu,
            // because the handler returned earlier otherwise.
            int pageNum = gui.getItem(7).getAmount();
            switch (event.getSlot()) {
                case 1:
                    if (pageNum > 1)
                        farmableGUI(p, pageNum - 1);
                    break;
                case 3:
                    runGUI(p);
                    break;
                case 5:
                    // This is the same test farmableGUI uses to decide whether to show a forward
                    // arrow, so a click on the filler in slot 5 does nothing. Example: with 50
                    // crops on page 1, 45 < 50, so page 2 opens. The page also stays at most 64.
                    if ((pageNum * 45) < main.farmData.length && pageNum < 64)
                        farmableGUI(p, pageNum + 1);
                    break;
                default:
                    // Any other slot at 9 or above holds a crop item, whose material name is
                    // toggled in main.farmable. Top-row filler slots 0, 2, 4, 6 and 7 fall through
                    // to here but fail the slot test.
                    ItemStack seed = event.getCurrentItem();
                    if (event.getSlot() >= 9 && seed != null) {
                        // Arrays.asList gives a fixed-size list, so it is copied into a LinkedList
                        // before anything is added or removed.
                        List<String> seedList = new LinkedList<>(Arrays.asList(main.farmable));
                        if (seedList.contains(seed.getType().toString())) {
                            seedList.remove(seed.getType().toString());
                            p.sendMessage(ChatColor.GREEN + seed.getType().toString() + " Disabled");
                        } else {
                            seedList.add(seed.getType().toString());
                            p.sendMessage(ChatColor.GREEN + seed.getType().toString() + " Enabled");

                        }
                        // Both the array on main and the config list are replaced. The same page
                        // is then rebuilt to show the new On or Off state.
                        main.farmable = seedList.toArray(new String[0]);
                        main.getConfig().set("farmable", seedList);
                        main.saveConfig();
                        farmableGUI(p, pageNum);
                    }
                    break;
            }
        }
        // Same title rule and page reading as the farmable branch.
        if (event.getView().getTitle().contains("Placeable Blocks")) {
            int pageNum = gui.getItem(7).getAmount();
            switch (event.getSlot()) {
                case 1:
                    if (pageNum > 1)
                        placeableGUI(p, pageNum - 1);
                    break;
                case 3:
                    runGUI(p);
                    break;
                case 5:
                    if ((pageNum * 45) < main.placeable.length && pageNum < 64)
                        placeableGUI(p, pageNum + 1);
                    break;
                default:
                    // A right click removes the block under the pointer, even when an item is on
                    // the cursor. A name not in the list leaves the list unchanged, yet it is
                    // still saved and the page rebuilt.
                    if(event.isRightClick()) {
                        ItemStack block = event.getCurrentItem();
                        if (event.getSlot() >= 9 && block != null) {
                            List<String> blockList = new LinkedList<>(Arrays.asList(main.placeable));
                            if (blockList.contains(block.getType().toString())) {
                                blockList.remove(block.getType().toString());
                            }
                            main.placeable = blockList.toArray(new String[0]);
                            main.getConfig().set("placeable", blockList);
                            main.saveConfig();
                            placeableGUI(p,pageNum);
                        }
                        break;
                    }
                    // Any other click with a stack on the cursor adds that material. This works on
                    // any slot except 1, 3 and 5, including filler panes and listed blocks. Only
                    // block materials are accepted, and a name already listed is reported instead
                    // of being added twice.
                    if (event.getCursor() != null ) {
                        if (!event.getCursor().getType().isAir()) {
                            ItemStack block = event.getCursor();
                            if(block.getType().isBlock()) {
                                List<String> blockList = new LinkedList<>(Arrays.asList(main.placeable));
                                if (!blockList.contains(block.getType().toString())) {
                                    blockList.add(block.getType().toString());
                                    main.placeable = blockList.toArray(new String[0]);
                                    main.getConfig().set("placeable", blockList);
                                    main.saveConfig();
                                    // After adding, jump to the page that holds the last entry,
                                    // index length - 1. With 45 entries that is index 44, the
                                    // last slot of page 1.
                                    pageNum = ((main.placeable.length - 1) / 45) + 1;
                                } else
                                    p.sendMessage(ChatColor.RED + block.getType().toString() + " Already Exists");
                            } else
                                p.sendMessage(ChatColor.RED + "Item must be Block");
                        }
                        // This also runs for an empty cursor and then just rebuilds the current
                        // page. After a successful add, pageNum already points at the last page.
                        placeableGUI(p, pageNum);
                    }
                    break;
            }

        }
    }

    /**
     * Opens the nine-slot top-level menu. Its title carries CONFIGVERSION and must stay equal to
     * the one tested in onInventoryClick.
     */
    public void runGUI(Player player) {
        gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "DispenserPlus v" + main.CONFIGVERSION);
        // Registering the menu before opening it lets the click handler cancel clicks in it even
        // after a newer menu becomes gui.
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Main Menu");
        ItemStack placeables = makeItem(Material.SAND, ChatColor.GREEN + "Add/Remove Placeable Blocks");
        ItemStack farmables = makeItem(Material.WHEAT, ChatColor.GREEN + "Add/Remove Farmable Crops");
        ItemStack cauldron = makeItem(Material.CAULDRON, ChatColor.GREEN + "Change Cauldron Settings");
        ItemStack windPush = makeItem(Material.FEATHER, ChatColor.GREEN + "Change Wind Push Settings");
        ItemStack powerPush = makeItem(Material.GUNPOWDER, ChatColor.GREEN + "Change Power Push Settings");
        ItemStack lightning = makeItem(Material.IRON_INGOT, ChatColor.GREEN + "Change Lightning Settings");
        ItemStack exit = makeItem(Material.BARRIER, ChatColor.RED + "Exit GUI Menu");

        // Each array index is a slot, so reordering the array moves the buttons, and the slot
        // numbers in onInventoryClick must change to match. menuID fills both ends.
        ItemStack[] menu_items = {menuID, placeables, farmables, cauldron, windPush, powerPush, lightning, exit, menuID};
        gui.setContents(menu_items);
        player.openInventory(gui);
    }

    /**
     * Each setting shows its state through the name colour, "On" or "Off" text and, in the on
     * state only, a DURABILITY enchantment that appears as a glint.
     */
    public void cauldronGUI(Player player) {
        gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Cauldron Settings");
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Cauldron Menu");
        ItemStack toggleWaterTake, toggleWaterPlace, toggleLavaTake, toggleLavaPlace, toggleSnowTake, toggleSnowPlace;
        if (main.canGetWater) {
            toggleWaterTake = makeItem(Material.WATER_BUCKET, ChatColor.GREEN + "Water Take On");
            toggleWaterTake.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleWaterTake = makeItem(Material.WATER_BUCKET, ChatColor.RED + "Water Take Off");
        if (main.canSetWater) {
            toggleWaterPlace = makeItem(Material.CAULDRON, ChatColor.GREEN + "Water Fill On");
            toggleWaterPlace.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleWaterPlace = makeItem(Material.CAULDRON, ChatColor.RED + "Water Fill Off");

        if (main.canGetLava) {
            toggleLavaTake = makeItem(Material.LAVA_BUCKET, ChatColor.GREEN + "Lava Take On");
            toggleLavaTake.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleLavaTake = makeItem(Material.LAVA_BUCKET, ChatColor.RED + "Lava Take Off");
        if (main.canSetLava) {
            toggleLavaPlace = makeItem(Material.CAULDRON, ChatColor.GREEN + "Lava Fill On");
            toggleLavaPlace.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleLavaPlace = makeItem(Material.CAULDRON, ChatColor.RED + "Lava Fill Off");

        if (main.canGetSnow) {
            toggleSnowTake = makeItem(Material.POWDER_SNOW_BUCKET, ChatColor.GREEN + "Snow Take On");
            toggleSnowTake.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleSnowTake = makeItem(Material.POWDER_SNOW_BUCKET, ChatColor.RED + "Snow Take Off");
        if (main.canSetSnow) {
            toggleSnowPlace = makeItem(Material.CAULDRON, ChatColor.GREEN + "Snow Fill On");
            toggleSnowPlace.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleSnowPlace = makeItem(Material.CAULDRON, ChatColor.RED + "Snow Fill Off");
        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");


        // Slots 2 and 5 are fillers between the water, lava and snow pairs, and slot 8 is back.
        ItemStack[] menu_items = {toggleWaterTake, toggleWaterPlace, menuID, toggleLavaTake, toggleLavaPlace, menuID, toggleSnowTake, toggleSnowPlace, goBack};
        gui.setContents(menu_items);
        player.openInventory(gui);
    }

    private void windPushGUI(Player player) {
        gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Wind Push Settings");
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Wind Push Menu");
        ItemStack togglePush, toggleConsume, itemUsed;
        if (main.windPush) {
            togglePush = makeItem(Material.FEATHER, ChatColor.GREEN + "Wind Push On");
            togglePush.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            togglePush = makeItem(Material.FEATHER, ChatColor.RED + "Wind Push Off");
        if (main.windConsume) {
            toggleConsume = makeItem(Material.CAMPFIRE, ChatColor.GREEN + "Consume Item On");
            toggleConsume.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleConsume = makeItem(Material.SOUL_CAMPFIRE, ChatColor.RED + "Consume Item Off");

        // Air and names that match no material both fall back to a red pane, so slot 4 always
        // shows a named item with the drag hint.
        if(Material.matchMaterial(main.windItem) != null) {
            if (!Material.matchMaterial(main.windItem).isAir())
                itemUsed = makeItem(Material.matchMaterial(main.windItem), ChatColor.YELLOW + "Item for Wind Push");
            else
                itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        } else
            itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        // The lore is set on the meta and written back with setItemMeta, the same way makeItem
        // sets the name.
        ItemMeta im = itemUsed.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add("Drag Item HERE");
        lore.add("To Set Item Used");
        im.setLore(lore);
        itemUsed.setItemMeta(im);
        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");

        // Slot 1 is the push toggle, 2 the consume toggle, 4 the item and 7 back. The rest are
        // filler, matching the cases in onInventoryClick.
        ItemStack[] menu_items = {menuID, togglePush, toggleConsume, menuID, itemUsed, menuID, menuID, goBack, menuID};
        gui.setContents(menu_items);
        player.openInventory(gui);
    }

    /**
     * Same construction as windPushGUI, reading the power push fields.
     */
    private void powerPushGUI(Player player) {
        gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Power Push Settings");
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Power Push Menu");
        ItemStack togglePush, toggleConsume, itemUsed;
        if (main.powerPush) {
            togglePush = makeItem(Material.GUNPOWDER, ChatColor.GREEN + "Power Push On");
            togglePush.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            togglePush = makeItem(Material.GUNPOWDER, ChatColor.RED + "Power Push Off");
        if (main.powerConsume) {
            toggleConsume = makeItem(Material.CAMPFIRE, ChatColor.GREEN + "Consume Item On");
            toggleConsume.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleConsume = makeItem(Material.SOUL_CAMPFIRE, ChatColor.RED + "Consume Item Off");

        if(Material.matchMaterial(main.powerItem) != null) {
            if (!Material.matchMaterial(main.powerItem).isAir())
                itemUsed = makeItem(Material.matchMaterial(main.powerItem), ChatColor.YELLOW + "Item for Power Push");
            else
                itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        } else
            itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        ItemMeta im = itemUsed.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add("Drag Item HERE");
        lore.add("To Set Item Used");
        im.setLore(lore);
        itemUsed.setItemMeta(im);
        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");

        ItemStack[] menu_items = {menuID, togglePush, toggleConsume, menuID, itemUsed, menuID, menuID, goBack, menuID};
        gui.setContents(menu_items);
        player.openInventory(gui);
    }

    /**
     * Like the push menus, plus a light block item whose level shows the required sky light.
     */
    private void lightningGUI(Player player) {
        gui = Bukkit.createInventory(null, 9, ChatColor.YELLOW + "Lightning Settings");
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Lightning Menu");
        ItemStack toggleLightning, toggleConsume, itemUsed, lightLevel;
        if (main.lightning) {
            toggleLightning = makeItem(Material.IRON_INGOT, ChatColor.GREEN + "Lightning On");
            toggleLightning.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleLightning = makeItem(Material.IRON_INGOT, ChatColor.RED + "Lightning Off");
        if (main.lightningConsume) {
            toggleConsume = makeItem(Material.CAMPFIRE, ChatColor.GREEN + "Consume Item On");
            toggleConsume.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        } else
            toggleConsume = makeItem(Material.SOUL_CAMPFIRE, ChatColor.RED + "Consume Item Off");

        if(Material.matchMaterial(main.lightningItem) !=null) {
            if (!Material.matchMaterial(main.lightningItem).isAir())
                itemUsed = makeItem(Material.matchMaterial(main.lightningItem), ChatColor.YELLOW + "Item for Lightning");
            else
                itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        } else
            itemUsed = makeItem(Material.RED_STAINED_GLASS_PANE, ChatColor.RED + "No Item Found");
        lightLevel = makeItem(Material.LIGHT, ChatColor.GREEN + "Sky Light Level Required");
        ItemMeta im = itemUsed.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add("Drag Item HERE");
        lore.add("To Set Item Used");
        im.setLore(lore);
        itemUsed.setItemMeta(im);

        // The level is written into a block-data string so the light item's icon shows the current
        // number. Example: with lightningSky at 7 the string is
        // minecraft:light[level=7,waterlogged=false].
        BlockData bdLight = Bukkit.createBlockData("minecraft:light[level=" + main.lightningSky +",waterlogged=false]");
        // The cast relies on the LIGHT item carrying block data meta.
        BlockDataMeta bdmLight = (BlockDataMeta) lightLevel.getItemMeta();
        bdmLight.setBlockData(bdLight);
        lore.clear();
        lore.add("Left Click Increase Level");
        lore.add("Right Clock Reduce Level");
        bdmLight.setLore(lore);
        lightLevel.setItemMeta(bdmLight);

        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");

        ItemStack[] menu_items = {menuID, toggleLightning, toggleConsume, lightLevel, menuID,itemUsed, menuID, goBack, menuID};
        gui.setContents(menu_items);
        player.openInventory(gui);
    }

    /**
     * Opens one page of the crop list in a 54-slot menu. The top row of nine slots is navigation,
     * and the 45 slots below each hold one crop from main.farmData. A crop shows On with a glint
     * when its seed name matches an entry in main.farmable, ignoring case.
     */
    private void farmableGUI(Player p, int page) {
        int farmDataSize = main.farmData.length;
        gui = Bukkit.createInventory(null, 54, ChatColor.YELLOW + "Farmable Crops--pg. " + page);
        menus.add(gui);
        ItemStack menuID = makeItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, "Farmable Menu");
        // The page number travels as the book's stack size, which onInventoryClick reads back from
        // slot 7.
        ItemStack pageNum = makeItem(Material.KNOWLEDGE_BOOK, ChatColor.YELLOW + "page " + page);
        pageNum.setAmount(page);
        ItemStack pageBack = makeItem(Material.PAPER, ChatColor.YELLOW + "Page " + (page - 1));
        ItemStack pageForward = makeItem(Material.PAPER, ChatColor.YELLOW + "Page " + (page + 1));
        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");
        // On page 1, and on the last page, the arrow slots become filler panes, so what is shown
        // agrees with the click handler's checks for slots 1 and 5. Example: with 45 crops on page
        // 1, 45 >= 45, so there is no forward arrow.
        if (page <= 1)
            pageBack = menuID;
        if ((page * 45) >= farmDataSize)
            pageForward = menuID;
        ItemStack[] menu_items = {menuID, pageBack, menuID, goBack, menuID, pageForward, menuID, pageNum, menuID};
        gui.setContents(menu_items);
        ArrayList<String> loreEnable = new ArrayList<>();
        ArrayList<String> loreDisable = new ArrayList<>();
        loreEnable.add("Click To Enable");
        loreDisable.add("Click To Disable");
        // The first index on this page, for example 45 on page 2. An empty farmData or a page past
        // the end leaves the slots empty.
        int j = (page - 1) * 45;
        // i counts display slots, placed from 9 to 53, and j counts list entries. The loop stops
        // after 45 slots or at the end of the list.
        for (int i = 0; i < 45 && j < farmDataSize; i++) {
            boolean isFarmable = false;
            String seed = main.farmData[j].getSeed();
            for (String s : main.farmable)
                if (main.farmData[j].getSeed().equalsIgnoreCase(s)) {
                    isFarmable = true;
                    break;
                }
            ItemStack item;
            if (isFarmable) {
                // The seed string is used both as the material to show and as the display name.
                item = makeItem(Material.matchMaterial(seed), seed + " On");
                item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                ItemMeta im = item.getItemMeta();
                im.setLore(loreDisable);
                item.setItemMeta(im);
            } else {
                item = makeItem(Material.matchMaterial(seed), seed + " Off");
                ItemMeta im = item.getItemMeta();
                im.setLore(loreEnable);
                item.setItemMeta(im);
            }
            gui.setItem(i + 9, item);
            if (++j >= farmDataSize)
                break;
        }
        p.openInventory(gui);
    }

    /**
     * Same page layout as farmableGUI, over main.placeable. Each shown block carries the remove
     * and add hints instead of an On or Off state.
     */
    private void placeableGUI(Player p, int page) {
        int size = main.placeable.length;
        gui = Bukkit.createInventory(null, 54, ChatColor.YELLOW + "Placeable Blocks--pg. " + page);
        menus.add(gui);
        ItemStack menuID = makeItem(Material.RED_STAINED_GLASS_PANE, "Placeable Menu");
        ItemStack pageNum = makeItem(Material.BOOK, ChatColor.YELLOW + "page " + page);
        pageNum.setAmount(page);
        ItemStack pageBack = makeItem(Material.PAPER, ChatColor.YELLOW + "Page " + (page - 1));
        ItemStack pageForward = makeItem(Material.PAPER, ChatColor.YELLOW + "Page " + (page + 1));
        ItemStack goBack = makeItem(Material.BARRIER, ChatColor.RED + "Back To Main Menu");
        if (page <= 1)
            pageBack = menuID;
        if ((page * 45) >= size)
            pageForward = menuID;
        ItemStack[] menu_items = {menuID, pageBack, menuID, goBack, menuID, pageForward, menuID, pageNum, menuID};
        gui.setContents(menu_items);
        ArrayList<String> lore = new ArrayList<>();
        lore.add("Right Click To Remove");
        lore.add("Drag items Here To Add");
        int j = (page - 1) * 45;
        // an empty list or a page past the end leaves the slots empty
        for (int i = 0; i < 45 && j < size; i++) {
            String placeable = main.placeable[j];
            // The config name is matched ignoring case and a "minecraft:" prefix. A name that is not
            // a known material gives a null material here.
            ItemStack item = makeItem(Material.matchMaterial(placeable), placeable);
            ItemMeta im = item.getItemMeta();
            im.setLore(lore);
            item.setItemMeta(im);
            gui.setItem(i + 9, item);
            if (++j >= size)
                break;
        }
        p.openInventory(gui);
    }

    /**
     * Builds a one-item stack of the material with its display name set. Every menu item goes
     * through here, so any name colour comes from the caller's string.
     */
    private ItemStack makeItem(Material material, String name) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(name);
        item.setItemMeta(itemMeta);
        return item;
    }
}
