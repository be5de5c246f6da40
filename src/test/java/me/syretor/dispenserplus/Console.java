package me.syretor.dispenserplus;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

/** The stand-in server with the plug-in enabled from target/classes, as the launcher does it. */
class Console {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final StandInServer server;
    final File dataFolder;
    private int dispensers;

    /** Writes the name and text pairs into the data folder first, as a user's own files. */
    Console(File folder, String... files) throws Exception {
        dataFolder = new File(folder, "plugins/DispenserPlus");
        // Arguments pair up as a file name and then its text; an odd count throws on the last
        // name.
        for (int i = 0; i < files.length; i += 2) {
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, files[i]).toPath(), files[i + 1]);
        }
        // The files are written before enable, so the plug-in finds them as existing files and
        // doesn't write its own defaults.
        server = new StandInServer(folder, new PrintStream(out, true));
        server.enable(new File("target/classes"));
    }

    /** What the console lines print; none of them may fail. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // The message is the whole output, so a failing test shows everything that printed.
        assertFalse(out.toString().contains("error:"), out.toString());
        return out.toString();
    }

    /** What the console prints when it runs the command. */
    String asConsole(String command) {
        out.reset();
        server.dispatchCommand(server.console, command);
        return out.toString();
    }

    /**
     * A new dispenser facing east at a block set to front fires item; returns what that prints,
     * then the front block, the block above it and the dispenser as looked at.
     */
    String fire(String front, String item) {
        // Each call moves ten blocks east (0, 10, 20, ...), so dispensers from earlier calls never
        // touch the new one or its front block.
        int x = 10 * dispensers++;
        run("setblock " + x + " 64 0 dispenser[facing=east]", "setblock " + (x + 1) + " 64 0 " + front,
                "give " + x + " 64 0 " + item);
        return run("power " + x + " 64 0", "look " + (x + 1) + " 64 0", "look " + (x + 1) + " 65 0", "look " + x + " 64 0");
    }

    Main main() {
        return (Main) server.plugin;
    }

    String file(String name) throws IOException {
        return Files.readString(new File(dataFolder, name).toPath());
    }

    YamlConfiguration config() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
