/*
 * Lets pool threads run code on the server main thread. A call made on the main thread runs at
 * once. Otherwise the work is added to a blocking queue, and a Bukkit sync call to emptyQueue is
 * scheduled if no drain is pending (outside the deprecated method, only while the holder plugin is
 * enabled). The waiting variant wraps the getter in a FutureTask and blocks up to TIMEOUT_SECONDS
 * for it, while HaxePluginHolder.onDisable calls emptyQueue directly when scheduled drains cannot
 * run.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs work from pool threads on the server main thread. Only an add while no drain is pending
 * schedules a sync drain, since one drain runs everything queued by then.
 */
public class MainThreadTaskQueue {
    private final BlockingQueue<Runnable> mainThreadTaskQueue = new LinkedBlockingQueue<>();
    private final Thread mainThread;
    private final BukkitScheduler bScheduler;
    private final Plugin bPlugin;
    /**
     * Set by the add that schedules a drain, cleared when a drain starts, so an add just after a
     * drain's last check still schedules the next one.
     */
    private final AtomicBoolean drainScheduled = new AtomicBoolean(false);
    private static final byte TIMEOUT_SECONDS = 20;

    public MainThreadTaskQueue(BukkitScheduler bScheduler, Plugin bPlugin, Thread mainThread) {
        this.bScheduler = bScheduler;
        this.bPlugin = bPlugin;
        this.mainThread = mainThread;
    }

    /**
     * Hands the getter's result to task on a pool thread instead of blocking the caller. Unlike
     * the other methods, it schedules a drain without checking whether the plugin is enabled.
     */
    @Deprecated
    public <T> void queueExecutionOnMainThreadAndWaitForResult(Callable<T> getter, Awaitable<T> task) {
        if (Thread.currentThread().equals(mainThread)) {
            task.executeAwaited(execute(getter));
        }
        else {
            Runnable runnableForMainThread = () -> {
                HaxePluginHolder.getInstance().getLibraryLogger().warn("Executing queued getter (on main)");
                T result = execute(getter);
                HaxePluginHolder.getInstance().getThreadPool().execute(() -> {
                    task.executeAwaited(result);
                });
            };

            if (mainThreadTaskQueue.add(runnableForMainThread) && drainScheduled.compareAndSet(false, true)) {
                try {
                    bScheduler.callSyncMethod(bPlugin, () -> {
                        emptyQueue();
                        return null;
                    });
                } catch (Exception ignored) {
                    // Clearing the flag after a failed schedule lets the next add try again; the
                    // task stays queued until some drain runs.
                    drainScheduled.set(false);
                }
            }
        }
    }

    public <T> T queueExecutionOnMainThreadAndWaitForResult(Callable<T> getter) {
        if (Thread.currentThread().equals(mainThread)) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Executing task directly");
            return execute(getter);
        }
        else {
            FutureTask<T> future = new FutureTask<>(() -> execute(getter));

            if (mainThreadTaskQueue.add(future)) {
                // While the holder is disabled no drain is scheduled, so the future completes only
                // if something else drains the queue, as onDisable does, or the wait times out.
                if (bPlugin.isEnabled() && drainScheduled.compareAndSet(false, true)) {
                    try {
                        bScheduler.callSyncMethod(bPlugin, () -> {
                            emptyQueue();
                            return null;
                        });
                    } catch (Throwable ex) {
                        drainScheduled.set(false);
                        HaxePluginHolder.getInstance().getLibraryLogger().error(
                                "Could not call method on main thread");
                        ex.printStackTrace();
                    }
                }
                try {
                    // Returns null after 20 seconds, on interrupt, or when the getter threw,
                    // because execute turns any throwable into a null result that completes the
                    // future normally.
                    return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException ex) {
                    HaxePluginHolder.getInstance().getLibraryLogger().error(
                            "Failed to wait for queued getter");
                    ex.printStackTrace();
                }
            }

            return null;
        }
    }

    public void queueExecutionOnMainThread(Runnable task) {
        if (Thread.currentThread().equals(mainThread)) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Executing task directly");
            execute(task);
        }
        else {
            if (mainThreadTaskQueue.add(task) && bPlugin.isEnabled() && drainScheduled.compareAndSet(false, true)) {
                try {
                    bScheduler.callSyncMethod(bPlugin, () -> {
                        emptyQueue();
                        return null;
                    });
                } catch (Throwable ex) {
                    drainScheduled.set(false);
                    HaxePluginHolder.getInstance().getLibraryLogger().error(
                            "Could not call method on main thread");
                    ex.printStackTrace();
                }
            }
        }
    }

    void emptyQueue() {
        // Cleared before the loop so that an add racing with this drain schedules a new one rather
        // than relying on a drain that has already checked the queue.
        drainScheduled.set(false);
        while (!mainThreadTaskQueue.isEmpty()) {
            Runnable task = mainThreadTaskQueue.poll();
            if (task instanceof FutureTask)
                HaxePluginHolder.getInstance().getLibraryLogger().log("Executing queued getter");
            else HaxePluginHolder.getInstance().getLibraryLogger().log("Executing queued task");
            execute(task);
        }
    }

    /**
     * Every Throwable from the task is printed and swallowed, giving null; a NoSuchMethodError
     * also logs the version hint.
     */
    private <T> T execute(Callable<T> task) {
        T r;
        try {
            r = task.call();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof NoSuchMethodError)
                HaxePluginHolder.getInstance().hintProbableVersionIncompatibility();
            r = null;
        }
        return r;
    }
    /**
     * FutureTasks queued by the waiting variant run through here, and running them completes their
     * futures.
     */
    private void execute(Runnable task) {
        try {
            task.run();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof NoSuchMethodError)
                HaxePluginHolder.getInstance().hintProbableVersionIncompatibility();
        }
    }
}
