// Stand-in for the Bukkit API: entity kinds (a few).
package org.bukkit.entity;

/**
 * Lists only eight of Bukkit's many entity types.
 */
public enum EntityType {
    ZOMBIE(Zombie.class), SKELETON(Skeleton.class), PIG(Pig.class), COW(Cow.class), BOAT(Boat.class),
    DROPPED_ITEM(Item.class), LIGHTNING(LightningStrike.class), PLAYER(Player.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) { this.clazz = clazz; }

    public Class<? extends Entity> getEntityClass() { return clazz; }
    public boolean isAlive() { return LivingEntity.class.isAssignableFrom(clazz); }
}
