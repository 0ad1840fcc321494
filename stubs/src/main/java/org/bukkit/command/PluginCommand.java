// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.command;

public interface PluginCommand {}
