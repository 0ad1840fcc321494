// Stand-in for the Bukkit API: an item's meta.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Declares only a few of Bukkit's ItemMeta methods.
 */
public interface ItemMeta extends ConfigurationSerializable {
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasDisplayName();
    List<String> getLore();
    void setLore(List<String> lore);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}
