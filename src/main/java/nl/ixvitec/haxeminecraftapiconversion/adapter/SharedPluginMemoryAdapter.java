/*
 * Gives one plugin access to four typed maps of string, float, bool and object values. These maps
 * are passed in and can be shared between plugins. Every setter stores the value first and then
 * notifies each loaded Haxe plugin adapter and then each Spigot plugin adapter that registered a
 * callback for that key. A callback therefore reads the new value if it looks it up. setPlugin
 * must be called before setCallback, because callbacks are registered on that plugin's adapter.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.util.ArrayList;
import java.util.List;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.PluginAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.haxeminecraftapiconversion.api.Callback;
import nl.ixvitec.haxeminecraftapiconversion.api.SharedPluginMemoryJava;

/**
 * One plugin's view of the four shared maps. After a set, every Haxe and Spigot plugin's callback
 * for that key is called with the value.
 */
public class SharedPluginMemoryAdapter extends InterfaceImplementable implements SharedPluginMemoryJava {

	private final MapSharedPluginMemoryAdapter<String> stringMemory;
	private final MapSharedPluginMemoryAdapter<Object> floatMemory;
	private final MapSharedPluginMemoryAdapter<Object> boolMemory;
	private final MapSharedPluginMemoryAdapter<Object> objectMemory;
	/**
	 * The only field that is not final; it is set after construction through setPlugin.
	 */
	private PluginAdapter pluginAdapter;

	public SharedPluginMemoryAdapter(MapSharedPluginMemoryAdapter<String> stringMemory, MapSharedPluginMemoryAdapter<Object> floatMemory, MapSharedPluginMemoryAdapter<Object> boolMemory, MapSharedPluginMemoryAdapter<Object> objectMemory) {
		this.stringMemory = stringMemory;
		this.floatMemory = floatMemory;
		this.boolMemory = boolMemory;
		this.objectMemory = objectMemory;
	}

	public void setPlugin(PluginAdapter pluginAdapter) {
		this.pluginAdapter = pluginAdapter;
	}

	/**
	 * Callbacks are keyed only by name, so a set on any of the four maps fires a key's callback,
	 * whichever type it was registered for.
	 */
	private <T> void set(MapSharedPluginMemoryAdapter<T> memory, String key, T value) {
		memory.set(key, value);
		List<PluginAdapter> plugins = new ArrayList<>(HaxePluginHolder.getInstance().getLoadedPluginAdapters());
		plugins.addAll(HaxePluginHolder.getInstance().getSpigotPluginsAdapters());
		for (PluginAdapter plugin : plugins) {
			// Each plugin keeps at most one callback per key, because setCallback replaces the
			// earlier one with put.
			Callback callback = plugin.getSharedMemorySetCallbacks().get(key);
			if (callback != null) callback.call(value);
		}
	}

	@Override
	public String getString(String key) {
		return stringMemory.get(key);
	}

	@Override
	public void setString(String key, String value) {
		set(stringMemory, key, value);
	}

	@Override
	public Double getFloat(String key) {
		// The map holds Object, so this cast assumes the value stored under the key is a Double.
		return (Double) floatMemory.get(key);
	}

	@Override
	public void setFloat(String key, Double value) {
		set(floatMemory, key, value);
	}

	@Override
	public Boolean getBool(String key) {
		return (Boolean) boolMemory.get(key);
	}

	@Override
	public void setBool(String key, Boolean value) {
		set(boolMemory, key, value);
	}

	@Override
	public Object getObject(String key) {
		return objectMemory.get(key);
	}

	@Override
	public void setObject(String key, Object value) {
		set(objectMemory, key, value);
	}

	@Override
	public void setCallback(String key, Callback callback) {
		// Registers on this plugin's own adapter, which set later finds when it walks all plugin
		// adapters.
		pluginAdapter.getSharedMemorySetCallbacks().put(key, callback);
	}
}
