// Stand-in for the Bukkit API: enchantments (a few).
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", "sharpness");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", "unbreaking");
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", "efficiency");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", "silk_touch");
    public static final Enchantment MENDING = new Enchantment("MENDING", "mending");

    private final String name;
    private final NamespacedKey key;

    private Enchantment(String name, String key) {
        this.name = name;
        this.key = NamespacedKey.minecraft(key);
    }

    /**
     * This gives only these five, unlike Bukkit, where values() lists every registered
     * enchantment.
     */
    public static Enchantment[] values() { return new Enchantment[]{ DAMAGE_ALL, DURABILITY, DIG_SPEED, SILK_TOUCH, MENDING }; }

    @Override
    public NamespacedKey getKey() { return key; }
    public String getName() { return name; }
}
