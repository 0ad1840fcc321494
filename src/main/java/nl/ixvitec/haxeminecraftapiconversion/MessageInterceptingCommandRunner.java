/*
 * Wraps a console command sender so that every message sent through it, as plain strings, raw
 * strings or chat components, goes to the real console and is also appended as a line to an
 * in-memory log. Callers run commands with this sender, then read the log with getMessageLog or
 * getMessageLogStripColor and empty it with clearMessageLog between runs. Component messages
 * arrive through the inner Spigot object that spigot() hands out, and it writes to the same log.
 * All other sender methods delegate to the wrapped console. Each method other than the constructor
 * writes a warning line naming itself to the library logger.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationAbandonedEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * Console sender wrapper that records the messages sent through it.
 */
@Deprecated
public class MessageInterceptingCommandRunner implements ConsoleCommandSender {
    /**
     * Real console sender; every call is passed on to it, so output still reaches the server
     * console.
     */
    private final ConsoleCommandSender wrappedSender;
    /**
     * Created once in the constructor and returned by every spigot() call, so component messages
     * go through the logging Spigot and not through the wrapped sender's own.
     */
    private final Spigot spigotWrapper;
    /**
     * Accumulated text, one newline-terminated line per message. StringBuffer's methods are
     * synchronized. The log keeps growing until clearMessageLog is called.
     */
    private final StringBuffer msgLog = new StringBuffer();

    /**
     * Inner, non-static class, so its overloads can append to the outer msgLog and pass the
     * components on to the wrapped sender's own Spigot object.
     */
    private class Spigot extends CommandSender.Spigot {
        @Override
        public void sendMessage(UUID sender, BaseComponent component) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM Spigot.sendMessage(UUID sender, BaseComponent component)");
            // The single component is wrapped in a one-element array because toLegacyText takes an
            // array; the result is legacy text with section-sign colour codes.
            msgLog.append(BaseComponent.toLegacyText(new BaseComponent[]{ component })).append('\n');

            wrappedSender.spigot().sendMessage(sender, component);
        }

        @Override
        public void sendMessage(UUID sender, BaseComponent... components) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM Spigot.sendMessage(UUID sender, BaseComponent... components)");
            // All components of one call become a single log line: toLegacyText joins their texts,
            // so components "Hi " and "there" give one line "Hi there" followed by one newline.
            msgLog.append(BaseComponent.toLegacyText(components)).append('\n');

