package nl.ixvitec.haxeminecraftapiconversion.api;

import nl.ixvitec.minecraft_api.SharedPluginMemory;

/**
 * The shared memory as a Spigot plugin gets it: a set of the key calls the callback with the value.
 */
public interface SharedPluginMemoryJava extends SharedPluginMemory {
    void setCallback(String key, Callback callback);
}
