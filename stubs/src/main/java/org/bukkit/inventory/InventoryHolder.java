// Stand-in for the Bukkit API: something that has an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
