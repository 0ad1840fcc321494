// Stand-in for the Bukkit API: makes item stacks from text.
package org.bukkit.inventory;

public interface ItemFactory {
    ItemStack createItemStack(String input) throws IllegalArgumentException;
}
