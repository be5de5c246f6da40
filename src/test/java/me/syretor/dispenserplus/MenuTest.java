/*
 * Drives the settings menus as a player on the server that Console starts, by typing /displus and
 * click lines, where a click names a slot and optionally right or an item held on the cursor. Each
 * change is checked three times: in the menu drawn next, in the chat message, and in config.yml or
 * the next dispenser fired. Each test starts from a fresh folder. Op is given first wherever a
 * click must be accepted.
 */
package me.syretor.dispenserplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 to 16: /displus and the settings menus, each change saved and used at once. */
class MenuTest {

    /**
     * Each line must appear whole, ending in a newline, but the order is not checked.
     */
    private static void assertHas(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line + "\n"), line + " missing in\n" + out);
        }
    }

    @Test
    void displusOpensTheMainMenu(@TempDir File folder) throws Exception {
        // The title carries the version, and slot 0 names the menu.
        String out = new Console(folder).run("/displus");
        assertTrue(out.startsWith("menu: DispenserPlus v1.2.1\n  slot 0: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Main Menu\"\n"
                + "  slot 1: SAND x1 \"Add/Remove Placeable Blocks\"\n"), out);
        assertHas(out, "  slot 6: IRON_INGOT x1 \"Change Lightning Settings\"", "  slot 7: BARRIER x1 \"Exit GUI Menu\"");
    }

    @Test
    void onlyOpsAndHoldersOfDisplusConfigMayClick(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        console.run("/displus");
        // A player without op or displus.config sees the menu, but a click closes it with the
        // message.
        assertEquals("message: You do not have permission.\nmenu closed\n", console.run("click 3"));
        // Granting the permission is enough: slot 3 of the main menu opens the cauldron menu.
        assertTrue(console.run("perm displus.config", "/displus", "click 3").contains("menu: Cauldron Settings\n"));
        // Op also passes the check; slot 8 of the cauldron menu goes back to the main menu.
        assertTrue(console.run("op", "click 8").contains("menu: DispenserPlus v1.2.1\n"));
    }

    @Test
    void olderMenusKeepTheirItemsAndOtherChestsAreLeftAlone(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        console.run("op", "/displus");
        InventoryView older = console.server.player.view;
        console.run("/displus");
        InventoryView current = console.server.player.view;
        // The click is built by hand so that it targets the first menu, which is no longer the
        // open view.
        InventoryClickEvent click = new InventoryClickEvent(older, 1, false, new ItemStack(Material.AIR, 1));
        console.server.callEvent(click);
        // A click in an older menu is cancelled, so its items cannot be taken, yet it opens
        // nothing.
        assertTrue(click.isCancelled());
        assertSame(current, console.server.player.view, "the older menu opened another");
        // A chest that the plug-in did not create must pass untouched.
        click = new InventoryClickEvent(console.server.player.openInventory(Bukkit.createInventory(null, 9, "Chest")), 1,
                false, new ItemStack(Material.AIR, 1));
        console.server.callEvent(click);
        assertFalse(click.isCancelled());
    }

    @Test
    void cauldronTogglesAreSavedAndUsed(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Slots 0, 1, 3, 4, 6 and 7 each toggle one cauldron setting, and the menu is drawn again
        // after each click with the new state.
        String out = console.run("op", "/displus", "click 3", "click 0", "click 1", "click 3", "click 4", "click 6", "click 7");
        assertHas(out, "message: Dispenser Take Water from Cauldron: false", "message: Dispenser Fill Cauldron with Snow: false",
                "  slot 0: WATER_BUCKET x1 \"Water Take Off\"", "  slot 7: CAULDRON x1 \"Snow Fill Off\"");
        YamlConfiguration config = console.config();
        // All six keys, fill and empty for water, lava and snow, are saved as false.
        for (String key : List.of("cauldronFill", "cauldronEmpty")) {
            for (String kind : List.of("water", "lava", "snow")) {
                assertFalse(config.getBoolean(key + "." + kind), key + "." + kind);
            }
        }
        String[][] cases = {{"cauldron", "WATER_BUCKET"}, {"cauldron", "LAVA_BUCKET"}, {"cauldron", "POWDER_SNOW_BUCKET"},
            {"water_cauldron[level=3]", "BUCKET"}, {"lava_cauldron", "BUCKET"}, {"powder_snow_cauldron[level=3]", "BUCKET"}};
        // With every toggle off, each bucket is dropped whole, whether the cauldron in front is
        // empty or full.
        for (String[] fired : cases) {
            assertTrue(console.fire(fired[0], fired[1]).startsWith("dropped item " + fired[1] + " x1"), fired[0]);
        }
    }

    @Test
    void pushSettingsAreSavedAndUsed(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Slot 4 of the main menu opens the wind push menu. There, slot 2 toggles consuming, slot
        // 4 with a stick on the cursor makes the stick the item, and slot 4 with nothing held
        // leaves the item as it is.
        String out = console.run("op", "/displus", "click 4", "click 2", "click 4 STICK", "click 4");
        assertHas(out, "message: Wind Push Consumes Item: true", "message: Wind Push Item: STICK",
                "  slot 4: STICK x1 \"Item for Wind Push\" [Drag Item HERE, To Set Item Used]");
        // The last menu drawn still shows the stick, so the empty click did not clear it.
        assertTrue(out.endsWith("[Drag Item HERE, To Set Item Used]\n  slot 5: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Wind Push Menu\"\n"
                + "  slot 6: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Wind Push Menu\"\n  slot 7: BARRIER x1 \"Back To Main Menu\"\n"
                + "  slot 8: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Wind Push Menu\"\n"), "an air cursor changes nothing:\n" + out);
        // Nothing stands in front, so the stick prints only the cloud; the feather is no longer
        // the wind item and is dropped.
        assertTrue(console.fire("air", "STICK").startsWith("particle CLOUD"));
        assertTrue(console.fire("air", "FEATHER").startsWith("dropped item FEATHER"));
        // Slot 7 returns to the main menu and slot 5 opens the power push menu, where slot 1 turns
        // power push off and slot 4 takes the bow.
        out = console.run("click 7", "click 5", "click 1", "click 4 BOW");
        assertHas(out, "message: Power Push Enabled: false", "message: power Push Item: BOW");
        assertEquals("BOW", console.config().getString("powerPush.item"));
        // Power push is off, so even its own item is dropped.
        assertTrue(console.fire("air", "BOW").startsWith("dropped item BOW"));
        // The wind changes made earlier survive the later power changes in config.yml.
        assertEquals(List.of(true, "STICK", false), List.of(console.config().getBoolean("windPush.consume"),
                console.config().getString("windPush.item"), console.config().getBoolean("powerPush.enable")));
    }

    @Test
    void namesInAnyCaseOrWithPrefixAreShownAndUsed(@TempDir File folder) throws Exception {
        // Names are written in lower case or with a minecraft: prefix, and farming.yml uses a
        // lower-case key while the farmable list uses upper case.
        Console console = new Console(folder, "config.yml", "version: 1.2.1\nwindPush:\n  item: feather\npowerPush:\n"
                + "  item: minecraft:gunpowder\nlightning:\n  item: iron_ingot\nplaceable:\n- sand\nfarmable:\n- WHEAT_SEEDS\n",
                "farming.yml", "wheat_seeds:\n  plant: wheat\n  soil:\n  - FARMLAND\n");
        // The wind, power and lightning menus are each opened and left in turn, then the placeable
        // menu, back, and the farmable menu.
        String out = console.run("op", "/displus", "click 4", "click 7", "click 5", "click 7", "click 6", "click 7", "click 1",
                "click 3", "click 2");
        // Items show their materials, while the placeable and farmable names keep the text as
        // written; the farmable entry counts as on despite the case difference.
        assertHas(out, "  slot 4: FEATHER x1 \"Item for Wind Push\" [Drag Item HERE, To Set Item Used]",
                "  slot 4: GUNPOWDER x1 \"Item for Power Push\" [Drag Item HERE, To Set Item Used]",
                "  slot 5: IRON_INGOT x1 \"Item for Lightning\" [Drag Item HERE, To Set Item Used]",
                "  slot 9: SAND x1 \"sand\" [Right Click To Remove, Drag items Here To Add]",
                "  slot 9: WHEAT_SEEDS x1 \"wheat_seeds On\" [Click To Disable] glint");
        // The lower-case entries still plant wheat on farmland.
        assertTrue(console.fire("farmland", "WHEAT_SEEDS").contains("1 65 0: minecraft:wheat\n"));
    }

    @Test
    void skyLightStaysWithinRangeAndIsUsed(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Slot 6 opens the lightning menu, where slot 3 raises the level on a left click and
        // lowers it on a right click, and slot 5 with a stick on the cursor makes it the lightning
        // item. The left click leaves the bundled 15 at 15, and the right click gives 14, also
        // shown as the level of the LIGHT item.
        String out = console.run("op", "/displus", "click 6", "click 3", "click 3 right", "click 5 STICK");
        assertHas(out, "message: Required Sky Level: 15", "message: Required Sky Level: 14", "message: Lightning Item: STICK",
                "  slot 3: LIGHT x1 \"Sky Light Level Required\" [Left Click Increase Level, Right Clock Reduce Level] "
                        + "minecraft:light[level=14]");
        // From 14, fourteen right clicks reach 0 and the fifteenth leaves it there, so the range
        // ends at 0.
        for (int i = 0; i < 15; i++) {
            out = console.run("click 3 right");
        }
        assertHas(out, "message: Required Sky Level: 0");
        assertEquals(0, console.config().getInt("lightning.sky-light"));
        // The stone above the first fired dispenser's front block prints nothing and shuts out its
        // sky light.
        assertTrue(console.run("setblock 1 80 0 stone").isEmpty());
        // With 0 required, the stick still strikes under the stone.
        assertTrue(console.fire("air", "STICK").startsWith("lightning at 1.5 64.0 0.5\n"));
    }

    @Test
    void farmableCropsAreToggled(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Slot 2 opens the farmable menu, whose first crop sits in slot 9; a click there turns
        // wheat seeds off.
        String out = console.run("op", "/displus", "click 2", "click 9");
        assertHas(out, "menu: Farmable Crops--pg. 1", "message: WHEAT_SEEDS Disabled",
                "  slot 9: WHEAT_SEEDS x1 \"WHEAT_SEEDS Off\" [Click To Enable]",
                "  slot 10: CARROT x1 \"CARROT On\" [Click To Disable] glint");
        // Turning a crop off removes it from the farmable list and keeps the order of the rest.
        assertEquals(List.of("CARROT", "POTATO", "BEETROOT_SEEDS"), console.config().getStringList("farmable"));
        // Seeds that are off are dropped, even on farmland.
        assertTrue(console.fire("farmland", "WHEAT_SEEDS").startsWith("dropped item WHEAT_SEEDS"));
        // A second click on the same slot turns it back on.
        assertHas(console.run("click 9"), "message: WHEAT_SEEDS Enabled");
    }

    @Test
    void farmableMenuOpensWithNoCrops(@TempDir File folder) throws Exception {
        // An empty farming.yml gives no crops.
        Console console = new Console(folder, "farming.yml", "");
        String out = console.run("op", "/displus", "click 2");
        // The menu is only its nine-slot control row: the barrier back to the main menu at slot 3
        // and the page book at slot 7.
        assertTrue(out.endsWith("menu: Farmable Crops--pg. 1\n  slot 0: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n"
                + "  slot 1: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n  slot 2: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n"
                + "  slot 3: BARRIER x1 \"Back To Main Menu\"\n  slot 4: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n"
                + "  slot 5: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n  slot 6: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n"
                + "  slot 7: KNOWLEDGE_BOOK x1 \"page 1\"\n  slot 8: LIGHT_GRAY_STAINED_GLASS_PANE x1 \"Farmable Menu\"\n"), out);
    }

    @Test
    void placeableBlocksAreAddedAndRemoved(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Slot 20 with an item on the cursor adds that item, and right-clicking an entry removes
        // it; entries start at slot 9 in list order.
        String out = console.run("op", "/displus", "click 1", "click 20 GRASS_BLOCK", "click 20 STICK", "click 20 SAND",
                "click 9 right");
        // Grass block joins at slot 15 after the six bundled blocks. The stick is refused as not a
        // block, and sand is refused as a duplicate. Removing sand from slot 9 then moves gravel
        // there.
        assertHas(out, "  slot 15: GRASS_BLOCK x1 \"GRASS_BLOCK\" [Right Click To Remove, Drag items Here To Add]",
                "message: Item must be Block", "message: SAND Already Exists",
                "  slot 9: GRAVEL x1 \"GRAVEL\" [Right Click To Remove, Drag items Here To Add]");
        assertEquals(List.of("GRAVEL", "STONE", "COBBLESTONE", "DIRT", "ANVIL", "GRASS_BLOCK"),
                console.config().getStringList("placeable"));
        // Stone supports both front blocks, so only the list decides: grass block is placed and
        // the removed sand is dropped.
        console.run("setblock 1 63 0 stone", "setblock 11 63 0 stone");
        assertTrue(console.fire("air", "GRASS_BLOCK").contains("1 64 0: minecraft:grass_block\n"));
        assertTrue(console.fire("air", "SAND").startsWith("dropped item SAND"));
    }

    @Test
    void addingOpensThePageOfTheLastEntryAndPagesTurn(@TempDir File folder) throws Exception {
        // Forty-three entries, duplicates allowed, bring the list near a full page.
        Console console = new Console(folder, "config.yml", "version: 1.2.1\nplaceable:\n" + "- STONE\n".repeat(43));
        String out = console.run("op", "/displus", "click 1", "click 20 SAND");
        // A page holds 45 entries in slots 9 to 53, so sand, the 44th, stays on page 1.
        assertTrue(out.contains("menu: Placeable Blocks--pg. 1\n") && !out.contains("pg. 2"), out);
        out = console.run("click 20 DIRT");
        // Dirt, the 45th, fills slot 53.
        assertTrue(out.startsWith("menu: Placeable Blocks--pg. 1\n") && out.contains("  slot 53: DIRT x1"), out);
        out = console.run("click 20 GRAVEL");
        // Gravel, the 46th, starts page 2 at slot 9, and adding opens the page where the new entry
        // landed.
        assertTrue(out.startsWith("menu: Placeable Blocks--pg. 2\n") && out.contains("  slot 9: GRAVEL x1"), out);
        // Slot 5 turns forward and slot 1 turns back; a turn past either end prints nothing.
        assertTrue(console.run("click 5").isEmpty());
        assertTrue(console.run("click 1").startsWith("menu: Placeable Blocks--pg. 1\n"));
        assertTrue(console.run("click 1").isEmpty());
        assertTrue(console.run("click 5").startsWith("menu: Placeable Blocks--pg. 2\n"));
    }
}
