// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface Registerer {
    Array<Event> getRegisteredEvents();
    Array<Command> getRegisteredCommands();
    boolean registerShapedRecipe(ShapedRecipe recipe);
    boolean registerShapelessRecipe(ShapelessRecipe recipe);
    boolean registerEvent(Event event);
    boolean unregisterEvent(Event event);
    boolean registerCommand(Command command);
    boolean unregisterCommand(Command command);
}
