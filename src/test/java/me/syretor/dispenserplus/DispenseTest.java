/*
 * Fires items from dispensers on the server that Console starts in a fresh temporary folder, so
 * the plug-in writes and uses its bundled config.yml and farming.yml. Each test checks the block
 * changes, entities, particles, sounds and drops that the server prints. Most tests go through
 * assertFired, which calls Console.fire once per case. Console.fire puts each new dispenser ten
 * blocks further along x, so the cases of one console never share a front block. Where a block
 * must be set before the dispenser, such as support underneath or an occupied space, the test
 * types the console lines itself.
 */
package me.syretor.dispenserplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3 to 9: what a dispenser does with the bundled settings. */
class DispenseTest {

    /**
     * Each case: the block in front, the item fired, then lines that the result must print, the
     * last one ending it (the dispenser, or its last filled slot).
     */
    private static void assertFired(Console console, String[][] cases) {
        // Each case gets its own dispenser, so the expected lines are looked for only in the
        // output of that one firing.
        for (String[] fired : cases) {
            String out = console.fire(fired[0], fired[1]);
            for (int i = 2; i < fired.length; i++) {
                // Lines from index 2 on may appear anywhere in the output; the message repeats the
                // whole case and the output so that a failing case can be found.
                assertTrue(out.contains(fired[i]), String.join(" ", fired) + " gave\n" + out);
            }
            // The output of fire ends with the look at the dispenser and then one line per filled
            // slot, so the last expected line pins down the end: the dispenser line alone means
            // the item left it, and a slot line means the dispenser kept or got back that item.
            assertTrue(out.endsWith(fired[fired.length - 1] + "\n"), String.join(" ", fired) + " gave\n" + out);
        }
    }

    @Test
    void placesListedBlocks(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Stone under the front block gives the sand support; the two looks then show sand at the
        // front and no slot line under the dispenser, so the one sand block left it.
        console.run("setblock 1 63 0 stone", "setblock 0 64 0 dispenser[facing=east]", "give 0 64 0 SAND", "power 0 64 0");
        assertEquals("1 64 0: minecraft:sand\n0 64 0: minecraft:dispenser[facing=east]\n",
                console.run("look 1 64 0", "look 0 64 0"));
    }

    @Test
    void fallsWithoutSupportAnvilsStayUnlistedOrBlockedAreDropped(@TempDir File folder) throws Exception {
        // Cases run at x 0, 10, 20 and 30: gravel with nothing below becomes a falling block at
        // the centre of the front block; the anvil is listed too but stays placed without support;
        // grass block is not in the bundled placeable list, and dirt fills the front of the stone
        // case, so both are dropped at the front block's centre, half a block up, and the front
        // block keeps what it was.
        assertFired(new Console(folder), new String[][] {
            {"air", "GRAVEL", "falling block minecraft:gravel at 1.5 64.0 0.5", "0 64 0: minecraft:dispenser[facing=east]"},
            {"air", "ANVIL", "11 64 0: minecraft:anvil\n", "10 64 0: minecraft:dispenser[facing=east]"},
            {"air", "GRASS_BLOCK", "dropped item GRASS_BLOCK x1 at 21.5 64.5 0.5", "21 64 0: minecraft:air\n",
                "20 64 0: minecraft:dispenser[facing=east]"},
            {"dirt", "STONE", "dropped item STONE x1 at 31.5 64.5 0.5", "31 64 0: minecraft:dirt\n",
                "30 64 0: minecraft:dispenser[facing=east]"}});
    }

