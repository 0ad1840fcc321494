// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

public interface Gate {
    void enable(Plugin plugin);
    void disable(Plugin plugin);
}
