/*
 * Keeps one process-wide registry of Haxe plugin commands, grouped under each plugin's name
 * capitals. Changes and reads lock the single instance. Queries work on copies, so callers never
 * hold the live lists.
 */
package nl.ixvitec.haxeminecraftapiconversion.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.ixvitec.minecraft_api.Command;

/**
 * The registered commands of every Haxe plugin, grouped by the plugin's capitals.
 */
public class CommandHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CommandHandler instance = new CommandHandler();
    private final Map<String, List<Command>> commands = new HashMap<>();

    public static CommandHandler getInstance() {
        return instance;
    }

    /**
     * A copy, so callers may remove while iterating it.
     */
    public synchronized List<Command> getCommands(String pluginNameCapitals) {
        return new ArrayList<>(commands.getOrDefault(pluginNameCapitals, List.of()));
    }

    /**
     * Goes through getCommands, so it builds a copy and takes the lock.
     */
    public boolean isEmpty(String pluginNameCapitals) {
        return getCommands(pluginNameCapitals).isEmpty();
    }

    public boolean contains(String pluginNameCapitals, Command command) {
        return getCommands(pluginNameCapitals).contains(command);
    }

    public synchronized boolean add(String pluginNameCapitals, Command command) {
        // The list is created on first use, and adding the same command twice stores it twice.
        return commands.computeIfAbsent(pluginNameCapitals, k -> new ArrayList<>()).add(command);
    }

    public synchronized boolean remove(String pluginNameCapitals, Command command) {
        // Removes only the first equal command. It gives false for an unknown plugin without
        // creating a list.
        return commands.containsKey(pluginNameCapitals) && commands.get(pluginNameCapitals).remove(command);
    }
}
