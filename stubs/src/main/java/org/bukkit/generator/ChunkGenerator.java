// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.generator;

public abstract class ChunkGenerator { public interface ChunkData {} }
