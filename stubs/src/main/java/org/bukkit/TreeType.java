// Stand-in for the Bukkit API: tree kinds.
package org.bukkit;

public enum TreeType { TREE, BIG_TREE, BIRCH, REDWOOD, JUNGLE, ACACIA, DARK_OAK }
