// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

public interface ConsoleLogger extends Logger {
}
