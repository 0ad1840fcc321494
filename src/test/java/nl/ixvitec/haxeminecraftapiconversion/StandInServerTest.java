package nl.ixvitec.haxeminecraftapiconversion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import nl.ixvitec.haxeminecraftapiconversion.adapter.ThreeDimensionalAdapter;
import nl.ixvitec.minecraft_api.Gate;
import nl.ixvitec.minecraft_api.ThreeDimensional;
import nl.ixvitec.minecraft_api.World;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server once per test class (each class runs in its own JVM) with the loader
 * and the test gates listed in META-INF/services. The update check reads BuildInfo.ini in the
 * server folder, which does not exist unless a test writes it.
 */
abstract class StandInServerTest {
    @TempDir
    static File folder;
    static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        System.setProperty("haxepluginloader.updateUrl", new File(folder, "BuildInfo.ini").toURI().toString());
        server = StandInServer.start(folder);
        awaitLog("Enabled Alpha");
        awaitLog("Enabled Failing");
    }

    @AfterAll
    static void stopServer() throws Exception {
        if (HaxePluginHolder.getInstance().isEnabled()) server.stop();
    }

    static HaxePluginHolder holder() {
        return HaxePluginHolder.getInstance();
    }

    static PluginAdapter plugin(String name) {
        for (Map.Entry<Gate, PluginAdapter> entry : holder().getLoadedPlugins().entrySet()) {
            if (entry.getValue().getName().equals(name)) return entry.getValue();
        }
        return null;
    }

    static Gate gate(String name) {
        for (Map.Entry<Gate, PluginAdapter> entry : holder().getLoadedPlugins().entrySet()) {
            if (entry.getValue().getName().equals(name)) return entry.getKey();
        }
        return null;
    }

    static World world() {
        return plugin("Alpha").getGame().getWorlds().__get(0);
    }

    static ThreeDimensional at(double x, double y, double z) {
        return new ThreeDimensionalAdapter(x, y, z);
    }

    static String log() throws Exception {
        return Files.readString(new File(folder, "logs/latest.log").toPath());
    }

    /** Waits up to 10 s for the console log to hold the text. */
    static void awaitLog(String text) throws Exception {
        for (int i = 0; i < 200 && !log().contains(text); i++) Thread.sleep(50);
        assertTrue(log().contains(text), "console log lacks: " + text);
    }
}