    @Test
    void windAndPowerPushTheEntitiesInFront(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // The summoned entity must stand in the front block before the item is fired, which
        // assertFired cannot arrange.
        String wind = console.run("setblock 0 64 0 dispenser[facing=east]", "summon 1.5 64 0.5", "give 0 64 0 FEATHER",
                "power 0 64 0", "look 1 64 0", "look 0 64 0");
        // The cloud leaves at the front face with the facing as its offset, the entity gets a
        // velocity of 1 toward east, and the feather stays in slot 0 because the bundled settings
        // do not consume it for wind.
        assertTrue(wind.contains("particle CLOUD at 1.5 64.5 0.5 count 0 offset 1.0,0.0,0.0\n"
                + "1 64 0: minecraft:air\n  entity at 1.5 64.0 0.5 velocity 1.0,0.0,0.0\n"
                + "0 64 0: minecraft:dispenser[facing=east]\n  slot 0: FEATHER x1\n"), wind);
        // Facing south, the front block is one step along z, so the entity is summoned at z 1.5
        // and both the push and the offset point along z.
        String power = console.run("setblock 10 64 0 dispenser[facing=south]", "summon 10.5 64 1.5",
                "give 10 64 0 GUNPOWDER", "power 10 64 0", "look 10 64 1", "look 10 64 0");
        // Gunpowder pushes at 2, twice the speed the feather gave.
        assertTrue(power.contains("particle FLAME at 10.5 64.5 1.5 count 0 offset 0.0,0.0,1.0\n"
                + "10 64 1: minecraft:air\n  entity at 10.5 64.0 1.5 velocity 0.0,0.0,2.0\n"
                + "10 64 0: minecraft:dispenser[facing=south]\n"), power);
        // No slot line at all: the bundled settings consume the gunpowder.
        assertFalse(power.contains("slot"), power);
        String nobody = console.run("setblock 20 64 0 dispenser[facing=up]", "give 20 64 0 FEATHER", "power 20 64 0");
        // With nothing in front, the particle is the only output: no push and no drop. It appears
        // one block above the dispenser because the dispenser faces up.
        assertEquals("particle CLOUD at 20.5 65.5 0.5 count 0 offset 0.0,1.0,0.0\n", nobody);
        String dropper = console.run("setblock 30 64 0 dropper[facing=east]", "summon 31.5 64 0.5", "give 30 64 0 FEATHER",
                "power 30 64 0", "look 31 64 0");
        // A dropper pushes in the same way as a dispenser.
        assertTrue(dropper.endsWith("  entity at 31.5 64.0 0.5 velocity 1.0,0.0,0.0\n"), dropper);
    }

    @Test
    void lightningStrikesOnlyUnderEnoughSkyLight(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        String open = console.run("setblock 0 64 0 dispenser[facing=east]", "give 0 64 0 IRON_INGOT 2", "power 0 64 0",
                "look 0 64 0");
        // One of the two ingots is used for the strike, which lands at the bottom centre of the
        // front block.
        assertEquals("lightning at 1.5 64.0 0.5\n0 64 0: minecraft:dispenser[facing=east]\n  slot 0: IRON_INGOT x1\n", open);
        // A block high above the front block cuts its sky light below the bundled requirement of
        // 15, so the second ingot is dropped instead and no lightning line is printed.
        assertEquals("dropped item IRON_INGOT x1 at 1.5 64.5 0.5\n", console.run("setblock 1 80 0 stone", "power 0 64 0"));
    }

    @Test
    void bucketsFillCauldrons(@TempDir File folder) throws Exception {
        // Each fill case trades the full bucket in slot 0 for an empty one, plays the sound at the
        // front block and fills the cauldron: water goes to level 3 from empty or level 2, lava
        // gives lava_cauldron, and powder snow goes to level 3. A cauldron that is already full of
        // that kind, or holds another kind, stays as it was, and the dispenser keeps the full
        // bucket.
        assertFired(new Console(folder), new String[][] {
            {"cauldron", "WATER_BUCKET", "sound ITEM_BUCKET_EMPTY at 1.5 64.0 0.5", "1 64 0: minecraft:water_cauldron[level=3]\n",
                "  slot 0: BUCKET x1"},
            {"water_cauldron[level=2]", "WATER_BUCKET", "11 64 0: minecraft:water_cauldron[level=3]\n", "  slot 0: BUCKET x1"},
            {"water_cauldron[level=3]", "WATER_BUCKET", "21 64 0: minecraft:water_cauldron[level=3]\n",
                "  slot 0: WATER_BUCKET x1"},
            {"cauldron", "LAVA_BUCKET", "31 64 0: minecraft:lava_cauldron\n", "  slot 0: BUCKET x1"},
            {"lava_cauldron", "LAVA_BUCKET", "41 64 0: minecraft:lava_cauldron\n", "  slot 0: LAVA_BUCKET x1"},
            {"cauldron", "POWDER_SNOW_BUCKET", "51 64 0: minecraft:powder_snow_cauldron[level=3]\n", "  slot 0: BUCKET x1"},
            {"lava_cauldron", "POWDER_SNOW_BUCKET", "61 64 0: minecraft:lava_cauldron\n", "  slot 0: POWDER_SNOW_BUCKET x1"}});
    }

