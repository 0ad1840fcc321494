package nl.ixvitec.haxeminecraftapiconversion.adapter;

import java.util.Map;

/**
 * One typed map of the shared plugin memory.
 */
public class MapSharedPluginMemoryAdapter<T> {

	private final Map<String, T> map;

	public MapSharedPluginMemoryAdapter(Map<String, T> map, String typeName) {
		this.map = map;
	}

	public T get(String key) {
		return map.get(key);
	}

	public void set(String key, T value) {
		map.put(key, value);
	}
}
