// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * Overwrites any server already set, unlike Bukkit, which throws when the server is set a
     * second time.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static ItemFactory getItemFactory() { return server.getItemFactory(); }
    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static Logger getLogger() { return server.getLogger(); }
}