    @Test
    void emptyBucketsTakeFullCauldrons(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Emptying takes only a full cauldron: water at level 3, powder snow at level 3 and lava
        // each leave an empty cauldron and put the matching bucket into slot 0. Water at level 2
        // is left alone, and the empty bucket is dropped.
        assertFired(console, new String[][] {
            {"water_cauldron[level=3]", "BUCKET", "sound ITEM_BUCKET_FILL at 1.5 64.0 0.5", "1 64 0: minecraft:cauldron\n",
                "  slot 0: WATER_BUCKET x1"},
            {"powder_snow_cauldron[level=3]", "BUCKET", "11 64 0: minecraft:cauldron\n", "  slot 0: POWDER_SNOW_BUCKET x1"},
            {"lava_cauldron", "BUCKET", "21 64 0: minecraft:cauldron\n", "  slot 0: LAVA_BUCKET x1"},
            {"water_cauldron[level=2]", "BUCKET", "dropped item BUCKET x1 at 31.5 64.5 0.5",
                "31 64 0: minecraft:water_cauldron[level=2]\n", "30 64 0: minecraft:dispenser[facing=east]"}});
        // Two buckets share slot 0 and the 512 stone fill the other eight slots at 64 each, so
        // after one bucket is used the water bucket finds no free slot and is dropped at the front
        // block instead.
        String full = console.run("setblock 100 64 0 dispenser[facing=east]", "setblock 101 64 0 water_cauldron[level=3]",
                "give 100 64 0 BUCKET 2", "give 100 64 0 STONE 512", "power 100 64 0", "look 100 64 0");
        assertTrue(full.contains("dropped item WATER_BUCKET x1 at 101.5 64.0 0.5\n"
                + "100 64 0: minecraft:dispenser[facing=east]\n  slot 0: BUCKET x1\n  slot 1: STONE x64\n"), full);
    }

    @Test
    void seedsArePlantedOnListedSoil(@TempDir File folder) throws Exception {
        Console console = new Console(folder);
        // Wheat seeds on farmland grow wheat in the space above the soil; a carrot aimed at dirt
        // is dropped and nothing grows.
        assertFired(console, new String[][] {
            {"farmland", "WHEAT_SEEDS", "1 65 0: minecraft:wheat\n", "0 64 0: minecraft:dispenser[facing=east]"},
            {"dirt", "CARROT", "dropped item CARROT x1 at 11.5 64.5 0.5", "11 65 0: minecraft:air\n",
                "10 64 0: minecraft:dispenser[facing=east]"}});
        // Stone already fills the space above the farmland before the potato is fired.
        String taken = console.run("setblock 101 65 0 stone", "setblock 100 64 0 dispenser[facing=east]",
                "setblock 101 64 0 farmland", "give 100 64 0 POTATO", "power 100 64 0", "look 101 65 0", "look 100 64 0");
        // Exact equality: the stone stays, the dispenser shows no slot line, and no drop line is
        // printed.
        assertEquals("101 65 0: minecraft:stone\n100 64 0: minecraft:dispenser[facing=east]\n", taken);
    }
}
