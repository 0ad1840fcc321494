package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import nl.ixvitec.haxeminecraftapiconversion.adapter.LocationThreeDimensionalAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.WorldAdapter;
import nl.ixvitec.minecraft_api.ThreeDimensional;
import nl.ixvitec.minecraft_api.World;

/**
 * The stack of an item dropped in a world; removing it, its coordinates and its world are the dropped entity's.
 */
public class SpawnedItemGameObjectAdapter extends ItemStackGameObjectAdapter {
    private final org.bukkit.entity.Item bItem;

    public SpawnedItemGameObjectAdapter(org.bukkit.entity.Item bItem) {
        super(bItem.getItemStack());
        this.bItem = bItem;
    }

    @Override
    public boolean remove() {
        bItem.remove();
        return true;
    }

    @Override
    public ThreeDimensional getCoordinates() {
        return new LocationThreeDimensionalAdapter(bItem.getLocation());
    }

    @Override
    public World getWorld() {
        return new WorldAdapter(bItem.getWorld());
    }
}
