package nl.ixvitec.haxeminecraftapiconversion;

import nl.ixvitec.minecraft_api.Gate;
import nl.ixvitec.minecraft_api.Plugin;

/**
 * The Haxe plugins of the tests, listed in META-INF/services/nl.ixvitec.minecraft_api.Gate in this
 * order: Alpha, a second gate also named Alpha, and Failing, which throws in enable.
 */
public class TestGates {
    public static class AlphaPluginGate implements Gate {
        static volatile String enableThread;
        static volatile int disables;

        @Override
        public void enable(Plugin plugin) {
            enableThread = Thread.currentThread().getName();
        }

        @Override
        public void disable(Plugin plugin) {
            disables++;
        }
    }

    public static class AlphaGate extends AlphaPluginGate {
    }

    public static class FailingPluginGate implements Gate {
        @Override
        public void enable(Plugin plugin) {
            throw new IllegalStateException("failing on purpose");
        }

        @Override
        public void disable(Plugin plugin) {
        }
    }

    /** Another Spigot plugin on the server (test plugin.yml), which calls the holder. */
    public static class SpigotCallerPlugin extends org.bukkit.plugin.java.JavaPlugin {
    }
}
