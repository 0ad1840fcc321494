package nl.ixvitec.haxeminecraftapiconversion.adapter;

import haxe.root.Array;

import nl.ixvitec.haxeminecraftapiconversion.TypeTool;
import nl.ixvitec.minecraft_api.Equipment;
import nl.ixvitec.minecraft_api.Item;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * When the java plugin uses newer APIs, there is an EntityEquipment with a limited number of slots corresponding directly to an array. The Haxe API defines better indexes
 */
public class EquipmentInventoryAdapter extends ItemStackArrayInventoryAdapter implements Equipment {

	/**
	 * The equipment to eventually act on
	 */
	private final EntityEquipment bEquipment;

	private static final short ARMOR_BOOTS_SLOT = 36;

	/**
	 * @param bEquipment the equipment to act on
	 */
	public EquipmentInventoryAdapter(EntityEquipment bEquipment) {
		// The parent gets no array yet because bEquipment must be assigned before toItemStackArray
		// can read it. The real array replaces this one two lines later.
		super(null);
		this.bEquipment = bEquipment;
		//assign a more useful reference to the inventory
		updateInventory(toItemStackArray());
	}

	/**
	 * Check if a holder exists for this inventory and if it is an InventoryHolder
	 *
	 * @return the inventory holder for the inventory; null if non exists or it is not an InventoryHolder
	 */
	protected InventoryHolder getHolderIfPresent() {
		// The holder may be null or some other type. In both cases null is returned.
		if (bEquipment.getHolder() instanceof InventoryHolder) {
			return (InventoryHolder) bEquipment.getHolder();
		}
		return null;
	}

	/**
	 * Check if a holder exists for this inventory and if it is an InventoryHolder
	 *
	 * @return the inventory of the holder; null if non exists or it is not an InventoryHolder
	 */
	@Deprecated //not deprecated but just to let you know to not use this method
	protected Inventory getHolderInventoryIfPresent() {
		InventoryHolder holder = getHolderIfPresent();
		if (holder == null) {
			return null;
		}
		return holder.getInventory();
	}

	/**
	 * Check on which inventory to act (equipment or holder).
	 *
	 * @return True to act on the equipment; false to act on the holding inventory
	 */
	private boolean actOnEquipmentInventory() {
		return true;
	}

	/**
	 * Convert the Spigot EquipmentInventory to a slot-based ItemStack representation of inventory
	 *
	 * @return the inventory in a slot based ItemStack array, with one entry per equipment slot
	 */
	private ItemStack[] toItemStackArray() {
		// One entry per EquipmentSlot constant, with the array index equal to the constant's
		// ordinal. The slot getters and setItem rely on this mapping.
		ItemStack[] inventory = new ItemStack[EquipmentSlot.values().length];
		for (int i = 0; i < inventory.length; i++) {
			inventory[i] = bEquipment.getItem(EquipmentSlot.values()[i]);
		}

		return inventory;
	}

	/**
	 * Actually set an item for this inventory
	 *
	 * @param index    the slot index of the inventory
	 * @param item     the item to put in the slot
	 * @param quantity the number of items to put into the slot
	 * @return true on success; false if an invalid index was given (the inventory will not be modified)
	 */
	private boolean setItem(int index, Item item, int quantity) {
		if (isWithinBounds(index)) {
			if (actOnEquipmentInventory()) {
				// The index is turned back into an EquipmentSlot through its ordinal, the reverse
				// of toItemStackArray.
				bEquipment.setItem(EquipmentSlot.values()[index], TypeTool.hxItemToItemStack(item, quantity));
			}
			// The array is read again from the equipment after every write so later reads see the
			// new item.
			updateInventory(toItemStackArray());
			return true;
		}

		return false;
	}

	/**
	 * Each slot getter returns the ordinal of its EquipmentSlot, because that is the item's
	 * position in the array built by toItemStackArray.
	 */
	@Override
	public int getHelmetSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.HEAD.ordinal();
		} else {
			return 39;
		}
	}

	@Override
	public int getChestplateSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.CHEST.ordinal();
		} else {
			return 38;
		}
	}

	@Override
	public int getLeggingsSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.LEGS.ordinal();
		} else {
			return 37;
		}
	}

	@Override
	public int getBootsSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.FEET.ordinal();
		} else {
			return ARMOR_BOOTS_SLOT;
		}
	}

	@Override
	public int getPrimaryHandSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.HAND.ordinal();
		} else {
			if (getHolderIfPresent() instanceof Player) {
				return ((PlayerInventory) getHolderIfPresent().getInventory()).getHeldItemSlot();
			} else {
				for (int slot = 0; slot < getBukkitInventory().length; slot++) {
					if (bEquipment.getItemInMainHand().equals(getBukkitInventory()[slot])) {
						return slot;
					}
				}
				return 0;
			}
		}
	}

	@Override
	public int getSecondaryHandSlot() {
		if (actOnEquipmentInventory()) {
			return EquipmentSlot.OFF_HAND.ordinal();
		} else {
			return 40;
		}
	}

	@Override
	@Deprecated
	public Array<Object> occupiedSlots() {
		return getOccupiedSlots();
	}

	@Override
	public boolean setQuantity(int index, int quantity) {
		// The current item is written back with only its quantity changed. An out-of-range index
		// returns false.
		return setItem(index, getItem(index), quantity);
	}

	@Override
	public boolean setItem(int index, Item item) {
		// A single item is stored, with quantity 1.
		return setItem(index, item, 1);
	}

	@Override
	public boolean displayToPlayer(nl.ixvitec.minecraft_api.Player player) {
		// Display happens only when the equipment object is also an Inventory. Otherwise it
		// returns false and nothing is shown.
		if (bEquipment instanceof Inventory) {
			return new InventoryAdapter((Inventory) bEquipment).displayToPlayer(player);
		}
		return false;
	}
}
