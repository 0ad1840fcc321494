// Stand-in host: a small runnable server (plugins from plugin.yml, a main thread ticking 20 times a second, console commands).
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.standin.StandInEntity.StandInPlayer;

/**
 * Also the server's plugin manager, scheduler and item factory.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ItemFactory {
    private final Logger logger = Logger.getAnonymousLogger();
    private final File folder;
    private final StandInWorld world = new StandInWorld();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final BlockingQueue<Runnable> commands = new LinkedBlockingQueue<>();
    private final ConsoleCommandSender console = new Console();
    private final Thread mainThread = new Thread(this::run, "Server thread");
    private volatile boolean running = true;
    private long currentTick;
    private int lastTaskId;

    /**
     * Log lines go to standard output and to logs/latest.log.
     */
    private StandInServer(File folder) throws IOException {
        this.folder = folder;
        new File(folder, "plugins").mkdirs();
        new File(folder, "logs").mkdirs();
        PrintWriter log = new PrintWriter(new FileWriter(new File(folder, "logs/latest.log")), true);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public synchronized void publish(LogRecord record) {
                Level level = record.getLevel();
                String line = String.format("[%tT] [%s/%s]: %s", record.getMillis(), Thread.currentThread().getName(),
                        level == Level.WARNING ? "WARN" : level == Level.SEVERE ? "ERROR" : "INFO", record.getMessage().replaceAll("\u00A7.", ""));
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    line += System.lineSeparator() + trace.toString().trim();
                }
                System.out.println(line);
                log.println(line);
            }

            @Override
            public void flush() {}
            @Override
            public void close() {}
        });
    }

    /**
     * Starts the server in the folder; returns once every plugin's onEnable has returned.
     */
    public static StandInServer start(File folder) throws Exception {
        StandInServer server = new StandInServer(folder);
        Bukkit.setServer(server);
        server.mainThread.start();
        server.callOnMain(() -> {
            // Plugins come in the order the class loader lists plugin.yml resources. Unlike on the
            // real server, depend, softdepend and loadbefore do not change that order.
            for (URL yml : Collections.list(StandInServer.class.getClassLoader().getResources("plugin.yml"))) server.load(yml);
            for (JavaPlugin plugin : server.plugins) server.call(plugin, "Loading", plugin::onLoad);
            for (JavaPlugin plugin : server.plugins) server.call(plugin, "Enabling", () -> plugin.setEnabled(true));
            server.logger.info("Done! For help, type \"help\"");
            return null;
        });
        return server;
    }

    /**
     * Runs the console command on the main thread and waits; after "stop" it waits until the
     * server has stopped.
     */
    public boolean command(String line) throws Exception {
        boolean known = callOnMain(() -> dispatchCommand(console, line));
        if (!running) mainThread.join();
        return known;
    }

    public void stop() throws Exception { command("stop"); }

    public <T> T callOnMain(Callable<T> task) throws Exception {
        if (isPrimaryThread()) return task.call();
        FutureTask<T> future = new FutureTask<>(task);
        commands.add(future);
        return future.get();
    }

    /**
     * Reads the keys main and name of a plugin.yml.
     */
    private void load(URL yml) {
        Map<String, String> keys = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(yml.openStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.indexOf(':') > 0) keys.putIfAbsent(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).replaceAll("[\"']", "").trim());
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName(keys.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, keys.get("name"), new File(folder, "plugins/" + keys.get("name")));
            plugins.add(plugin);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Could not load " + yml, ex);
        }
    }

    private void call(JavaPlugin plugin, String what, Runnable action) {
        plugin.getLogger().info(what + " " + plugin.getName());
        try {
            action.run();
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Error occurred while " + what.toLowerCase(Locale.ROOT) + " " + plugin.getName(), ex);
        }
    }

    /**
     * The main thread: each tick runs the due tasks, then the queued commands.
     */
    private void run() {
        while (running) {
            List<Task> due = new ArrayList<>();
            synchronized (tasks) {
                currentTick++;
                tasks.removeIf(task -> task.due <= currentTick && due.add(task));
            }
            for (Task task : due) {
                try {
                    if (!task.cancelled) task.runnable.run();
                } catch (Throwable ex) {
                    logger.log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", ex);
                }
            }
            for (Runnable command; (command = commands.poll()) != null; ) command.run();
            LockSupport.parkNanos(50_000_000);
        }
        // The real server disables plugins in reverse load order, but this stub disables them in
        // load order.
        for (JavaPlugin plugin : plugins) call(plugin, "Disabling", () -> plugin.setEnabled(false));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        // Only these four words are known, and plugin commands are never dispatched, unlike on the
        // real server. The join command has no real counterpart and is how a player enters this
        // one.
        switch (words[0]) {
            case "list" -> sender.sendMessage("There are " + players.size() + " of a max of " + getMaxPlayers() + " players online: "
                    + players.stream().map(Player::getName).collect(Collectors.joining(", ")));
            case "say" -> broadcastMessage("[Server] " + rest);
            case "join" -> {
                players.add(world.add(new StandInPlayer(rest), EntityType.PLAYER, new Location(world, 0.5, 64, 0.5)));
                broadcastMessage(ChatColor.YELLOW + rest + " joined the game");
            }
            case "stop" -> {
                logger.info("Stopping the server");
                running = false;
            }
            default -> {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
                return false;
            }
        }
        return true;
    }

    @Override
    public String getName() { return "StandIn"; }
    @Override
    public String getVersion() { return "standin (MC: 1.19.4)"; }
    @Override
    public String getBukkitVersion() { return "1.19.4-R0.1-SNAPSHOT"; }
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }
    /**
     * Fixed at 20 here, while the real server reads the limit from its properties.
     */
    @Override
    public int getMaxPlayers() { return 20; }

    /**
     * The real server prefers an exact name and otherwise the prefix match with the shortest name.
     * This stub returns the first prefix match in join order, so with players abcd and ab joined
     * in that order, getPlayer("ab") gives abcd.
     */
    @Override
    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) return player;
        }
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() { return this; }
    @Override
    public BukkitScheduler getScheduler() { return this; }
    @Override
    public ItemFactory getItemFactory() { return this; }
    @Override
    public List<World> getWorlds() { return List.of(world); }
    @Override
    public World getWorld(String name) { return world.getName().equalsIgnoreCase(name) ? world : null; }
    @Override
    public Logger getLogger() { return logger; }
    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }
    @Override
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    @Override
    public void shutdown() { running = false; }

    /**
     * A recipe whose key is taken already is not added.
     */
    @Override
    public boolean addRecipe(Recipe recipe) { return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null; }
    @Override
    public Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }
    @Override
    public Iterator<Recipe> recipeIterator() { return recipes.values().iterator(); }

    @Override
    public int broadcastMessage(String message) {
        for (Player player : players) player.sendMessage(message);
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    @Override
    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    /**
     * "[minecraft:]name" of a material, as /give reads it.
     */
    @Override
    public ItemStack createItemStack(String input) {
        // Only a bare material name is parsed, with none of the item data after it that /give
        // accepts on the real server. Any other namespace is left in the id, so nothing matches
        // and the call throws.
        String id = input.startsWith("minecraft:") ? input.substring(10) : input;
        for (Material material : Material.values()) {
            if (material.name().toLowerCase(Locale.ROOT).equals(id)) return new ItemStack(material);
        }
        throw new IllegalArgumentException("Could not parse ItemStack: " + input);
    }

    /**
     * Thread-safe; a delay of 0 runs at the next tick.
     */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        // Unlike the real scheduler, which throws for a plugin that is not enabled, this one
        // queues the task for any plugin.
        synchronized (tasks) {
            Task task = new Task(++lastTaskId, plugin, runnable, currentTick + delay);
            tasks.add(task);
            return task;
        }
    }

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        runTaskLater(plugin, future, 0);
        return future;
    }

    private static class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long due;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long due) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
        }

        @Override
        public int getTaskId() { return id; }
        @Override
        public boolean isCancelled() { return cancelled; }
        @Override
        public void cancel() { cancelled = true; }
    }

    /**
     * What the console is sent goes to the log; it has every permission.
     */
    private class Console implements ConsoleCommandSender {
        private final CommandSender.Spigot spigot = new CommandSender.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) { logger.info(BaseComponent.toLegacyText(components)); }
        };

        @Override
        public void sendMessage(String message) { logger.info(message); }

        @Override
        public void sendMessage(String[] messages) {
            for (String message : messages) sendMessage(message);
        }

        @Override
        public void sendMessage(UUID sender, String message) { sendMessage(message); }
        @Override
        public void sendMessage(UUID sender, String... messages) { sendMessage(messages); }
        @Override
        public void sendRawMessage(String message) { sendMessage(message); }
        @Override
        public void sendRawMessage(UUID sender, String message) { sendMessage(message); }
        @Override
        public Server getServer() { return StandInServer.this; }
        @Override
        public String getName() { return "CONSOLE"; }
        @Override
        public CommandSender.Spigot spigot() { return spigot; }
        @Override
        public boolean isPermissionSet(String name) { return true; }
        @Override
        public boolean isPermissionSet(Permission perm) { return true; }
        @Override
        public boolean hasPermission(String name) { return true; }
        @Override
        public boolean hasPermission(Permission perm) { return true; }
        @Override
        public boolean isOp() { return true; }
    }
}
