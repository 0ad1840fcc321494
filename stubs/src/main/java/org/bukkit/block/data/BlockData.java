// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.block.data;

public interface BlockData {}
