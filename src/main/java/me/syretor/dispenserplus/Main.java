/*
 * Plugin entry point that loads config.yml and farming.yml into public fields, which the dispense
 * listener reads on every event. onEnable copies farming.yml from the jar if it is absent, reads
 * each flag and item name, copies the placeable and farmable lists into arrays and builds one
 * FarmData per top-level farming key. These fields must be loaded before the version check, since
 * updateConfig writes them back into a fresh default config. It then registers the command and
 * both listeners and adds two extra dispenser recipes.
 */
package me.syretor.dispenserplus;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    /**
     * This is compared with the config's version key. Any other value, or no key at all, rewrites
     * config.yml through updateConfig.
     */
    final String CONFIGVERSION = "1.2.1";
    public String[] placeable;
    public String[] farmable;
    public boolean canSetLava;
    public boolean canGetLava;
    public boolean canSetSnow;
    public boolean canGetSnow;
    public boolean canSetWater;
    public boolean canGetWater;
    public boolean windPush;
    public boolean powerPush;
    public boolean windConsume;
    public boolean powerConsume;
    public boolean lightning;
    public boolean lightningConsume;
    public int lightningSky;
    public String lightningItem;
    public String windItem;
    public String powerItem;
    public FarmData[] farmData;
    /**
     * This is resolved when the plugin object is created and points at farming.yml inside the
     * plugin's data folder.
     */
    File farmingData = new File(this.getDataFolder(), "farming.yml");
    FileConfiguration farmingConfig;

    @Override
    public void onEnable() {
        // Plugin startup logic
        if (!farmingData.exists()){
            // The false flag keeps an existing file, though here the call only happens when the
            // file is absent.
            saveResource("farming.yml", false);
        }
        farmingConfig = YamlConfiguration.loadConfiguration(farmingData);

        // This writes the bundled config.yml only when none exists yet, so the existing settings
        // are kept.
        saveDefaultConfig();
        getLogger().info("Loading Configurations...");

        canGetWater = getConfig().getBoolean("cauldronEmpty.water");
        canSetWater = getConfig().getBoolean("cauldronFill.water");
        canGetLava = getConfig().getBoolean("cauldronEmpty.lava");
        canSetLava = getConfig().getBoolean("cauldronFill.lava");
        canGetSnow = getConfig().getBoolean("cauldronEmpty.snow");
        canSetSnow = getConfig().getBoolean("cauldronFill.snow");
        windPush = getConfig().getBoolean("windPush.enable");
        powerPush = getConfig().getBoolean("powerPush.enable");
        windConsume = getConfig().getBoolean("windPush.consume");
        powerConsume = getConfig().getBoolean("powerPush.consume");
        windItem = getConfig().getString("windPush.item");
        powerItem = getConfig().getString("powerPush.item");
        lightning = getConfig().getBoolean("lightning.enable");
        lightningConsume = getConfig().getBoolean("lightning.consume");
        lightningSky = getConfig().getInt("lightning.sky-light");
        lightningItem= getConfig().getString("lightning.item");

        getLogger().info("Loading Placeables...");


        int j = 0;
        // The list is read once for the size and again to fill the array. An absent key gives an
        // empty array.
        placeable = new String[getConfig().getStringList("placeable").size()];
        for (String i : getConfig().getStringList("placeable")) {
            placeable[j] = i;
            j++;
        }

        getLogger().info("Loading Farmables...");

        j = 0;
        farmable = new String[getConfig().getStringList("farmable").size()];
        for (String i : getConfig().getStringList("farmable")) {
            farmable[j] = i;
            j++;
        }

        j = 0;
        // Only top-level keys are taken: each key is a seed name and its plant entry is the plant.
        // A key such as WHEAT_SEEDS with plant WHEAT becomes FarmData("WHEAT_SEEDS", "WHEAT"), and
        // a missing plant entry leaves the plant null.
        farmData = new FarmData[getFarmingConfig().getKeys(false).size()];
        for (String i : getFarmingConfig().getKeys(false)) {
            String plant = getFarmingConfig().getString(i + ".plant");
            farmData[j] = new FarmData(i, plant);
            j++;
        }

        // The config is read before this check, so updateConfig can carry the current values into
        // the new file.
        if (!CONFIGVERSION.equalsIgnoreCase(getConfig().getString("version"))) {
            updateConfig();
        }

        getCommand("displus").setExecutor(new Commands(this));

        getServer().getPluginManager().registerEvents(new DispenseBlock(this), this);
        getServer().getPluginManager().registerEvents(new GUI(this), this);

        ItemStack result = new ItemStack(Material.DISPENSER, 1);

        NamespacedKey key = new NamespacedKey(this, "altDispenser");
        ShapedRecipe recipe = new ShapedRecipe(key, result);
        // Rows run top to bottom. The middle column holds sticks above and below the centre
        // dropper, a third stick sits centre-left, and string runs down the right column.
        recipe.shape(" ST", "SDT", " ST");
        recipe.setIngredient('T', Material.STRING);
        recipe.setIngredient('S', Material.STICK);
        recipe.setIngredient('D', Material.DROPPER);
        Bukkit.addRecipe(recipe);

        NamespacedKey key2 = new NamespacedKey(this, "altDispenser2");
        // A dropper and a bow placed anywhere in the grid also give one dispenser.
        ShapelessRecipe slr = new ShapelessRecipe(key2, result);
        slr.addIngredient(1, Material.DROPPER);
        slr.addIngredient(1, Material.BOW);
        Bukkit.addRecipe(slr);

        getLogger().info("Finished Loading.  Enjoy.");
    }

    @Override
    public void onDisable() {
    }

    public FileConfiguration getFarmingConfig() {
        return farmingConfig;
    }

    public File getFarmingData(){
        return farmingData;
    }

    // Replaces an outdated config.yml with the default one, keeping the values already loaded
    private void updateConfig() {

        File configFile = new File(getDataFolder(), "config.yml");
        // Deleting the file first makes saveDefaultConfig write the bundled defaults, and
        // reloadConfig makes getConfig read that new file instead of the old values held in
        // memory. The loaded fields are then written over it, so only the version and any keys not
        // set below take the defaults.
        configFile.delete();
        saveDefaultConfig();
        reloadConfig();
        getLogger().info("Updating Config...");
        getConfig().set("version", CONFIGVERSION);
        getConfig().set("lightning.enable", lightning);
        getConfig().set("lightning.sky-light",lightningSky);
        getConfig().set("lightning.consume", lightningConsume);
        getConfig().set("lightning.item", lightningItem);
        getConfig().set("windPush.enable", windPush);
        getConfig().set("windPush.consume", windConsume);
        getConfig().set("windPush.item", windItem);
        getConfig().set("powerPush.enable", powerPush);
        getConfig().set("powerPush.consume", powerConsume);
        getConfig().set("powerPush.item", powerItem);
        getConfig().set("cauldronFill.lava", canSetLava);
        getConfig().set("cauldronFill.snow", canSetSnow);
        getConfig().set("cauldronFill.water", canSetWater);
        getConfig().set("cauldronEmpty.lava", canGetLava);
        getConfig().set("cauldronEmpty.snow", canGetSnow);
        getConfig().set("cauldronEmpty.water", canGetWater);
        getConfig().set("placeable", placeable);
        getConfig().set("farmable", farmable);
        saveConfig();
    }
}
