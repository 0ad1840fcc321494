/*
 * Stores strings in a Bukkit PersistentDataContainer under keys namespaced by the holder plugin,
 * so the same key name from different Haxe plugins addresses the same entry. Reading a missing key
 * gives null, and setting null removes the key.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * String values in a PersistentDataContainer, under the holder plugin's namespace
 */
public class PersistentDataContainerAdapter extends InterfaceImplementable {

	private final PersistentDataContainer bContainer;

	public PersistentDataContainerAdapter(PersistentDataContainer bContainer) {
		this.bContainer = bContainer;
	}

	public String getValue(String key) {
		return bContainer.get(getNamespacedKey(key), PersistentDataType.STRING);
	}

	/**
	 * A null value removes the key
	 */
	public boolean setValue(String key, String value) {
		if (value == null) {
			bContainer.remove(getNamespacedKey(key));
		} else {
			bContainer.set(getNamespacedKey(key), PersistentDataType.STRING, value);
		}
		// Reports true for both removal and storage.
		return true;
	}

	private static NamespacedKey getNamespacedKey(String key) {
		// Built on every access from HaxePluginHolder.getInstance(), so the holder instance must
		// exist before any get or set.
		return new NamespacedKey(HaxePluginHolder.getInstance(), key);
	}
}
