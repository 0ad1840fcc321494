/*
 * Covers how the loader finds, names, enables, disables and unloads Haxe plugin gates, reports
 * enable errors, compares loader versions and shares memory with a Spigot plugin. Startup
 * behaviour is checked through the console log. The private version check is called by reflection
 * against BuildInfo.ini files written during the test.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.regex.Pattern;

import nl.ixvitec.haxeminecraftapiconversion.api.SharedPluginMemoryJava;
import nl.ixvitec.minecraft_api.Gate;
import nl.ixvitec.minecraft_api.Plugin;
import nl.ixvitec.minecraft_api.Registerer;

import org.junit.jupiter.api.Test;

class LoaderTest extends StandInServerTest {
    /**
     * These abstract gates exist only to give getPluginNameFromClass a class name to work on.
     */
    abstract static class MyPluginGate implements Gate {}
    abstract static class PluginGate implements Gate {}
    abstract static class GateKeeperGate implements Gate {}
    abstract static class PetPLUGIN implements Gate {}

    static class BrokenGate implements Gate {
        @Override
        public void enable(Plugin plugin) {
            // A NoSuchMethodError thrown during enable is what produces the hint about plugin
            // versions.
            throw new NoSuchMethodError("gone");
        }

        @Override
        public void disable(Plugin plugin) {
        }
    }

    @Test
    void loadsGatesNamedFromClassesSkippingDuplicates() throws Exception {
        awaitLog("Loaded Haxe plugin Alpha");
        // A second gate that resolves to the name Alpha is skipped, so only two plugins end up
        // loaded.
        awaitLog("A plugin with name Alpha was already loaded. Not loading it again.");
        awaitLog("Loaded Haxe plugin Failing");
        assertEquals(2, holder().getLoadedPlugins().size());
        assertEquals(TestGates.AlphaPluginGate.class, gate("Alpha").getClass());
    }

    @Test
    void enablesOnPoolThreadsBroadcastingAndReportingErrors() throws Exception {
        awaitLog("Enabling 2 Haxe plugins");
        // At startup, enable runs on pool threads, and errors are logged under the failing
        // plugin's own prefix.
        assertTrue(Pattern.compile("\\[pool-\\d+-thread-\\d+/INFO]: \\[Alpha] Enabled Alpha").matcher(log()).find());
        assertTrue(Pattern.compile("\\[pool-\\d+-thread-\\d+/ERROR]: \\[Failing] An error occurred while enabling Failing").matcher(log()).find());
        server.command("join bob");
        // Enabling a plugin while a player is online also messages that player with the result.
        holder().enablePlugin(gate("Failing"));
        holder().enablePlugin(gate("Alpha"));
        awaitLog("[to bob] Haxe plugin Failing has enabled with errors");
        awaitLog("[to bob] Haxe plugin Alpha is now enabled");
    }

    @Test
    void missingMethodInEnableHintsAtVersions() throws Exception {
        Gate broken = new BrokenGate();
        holder().loadPlugin(broken);
        holder().enablePlugin(broken);
        holder().unloadPlugin(broken);
        awaitLog("[Broken] An error occurred while enabling Broken");
        awaitLog("Are you using the latest version of this plugin?");
    }

    @Test
    void derivesNamesFromGateClasses() {
        // One trailing Plugin or Gate suffix is stripped, ignoring case as PetPLUGIN shows. Gate
        // and PluginGate keep a name because a class that is only the suffix is left whole and
        // only one suffix is removed.
        assertEquals("My", holder().getPluginNameFromClass(MyPluginGate.class));
        assertEquals("Gate", holder().getPluginNameFromClass(Gate.class));
        assertEquals("Plugin", holder().getPluginNameFromClass(PluginGate.class));
        assertEquals("GateKeeper", holder().getPluginNameFromClass(GateKeeperGate.class));
        assertEquals("Pet", holder().getPluginNameFromClass(PetPLUGIN.class));
    }

    @Test
    void comparesLoaderVersions() throws Exception {
        // No BuildInfo.ini exists at startup, so the check fails, logs this and announces no new
        // version.
        awaitLog("Failed to check for updates. Please check manually");
        assertFalse(log().contains("A new version"));
        Method check = HaxePluginHolder.class.getDeclaredMethod("getNewVersionAvailable");
        check.setAccessible(true);
        // Each pair is an ini text and the expected result. With two LoaderVersion lines the
        // answer is the lowercased a0.4. a0.2 and a file without LoaderVersion give null, while
        // b0.1, 1.0 and ax are all reported.
        String[][] cases = {{"Name = x\nLoaderVersion = A0.4\nLoaderVersion = a0.1", "a0.4"}, {"LoaderVersion = a0.2", null},
                {"LoaderVersion = b0.1", "b0.1"}, {"LoaderVersion = 1.0", "1.0"}, {"LoaderVersion = ax", "ax"}, {"Name = x", null}};
        for (String[] versionCase : cases) {
            Files.writeString(new File(folder, "BuildInfo.ini").toPath(), versionCase[0]);
            // The ini text doubles as the failure message, so a failing case shows its input.
            assertEquals(versionCase[1], check.invoke(holder()), versionCase[0]);
        }
    }

    @Test
    void managesPluginsAtRunTime() throws Exception {
        Gate alpha = gate("Alpha");
        // Loading a name that is already loaded returns a new gate, but the registered Alpha gate
        // is not replaced.
        assertNotSame(alpha, holder().loadPluginByName("Alpha"));
        assertSame(alpha, gate("Alpha"));
        Registerer registerer = plugin("Alpha").getRegisterer();
        assertTrue(registerer.registerCommand(() -> "greet"));
        assertTrue(registerer.registerEvent(() -> "join"));
        // These tasks are scheduled before Alpha is disabled, so the end of the test can show that
        // Alpha's is dropped and Failing's still runs.
        plugin("Alpha").getScheduler().scheduleTask(() -> server.getLogger().info("Alpha task ran"), 0.5, false);
        plugin("Failing").getScheduler().scheduleTask(() -> server.getLogger().info("Failing task ran"), 1, false);
        int disables = TestGates.AlphaPluginGate.disables;
        holder().disablePlugin(alpha);
        assertEquals(disables + 1, TestGates.AlphaPluginGate.disables);
        // Unregistering clears commands and events but keeps the plugin loaded.
        holder().unregisterPlugin(alpha);
        assertEquals(0, registerer.getRegisteredCommands().length);
        assertEquals(0, registerer.getRegisteredEvents().length);
        assertTrue(holder().pluginIsLoaded("Alpha"));
        holder().unloadPlugin(alpha);
        assertFalse(holder().pluginIsLoaded("Alpha"));
        holder().unloadPlugin(alpha);
        // A second unload and enabling an unloaded plugin both log a message instead of throwing.
        holder().enablePlugin(alpha);
        awaitLog("Could not unload plugin because it was not loaded");
        awaitLog("It was not loaded.");
        Gate reloaded = holder().loadPluginByName("Alpha");
        assertSame(reloaded, gate("Alpha"));
        holder().enablePlugin(reloaded);
        // enablePlugin called directly runs the gate's enable on the caller's thread, unlike the
        // pool threads used at startup.
        assertEquals(Thread.currentThread().getName(), TestGates.AlphaPluginGate.enableThread);
        awaitLog("Failing task ran");
        assertFalse(log().contains("Alpha task ran"));
    }

    @Test
    void sharesMemoryWithSpigotPlugin() {
        SharedPluginMemoryJava memory = holder().getSharedPluginMemoryForSpigotPlugin(server.getPlugin("SpigotCaller"));
        // Each Spigot plugin gets one memory object, and values a Haxe plugin sets are visible
        // through it.
        assertSame(memory, holder().getSharedPluginMemoryForSpigotPlugin(server.getPlugin("SpigotCaller")));
        plugin("Alpha").getSharedPluginMemory().setString("greeting", "hello");
        assertEquals("hello", memory.getString("greeting"));
    }
}