            wrappedSender.spigot().sendMessage(sender, components);
        }

        public void sendMessage(BaseComponent component) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM Spigot.sendMessage(net.md_5.bungee.api.chat.BaseComponent component)");
            msgLog.append(BaseComponent.toLegacyText(new BaseComponent[]{ component })).append('\n');

            wrappedSender.spigot().sendMessage(component);
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM Spigot.sendMessage(net.md_5.bungee.api.chat.BaseComponent... components)");
            msgLog.append(BaseComponent.toLegacyText(components)).append('\n');

            wrappedSender.spigot().sendMessage(components);
        }
    }

    /**
     * Returns everything recorded since construction or since the last clearMessageLog, with
     * colour codes included.
     */
    public String getMessageLog() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getMessageLog()");

        return msgLog.toString();
    }

    public String getMessageLogStripColor() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getMessageLogStripColor()");

        // ChatColor.stripColor removes colour and format codes, so a log of "§aDone\n" comes back
        // as "Done\n".
        return ChatColor.stripColor(msgLog.toString());
    }

    public void clearMessageLog() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM clearMessageLog()");

        // Empties the buffer in place; messages sent after this start a fresh log.
        msgLog.setLength(0);
    }

    public MessageInterceptingCommandRunner(ConsoleCommandSender wrappedSender) {
        this.wrappedSender = wrappedSender;
        spigotWrapper = new Spigot();
    }

    @Override
    public void sendMessage(String message) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendMessage(String message)");

        // The message is forwarded before it is recorded, so if the wrapped sender throws, the
        // message is not logged.
        wrappedSender.sendMessage(message);
        msgLog.append(message).append('\n');
    }

    @Override
    public void sendMessage(String[] messages) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendMessage(String[] messages)");

        wrappedSender.sendMessage(messages);
        // Each array element becomes its own line: {"a", "b"} adds "a\nb\n", and an empty array
        // adds nothing.
        for (String message : messages) {
            msgLog.append(message).append('\n');
        }
    }

    @Override
    public void sendMessage(UUID sender, String message) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendMessage(UUID sender, String message)");

        // The sender UUID goes only to the wrapped console; the log keeps just the text.
        wrappedSender.sendMessage(sender, message);
        msgLog.append(message).append('\n');
    }

    @Override
    public void sendMessage(UUID sender, String... messages) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendMessage(UUID sender, String... messages)");

        wrappedSender.sendMessage(sender, messages);
        // Same per-element recording as the array overload, done after the whole batch has been
        // forwarded.
        for (String message : messages) {
            msgLog.append(message).append('\n');
        }
    }

    @Override
    public Server getServer() {
        // A new wrapper is built around the real server on every call, so two calls return
        // different objects.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getServer()");
        // Also wrap the server
        return new MessageInterceptingServerWrapper(wrappedSender.getServer());
    }

    @Override
    public String getName() {
        // The fixed name is returned whatever the wrapped console calls itself.
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getName()");
        // Special name to indicate that it's (indirectly) from the OrderFulfiller
        return "OrderFulfiller";
    }

    @Override
    public CommandSender.Spigot spigot() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM spigot()");
        // Always the same inner instance, never the wrapped sender's Spigot, so component messages
        // sent through it are logged.
        return spigotWrapper;
    }

    @Override
    public boolean isConversing() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM isConversing()");
        // Conversation state and input are handled entirely by the wrapped console.
        return wrappedSender.isConversing();
    }

    @Override
    public void acceptConversationInput(String input) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM acceptConversationInput(String input)");
        wrappedSender.acceptConversationInput(input);
    }

    @Override
    public boolean beginConversation(Conversation conversation) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM beginConversation(Conversation conversation)");
        return wrappedSender.beginConversation(conversation);
    }

    @Override
    public void abandonConversation(Conversation conversation) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM abandonConversation(Conversation conversation)");
        wrappedSender.abandonConversation(conversation);
    }

    @Override
    public void abandonConversation(Conversation conversation, ConversationAbandonedEvent details) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM abandonConversation(Conversation conversation, ConversationAbandonedEvent details)");
        wrappedSender.abandonConversation(conversation, details);
    }

    @Override
    public void sendRawMessage(String message) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendRawMessage(String message)");
        // Raw messages are recorded before forwarding, the reverse of sendMessage, so the text is
        // logged even if the wrapped sender then throws.
        msgLog.append(message).append('\n');

        wrappedSender.sendRawMessage(message);
    }

    @Override
    public void sendRawMessage(UUID sender, String message) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM sendRawMessage(UUID sender, String message)");
        msgLog.append(message).append('\n');

        wrappedSender.sendRawMessage(sender, message);
    }

    @Override
    public boolean isPermissionSet(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM isPermissionSet(String name)");
        // Permission checks and changes pass straight to the wrapped console, so commands run with
        // this sender have exactly the console's permissions.
        return wrappedSender.isPermissionSet(name);
    }

    @Override
    public boolean isPermissionSet(Permission perm) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM isPermissionSet(Permission perm)");
        return wrappedSender.isPermissionSet(perm);
    }

    @Override
    public boolean hasPermission(String name) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM hasPermission(String name)");
        return wrappedSender.hasPermission(name);
    }

    @Override
    public boolean hasPermission(Permission perm) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM hasPermission(Permission perm)");
        return wrappedSender.hasPermission(perm);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM addAttachment(Plugin plugin, String name, boolean value)");
        return wrappedSender.addAttachment(plugin, name, value);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM addAttachment(Plugin plugin)");
        return wrappedSender.addAttachment(plugin);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM addAttachment(Plugin plugin, String name, boolean value, int ticks)");
        return wrappedSender.addAttachment(plugin, name, value, ticks);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, int ticks) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM addAttachment(Plugin plugin, int ticks)");
        return wrappedSender.addAttachment(plugin, ticks);
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM removeAttachment(PermissionAttachment attachment)");
        wrappedSender.removeAttachment(attachment);
    }

    @Override
    public void recalculatePermissions() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM recalculatePermissions()");
        wrappedSender.recalculatePermissions();
    }

    @Override
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM getEffectivePermissions()");
        return wrappedSender.getEffectivePermissions();
    }

    @Override
    public boolean isOp() {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM isOp()");
        return wrappedSender.isOp();
    }

    @Override
    public void setOp(boolean value) {
        HaxePluginHolder.getInstance().getLibraryLogger().warn("HELLO FROM setOp(boolean value)");
        // Operator status is set on the wrapped console itself, so this changes the real console's
        // state.
        wrappedSender.setOp(value);
    }
}
