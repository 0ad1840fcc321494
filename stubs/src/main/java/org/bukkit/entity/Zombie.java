// Stand-in for the Bukkit API: an entity kind.
package org.bukkit.entity;

public interface Zombie extends LivingEntity {}
