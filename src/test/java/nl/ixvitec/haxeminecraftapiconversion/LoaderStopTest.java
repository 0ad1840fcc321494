/*
 * Covers the update notice and shutdown. A BuildInfo.ini naming loader version b0.1 is written
 * before the server starts. Stopping the server must disable every loaded gate, let a gate's
 * disable code still wait on work run on the main thread, and leave the thread pool running tasks
 * on the caller's thread.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import nl.ixvitec.minecraft_api.Gate;
import nl.ixvitec.minecraft_api.Plugin;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;

class LoaderStopTest extends StandInServerTest {
    /** Runs after folder is set and before the server starts. */
    @RegisterExtension
    static BeforeAllCallback newerVersionPublished = context -> Files.writeString(new File(folder, "BuildInfo.ini").toPath(), "LoaderVersion = b0.1");
    /**
     * Volatile because disable writes it on the stopping thread while the test thread reads it.
     */
    static volatile String drainedOn;

    static class DrainingGate implements Gate {
        @Override
        public void enable(Plugin plugin) {
        }

        @Override
        public void disable(Plugin plugin) {
            // Hands work to the main thread and blocks until it returns, so the test can check the
            // task ran on the Server thread during shutdown.
            drainedOn = HaxePluginHolder.getInstance().getMainThreadTaskQueue()
                    .queueExecutionOnMainThreadAndWaitForResult(() -> Thread.currentThread().getName());
        }
    }

    @Test
    void tellsAdminOfNewerLoaderVersion() throws Exception {
        awaitLog("A new version of the HaxePluginLoader (b0.1) is available!");
    }

    @Test
    void disablesPluginsOnStop() throws Exception {
        // Failing is unloaded first so that exactly Alpha and DrainingGate remain, which gives the
        // logged count of 2.
        holder().unloadPlugin(gate("Failing"));
        holder().loadPlugin(new DrainingGate());
        int disables = TestGates.AlphaPluginGate.disables;
        server.stop();
        assertEquals(disables + 1, TestGates.AlphaPluginGate.disables);
        awaitLog("Disabled 2 plugins");
        String[] taskThread = new String[1];
        holder().getThreadPool().execute(() -> taskThread[0] = Thread.currentThread().getName());
        // After stop, the pool runs a task straight away on the calling thread.
        assertEquals(Thread.currentThread().getName(), taskThread[0]);
        assertEquals("Server thread", drainedOn);
    }
}
