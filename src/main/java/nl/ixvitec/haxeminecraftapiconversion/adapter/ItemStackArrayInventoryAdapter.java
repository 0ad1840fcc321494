package nl.ixvitec.haxeminecraftapiconversion.adapter;

import haxe.root.Array;

import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.AnyItemGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Inventory;
import nl.ixvitec.minecraft_api.Item;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory as an array of ItemStacks, one per slot
 */
public abstract class ItemStackArrayInventoryAdapter extends InterfaceImplementable implements Inventory {

	private ItemStack[] bInventory;

	public ItemStackArrayInventoryAdapter(ItemStack[] bInventory) {
		this.bInventory = bInventory;
	}

	protected void updateInventory(ItemStack[] bInventory) {
		this.bInventory = bInventory;
	}

	protected boolean isWithinBounds(int index) {
		return index >= 0 && index < bInventory.length;
	}

	public ItemStack[] getBukkitInventory() {
		return bInventory;
	}

	/**
	 * @return the item in the slot; null for an empty slot or an index out of bounds
	 */
	public Item getItem(int index) {
		if (!isWithinBounds(index) || isEmpty(bInventory[index])) return null;
		return new AnyItemGameObjectAdapter(bInventory[index], getHolderIfPresent());
	}

	/**
	 * @return the indexes of the slots that are not empty
	 */
	public Array<Object> getOccupiedSlots() {
		Array<Object> slots = new Array<>();
		for (int i = 0; i < bInventory.length; i++) {
			if (!isEmpty(bInventory[i])) slots.push(i);
		}
		return slots;
	}

	protected InventoryHolder getHolderIfPresent() {
		return null;
	}

	private static boolean isEmpty(ItemStack bItemStack) {
		return bItemStack == null || bItemStack.getType() == Material.AIR;
	}
}
