// Stand-in for the Bukkit API: chat colours (only those used).
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }
}
