/*
 * Exposes a Bukkit Location as Haxe coordinates. Every getter reads the wrapped Location at call
 * time, so any later change to that same Location object shows through.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.ThreeDimensional;

import org.bukkit.Location;

public class LocationThreeDimensionalAdapter extends InterfaceImplementable implements ThreeDimensional {

	private final Location bLocation;

	public LocationThreeDimensionalAdapter(Location bLocation) {
		this.bLocation = bLocation;
	}

	@Override
	public double getX() {
		return bLocation.getX();
	}

	@Override
	public double getY() {
		return bLocation.getY();
	}

	@Override
	public double getZ() {
		return bLocation.getZ();
	}
}
