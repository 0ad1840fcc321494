/*
 * Bundles what one Haxe plugin sees of the server: its game view, scheduler, registerer,
 * file-system manager, loggers, shared memory and lookups of other loaded plugins. The constructor
 * builds the per-plugin adapters from the plugin name and the Bukkit plugin. The loader passes in
 * the scheduler, the shared memory and the plugin lookups. Commands go to the shared
 * CommandHandler singleton under this plugin's capitals name, while events get an EventListener of
 * their own. The getters return the prepared objects, except the two plugin lookups, which call
 * their suppliers afresh each time.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import haxe.root.Array;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import nl.ixvitec.haxeminecraftapiconversion.adapter.ConsoleLoggerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.FileSystemManagerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.GameAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.LoggerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.haxeminecraftapiconversion.api.Callback;
import nl.ixvitec.haxeminecraftapiconversion.command.CommandHandler;
import nl.ixvitec.haxeminecraftapiconversion.event.EventListener;
import nl.ixvitec.minecraft_api.ConsoleLogger;
import nl.ixvitec.minecraft_api.FileSystemManager;
import nl.ixvitec.minecraft_api.Game;
import nl.ixvitec.minecraft_api.Logger;
import nl.ixvitec.minecraft_api.Plugin;
import nl.ixvitec.minecraft_api.Registerer;
import nl.ixvitec.minecraft_api.Scheduler;
import nl.ixvitec.minecraft_api.SemanticVersion;
import nl.ixvitec.minecraft_api.SharedPluginMemory;

public class PluginAdapter extends InterfaceImplementable implements Plugin {
    private final Game game;
    private final Scheduler scheduler;
    /**
     * Supplier that is called on each getOtherLoadedPlugins call, so the result reflects the
     * plugins loaded at that moment.
     */
    private final Callable<Array<org.bukkit.plugin.Plugin>> otherLoadedPluginsGetter;
    private final Callable<Array<Plugin>> otherLoadedHaxePluginsGetter;
    private final RegistererAdapter registererAdapter;
    private final FileSystemManagerAdapter fileSystemManager;
    private final ConsoleLoggerAdapter consoleLogger;
    private final LoggerAdapter logger;
    private final String name;
    /**
     * Mutable map that getSharedMemorySetCallbacks hands out as-is. Callers add and remove entries
     * directly, and HashMap is not synchronized.
     */
    private final Map<String, Callback> sharedMemorySetCallbacks = new HashMap<>();
    private final SharedPluginMemory sharedPluginMemory;

    public PluginAdapter(org.bukkit.plugin.Plugin bukkitPlugin, String pluginLoaderDataFolderPath, String pluginName, Scheduler scheduler, Callable<Array<org.bukkit.plugin.Plugin>> otherLoadedPluginsGetter, Callable<Array<Plugin>> otherLoadedHaxePluginsGetter, SharedPluginMemory sharedPluginMemory) {
        // The name is set first because getName and getNameCapitals, used further down in the
        // constructor, read it.
        this.name = pluginName;
        this.game = new GameAdapter(bukkitPlugin, this);
        this.scheduler = scheduler;
        this.otherLoadedPluginsGetter = otherLoadedPluginsGetter;
        this.otherLoadedHaxePluginsGetter = otherLoadedHaxePluginsGetter;
        this.sharedPluginMemory = sharedPluginMemory;
        this.logger = new LoggerAdapter(getNameCapitals());
        // Both logger fields must be assigned before the next line, which reads both of them to
        // add the console logger as a receiver of the logger.
        this.consoleLogger = new ConsoleLoggerAdapter(this);
        getLoggerHolderAdapter().addReceiver(getConsoleLoggerAdapter());
        // Each plugin gets a new EventListener, but commands go into the shared CommandHandler and
        // are kept apart by the capitals name.
        this.registererAdapter = new RegistererAdapter(getNameCapitals(), new EventListener(), CommandHandler.getInstance());
        // The data folder sits beside the loader's own folder: the last path component is cut off
        // and the plugin name is appended, so "/srv/plugins/Loader" becomes
        // "/srv/plugins/MyPlugin". The path needs at least one separator; otherwise lastIndexOf
        // gives -1 and substring(0, -1) throws.
        File dataFolder = new File(pluginLoaderDataFolderPath.substring(0, pluginLoaderDataFolderPath.lastIndexOf(File.separatorChar)) + File.separatorChar + getName());
        this.fileSystemManager = new FileSystemManagerAdapter(dataFolder, getName(), getLoggerHolderAdapter(), getConsoleLoggerAdapter());
    }

    /**
     * Recomputed from the name on each call; the logger and the registerer receive the value once,
     * during construction.
     */
    @Override public String getNameCapitals() { return StringTool.getOnlyCapitalsOf(getName()); }

    @Override public Game getGame() { return game; }
    @Override public Registerer getRegisterer() { return registererAdapter; }
    @Override public FileSystemManager getFileSystemManager() { return fileSystemManager; }
    @Override public Scheduler getScheduler() { return scheduler; }
    @Override
    public Array<org.bukkit.plugin.Plugin> getOtherLoadedPlugins() {
        // Any exception from the supplier is printed and turned into a null result, so callers
        // must handle null.
        try { return otherLoadedPluginsGetter.call(); }
        catch (Exception e) { e.printStackTrace(); return null; }
    }
    @Override
    public Array<Plugin> getOtherLoadedHaxePlugins() {
        try { return otherLoadedHaxePluginsGetter.call(); }
        catch (Exception e) { e.printStackTrace(); return null; }
    }
    @Override public SharedPluginMemory getSharedPluginMemory() { return sharedPluginMemory; }

    @Override public SemanticVersion getLoaderVersion() { return HaxePluginHolder.VERSION; }

    @Override public String getName() { return name; }

    /**
     * Returns the concrete LoggerAdapter; getLoggerHolder returns the same object typed as Logger.
     */
    public LoggerAdapter getLoggerHolderAdapter() { return logger; }
    @Override public Logger getLoggerHolder() { return getLoggerHolderAdapter(); }
    @Override public ConsoleLogger getConsoleLogger() { return getConsoleLoggerAdapter(); }
    private ConsoleLoggerAdapter getConsoleLoggerAdapter() { return consoleLogger; }

    public Map<String, Callback> getSharedMemorySetCallbacks() { return sharedMemorySetCallbacks; }
}
