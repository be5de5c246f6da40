// Stand-in for the Bukkit API, not the real one: only the members that the plug-in calls.
package org.bukkit.command;

/** A command declared in plugin.yml, handed to the executor that the plug-in sets. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Bukkit also checks permission and sends the usage on false.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
