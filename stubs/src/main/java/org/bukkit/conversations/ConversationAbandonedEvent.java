// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit.conversations;

public interface ConversationAbandonedEvent {}
