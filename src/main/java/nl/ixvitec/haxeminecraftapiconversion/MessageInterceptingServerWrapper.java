/*
 * Wraps a Bukkit Server so that calls reaching it show up in the Haxe library's log, while
 * behaviour stays that of the wrapped instance. Every override follows the same steps: fetch the
 * holder singleton, fetch its library logger, emit a fixed warn message, then call the same-named
 * method with the same arguments and hand back whatever comes out. The only state is one final
 * reference, fixed at construction and never replaced. Because the holder is looked up on each
 * call rather than cached, it must be reachable from the constructor onward and for as long as the
 * wrapper is used.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.BanList;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.StructureType;
import org.bukkit.Tag;
import org.bukkit.UnsafeValues;
import org.bukkit.Warning;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.WorldCreator;
import org.bukkit.advancement.Advancement;
import org.bukkit.block.data.BlockData;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SpawnCategory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.help.HelpMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.loot.LootTable;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.structure.StructureManager;
import org.bukkit.util.CachedServerIcon;

/**
 * Server implementation that forwards every call to another Server and writes one warn-level line
 * through the Haxe plugin holder's library logger before each forward. It changes no argument
 * and no result. Only calls made on this object itself pass through here.
 * Managers, players, worlds, senders and other objects it hands out are the wrapped server's own,
 * so calls made on them are not logged.
 */
@Deprecated
public class MessageInterceptingServerWrapper implements Server {
    /**
     * Every override reads this reference and nothing reassigns it, since it is final and written
     * only by the constructor. Because no override replaces a returned value, callers always get
     * the wrapped server's own objects back.
     */
    private final Server wrappedServer;

    /**
     * The holder singleton and its library logger must already be reachable when this runs,
     * because the first statement uses them. If that lookup throws, no wrapper is created and the
     * exception reaches the caller.
     */
    public MessageInterceptingServerWrapper(Server wrappedServer) {
        // This is logged before the field is assigned, so the line appears even when the
        // assignment below stores null. Its text names this class, unlike the generic text most
        // overrides use.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM constructor of MessageInterceptingServerWrapper");

        // No null check is made. A null argument is stored, and each later override then writes
        // its log line and throws NullPointerException on the forward. Since equals is not
        // overridden, a wrapper is never equal to the server it wraps.
        this.wrappedServer = wrappedServer;
    }


    /**
     * Like every override, this logs first and delegates second. If the logging call throws, the
     * wrapped server is never reached and nothing is returned.
     */
    @Override
    public String getName() {
        // Almost all overrides share this text, so a log line alone cannot tell which method ran.
        // The four places with their own text are the constructor, getLogger, dispatchCommand and
        // sendPluginMessage.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getName();
    }

