package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An item from any source, optionally with the holder whose inventory it is in
 */
public class AnyItemGameObjectAdapter extends ItemStackGameObjectAdapter {

    public AnyItemGameObjectAdapter(ItemStack bItemStack) {
        super(bItemStack);
    }

    public AnyItemGameObjectAdapter(ItemStack bItemStack, InventoryHolder bHolder) {
        super(bItemStack, bHolder);
    }
}
