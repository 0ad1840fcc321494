/*
 * Supplies the Haxe plugins that the holder loads, found as Gate services on this plugin's class
 * path. getPluginsToLoad gathers every Gate, and getSinglePluginToLoad searches that list by the
 * plugin name the holder derives from each gate's class.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

import nl.ixvitec.minecraft_api.Gate;

/**
 * The plugin named in plugin.yml. Its Haxe plugins are the Gate services on its class path.
 */
public class HaxePluginLoader extends HaxePluginHolder {
    @Override
    protected Collection<Gate> getPluginsToLoad() {
        Collection<Gate> gates = new ArrayList<>();
        // A new ServiceLoader on each call finds the Gate providers visible to this plugin's class
        // loader and makes fresh instances of them.
        ServiceLoader.load(Gate.class, getClassLoader()).forEach(gates::add);
        return gates;
    }

    @Override
    protected Gate getSinglePluginToLoad(String pluginName) {
        // Every lookup rescans the class path, so the gate it returns is a new instance.
        for (Gate gate : getPluginsToLoad()) {
            if (getPluginNameFromClass(gate.getClass()).equals(pluginName))
                return gate;
        }
        // No gate's derived name equals the requested name.
        return null;
    }

    @Override
    public String getCommandsPrefix() {
        return "hx";
    }
}
