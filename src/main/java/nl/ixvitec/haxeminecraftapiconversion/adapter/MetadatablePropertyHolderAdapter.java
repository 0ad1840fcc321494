/*
 * Exposes a Bukkit Metadatable as a Haxe PropertyHolder. Only metadata owned by this library's
 * plugin instance is read or written, so values that other plugins store under the same key are
 * ignored.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.PropertyHolder;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

/**
 * As bukkit has a Metadata capability (similar to a PropertyHolder) this class adapts to fit that Metadata implementation
 */
public class MetadatablePropertyHolderAdapter extends InterfaceImplementable implements PropertyHolder<Object> {

	/**
	 * The object holding metadata
	 */
	private final Metadatable bMetadatable;

	/**
	 * @param bMetadatable the object holding the metadata
	 */
	public MetadatablePropertyHolderAdapter(Metadatable bMetadatable) {
		this.bMetadatable = bMetadatable;
	}

	@Override
	public Object getProperty(String key) {
		// A key may hold values from several plugins; the first non-null value owned by this
		// plugin is returned, and null is returned if none is found.
		if (bMetadatable.hasMetadata(key)) {
			for (MetadataValue mdv : bMetadatable.getMetadata(key)) {
				if (mdv != null && mdv.getOwningPlugin() == HaxePluginHolder.getInstance()) {
					try {
						return mdv.value();
					} catch (ClassCastException ex) {
						HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to cast metadata value " + mdv.value() + " to requested class. " + ex.getMessage());
					}
				}
			}
			return null;
		} else return null;
	}

	@Override
	public boolean setProperty(String key, Object value) {
		// A null value removes this plugin's entry for the key instead of storing null.
		if (value == null) {
			bMetadatable.removeMetadata(key, HaxePluginHolder.getInstance());
		} else {
			bMetadatable.setMetadata(key, new FixedMetadataValue(HaxePluginHolder.getInstance(), value));
		}
		// Reports success unconditionally; neither branch can signal failure here.
		return true;
	}
}
