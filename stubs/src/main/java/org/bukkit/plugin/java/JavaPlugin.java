// Stand-in for the Bukkit API: base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /**
     * Stand-in only: what the real server's plugin loader sets up. Lines of the plugin's logger
     * start with "[name] ".
     */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        logger = new Logger(getClass().getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage("[" + name + "] " + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(server.getLogger());
    }

    /**
     * Calls onEnable or onDisable when the state changes, so isEnabled() is true while onEnable
     * runs and false while onDisable runs (public here for the stand-in host).
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) onEnable();
            else onDisable();
        }
    }

    @Override
    public final String getName() { return name; }
    @Override
    public final Server getServer() { return server; }
    @Override
    public final File getDataFolder() { return dataFolder; }
    @Override
    public final boolean isEnabled() { return enabled; }
    @Override
    public Logger getLogger() { return logger; }
    protected final ClassLoader getClassLoader() { return getClass().getClassLoader(); }

    @Override
    public void onLoad() {}
    @Override
    public void onEnable() {}
    @Override
    public void onDisable() {}
}
