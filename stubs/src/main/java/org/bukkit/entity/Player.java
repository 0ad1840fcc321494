// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    String getName();
    void sendMessage(String message);
}