    @Override
    public String getVersion() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getVersion();
    }

    @Override
    public String getBukkitVersion() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getBukkitVersion();
    }

    /**
     * The collection handed back is the wrapped server's own object, not a copy made here.
     * Iterating it or holding on to it produces no further log lines.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOnlinePlayers();
    }

    @Override
    public int getMaxPlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMaxPlayers();
    }

    @Override
    public int getPort() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPort();
    }

    @Override
    public int getViewDistance() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getViewDistance();
    }

    @Override
    public int getSimulationDistance() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getSimulationDistance();
    }

    @Override
    public String getIp() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getIp();
    }

    @Override
    public String getWorldType() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWorldType();
    }

    @Override
    public boolean getGenerateStructures() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getGenerateStructures();
    }

    @Override
    public int getMaxWorldSize() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMaxWorldSize();
    }

    @Override
    public boolean getAllowEnd() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAllowEnd();
    }

    @Override
    public boolean getAllowNether() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAllowNether();
    }

    @Override
    public String getResourcePack() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getResourcePack();
    }

    @Override
    public String getResourcePackHash() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getResourcePackHash();
    }

    @Override
    public String getResourcePackPrompt() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getResourcePackPrompt();
    }

    @Override
    public boolean isResourcePackRequired() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.isResourcePackRequired();
    }

    @Override
    public boolean hasWhitelist() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.hasWhitelist();
    }

    /**
     * For void methods the order matters the same way. The warn line is written before the setting
     * changes, so a line appears even if the wrapped setter then throws.
     */
    @Override
    public void setWhitelist(boolean value) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.setWhitelist(value);
    }

    @Override
    public boolean isWhitelistEnforced() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.isWhitelistEnforced();
    }

    @Override
    public void setWhitelistEnforced(boolean value) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.setWhitelistEnforced(value);
    }

    /**
     * Only the fetch is logged. The set and the OfflinePlayer objects in it come from the wrapped
     * server, and calls made on them do not pass through this class.
     */
    @Override
    public Set<OfflinePlayer> getWhitelistedPlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWhitelistedPlayers();
    }

    @Override
    public void reloadWhitelist() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.reloadWhitelist();
    }

    /**
     * Neither the message text nor the recipient count is written to the log. The count the
     * wrapped server returns goes back untouched.
     */
    @Override
    public int broadcastMessage(String message) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.broadcastMessage(message);
    }

    @Override
    public String getUpdateFolder() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getUpdateFolder();
    }

    @Override
    public File getUpdateFolderFile() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getUpdateFolderFile();
    }

    @Override
    public long getConnectionThrottle() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getConnectionThrottle();
    }

    @Override
    public int getTicksPerAnimalSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerAnimalSpawns();
    }

    @Override
    public int getTicksPerMonsterSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerMonsterSpawns();
    }

    @Override
    public int getTicksPerWaterSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerWaterSpawns();
    }

    @Override
    public int getTicksPerWaterAmbientSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerWaterAmbientSpawns();
    }

    @Override
    public int getTicksPerWaterUndergroundCreatureSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerWaterUndergroundCreatureSpawns();
    }

    @Override
    public int getTicksPerAmbientSpawns() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerAmbientSpawns();
    }

    /**
     * The category is passed through unchecked. A null or unsupported category is therefore
     * accepted or rejected by the wrapped server, after the log line has been written.
     */
    @Override
    public int getTicksPerSpawns(SpawnCategory spawnCategory) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTicksPerSpawns(spawnCategory);
    }

    /**
     * This overload sits beside the UUID version below, so a call with a literal null is ambiguous
     * at compile time. Callers must cast, for example getPlayer((String) null), to choose this
     * one.
     */
    @Override
    public Player getPlayer(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPlayer(name);
    }

    /**
     * This forwards to the wrapped server's exact-name lookup, not to getPlayer above. One call
     * here produces one log line, and the matching rules are whatever the wrapped server applies.
     */
    @Override
    public Player getPlayerExact(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPlayerExact(name);
    }

    /**
     * The list returned is the wrapped server's own. An empty result, or a null name, is handled
     * as the wrapped server handles it, and the log line is written in either case.
     */
    @Override
    public List<Player> matchPlayer(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.matchPlayer(name);
    }

    @Override
    public Player getPlayer(UUID id) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPlayer(id);
    }

    /**
     * Managers fetched through the wrapper are the wrapped server's instances. Calls made on them
     * later are not logged; only this fetch is.
     */
    @Override
    public PluginManager getPluginManager() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPluginManager();
    }

    /**
     * Tasks scheduled on the returned scheduler run under the wrapped server. If such a task later
     * calls back into this wrapper, those calls are logged from whatever thread the task runs on.
     */
    @Override
    public BukkitScheduler getScheduler() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getScheduler();
    }

    @Override
    public ServicesManager getServicesManager() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getServicesManager();
    }

    @Override
    public List<World> getWorlds() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWorlds();
    }

    /**
     * The creator is forwarded as given. Whether a world is loaded or generated is decided
     * entirely by the wrapped server, and its result comes back unchanged.
     */
    @Override
    public World createWorld(WorldCreator creator) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createWorld(creator);
    }

    /**
     * With a literal null first argument, this overload and the World overload below are ambiguous
     * to the compiler. The save flag is forwarded unchanged in both.
     */
    @Override
    public boolean unloadWorld(String name, boolean save) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.unloadWorld(name, save);
    }

    @Override
    public boolean unloadWorld(World world, boolean save) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.unloadWorld(world, save);
    }

    @Override
    public World getWorld(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWorld(name);
    }

    @Override
    public World getWorld(UUID uid) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWorld(uid);
    }

    @Override
    public WorldBorder createWorldBorder() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createWorldBorder();
    }

    @Override
    public MapView getMap(int id) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMap(id);
    }

    @Override
    public MapView createMap(World world) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createMap(world);
    }

    /**
     * Each overload forwards to the wrapped server's matching overload, not to a sibling here. A
     * three-argument call therefore logs once, not twice.
     */
    @Override
    public ItemStack createExplorerMap(World world, Location location, StructureType structureType) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createExplorerMap(world, location, structureType);
    }

    /**
     * Radius and flag reach the wrapped server unchanged. No range check happens here, so a zero
     * or negative radius is the wrapped server's to accept or reject.
     */
    @Override
    public ItemStack createExplorerMap(World world, Location location, StructureType structureType, int radius, boolean findUnexplored) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createExplorerMap(world, location, structureType, radius, findUnexplored);
    }

    /**
     * The log line comes before the reload. Afterwards this wrapper still holds the same wrapped
     * reference, because the field is final.
     */
    @Override
    public void reload() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.reload();
    }

    @Override
    public void reloadData() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.reloadData();
    }

    /**
     * The logger returned is the wrapped server's java.util.logging logger. It is a different
     * object from the library logger used for the warn line, which is called through warn, a
     * method java.util.logging.Logger does not have.
     */
    @Override
    public Logger getLogger() {
        // Because this text is distinct, requests for the server logger can be picked out of the
        // log. Code that fetches this logger on every log call adds one warn line per call.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getLogger");

        return this.wrappedServer.getLogger();
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getPluginCommand(name);
    }

    @Override
    public void savePlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.savePlayers();
    }

    /**
     * The sender and command line pass through untouched. The boolean result, and any
     * CommandException, come from the wrapped server, and the command text is not part of the log
     * line.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        // This is written before dispatch, so a command that throws CommandException still leaves
        // this line behind.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM dispatchCommand");

        return this.wrappedServer.dispatchCommand(sender, commandLine);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.addRecipe(recipe);
    }

    @Override
    public List<Recipe> getRecipesFor(ItemStack result) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getRecipesFor(result);
    }

    @Override
    public Recipe getRecipe(NamespacedKey recipeKey) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getRecipe(recipeKey);
    }

    /**
     * The matrix array is passed by reference, not copied. Its slot order and any null slots reach
     * the wrapped server exactly as the caller built them.
     */
    @Override
    public Recipe getCraftingRecipe(ItemStack[] craftingMatrix, World world) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getCraftingRecipe(craftingMatrix, world);
    }

    /**
     * The same array reference goes through again. Any change the wrapped server makes to the
     * matrix while crafting is visible to the caller afterwards, since no copy is taken here.
     */
    @Override
    public ItemStack craftItem(ItemStack[] craftingMatrix, World world, Player player) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.craftItem(craftingMatrix, world, player);
    }

    /**
     * One log line is written per iterator obtained. Walking the iterator, or removing through it,
     * works on the wrapped server's iterator and is not logged.
     */
    @Override
    public Iterator<Recipe> recipeIterator() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.recipeIterator();
    }

    /**
     * This is logged before the recipes are cleared. No count or confirmation is recorded, so the
     * log shows only that the call was made, not its effect.
     */
    @Override
    public void clearRecipes() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.clearRecipes();
    }

    @Override
    public void resetRecipes() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.resetRecipes();
    }

    /**
     * A key that matches nothing still produces the log line. Whether anything was removed shows
     * only in the returned boolean.
     */
    @Override
    public boolean removeRecipe(NamespacedKey key) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.removeRecipe(key);
    }

    @Override
    public Map<String, String[]> getCommandAliases() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getCommandAliases();
    }

    @Override
    public int getSpawnRadius() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getSpawnRadius();
    }

    @Override
    public void setSpawnRadius(int value) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.setSpawnRadius(value);
    }

    @Override
    public boolean shouldSendChatPreviews() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.shouldSendChatPreviews();
    }

    @Override
    public boolean isEnforcingSecureProfiles() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.isEnforcingSecureProfiles();
    }

    @Override
    public boolean getHideOnlinePlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getHideOnlinePlayers();
    }

    @Override
    public boolean getOnlineMode() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOnlineMode();
    }

    @Override
    public boolean getAllowFlight() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAllowFlight();
    }

    @Override
    public boolean isHardcore() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.isHardcore();
    }

    /**
     * The warn line is written before shutdown begins. Nothing runs here after the forward, so no
     * second line marks that shutdown was requested.
     */
    @Override
    public void shutdown() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.shutdown();
    }

    @Override
    public int broadcast(String message, String permission) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.broadcast(message, permission);
    }

    /**
     * As with getPlayer, a bare null is ambiguous between this and the UUID overload below, and
     * will not compile without a cast.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOfflinePlayer(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOfflinePlayer(id);
    }

    /**
     * Each of the three overloads reaches its own wrapped counterpart. The single-argument forms
     * share the null ambiguity, while this two-argument form accepts null for either parameter at
     * compile time and leaves validation to the wrapped server.
     */
    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createPlayerProfile(uniqueId, name);
    }

    @Override
    public PlayerProfile createPlayerProfile(UUID uniqueId) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createPlayerProfile(uniqueId);
    }

    @Override
    public PlayerProfile createPlayerProfile(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createPlayerProfile(name);
    }

    @Override
    public Set<String> getIPBans() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getIPBans();
    }

    /**
     * The address is not logged and its format is not checked here. An empty or malformed address
     * reaches the wrapped server as given.
     */
    @Override
    public void banIP(String address) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.banIP(address);
    }

    @Override
    public void unbanIP(String address) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.unbanIP(address);
    }

    @Override
    public Set<OfflinePlayer> getBannedPlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getBannedPlayers();
    }

    /**
     * The returned ban list is the wrapped server's. Adding or pardoning entries through it
     * bypasses this wrapper and leaves no log line.
     */
    @Override
    public BanList getBanList(BanList.Type type) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getBanList(type);
    }

    @Override
    public Set<OfflinePlayer> getOperators() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOperators();
    }

    @Override
    public GameMode getDefaultGameMode() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getDefaultGameMode();
    }

    @Override
    public void setDefaultGameMode(GameMode mode) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.setDefaultGameMode(mode);
    }

    /**
     * The console sender belongs to the wrapped server. Passing it to dispatchCommand here is
     * logged, but messages sent to it or permission checks made on it are not.
     */
    @Override
    public ConsoleCommandSender getConsoleSender() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getConsoleSender();
    }

    @Override
    public File getWorldContainer() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWorldContainer();
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getOfflinePlayers();
    }

    @Override
    public Messenger getMessenger() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMessenger();
    }

    @Override
    public HelpMap getHelpMap() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getHelpMap();
    }

    /**
     * The four createInventory overloads differ by InventoryType versus int size, and by an
     * optional title. Each forwards to its own counterpart, so one call yields one log line.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createInventory(owner, type);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createInventory(owner, type, title);
    }

    /**
     * Any IllegalArgumentException for an unacceptable size is thrown by the wrapped server, after
     * the warn line, because no size check is made here.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createInventory(owner, size);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createInventory(owner, size, title);
    }

    @Override
    public Merchant createMerchant(String title) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createMerchant(title);
    }

    @Override
    public int getMaxChainedNeighborUpdates() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMaxChainedNeighborUpdates();
    }

    @Override
    public int getMonsterSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMonsterSpawnLimit();
    }

    @Override
    public int getAnimalSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAnimalSpawnLimit();
    }

    @Override
    public int getWaterAnimalSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWaterAnimalSpawnLimit();
    }

    @Override
    public int getWaterAmbientSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWaterAmbientSpawnLimit();
    }

    @Override
    public int getWaterUndergroundCreatureSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWaterUndergroundCreatureSpawnLimit();
    }

    @Override
    public int getAmbientSpawnLimit() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAmbientSpawnLimit();
    }

    @Override
    public int getSpawnLimit(SpawnCategory spawnCategory) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getSpawnLimit(spawnCategory);
    }

    /**
     * The answer describes the thread that called the wrapper, since delegation runs on that same
     * thread. The log line is written from that thread too.
     */
    @Override
    public boolean isPrimaryThread() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.isPrimaryThread();
    }

    @Override
    public String getMotd() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getMotd();
    }

    @Override
    public String getShutdownMessage() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getShutdownMessage();
    }

    @Override
    public Warning.WarningState getWarningState() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getWarningState();
    }

    @Override
    public ItemFactory getItemFactory() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getItemFactory();
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getScoreboardManager();
    }

    @Override
    public Criteria getScoreboardCriteria(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getScoreboardCriteria(name);
    }

    @Override
    public CachedServerIcon getServerIcon() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getServerIcon();
    }

    /**
     * This declares plain Exception, so callers typed against this class must catch or declare
     * Exception. Whatever the wrapped loader throws propagates unchanged after the log line.
     */
    @Override
    public CachedServerIcon loadServerIcon(File file) throws IllegalArgumentException, Exception {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.loadServerIcon(file);
    }

    @Override
    public CachedServerIcon loadServerIcon(BufferedImage image) throws IllegalArgumentException, Exception {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.loadServerIcon(image);
    }

    /**
     * The threshold is forwarded with no range check. Zero or negative values are for the wrapped
     * server to interpret.
     */
    @Override
    public void setIdleTimeout(int threshold) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        this.wrappedServer.setIdleTimeout(threshold);
    }

    @Override
    public int getIdleTimeout() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getIdleTimeout();
    }

    @Override
    public ChunkGenerator.ChunkData createChunkData(World world) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createChunkData(world);
    }

    /**
     * The varargs array is handed on as the same array. A call with no flags forwards an empty
     * array, and an explicit null array forwards null.
     */
    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBossBar(title, color, style, flags);
    }

    @Override
    public KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBossBar(key, title, color, style, flags);
    }

    /**
     * Only obtaining the iterator is logged. The bars it yields are the wrapped server's, and
     * changes made to them are not seen here.
     */
    @Override
    public Iterator<KeyedBossBar> getBossBars() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getBossBars();
    }

    @Override
    public KeyedBossBar getBossBar(NamespacedKey key) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getBossBar(key);
    }

    @Override
    public boolean removeBossBar(NamespacedKey key) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.removeBossBar(key);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getEntity(uuid);
    }

    @Override
    public Advancement getAdvancement(NamespacedKey key) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getAdvancement(key);
    }

    @Override
    public Iterator<Advancement> advancementIterator() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.advancementIterator();
    }

    @Override
    public BlockData createBlockData(Material material) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBlockData(material);
    }

    /**
     * The consumer is passed on, not invoked here. If it runs at all, it runs inside the wrapped
     * server's call, after the warn line has been written.
     */
    @Override
    public BlockData createBlockData(Material material, Consumer<BlockData> consumer) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBlockData(material, consumer);
    }

    /**
     * A parse failure surfaces as the wrapped server's IllegalArgumentException. The data string
     * is not logged, so a failing string has to be traced from the caller's side.
     */
    @Override
    public BlockData createBlockData(String data) throws IllegalArgumentException {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBlockData(data);
    }

    @Override
    public BlockData createBlockData(Material material, String data) throws IllegalArgumentException {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.createBlockData(material, data);
    }

    /**
     * The type parameter is inferred at the call site and the Class token is forwarded as given.
     * No check is made here that the returned Tag matches the requested type.
     */
    @Override
    public <T extends Keyed> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTag(registry, tag, clazz);
    }

    @Override
    public <T extends Keyed> Iterable<Tag<T>> getTags(String registry, Class<T> clazz) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getTags(registry, clazz);
    }

    @Override
    public LootTable getLootTable(NamespacedKey key) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getLootTable(key);
    }

    /**
     * The sender and selector go through unchanged. An invalid selector produces the wrapped
     * server's IllegalArgumentException after the log line.
     */
    @Override
    public List<Entity> selectEntities(CommandSender sender, String selector) throws IllegalArgumentException {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.selectEntities(sender, selector);
    }

    @Override
    public StructureManager getStructureManager() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getStructureManager();
    }

    /**
     * The class token alone picks the registry on the wrapped server. A class with no registry
     * yields whatever the wrapped server returns for it.
     */
    @Override
    public <T extends Keyed> Registry<T> getRegistry(Class<T> tClass) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getRegistry(tClass);
    }

    /**
     * This returns the wrapped server's own object, so calls made through it skip the wrapper
     * entirely.
     */
    @Override
    public UnsafeValues getUnsafe() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getUnsafe();
    }

    /**
     * The Spigot view comes from the wrapped server. Fetching it is logged, but methods called on
     * it run without any log line.
     */
    @Override
    public Spigot spigot() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.spigot();
    }

    /**
     * The source plugin, channel name and payload array are passed on as given, without copying or
     * inspection. Neither the channel nor the bytes appear in the log.
     */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Because this text is distinct, outgoing plugin messages sent through the wrapper can be
        // told apart from other calls.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendPluginMessage");

        this.wrappedServer.sendPluginMessage(source, channel, message);
    }

    /**
     * The channel set comes from the wrapped server unchanged. Channels registered through the
     * wrapped server's Messenger show up here even though that registration was never logged.
     */
    @Override
    public Set<String> getListeningPluginChannels() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM some function");

        return this.wrappedServer.getListeningPluginChannels();
    }
}
