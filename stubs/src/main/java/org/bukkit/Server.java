// Stand-in for the Bukkit API: the server (what the stand-in host does not serve throws UnsupportedOperationException).
package org.bukkit;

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

public interface Server {
    /**
     * Empty here, whereas Bukkit's Server.Spigot carries methods such as getConfig, broadcast and
     * restart.
     */
    class Spigot {}

    String getName();
    String getVersion();
    String getBukkitVersion();
    Collection<? extends Player> getOnlinePlayers();
    int getMaxPlayers();
    /**
     * Every default body from here on calls no() and so throws UnsupportedOperationException,
     * where in Bukkit these methods are abstract and a real server answers each one. Only the
     * methods left abstract, such as getName, getOnlinePlayers, getWorlds, dispatchCommand,
     * addRecipe and getConsoleSender, must be supplied by an implementing class.
     */
    default int getPort() { return no(); }
    default int getViewDistance() { return no(); }
    default int getSimulationDistance() { return no(); }
    default String getIp() { return no(); }
    default String getWorldType() { return no(); }
    default boolean getGenerateStructures() { return no(); }
    default int getMaxWorldSize() { return no(); }
    default boolean getAllowEnd() { return no(); }
    default boolean getAllowNether() { return no(); }
    default String getResourcePack() { return no(); }
    default String getResourcePackHash() { return no(); }
    default String getResourcePackPrompt() { return no(); }
    default boolean isResourcePackRequired() { return no(); }
    default boolean hasWhitelist() { return no(); }
    default void setWhitelist(boolean value) { no(); }
    default boolean isWhitelistEnforced() { return no(); }
    default void setWhitelistEnforced(boolean value) { no(); }
    default Set<OfflinePlayer> getWhitelistedPlayers() { return no(); }
    default void reloadWhitelist() { no(); }
    int broadcastMessage(String message);
    default String getUpdateFolder() { return no(); }
    default File getUpdateFolderFile() { return no(); }
    default long getConnectionThrottle() { return no(); }
    default int getTicksPerAnimalSpawns() { return no(); }
    default int getTicksPerMonsterSpawns() { return no(); }
    default int getTicksPerWaterSpawns() { return no(); }
    default int getTicksPerWaterAmbientSpawns() { return no(); }
    default int getTicksPerWaterUndergroundCreatureSpawns() { return no(); }
    default int getTicksPerAmbientSpawns() { return no(); }
    default int getTicksPerSpawns(SpawnCategory spawnCategory) { return no(); }
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    default List<Player> matchPlayer(String name) { return no(); }
    default Player getPlayer(UUID id) { return no(); }
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    default ServicesManager getServicesManager() { return no(); }
    List<World> getWorlds();
    default World createWorld(WorldCreator creator) { return no(); }
    default boolean unloadWorld(String name, boolean save) { return no(); }
    default boolean unloadWorld(World world, boolean save) { return no(); }
    World getWorld(String name);
    default World getWorld(UUID uid) { return no(); }
    default WorldBorder createWorldBorder() { return no(); }
    default MapView getMap(int id) { return no(); }
    default MapView createMap(World world) { return no(); }
    default ItemStack createExplorerMap(World world, Location location, StructureType structureType) { return no(); }
    default ItemStack createExplorerMap(World world, Location location, StructureType structureType, int radius, boolean findUnexplored) { return no(); }
    default void reload() { no(); }
    default void reloadData() { no(); }
    Logger getLogger();
    default PluginCommand getPluginCommand(String name) { return no(); }
    default void savePlayers() { no(); }
    boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;
    boolean addRecipe(Recipe recipe);
    default List<Recipe> getRecipesFor(ItemStack result) { return no(); }
    Recipe getRecipe(NamespacedKey recipeKey);
    default Recipe getCraftingRecipe(ItemStack[] craftingMatrix, World world) { return no(); }
    default ItemStack craftItem(ItemStack[] craftingMatrix, World world, Player player) { return no(); }
    Iterator<Recipe> recipeIterator();
    default void clearRecipes() { no(); }
    default void resetRecipes() { no(); }
    default boolean removeRecipe(NamespacedKey key) { return no(); }
    default Map<String, String[]> getCommandAliases() { return no(); }
    default int getSpawnRadius() { return no(); }
    default void setSpawnRadius(int value) { no(); }
    default boolean shouldSendChatPreviews() { return no(); }
    default boolean isEnforcingSecureProfiles() { return no(); }
    default boolean getHideOnlinePlayers() { return no(); }
    default boolean getOnlineMode() { return no(); }
    default boolean getAllowFlight() { return no(); }
    default boolean isHardcore() { return no(); }
    void shutdown();
    default int broadcast(String message, String permission) { return no(); }
    default OfflinePlayer getOfflinePlayer(String name) { return no(); }
    default OfflinePlayer getOfflinePlayer(UUID id) { return no(); }
    default PlayerProfile createPlayerProfile(UUID uniqueId, String name) { return no(); }
    default PlayerProfile createPlayerProfile(UUID uniqueId) { return no(); }
    default PlayerProfile createPlayerProfile(String name) { return no(); }
    default Set<String> getIPBans() { return no(); }
    default void banIP(String address) { no(); }
    default void unbanIP(String address) { no(); }
    default Set<OfflinePlayer> getBannedPlayers() { return no(); }
    default BanList getBanList(BanList.Type type) { return no(); }
    default Set<OfflinePlayer> getOperators() { return no(); }
    default GameMode getDefaultGameMode() { return no(); }
    default void setDefaultGameMode(GameMode mode) { no(); }
    ConsoleCommandSender getConsoleSender();
    default File getWorldContainer() { return no(); }
    default OfflinePlayer[] getOfflinePlayers() { return no(); }
    default Messenger getMessenger() { return no(); }
    default HelpMap getHelpMap() { return no(); }
    default Inventory createInventory(InventoryHolder owner, InventoryType type) { return no(); }
    default Inventory createInventory(InventoryHolder owner, InventoryType type, String title) { return no(); }
    default Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException { return no(); }
    default Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException { return no(); }
    default Merchant createMerchant(String title) { return no(); }
    default int getMaxChainedNeighborUpdates() { return no(); }
    default int getMonsterSpawnLimit() { return no(); }
    default int getAnimalSpawnLimit() { return no(); }
    default int getWaterAnimalSpawnLimit() { return no(); }
    default int getWaterAmbientSpawnLimit() { return no(); }
    default int getWaterUndergroundCreatureSpawnLimit() { return no(); }
    default int getAmbientSpawnLimit() { return no(); }
    default int getSpawnLimit(SpawnCategory spawnCategory) { return no(); }
    boolean isPrimaryThread();
    default String getMotd() { return no(); }
    default String getShutdownMessage() { return no(); }
    default Warning.WarningState getWarningState() { return no(); }
    ItemFactory getItemFactory();
    default ScoreboardManager getScoreboardManager() { return no(); }
    default Criteria getScoreboardCriteria(String name) { return no(); }
    default CachedServerIcon getServerIcon() { return no(); }
    default CachedServerIcon loadServerIcon(File file) throws IllegalArgumentException, Exception { return no(); }
    default CachedServerIcon loadServerIcon(BufferedImage image) throws IllegalArgumentException, Exception { return no(); }
    default void setIdleTimeout(int threshold) { no(); }
    default int getIdleTimeout() { return no(); }
    default ChunkGenerator.ChunkData createChunkData(World world) { return no(); }
    default BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) { return no(); }
    default KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) { return no(); }
    default Iterator<KeyedBossBar> getBossBars() { return no(); }
    default KeyedBossBar getBossBar(NamespacedKey key) { return no(); }
    default boolean removeBossBar(NamespacedKey key) { return no(); }
    default Entity getEntity(UUID uuid) { return no(); }
    default Advancement getAdvancement(NamespacedKey key) { return no(); }
    default Iterator<Advancement> advancementIterator() { return no(); }
    default BlockData createBlockData(Material material) { return no(); }
    default BlockData createBlockData(Material material, Consumer<BlockData> consumer) { return no(); }
    default BlockData createBlockData(String data) throws IllegalArgumentException { return no(); }
    default BlockData createBlockData(Material material, String data) throws IllegalArgumentException { return no(); }
    default <T extends Keyed> Tag<T> getTag(String registry, NamespacedKey tag, Class<T> clazz) { return no(); }
    default <T extends Keyed> Iterable<Tag<T>> getTags(String registry, Class<T> clazz) { return no(); }
    default LootTable getLootTable(NamespacedKey key) { return no(); }
    default List<Entity> selectEntities(CommandSender sender, String selector) throws IllegalArgumentException { return no(); }
    default StructureManager getStructureManager() { return no(); }
    default <T extends Keyed> Registry<T> getRegistry(Class<T> tClass) { return no(); }
    default UnsafeValues getUnsafe() { return no(); }
    /**
     * Throws here, though a Bukkit server returns its Spigot object from this method.
     */
    default Spigot spigot() { return no(); }
    default void sendPluginMessage(Plugin source, String channel, byte[] message) { no(); }
    default Set<String> getListeningPluginChannels() { return no(); }

    /**
     * Generic, so one helper can serve as the return value of any default method whatever its
     * type. For primitive returns, T is inferred as the boxed type, but no value is ever unboxed
     * because the helper always throws first.
     */
    private static <T> T no() {
        throw new UnsupportedOperationException();
    }
}
