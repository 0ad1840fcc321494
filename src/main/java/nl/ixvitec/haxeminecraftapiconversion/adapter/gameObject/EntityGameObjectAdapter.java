package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import nl.ixvitec.haxeminecraftapiconversion.TypeTool;
import nl.ixvitec.haxeminecraftapiconversion.adapter.MetadatablePropertyHolderAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.GameObject;
import nl.ixvitec.minecraft_api.PropertyHolder;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;

/**
 * Adapts a Bukkit Entity to a GameObject whose properties are the entity's metadata.
 */
public class EntityGameObjectAdapter extends InterfaceImplementable implements GameObject, PropertyHolder<Object> {
    private final Entity bEntity;
    private final MetadatablePropertyHolderAdapter propertyHolder;

    public EntityGameObjectAdapter(Entity bEntity) {
        this.bEntity = bEntity;
        this.propertyHolder = new MetadatablePropertyHolderAdapter(bEntity);
    }

    @Override
    public boolean remove() {
        bEntity.remove();
        return true;
    }

    public boolean playSoundByName(String soundName, Object volume, Object pitch) {
        return playSoundByName(bEntity.getLocation(), soundName, volume, pitch);
    }

    /**
     * Plays the sound found roughly by name at the location, through the location's world.
     * Volume and pitch are Haxe optional Floats; null means 1.
     *
     * @return false if no sound has that name
     */
    static boolean playSoundByName(Location bLocation, String soundName, Object volume, Object pitch) {
        Sound sound = TypeTool.getSound(soundName);
        if (sound == null) return false;
        bLocation.getWorld().playSound(bLocation, sound,
                volume == null ? 1 : ((Number) volume).floatValue(),
                pitch == null ? 1 : ((Number) pitch).floatValue());
        return true;
    }

    @Override
    public Object getProperty(String key) {
        return propertyHolder.getProperty(key);
    }

    @Override
    public boolean setProperty(String key, Object value) {
        return propertyHolder.setProperty(key, value);
    }
}
