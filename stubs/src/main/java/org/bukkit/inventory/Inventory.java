// Stand-in for the Bukkit API: an inventory of numbered slots.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface Inventory {
    int getSize();
    int first(Material material);
    int first(ItemStack item);
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    InventoryHolder getHolder();
}
