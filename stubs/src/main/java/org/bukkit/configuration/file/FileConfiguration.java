// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Settings held as nested maps in file order, read and written by dotted paths. A missing key
 * gives false, 0, null or an empty list.
 */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    /**
     * An empty path gives null here; Bukkit returns the section itself.
     */
    public Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    /** A null value removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.put(parts[parts.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }

    /** The top-level keys in file order; deep keys are never asked for. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(root.keySet());
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }
}
