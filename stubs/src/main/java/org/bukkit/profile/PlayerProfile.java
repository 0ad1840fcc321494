// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.profile;

public interface PlayerProfile {}
