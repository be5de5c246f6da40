/*
 * Checks what enabling the plug-in leaves behind: the files written to the data folder, the values
 * loaded into Main, the registered listeners, the command and the recipes. It also checks how a
 * user's own config.yml and farming.yml are treated, depending on their version.
 */
package me.syretor.dispenserplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2: enable and the config upgrade. */
class EnableTest {

    @Test
    void enableWritesLoadsAndRegistersEverything(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // A fresh folder gets the bundled config.yml, whose first line holds the current version.
        assertTrue(console.file("config.yml").startsWith("version: \"1.2.1\""));
        assertTrue(console.file("farming.yml").contains("WHEAT_SEEDS:"));
        Main main = console.main();
        // Main.placeable keeps the order of the bundled placeable list.
        assertArrayEquals(new String[] {"SAND", "GRAVEL", "STONE", "COBBLESTONE", "DIRT", "ANVIL"}, main.placeable);
        // Index 3 is the fourth farming.yml entry: beetroot seeds grow the BEETROOTS block.
        assertEquals("BEETROOT_SEEDS", main.farmData[3].getSeed());
        assertEquals("BEETROOTS", main.farmData[3].getPlant());
        assertTrue(main.canGetLava && main.windPush && main.powerConsume && !main.windConsume);
        assertEquals("IRON_INGOT", main.lightningItem);
        assertEquals(15, main.lightningSky);
        // Listeners are registered in this order, one DispenseBlock and one GUI.
        assertEquals(List.of(DispenseBlock.class, GUI.class), console.server.listeners.stream().map(Object::getClass).toList());
        assertEquals("console: Only a player can open the DispenserPlus menu.\n", console.asConsole("displus"));
        assertEquals("recipe dispenserplus:altdispenser shaped [ ST, SDT,  ST] {T=STRING, S=STICK, D=DROPPER} -> DISPENSER x1\n"
                + "recipe dispenserplus:altdispenser2 shapeless [DROPPER, BOW] -> DISPENSER x1\n", console.run("recipes"));
    }

    @Test
    void filesOfTheCurrentVersionAreKept(@TempDir File folder) throws Exception {
        // Files already at version 1.2.1 are kept byte for byte, single-quoted version included,
        // and their values are the ones loaded.
        String config = "version: '1.2.1'\nlightning:\n  sky-light: 7\n";
        String farming = "CARROT:\n  plant: CARROTS\n  soil:\n  - DIRT\n";
        Console console = new Console(folder, "config.yml", config, "farming.yml", farming);
        assertEquals(config, console.file("config.yml"));
        assertEquals(farming, console.file("farming.yml"));
        assertEquals(1, console.main().farmData.length);
        assertEquals(7, console.main().lightningSky);
    }

    @Test
    void oldConfigIsReplacedKeepingItsValues(@TempDir File folder) throws Exception {
        // An older version is rewritten at 1.2.1, with the user's lightning and placeable values
        // carried over.
        Console console = new Console(folder, "config.yml",
                "version: 1.1\nlightning:\n  sky-light: 7\n  item: STICK\nplaceable:\n- STONE\n");
        YamlConfiguration config = console.config();
        assertEquals("1.2.1", config.getString("version"));
        assertEquals(7, config.getInt("lightning.sky-light"));
        assertEquals("STICK", config.getString("lightning.item"));
        assertEquals(List.of("STONE"), config.getStringList("placeable"));
        // windPush.item is missing and windPush.enable reads false, which is also what getBoolean
        // gives for a missing key, though the bundled settings enable wind push.
        assertFalse(config.getBoolean("windPush.enable"));
        assertEquals(null, config.getString("windPush.item"));
    }
}
