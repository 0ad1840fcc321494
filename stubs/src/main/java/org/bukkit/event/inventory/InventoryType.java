// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.event.inventory;

public enum InventoryType {}
