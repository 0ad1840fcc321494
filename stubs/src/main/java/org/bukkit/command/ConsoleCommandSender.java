// Stand-in for the Bukkit API: the server console as a command sender (conversations unserved: they throw).
package org.bukkit.command;

import java.util.UUID;

import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationAbandonedEvent;

public interface ConsoleCommandSender extends CommandSender {
    /**
     * In Bukkit, these come from Conversable, and every console sender implements them.
     */
    default boolean isConversing() { throw new UnsupportedOperationException(); }
    default void acceptConversationInput(String input) { throw new UnsupportedOperationException(); }
    default boolean beginConversation(Conversation conversation) { throw new UnsupportedOperationException(); }
    default void abandonConversation(Conversation conversation) { throw new UnsupportedOperationException(); }
    default void abandonConversation(Conversation conversation, ConversationAbandonedEvent details) { throw new UnsupportedOperationException(); }
    void sendRawMessage(String message);
    void sendRawMessage(UUID sender, String message);
}
