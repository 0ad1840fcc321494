// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

public interface SharedPluginMemory {
    String getString(String key);
    void setString(String key, String value);
    Double getFloat(String key);
    void setFloat(String key, Double value);
    Boolean getBool(String key);
    void setBool(String key, Boolean value);
    Object getObject(String key);
    void setObject(String key, Object value);
}
