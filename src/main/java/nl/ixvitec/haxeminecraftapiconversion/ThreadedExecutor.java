package nl.ixvitec.haxeminecraftapiconversion;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages execution of parallel tasks
 */
public class ThreadedExecutor {

  private final ExecutorService threadPool;
  private final AtomicInteger runningTasks = new AtomicInteger(0);
  private final byte threadPoolThreadPriority;

  /**
   * Instantiates a {@code ThreadedExecutor} using a number of threads
   * based on available processors
   *
   * @param mainThreadPriority the priority of the main thread
   */
  ThreadedExecutor(int mainThreadPriority) {
    // One step below the caller's priority, but never below 1, the lowest valid thread priority.
    threadPoolThreadPriority = (byte) ((mainThreadPriority > 1)
        ? (mainThreadPriority - 1) : mainThreadPriority);

    //Get the number of available processors
    int nThreads = Runtime.getRuntime().availableProcessors();

    //Allocate the number of threads to be used
    int usedThreads = (nThreads > 1) ? (nThreads * 2 - 1) : 1;

    //Create the thread pool
    threadPool = Executors.newFixedThreadPool(usedThreads);

    // E.g. 4 processors give 7 threads, a single processor gives 1.
    HaxePluginHolder.getInstance().getLibraryLogger().notice("Using " + usedThreads
        + " threads at priority " + threadPoolThreadPriority + " for Haxe plugins");
  }

  /**
   * Ends execution of tasks and waits the specified time
   * for the tasks to finish. Will fail to wait if the time is not enough
   * for the tasks to finish.
   *
   * @param timeoutInSeconds timeout
   */
  void shutdownAwaiting(long timeoutInSeconds) {
    // Already queued tasks still run; later calls to execute take the synchronous path.
    threadPool.shutdown();
    try {
      if (!threadPool.awaitTermination(timeoutInSeconds, TimeUnit.SECONDS)) {
        HaxePluginHolder.getInstance().getLibraryLogger()
            .error("Could not finish the remaining running parallel tasks " + "within "
                + timeoutInSeconds + " seconds. Terminated");
      }
    } catch (InterruptedException ex) {
      HaxePluginHolder.getInstance().getLibraryLogger()
          .error("Could not wait for remaining running parallel tasks. Terminated");
      ex.printStackTrace();
    }
  }

  /**
   * Schedules the task to run at as-soon-as-possible moment.
   *
   * @param task the task to run async
   */
  public void execute(Runnable task) {
    // Counted from hand-over, so a task the pool has not started yet keeps isIdle false.
    int runningTaskCount = runningTasks.incrementAndGet();

    //Create a managed task to run
    Runnable managedTask = () -> {
      // Restored at the end, for a task that runs on the caller's thread after shutdown.
      int priorityBefore = Thread.currentThread().getPriority();
      //Run tasks internally and decrement tasks count when task stops
      try {
        //Make sure this thread is low priority
        Thread.currentThread().setPriority(threadPoolThreadPriority);

        //Consider whether to log the amount of tasks running
        if (runningTaskCount % 10 == 0) {
          HaxePluginHolder.getInstance().getLibraryLogger()
              .log("Currently running " + runningTaskCount + " async tasks");
        }

        task.run();
      } catch (Throwable ex) {
        if (ex instanceof IllegalStateException) {
          HaxePluginHolder.getInstance().getLibraryLogger()
              .error("This task can not run in parallel");
        }

        ex.printStackTrace();

        if (ex instanceof NoSuchMethodError) {
          HaxePluginHolder.getInstance().hintProbableVersionIncompatibility();
        }
      } finally {
        // Decrementing in finally keeps the count right even when the task throws.
        runningTasks.decrementAndGet();
        Thread.currentThread().setPriority(priorityBefore);
      }
    };

    // After shutdown the task runs on the caller's thread, with the same error handling; the
    // caller's priority is lowered only while it runs. A shutdown just after the check below
    // takes the same path.
    if (threadPool.isShutdown()) {//If the pool has been shut down, just sync run the task
      managedTask.run();
    } else {
      //Submit the managed task to run
      Future<?> future;
      try {
        future = threadPool.submit(managedTask);
      } catch (RejectedExecutionException ex) {
        managedTask.run();
        return;
      }

      // The watchdog runs on the same pool and blocks a thread while waiting, so one task can hold
      // two pool threads for up to two minutes.
      Runnable watchdog = () -> {
        //Time out the thread that by accident runs infinitely
        final byte timeoutInMinutes = 2;

        try {
          // The managed task catches every Throwable, so this only ends by completion, timeout,
          // cancellation or interruption.
          future.get(timeoutInMinutes, TimeUnit.MINUTES);
        } catch (TimeoutException ex) {
          // cancel(true) only interrupts; a task that ignores interruption keeps its thread.
          if (future.cancel(true)) {
            HaxePluginHolder.getInstance().getLibraryLogger()
                .error("Interrupted a running thread that was running for more than "
                    + timeoutInMinutes + " minutes. If the server is not performing "
                    + "well try restarting it");
          } else {
            HaxePluginHolder.getInstance().getLibraryLogger()
                .error("Could not interrupt a thread that is running for more than "
                    + timeoutInMinutes + " minutes. This is not good. Advice: restart the server");
          }
        } catch (Exception ignored) {
        }
      };
      try {
        threadPool.execute(watchdog);
      } catch (RejectedExecutionException ignored) { // shut down after the submit: the task still runs
      }
    }
  }

  /**
   * Checks whether there are any running tasks
   *
   * @return {@code true} if as far as known there are no running tasks
   */
  public boolean isIdle() {
    // Tasks handed over and not yet finished are counted; a terminated pool counts as idle
    // regardless of the counter.
    return (runningTasks.intValue() <= 0) || (threadPool.isTerminated());
  }
}
