/*
 * Reports an ItemStack's remaining durability as a Scale value out of its material's maximum
 * durability. Example: with a maximum of 250 and 10 damage, the value is 240.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.scale;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Scale;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The durability left of an ItemStack, out of its material's maximum durability
 */
public class ItemStackConditionAdapter extends InterfaceImplementable implements Scale {

	private final ItemStack bItemStack;

	public ItemStackConditionAdapter(ItemStack bItemStack) {
		this.bItemStack = bItemStack;
	}

	@Override
	public double getValue() {
		ItemMeta itemMeta = bItemStack.getItemMeta();
		// Meta that is not Damageable, or missing meta, counts as no damage, so the value then
		// equals the maximum.
		int damage = itemMeta instanceof Damageable ? ((Damageable) itemMeta).getDamage() : 0;
		return getMaximum() - damage;
	}

	@Override
	public double getMaximum() {
		return bItemStack.getType().getMaxDurability();
	}
}
