// Stand-in for the Bukkit API: the loaded plugins.
package org.bukkit.plugin;

public interface PluginManager {
    Plugin[] getPlugins();
    Plugin getPlugin(String name);
}
