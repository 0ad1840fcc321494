// Stand-in for the Bukkit API: a stack of items; its meta holds name, lore, damage, enchantments and data.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInMeta;

public class ItemStack implements ConfigurationSerializable {
    private Material type;
    private int amount;
    /**
     * Null while the stack has no (or an empty) meta, as the real API keeps it.
     */
    private StandInMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /**
     * A copy: changes reach the stack only through setItemMeta. Air has none.
     */
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new StandInMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // This always returns true and keeps only a StandInMeta, so any other ItemMeta class fails
        // the cast. Bukkit returns false when the meta does not fit the item's type.
        meta = itemMeta == null || itemMeta.equals(new StandInMeta()) ? null : (StandInMeta) itemMeta.clone();
        return true;
    }

    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.enchants.getOrDefault(ench, 0); }
    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : Map.copyOf(meta.enchants); }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (meta == null) meta = new StandInMeta();
        meta.enchants.put(ench, level);
    }

    public int removeEnchantment(Enchantment ench) {
        int level = getEnchantmentLevel(ench);
        if (meta != null) {
            meta.enchants.remove(ench);
            setItemMeta(meta);
        }
        return level;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack o && o.type == type && o.amount == amount && Objects.equals(o.meta, meta);
    }

    /**
     * Equal but for the amount.
     */
    public boolean isSimilar(ItemStack other) { return other != null && other.type == type && Objects.equals(other.meta, meta); }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public String toString() { return "ItemStack{" + type.name() + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }

    @Override
    public Map<String, Object> serialize() {
        // Bukkit also writes the data version under "v". This map holds only type, amount when it
        // is not 1, and meta.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta != null) map.put("meta", meta.clone());
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")),
                args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1);
        if (args.get("meta") instanceof ItemMeta itemMeta) stack.setItemMeta(itemMeta);
        return stack;
    }
}
