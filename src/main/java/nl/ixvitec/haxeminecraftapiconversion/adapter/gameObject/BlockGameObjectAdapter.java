/*
 * Exposes a Bukkit block as a GameObject that can be removed or play a sound. The sound is played
 * at the block's location through the entity adapter's shared helper.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.GameObject;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockGameObjectAdapter extends InterfaceImplementable implements GameObject {
    private final Block bBlock;

    public BlockGameObjectAdapter(Block bBlock) {
        this.bBlock = bBlock;
    }

    /**
     * Replaces the block with air
     */
    @Override
    public boolean remove() {
        // Setting the type to air is how the block is removed.
        bBlock.setType(Material.AIR);
        return true;
    }

    public boolean playSoundByName(String soundName, Object volume, Object pitch) {
        // Returns false when no sound roughly matches the name.
        return EntityGameObjectAdapter.playSoundByName(bBlock.getLocation(), soundName, volume, pitch);
    }
}
