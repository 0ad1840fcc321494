// Stand-in for the Bukkit API: whoever runs commands and receives messages.
package org.bukkit.command;

import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * What the stand-in host does not serve throws UnsupportedOperationException.
 */
public interface CommandSender {
    void sendMessage(String message);
    void sendMessage(String[] messages);
    void sendMessage(UUID sender, String message);
    void sendMessage(UUID sender, String... messages);
    Server getServer();
    String getName();
    Spigot spigot();
    boolean isPermissionSet(String name);
    boolean isPermissionSet(Permission perm);
    boolean hasPermission(String name);
    boolean hasPermission(Permission perm);
    /**
     * In Bukkit, every sender implements these permission and operator methods. Here, a sender
     * that does not override them throws.
     */
    default PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { throw new UnsupportedOperationException(); }
    default PermissionAttachment addAttachment(Plugin plugin) { throw new UnsupportedOperationException(); }
    default PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) { throw new UnsupportedOperationException(); }
    default PermissionAttachment addAttachment(Plugin plugin, int ticks) { throw new UnsupportedOperationException(); }
    default void removeAttachment(PermissionAttachment attachment) { throw new UnsupportedOperationException(); }
    default void recalculatePermissions() { throw new UnsupportedOperationException(); }
    default Set<PermissionAttachmentInfo> getEffectivePermissions() { throw new UnsupportedOperationException(); }
    boolean isOp();
    default void setOp(boolean value) { throw new UnsupportedOperationException(); }

    /**
     * Component messages; every form ends in sendMessage(BaseComponent...), which a sender overrides.
     */
    class Spigot {
        /**
         * In Bukkit, each of these four forms throws on its own. Here, three of them pass on to
         * the varargs form.
         */
        public void sendMessage(BaseComponent component) { sendMessage(new BaseComponent[]{ component }); }
        public void sendMessage(BaseComponent... components) { throw new UnsupportedOperationException(); }
        public void sendMessage(UUID sender, BaseComponent component) { sendMessage(component); }
        public void sendMessage(UUID sender, BaseComponent... components) { sendMessage(components); }
    }
}
