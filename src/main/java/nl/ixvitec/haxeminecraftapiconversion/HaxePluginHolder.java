/*
 * Hosts a set of Haxe plugin gates inside one Bukkit plugin. onLoad wraps each gate from the
 * subclass's getPluginsToLoad in a PluginAdapter keyed by that gate. onEnable and onDisable then
 * run each gate's enable or disable on the thread pool, and onDisable drains the main-thread task
 * queue while those tasks finish. Every adapter, including those made for ordinary Spigot plugins,
 * gets its own SharedPluginMemoryAdapter view over the same four synchronized maps, so values
 * written by one plugin are visible to all. onLoad must run before any other method, because it
 * sets the static instance and creates the logger, pool, queue and registerer that the rest read.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import haxe.root.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import nl.ixvitec.haxeminecraftapiconversion.adapter.ConsoleLoggerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.LoggerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.MapSharedPluginMemoryAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.SchedulerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.SharedPluginMemoryAdapter;
import nl.ixvitec.haxeminecraftapiconversion.api.SharedPluginMemoryJava;
import nl.ixvitec.haxeminecraftapiconversion.command.CommandHandler;
import nl.ixvitec.haxeminecraftapiconversion.event.EventListener;
import nl.ixvitec.minecraft_api.Command;
import nl.ixvitec.minecraft_api.Event;
import nl.ixvitec.minecraft_api.Gate;
import nl.ixvitec.minecraft_api.SeverityGuideline;
import nl.ixvitec.minecraft_api.implementation.UnchangingSemanticVersion;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class HaxePluginHolder extends JavaPlugin {
    public static final UnchangingSemanticVersion VERSION = new UnchangingSemanticVersion(0, 3, 0, "alpha", null);
    /**
     * Keyed by gate instance, while loadPlugin detects duplicates by comparing plugin names, so
     * two gates with the same derived name never both appear here.
     */
    private Map<Gate, PluginAdapter> loadedPlugins;
    private RegistererAdapter registererAdapter;
    private ThreadedExecutor threadPool;
    private MainThreadTaskQueue mainThreadTaskQueue;
    private LoggerAdapter libraryLogger;
    private Thread mainThread;

    /**
     * There is one backing map per value type. They are synchronized because plugins read and
     * write them from pool threads as well as the main thread, and every plugin's memory adapter
     * wraps these same map instances.
     */
    private Map<String, String> sharedPluginMemoryStringMap =
            Collections.synchronizedMap(new HashMap<>());
    private Map<String, Object> sharedPluginMemoryFloatMap =
            Collections.synchronizedMap(new HashMap<>());
    private Map<String, Object> sharedPluginMemoryBoolMap =
            Collections.synchronizedMap(new HashMap<>());
    private Map<String, Object> sharedPluginMemoryObjectMap =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by Spigot plugin name and filled lazily by getSharedPluginMemoryForSpigotPlugin, so
     * each Spigot plugin reuses one adapter.
     */
    private Map<String, PluginAdapter> spigotPluginsAdaptersForSharedMemory = new HashMap<>();
    /**
     * Volatile because onEnable writes it on the server thread while
     * hintProbableVersionIncompatibility reads it from pool threads. It stays null until the
     * update check finishes, so a failure reported before then gets the hint meant for an
     * up-to-date loader.
     */
    private volatile String newVersionAvailable;
    private static HaxePluginHolder instance = null;
    public static final float TICKS_PER_SECOND = 20f;

    protected abstract Collection<Gate> getPluginsToLoad();
    protected abstract Gate getSinglePluginToLoad(String pluginName);
    public abstract String getCommandsPrefix();

    public static HaxePluginHolder getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        // Set first because the adapters, the queue and the execute helpers reach the holder
        // through getInstance.
        instance = this;
        libraryLogger = new LoggerAdapter(getPluginNameCapitals());
        // Log-level messages are muted for the whole load phase and unmuted at the start of
        // onEnable; notices, warnings and errors still pass.
        libraryLogger.setSeverityLevelMute(SeverityGuideline.Log, true);
        libraryLogger.addReceiver(new ConsoleLoggerAdapter(getLogger()));
        // The thread that runs onLoad is treated as the server main thread by the queue and by
        // every SchedulerAdapter, and the pool threads take its priority.
        mainThread = Thread.currentThread();
        threadPool = new ThreadedExecutor(mainThread.getPriority());
        loadedPlugins = new HashMap<>();

        Collection<Gate> loadedPluginGates = getPluginsToLoad();
        // The queue and registerer, like the pool above, are created before the loop below, and
        // loadPlugin hands the pool and main thread to each new SchedulerAdapter.
        mainThreadTaskQueue = new MainThreadTaskQueue(getServer().getScheduler(),
                instance, mainThread);
        registererAdapter =
                new RegistererAdapter(getPluginNameCapitals(),
                        new EventListener(),
                        CommandHandler.getInstance());

        for (Gate gate : loadedPluginGates) {
            loadPlugin(gate);
        }
        super.onLoad();
    }

    @Override
    public void onEnable() {
        libraryLogger.setSeverityLevelMute(SeverityGuideline.Log, false);
        if (loadedPlugins.size() == 1)
            libraryLogger.log("Enabling 1 Haxe plugin");
        else libraryLogger.log("Enabling " + loadedPlugins.size() + " Haxe plugins");

        for (Gate gate : loadedPlugins.keySet()) {
            // Each gate's enable runs on a pool thread, so gates start concurrently and in no
            // fixed order; a gate that needs the main thread must go through the main-thread
            // queue.
            threadPool.execute(() -> enablePlugin(gate));
        }

        // Runs on the calling thread and performs network I/O, so onEnable returns only after the
        // update check finishes or fails.
        newVersionAvailable = getNewVersionAvailable();
        if (newVersionAvailable != null) {
            getLibraryLogger().notice(ChatColor.YELLOW +
                    "A new version of the HaxePluginLoader (" + newVersionAvailable +
                    ") is available! Please update from " +
                    "https://www.spigotmc.org/resources/haxe-plugin-loader.103369/");
            getLibraryLogger().notice(ChatColor.YELLOW +
                    "If you are a plugin developer, check for API updates as well, using haxelib update");
        }

        super.onEnable();
    }

    @Override
    public void onDisable() {
        for (Gate gate : loadedPlugins.keySet()) {
            threadPool.execute(() -> disablePlugin(gate));
        }

        // Disable tasks may block in queueExecutionOnMainThreadAndWaitForResult. While this method
        // occupies the main thread, scheduled sync drains cannot run, so the queue is drained here
        // by hand, once and then repeatedly until the pool is idle.
        mainThreadTaskQueue.emptyQueue();

        long time = System.currentTimeMillis();
        // With 20000 ms, a gate whose disable hangs is given up on after 20 seconds, and the pool
        // is shut down regardless.
        int timeoutMs = 20000;
        while (!threadPool.isIdle() && (System.currentTimeMillis() - time) < timeoutMs) {
            mainThreadTaskQueue.emptyQueue();
        }

        if ((System.currentTimeMillis() - time) > timeoutMs)
            libraryLogger.error("Timed out while trying to disable plugins");

        threadPool.shutdownAwaiting(5);

        if (loadedPlugins.size() == 1) libraryLogger.log("Disabled 1 plugin");
        else libraryLogger.log("Disabled " + loadedPlugins.size() + " plugins");

        super.onDisable();
    }

    public void enablePlugin(Gate gate) {
        if (!loadedPlugins.containsKey(gate)) {
            getLibraryLogger().warn("Could not enable " + gate + ". It was not loaded.");
            return;
        }
        PluginAdapter plugin = loadedPlugins.get(gate);
        plugin.getLoggerHolderAdapter().log("Enabling " + plugin.getName());

        try {
            gate.enable(plugin);
            broadcast("Haxe plugin " + plugin.getName() + " is now enabled");
        }
        catch (Throwable ex) {
            plugin.getLoggerHolderAdapter().error("An error occurred while enabling " + plugin.getName());
            ex.printStackTrace();
            broadcast("Haxe plugin " + plugin.getName() + " has enabled with errors");
            // A NoSuchMethodError is taken as a sign that the gate and this loader expect
            // different API versions, so the version hint is logged.
            if (ex instanceof NoSuchMethodError)
                hintProbableVersionIncompatibility();
        }

        plugin.getLoggerHolderAdapter().notice("Enabled " + plugin.getName());
    }

    public void hintProbableVersionIncompatibility() {
        if (newVersionAvailable == null)
            getLibraryLogger().warn("Are you using the latest version of this plugin? If so " +
                    "it probably has not been updated for the latest version of the HaxePluginLoader");
        else
            getLibraryLogger().warn("Try updating the HaxePluginLoader to the latest version");
    }

    public void disablePlugin(Gate gate) {
        PluginAdapter plugin = loadedPlugins.get(gate);
        ((SchedulerAdapter)plugin.getScheduler()).clearScheduledTasks();

        plugin.getLoggerHolderAdapter().log("Disabling " + plugin.getName());

        try {
            gate.disable(plugin);
            broadcast("Haxe plugin " + plugin.getName() + " is now disabled");
        }
        catch (Throwable ex) {
            plugin.getLoggerHolderAdapter().error("An error occurred while disabling " + plugin.getName());
            ex.printStackTrace();
            broadcast("Haxe plugin " + plugin.getName() + " has disabled with errors");
            if (ex instanceof NoSuchMethodError)
                hintProbableVersionIncompatibility();
        }

        plugin.getLoggerHolderAdapter().notice("Disabled " + plugin.getName());
    }

    private void broadcast(String message) {
        for (Player player : getServer().getOnlinePlayers()) {
            player.sendMessage(ChatColor.GRAY + message);
        }
    }

    /**
     * Removes the last occurrence of "PLUGIN" and then of "GATE", compared case-insensitively. For
     * example, MyPluginGate becomes MyGate and then My. A term at index 0 is kept because of the >
     * 0 test, so PluginGate keeps Plugin and ends up as Plugin.
     */
    protected String getPluginNameFromClass(Class<? extends Gate> pluginClass) {
        String pluginName = pluginClass.getSimpleName();
        for (String removedTerm : new String[]{"PLUGIN", "GATE"}) {
                int termIndex = pluginName.toUpperCase().lastIndexOf(removedTerm);
                if (termIndex > 0) {
                    pluginName = pluginName.substring(0, termIndex) +
                            pluginName.substring(termIndex + removedTerm.length());
                }
        }

        return pluginName;
    }

    /**
     * Returns a copy, so callers cannot add or remove entries in the holder's map.
     */
    protected Map<Gate, PluginAdapter> getLoadedPlugins() {
        return new HashMap<>(loadedPlugins);
    }

    public Collection<PluginAdapter> getLoadedPluginAdapters() {
        return new HashSet<>(loadedPlugins.values());
    }

    /**
     * One capitals-only name per loaded adapter, in the map's iteration order.
     */
    private String[] getLoadedPluginNameAliases() {
        String[] pluginNameAliases = new String[loadedPlugins.size()];
        int i = 0;
        for (PluginAdapter plugin : loadedPlugins.values()) {
            pluginNameAliases[i] = plugin.getNameCapitals();
            i++;
        }

        return pluginNameAliases;
    }

    /**
     * Excludes this holder itself. The list is rebuilt on every call, so adapters given this as a
     * method reference see the plugin list as it is when they ask.
     */
    private Array<Plugin> getOtherLoadedSpigotPlugins() {
        Array<Plugin> plugins = new Array<>();
        for (Plugin loadedPlugin : getServer().getPluginManager().getPlugins()) {
            if (loadedPlugin != this)
                plugins.push(loadedPlugin);
        }
        return plugins;
    }

    /**
     * Includes every loaded Haxe adapter, the calling plugin's own adapter as well.
     */
    private Array<nl.ixvitec.minecraft_api.Plugin> getOtherLoadedHaxePlugins() {
        Array<nl.ixvitec.minecraft_api.Plugin> plugins = new Array<>();
        for (PluginAdapter loadedPlugin : loadedPlugins.values()) {
            plugins.push(loadedPlugin);
        }
        return plugins;
    }

    public String getPluginNameCapitals() {
        return StringTool.getOnlyCapitalsOf(getName());
    }

    public ThreadedExecutor getThreadPool() {
        return threadPool;
    }

    public MainThreadTaskQueue getMainThreadTaskQueue() {
        return mainThreadTaskQueue;
    }

    public LoggerAdapter getLibraryLogger() {
        return libraryLogger;
    }

    protected RegistererAdapter getRegisterer() {
        return registererAdapter;
    }

    /**
     * Removes the plugin's commands and events by repeatedly unregistering the first registered
     * entry until none remain; the gate stays in loadedPlugins.
     */
    public void unregisterPlugin(Gate gate) {
        PluginAdapter pluginAdapter = loadedPlugins.get(gate);
        String pluginNameCapitals = pluginAdapter.getNameCapitals();
        // Ends when CommandHandler reports no commands under the plugin's capitals name. It breaks
        // on a failed unregister, since the same first entry would otherwise be retried forever.
        while (!CommandHandler.getInstance().isEmpty(pluginNameCapitals)) {
            boolean success = pluginAdapter.getRegisterer().unregisterCommand(
                    pluginAdapter.getRegisterer().getRegisteredCommands().__get(0));

            if (!success) {
                getLibraryLogger().error("Could not unregister command " +
                        pluginAdapter.getRegisterer().getRegisteredCommands().__get(0).getName());
                break;
            }
        }
        // Same pattern for events, ending when the registerer's event list is empty.
        while (pluginAdapter.getRegisterer().getRegisteredEvents().length > 0) {
            boolean success = pluginAdapter.getRegisterer().unregisterEvent(
                    pluginAdapter.getRegisterer().getRegisteredEvents().__get(0));

            if (!success) {
                getLibraryLogger().error("Could not unregister event " +
                        pluginAdapter.getRegisterer().getRegisteredEvents().__get(0).getName());
                break;
            }
        }
    }

    /**
     * Only drops the gate from loadedPlugins; commands, events and scheduled tasks are left as
     * they are.
     */
    public void unloadPlugin(Gate gate) {
        PluginAdapter pluginAdapter = loadedPlugins.get(gate);
        if (pluginAdapter == null) {
            libraryLogger.error("Could not unload plugin because it was not loaded");
        }
        else if (loadedPlugins.remove(gate) == null) {
            libraryLogger.error("Could not unload plugin because it was unable to be removed");
        }
        else {
            libraryLogger.notice("Unloaded Haxe plugin " + pluginAdapter.getName());
        }
    }

    public void loadPlugin(Gate gate) {
        // Each plugin gets a fresh wrapper over the shared backing maps, so it has its own adapter
        // while the stored values are common to all.
        SharedPluginMemoryAdapter sharedMemory = new SharedPluginMemoryAdapter(
                new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryStringMap, "string"),
                new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryFloatMap, "float"),
                new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryBoolMap, "bool"),
                new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryObjectMap, "object"));

        PluginAdapter hxPlugin = new PluginAdapter(this, getDataFolder().getPath(),
                getPluginNameFromClass(gate.getClass()),
                new SchedulerAdapter(getServer().getScheduler(),
                        this, threadPool, mainThread),
                this::getOtherLoadedSpigotPlugins, this::getOtherLoadedHaxePlugins, sharedMemory);
        // Linked after construction because the PluginAdapter takes the memory adapter as an
        // argument, so the back reference can only be set once both exist.
        sharedMemory.setPlugin(hxPlugin);

        // Duplicates are detected by derived name, not by gate. If the name is taken, the adapter
        // built above is dropped and the gate is not stored.
        if (pluginIsLoaded(hxPlugin.getName())) {
            libraryLogger.warn("A plugin with name " + hxPlugin.getName() +
                    " was already loaded. Not loading it again.");
        }
        else {
            loadedPlugins.put(gate, hxPlugin);
            libraryLogger.notice("Loaded Haxe plugin " + hxPlugin.getName());
        }
    }

    /**
     * Returns the gate even when loadPlugin refused it as a duplicate, so the result alone does
     * not show whether it was loaded.
     */
    public Gate loadPluginByName(String pluginName) {
        Gate gate = getSinglePluginToLoad(pluginName);
        loadPlugin(gate);
        return gate;
    }

    public boolean pluginIsLoaded(String pluginName) {
        for (PluginAdapter plugin : loadedPlugins.values()) {
            if (plugin.getName().equals(pluginName))
                return true;
        }
        return false;
    }

    public Collection<PluginAdapter> getSpigotPluginsAdapters() {
        return new HashSet<>(spigotPluginsAdaptersForSharedMemory.values());
    }

    /**
     * Gives an ordinary Spigot plugin the same shared memory as the Haxe plugins. The first call
     * per plugin name builds and caches an adapter, and later calls return the cached adapter's
     * memory.
     */
    public SharedPluginMemoryJava getSharedPluginMemoryForSpigotPlugin(Plugin bPlugin) {
        String name = bPlugin.getName();
        if (spigotPluginsAdaptersForSharedMemory.containsKey(name))
            return (SharedPluginMemoryJava) spigotPluginsAdaptersForSharedMemory.get(name).getSharedPluginMemory();
        SharedPluginMemoryAdapter memoryAdapter =
                new SharedPluginMemoryAdapter(
                        new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryStringMap, "string"),
                        new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryFloatMap, "float"),
                        new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryBoolMap, "bool"),
                        new MapSharedPluginMemoryAdapter<>(sharedPluginMemoryObjectMap, "object"));
        PluginAdapter pluginAdapter = new PluginAdapter(this, getDataFolder().getPath(), name,
                new SchedulerAdapter(getServer().getScheduler(), this, threadPool, mainThread),
                this::getOtherLoadedSpigotPlugins, this::getOtherLoadedHaxePlugins, memoryAdapter);
        memoryAdapter.setPlugin(pluginAdapter);
        spigotPluginsAdaptersForSharedMemory.put(name, pluginAdapter);
        return memoryAdapter;
    }

    /**
     * Reads the build info file from the URL in the system property haxepluginloader.updateUrl, or
     * from a built-in default. Returns the newer loader version string, or null when nothing newer
     * is found or the check fails.
     */
    private String getNewVersionAvailable() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(
                System.getProperty("haxepluginloader.updateUrl", "https://updates.example/hx-mc-api/main/BuildInfo.ini"))
                .openStream()))) {
            String line = "";
            while (line != null) {
                line = reader.readLine();
                // Only the first line starting with LoaderVersion and containing '=' is used; its
                // value is the lowercased text after the last '='.
                if (line != null && line.startsWith("LoaderVersion") && line.contains("=")) {
                    String latestLoaderVersion = line.substring(line.lastIndexOf('=') + 1).trim()
                            .toLowerCase();
                    double versionDecimal = 0;
                    // For a beta build, a value starting with b or a is parsed after that first
                    // character, and anything else is returned as newer at once. For an alpha
                    // build, a value starting with b or a digit is returned as newer at once;
                    // otherwise the first character is dropped, so a0.31 gives 0.31. Text that
                    // fails to parse is returned as newer in both cases.
                    switch (VERSION.preRelease) {
                        case "beta":
                            if (latestLoaderVersion.startsWith("b") ||
                                    latestLoaderVersion.startsWith("a") &&
                                            (!Character.isDigit(latestLoaderVersion.charAt(0)))) {
                                try {
                                    versionDecimal = Double.parseDouble(latestLoaderVersion
                                            .substring(1));
                                }
                                catch (NumberFormatException ex) {
                                    return latestLoaderVersion;
                                }
                            }
                            else return latestLoaderVersion;
                            break;

                        case "alpha":
                            if (latestLoaderVersion.startsWith("b") ||
                                    (Character.isDigit(latestLoaderVersion.charAt(0)))) {
                                return latestLoaderVersion;
                            }
                            try {
                                versionDecimal = Double.parseDouble(latestLoaderVersion
                                        .substring(1));
                            }
                            catch (NumberFormatException ex) {
                                return latestLoaderVersion;
                            }
                            break;

                    }

                    // When no prefix was stripped, or the stripped value parsed to exactly 0, the
                    // whole string is parsed as a plain number.
                    if (versionDecimal == 0) {
                        try {
                            versionDecimal = Double.parseDouble(latestLoaderVersion);
                        }
                        catch (NumberFormatException ex) {
                            return latestLoaderVersion;
                        }
                    }

                    // The current version is flattened to major.minorpatch: 0, 3, 0 gives "0.30",
                    // that is 0.3, so a fetched 0.31 counts as newer and 0.3 does not.
                    double semanticVersionAsDecimal =
                            Double.parseDouble(VERSION.major + "." + VERSION.minor + VERSION.patch);

                    if (versionDecimal > semanticVersionAsDecimal)
                        return latestLoaderVersion;
                    else return null;
                }
            }
        }
        catch (IOException ex) {
            // Only I/O failures are caught here; a file with no LoaderVersion line falls through
            // to null.
            getLibraryLogger().warn("Failed to check for updates. Please check manually at "
                    + "https://www.spigotmc.org/resources/haxe-plugin-loader.103369/");
        }

        return null;
    }
}
