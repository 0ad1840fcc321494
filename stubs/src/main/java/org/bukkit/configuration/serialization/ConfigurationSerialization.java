// Stand-in for the Bukkit API: builds objects from serialized maps (the stand-in knows "ItemMeta").
package org.bukkit.configuration.serialization;

import java.util.Map;

import org.bukkit.standin.StandInMeta;

public class ConfigurationSerialization {
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        if (!"ItemMeta".equals(args.get("=="))) throw new IllegalArgumentException("Specified class does not exist ('" + args.get("==") + "')");
        return new StandInMeta(args);
    }
}
