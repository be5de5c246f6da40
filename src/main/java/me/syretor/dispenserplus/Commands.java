package me.syretor.dispenserplus;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor of /displus: a player gets the main menu, any other sender a short message.
 */
public class Commands implements CommandExecutor {
    private final Main main;

    public Commands(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            new GUI(main).runGUI((Player) sender);
        } else {
            sender.sendMessage("Only a player can open the DispenserPlus menu.");
        }
        // Returning true even for a non-player keeps Bukkit from also sending the command's usage
        // text.
        return true;
    }
}
