// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/** Loads a plug-in jar or class folder as a server does, through its plugin.yml. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /**
     * Creates the main class named in plugin.yml, with its data folder at pluginsFolder/name, and
     * puts a command for each one that plugin.yml declares into commands.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, File file, File pluginsFolder, Map<String, PluginCommand> commands)
            throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException(file + " has no plugin.yml");
            }
            description = new Yaml().load(in);
        }
        // No checks on name or main; Bukkit rejects a plugin.yml lacking either.
        String name = (String) description.get("name");
        JavaPlugin.loading = new Object[] {server, name, new File(pluginsFolder, name)};
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (String command : ((Map<String, Object>) declared).keySet()) {
                commands.put(command, new PluginCommand());
            }
        }
        return plugin;
    }
}
