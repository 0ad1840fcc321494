// Stand-in for the Bukkit API: runs tasks on the server's main thread at ticks.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);
}
