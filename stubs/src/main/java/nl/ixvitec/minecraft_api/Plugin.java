// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface Plugin {
    String getName();
    String getNameCapitals();
    Game getGame();
    Registerer getRegisterer();
    FileSystemManager getFileSystemManager();
    Scheduler getScheduler();
    Array<org.bukkit.plugin.Plugin> getOtherLoadedPlugins();
    Array<Plugin> getOtherLoadedHaxePlugins();
    SharedPluginMemory getSharedPluginMemory();
    SemanticVersion getLoaderVersion();
    Logger getLoggerHolder();
    ConsoleLogger getConsoleLogger();
}
