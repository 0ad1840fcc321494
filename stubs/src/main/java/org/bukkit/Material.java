// Stand-in for the Bukkit API: a small set of materials.
package org.bukkit;

public enum Material {
    /**
     * Every other Bukkit material name is missing, so valueOf throws for it here.
     */
    AIR(false, 0), STONE(true, 0), DIRT(true, 0), GRASS_BLOCK(true, 0), OAK_LOG(true, 0), OAK_LEAVES(true, 0),
    OAK_PLANKS(true, 0), STICK(false, 0), DIAMOND(false, 0), DIAMOND_SWORD(false, 1561),
    DIAMOND_HELMET(false, 363), DIAMOND_CHESTPLATE(false, 528), IRON_INGOT(false, 0), IRON_SWORD(false, 250),
    GOLD_INGOT(false, 0), APPLE(false, 0), BREAD(false, 0), TORCH(false, 0), CHEST(true, 0);

    private final boolean solid;
    private final short maxDurability;

    Material(boolean solid, int maxDurability) {
        this.solid = solid;
        this.maxDurability = (short) maxDurability;
    }

    public boolean isSolid() { return solid; }
    public short getMaxDurability() { return maxDurability; }
}
