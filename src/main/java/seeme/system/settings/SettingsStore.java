/*
 * Keeps one Properties object that the root store and every node made from it share; the nodes
 * differ only in the key prefix each of them adds. Reads look up the prefixed key with a default,
 * and each write sets or removes a key and then rewrites the whole file.
 */
package seeme.system.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Settings kept in one properties file, in the manner of java.util.prefs.Preferences: a node is a
 * key prefix (<code>node.key</code>). Every change is written to the file at once.
 */
public class SettingsStore {
    private static final Logger LOGGER = Logger.getLogger(SettingsStore.class);

    private final Properties properties;
    private final File file;
    private final String prefix;

    /**
     * The root node of the given file; loads it when it exists.
     */
    public SettingsStore(File file) {
        // The root has an empty prefix. The file is read only when it is a regular file, and a
        // read failure is logged without stopping construction.
        this(file, new Properties(), "");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                LOGGER.warn("Cannot read settings " + file, e);
            }
        }
    }

    private SettingsStore(File file, Properties properties, String prefix) {
        this.file = file;
        this.properties = properties;
        this.prefix = prefix;
    }

    public SettingsStore node(String name) {
        // Example: node("a").node("b").get("k", null) reads the key "a.b.k". A value written
        // through one node is seen through all of them.
        return new SettingsStore(file, properties, prefix + name + ".");
    }

    public String get(String key, String def) {
        return properties.getProperty(prefix + key, def);
    }

    public int getInt(String key, int def) {
        try {
            // A missing key parses the default's own text. Surrounding blanks are trimmed, so " 12
            // " gives 12, while "x" gives the default.
            return Integer.parseInt(get(key, Integer.toString(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String value = get(key, null);
        // Only a missing key gives the default; any value other than "true" in any case, such as
        // "yes", gives false.
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public void put(String key, String value) {
        // A null value removes the key instead of storing it.
        if (value == null) {
            properties.remove(prefix + key);
        } else {
            properties.setProperty(prefix + key, value);
        }
        flush();
    }

    public void putInt(String key, int value) {
        put(key, Integer.toString(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    /**
     * Writes all nodes to the file.
     */
    public void flush() {
        // Locks the Properties shared by all the nodes, so that flushes from different nodes do
        // not write the file at the same time.
        synchronized (properties) {
            // Opening the stream empties the file, which then receives every key of every node.
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, "editor settings");
            } catch (IOException e) {
                LOGGER.warn("Cannot write settings " + file, e);
            }
        }
    }
}
