// Stand-in for the Bukkit API: a world (members this project calls).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only a small subset of the methods on Bukkit's World interface.
 */
public interface World {
    String getName();
    Difficulty getDifficulty();
    boolean isHardcore();
    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    boolean generateTree(Location location, TreeType type);
    Block getBlockAt(Location location);
    Block getBlockAt(int x, int y, int z);
    int getHighestBlockYAt(int x, int z);
    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
    Entity spawnEntity(Location location, EntityType type);
    LightningStrike strikeLightning(Location location);
    List<Entity> getEntities();
    void playSound(Location location, Sound sound, float volume, float pitch);
}
