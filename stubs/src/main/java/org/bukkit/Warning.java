// Stand-in for the Bukkit API (only named in signatures).
package org.bukkit;

public @interface Warning { enum WarningState {} }
