// Stand-in host: the meta of every item stack (display name, lore, damage, enchantments, persistent data).
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInMeta implements Damageable {
    public final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Map<NamespacedKey, Object> data = new LinkedHashMap<>();
    private String displayName;
    private List<String> lore;
    private int damage;

    public StandInMeta() {}

    /**
     * From a serialized map; the damage may be text.
     */
    @SuppressWarnings("unchecked")
    public StandInMeta(Map<String, ?> map) {
        // Unlike the real server's meta, this reads only the display name, lore and damage, so the
        // enchants and PublicBukkitValues that serialize writes are lost on the way back.
        map.forEach((key, value) -> {
            switch (key) {
                case "display-name" -> displayName = value.toString();
                case "lore" -> setLore(value instanceof List ? (List<String>) value : null);
                case "Damage" -> damage = Integer.parseInt(value.toString().trim());
            }
        });
    }

    @Override
    public String getDisplayName() { return displayName; }
    @Override
    public void setDisplayName(String name) { displayName = name; }
    @Override
    public boolean hasDisplayName() { return displayName != null; }
    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }
    @Override
    public int getDamage() { return damage; }
    @Override
    public void setDamage(int damage) { this.damage = damage; }
    @Override
    public boolean hasDamage() { return damage > 0; }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        // The real container converts values through the type and throws on a get whose type does
        // not match. This one ignores the type and stores and returns values as given.
        return new PersistentDataContainer() {
            @Override
            public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { data.put(key, value); }
            @Override
            public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) { return data.containsKey(key); }
            @Override
            @SuppressWarnings("unchecked")
            public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) { return (Z) data.get(key); }
            @Override
            public void remove(NamespacedKey key) { data.remove(key); }
        };
    }

    @Override
    public StandInMeta clone() {
        StandInMeta copy = new StandInMeta();
        copy.enchants.putAll(enchants);
        copy.data.putAll(data);
        copy.displayName = displayName;
        copy.lore = lore;
        copy.damage = damage;
        return copy;
    }

    /**
     * The keys of the real server's item meta.
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", "UNSPECIFIC");
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", getLore());
        if (!enchants.isEmpty()) {
            Map<String, Integer> levels = new LinkedHashMap<>();
            enchants.forEach((ench, level) -> levels.put(ench.getName(), level));
            map.put("enchants", levels);
        }
        if (damage != 0) map.put("Damage", damage);
        if (!data.isEmpty()) {
            Map<String, Object> values = new LinkedHashMap<>();
            data.forEach((key, value) -> values.put(key.toString(), value));
            map.put("PublicBukkitValues", values);
        }
        return map;
    }

    @Override
    public boolean equals(Object other) { return other instanceof StandInMeta o && o.serialize().equals(serialize()); }

    @Override
    public int hashCode() { return serialize().hashCode(); }

    @Override
    public String toString() { return "UNSPECIFIC_META:" + serialize(); }
}
