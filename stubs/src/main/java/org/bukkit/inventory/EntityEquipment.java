// Stand-in for the Bukkit API: what a living entity wears and holds.
package org.bukkit.inventory;

import org.bukkit.entity.Entity;

public interface EntityEquipment {
    ItemStack getItem(EquipmentSlot slot);
    void setItem(EquipmentSlot slot, ItemStack item);
    ItemStack getItemInMainHand();
    Entity getHolder();
}
