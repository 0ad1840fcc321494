// Stand-in for the Bukkit API: a server plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();
    Server getServer();
    File getDataFolder();
    boolean isEnabled();
    Logger getLogger();
    void onLoad();
    void onEnable();
    void onDisable();
}
