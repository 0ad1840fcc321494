// Stand-in for the Bukkit API: a few sounds.
package org.bukkit;

public enum Sound { ENTITY_ZOMBIE_AMBIENT, ENTITY_GENERIC_EXPLODE, BLOCK_NOTE_BLOCK_PLING, ENTITY_ITEM_PICKUP }
