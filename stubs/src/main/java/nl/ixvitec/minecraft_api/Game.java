// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface Game {
    Array<World> getWorlds();
    ConstructingItemFactory getItemFactory();
    DisplayableMessageBuilder getDisplayableMessageBuilder();
    Difficulty getDifficulty();
    Array<String> executeCommand(String commandName, Array<String> arguments, Object secondsToWaitForConsole);
}
