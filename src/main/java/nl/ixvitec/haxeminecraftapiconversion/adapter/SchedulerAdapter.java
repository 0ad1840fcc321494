package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.ThreadedExecutor;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Waits on the Bukkit scheduler, then runs the task there (sync) or on the thread pool (async).
 */
public class SchedulerAdapter extends InterfaceImplementable implements Scheduler {

	private final BukkitScheduler bScheduler;
	private final Plugin bPlugin;
	private final ThreadedExecutor threadPool;
	/**
	 * The tasks still waiting; each one removes itself when it runs.
	 */
	private final Map<Object, BukkitTask> pendingTasks = Collections.synchronizedMap(new HashMap<>());

	public SchedulerAdapter(BukkitScheduler bScheduler, Plugin bPlugin, ThreadedExecutor threadPool, Thread mainThread) {
		this.bScheduler = bScheduler;
		this.bPlugin = bPlugin;
		this.threadPool = threadPool;
	}

	@Override
	public void scheduleTask(Runnable task, double delaySeconds, boolean async) {
		Object key = new Object();
		// Held until the task is recorded, so a task that runs at once cannot remove itself first.
		synchronized (pendingTasks) {
			pendingTasks.put(key, bScheduler.runTaskLater(bPlugin, () -> {
				pendingTasks.remove(key);
				if (async) threadPool.execute(task);
				else task.run();
			}, Math.round(delaySeconds * HaxePluginHolder.TICKS_PER_SECOND)));
		}
	}

	public void clearScheduledTasks() {
		synchronized (pendingTasks) {
			pendingTasks.values().forEach(BukkitTask::cancel);
			pendingTasks.clear();
		}
	}
}
