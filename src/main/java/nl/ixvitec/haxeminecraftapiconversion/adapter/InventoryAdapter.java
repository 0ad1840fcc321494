package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Inventory;
import nl.ixvitec.minecraft_api.Player;

import org.bukkit.Bukkit;

public class InventoryAdapter extends InterfaceImplementable implements Inventory {

	private final org.bukkit.inventory.Inventory bInventory;

	public InventoryAdapter(org.bukkit.inventory.Inventory bInventory) {
		this.bInventory = bInventory;
	}

	/**
	 * @return true when opened for the online player with that name; false when no such player is online
	 */
	@Override
	public boolean displayToPlayer(Player hxPlayer) {
		org.bukkit.entity.Player bPlayer = Bukkit.getPlayerExact(hxPlayer.getName());
		if (bPlayer == null) return false;
		bPlayer.openInventory(bInventory);
		return true;
	}
}
