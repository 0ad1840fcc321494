/*
 * Holds fixed coordinates given at construction. Unlike LocationThreeDimensionalAdapter, it
 * reflects no later changes anywhere, because the values are copied into final fields.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.ThreeDimensional;

public class ThreeDimensionalAdapter extends InterfaceImplementable implements ThreeDimensional {

	private final double x;
	private final double y;
	private final double z;

	public ThreeDimensionalAdapter(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}
