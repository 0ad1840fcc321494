// Stand-in host: the one world, flat ground whose changed blocks and entities are kept in memory.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInEntity.*;

public class StandInWorld implements World {
    final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<Block, Material> blocks = new ConcurrentHashMap<>();
    private final Difficulty difficulty = Difficulty.valueOf(System.getProperty("standin.difficulty", "NORMAL"));

    /**
     * A position; unchanged ones are grass at y 63, dirt down to 60, stone below, air above.
     */
    record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
        @Override
        public Material getType() {
            return world.blocks.getOrDefault(this, y > 63 ? Material.AIR : y == 63 ? Material.GRASS_BLOCK : y >= 60 ? Material.DIRT : Material.STONE);
        }

        @Override
        public void setType(Material type) { world.blocks.put(this, type); }
        @Override
        public Location getLocation() { return new Location(world, x, y, z); }
        @Override
        public World getWorld() { return world; }
        @Override
        public int getX() { return x; }
        @Override
        public int getY() { return y; }
        @Override
        public int getZ() { return z; }
    }

    /**
     * As on the real server, an entity is added on the main thread only.
     */
    <T extends StandInEntity> T add(T entity, EntityType type, Location location) {
        if (!Bukkit.getServer().isPrimaryThread()) throw new IllegalStateException("Asynchronous entity add!");
        entity.type = type;
        entity.location = location;
        entities.add(entity);
        return entity;
    }

    @Override
    public String getName() { return "world"; }
    @Override
    public Difficulty getDifficulty() { return difficulty; }
    @Override
    public boolean isHardcore() { return Boolean.getBoolean("standin.hardcore"); }

    /**
     * Breaking blocks turns those within the power's radius to air.
     */
    @Override
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        // Unlike a real explosion, this ignores setFire, hurts no entity and clears every block in
        // the sphere whatever its blast resistance.
        int r = (int) power;
        if (!breakBlocks) return true;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz <= power * power) getBlockAt((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz).setType(Material.AIR);
                }
            }
        }
        return true;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        ItemEntity entity = new ItemEntity();
        entity.setItemStack(item);
        return add(entity, EntityType.DROPPED_ITEM, location);
    }

    /**
     * The real method drops the item at a randomly shifted spot, but here it behaves the same as
     * dropItem.
     */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) { return dropItem(location, item); }

    /**
     * Every tree is an oak: a trunk of five logs and leaves around its top.
     */
    @Override
    public boolean generateTree(Location location, TreeType type) {
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
        for (int dy = 0; dy < 5; dy++) getBlockAt(x, y + dy, z).setType(Material.OAK_LOG);
        for (int dy = 3; dy <= 5; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    Block block = getBlockAt(x + dx, y + dy, z + dz);
                    if (block.getType() == Material.AIR) block.setType(Material.OAK_LEAVES);
                }
            }
        }
        // This always returns true, while the real method returns false when the tree cannot grow
        // at the spot.
        return true;
    }

    @Override
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }
    @Override
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

    @Override
    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > -64 && getBlockAt(x, y, z).getType() == Material.AIR) y--;
        return y;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        for (EntityType type : EntityType.values()) {
            if (type.getEntityClass() == clazz) return clazz.cast(spawnEntity(location, type));
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Only these six types can be spawned here, while the real world spawns many more.
        StandInEntity entity = switch (type) {
            case ZOMBIE -> new ZombieMob();
            case SKELETON -> new SkeletonMob();
            case PIG -> new PigMob();
            case COW -> new CowMob();
            case BOAT -> new BoatEntity();
            case LIGHTNING -> new LightningEntity();
            default -> throw new IllegalArgumentException("Cannot spawn an entity for " + type.getEntityClass().getName());
        };
        return add(entity, type, location);
    }

    @Override
    public LightningStrike strikeLightning(Location location) { return (LightningStrike) spawnEntity(location, EntityType.LIGHTNING); }
    @Override
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The real server plays the sound to players near the location. This stub sends every
        // player a text line and ignores distance, volume and pitch.
        for (Entity entity : entities) {
            if (entity instanceof Player player) player.sendMessage("sound " + sound);
        }
    }
}
