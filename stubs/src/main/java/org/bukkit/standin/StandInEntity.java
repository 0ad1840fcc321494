// Stand-in host: the entities of the world (mobs, boats, dropped items, lightning, players) and their equipment.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * An entity exists (is valid) while its world holds it.
 */
public class StandInEntity implements Entity {
    private final UUID id = UUID.randomUUID();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    EntityType type;
    Location location;

    @Override
    public Location getLocation() { return location; }
    @Override
    public StandInWorld getWorld() { return (StandInWorld) location.getWorld(); }
    @Override
    public EntityType getType() { return type; }
    @Override
    public void remove() { getWorld().entities.remove(this); }
    @Override
    public boolean isValid() { return getWorld().entities.contains(this); }
    @Override
    public UUID getUniqueId() { return id; }

    /**
     * A plugin's new value replaces its old one under the key.
     */
    @Override
    public synchronized void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    @Override
    public synchronized List<MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, List.of())); }
    @Override
    public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }

    @Override
    public synchronized void removeMetadata(String key, Plugin plugin) {
        if (metadata.containsKey(key)) metadata.get(key).removeIf(value -> value.getOwningPlugin() == plugin);
    }

    static class Mob extends StandInEntity implements LivingEntity {
        private final EntityEquipment equipment = new Equipment(this, EquipmentSlot.values().length);

        @Override
        public EntityEquipment getEquipment() { return equipment; }
    }

    static class ZombieMob extends Mob implements Zombie {}
    static class SkeletonMob extends Mob implements Skeleton {}
    static class PigMob extends Mob implements Pig {}
    static class CowMob extends Mob implements Cow {}
    static class BoatEntity extends StandInEntity implements Boat {}
    static class LightningEntity extends StandInEntity implements LightningStrike {}

    static class ItemEntity extends StandInEntity implements Item {
        private ItemStack stack;

        @Override
        public ItemStack getItemStack() { return stack.clone(); }
        @Override
        public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
    }

    /**
     * Its inventory is its equipment too, as on the real server.
     */
    static class StandInPlayer extends StandInEntity implements Player {
        private final String name;
        private final PlayerInv inventory = new PlayerInv(this);

        StandInPlayer(String name) { this.name = name; }

        @Override
        public String getName() { return name; }
        /**
         * Unlike a real player, whose client gets the message in chat, this stub only writes it to
         * the server log with the player's name in front.
         */
        @Override
        public void sendMessage(String message) { Bukkit.getLogger().info("[to " + name + "] " + message); }
        @Override
        public PlayerInventory getInventory() { return inventory; }
        @Override
        public EntityEquipment getEquipment() { return inventory; }

        /**
         * Unlike the real server, this stub shows no inventory to anyone: it only logs the slot
         * count and returns a view that holds nothing of the opened inventory.
         */
        @Override
        public InventoryView openInventory(Inventory inventory) {
            Bukkit.getLogger().info(name + " opened an inventory of " + inventory.getSize() + " slots");
            return new InventoryView() {};
        }
    }

    /**
     * One slot per EquipmentSlot, in its order; an empty slot reads as air.
     */
    static class Equipment implements EntityEquipment {
        final ItemStack[] items;
        final Entity holder;

        Equipment(Entity holder, int size) {
            this.holder = holder;
            items = new ItemStack[size];
        }

        int index(EquipmentSlot slot) { return slot.ordinal(); }

        @Override
        public ItemStack getItem(EquipmentSlot slot) {
            ItemStack item = items[index(slot)];
            return item == null ? new ItemStack(Material.AIR) : item;
        }

        @Override
        public void setItem(EquipmentSlot slot, ItemStack item) { items[index(slot)] = item; }
        @Override
        public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
        @Override
        public Entity getHolder() { return holder; }
    }

    /**
     * The real player inventory's 41 slots: hotbar 0-8, storage 9-35, boots to helmet 36-39,
     * off hand 40.
     */
    static class PlayerInv extends Equipment implements PlayerInventory {
        PlayerInv(StandInPlayer holder) { super(holder, 41); }

        @Override
        int index(EquipmentSlot slot) { return new int[]{ getHeldItemSlot(), 40, 36, 37, 38, 39 }[slot.ordinal()]; }

        @Override
        public int getSize() { return items.length; }

        @Override
        public int first(Material material) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].getType() == material) return i;
            }
            return -1;
        }

        /**
         * The slot of an equal stack: material, amount and meta.
         */
        @Override
        public int first(ItemStack item) {
            for (int i = 0; i < items.length; i++) {
                if (item.equals(items[i])) return i;
            }
            return -1;
        }

        @Override
        public ItemStack getItem(int index) { return items[index]; }
        @Override
        public void setItem(int index, ItemStack item) { items[index] = item; }
        /**
         * Always slot 0 in this stub, while the real server returns the hotbar slot the player has
         * selected, 0 to 8. Because index maps HAND through this method, the main hand here always
         * reads and writes slot 0.
         */
        @Override
        public int getHeldItemSlot() { return 0; }
        @Override
        public StandInPlayer getHolder() { return (StandInPlayer) holder; }
    }
}
