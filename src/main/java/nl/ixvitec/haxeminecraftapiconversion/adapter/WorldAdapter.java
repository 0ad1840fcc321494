/*
 * Presents a Bukkit world to Haxe plugins. It reports the world's name, which
 * TypeTool.hxWorldToBukkitWorld uses to find the world again. It also hands out factories for
 * spawning game objects, encounters and items in this world.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.SpawningEncounterFactory;
import nl.ixvitec.minecraft_api.SpawningGameObjectFactory;
import nl.ixvitec.minecraft_api.SpawningItemFactory;
import nl.ixvitec.minecraft_api.World;

public class WorldAdapter extends InterfaceImplementable implements World {

	private final org.bukkit.World bWorld;

	public WorldAdapter(org.bukkit.World bWorld) {
		this.bWorld = bWorld;
	}

	@Override
	public String getName() {
		return bWorld.getName();
	}

	@Override
	public SpawningGameObjectFactory getSpawningGameObjectFactory() {
		// Each call makes a new factory bound to the same Bukkit world.
		return new SpawningGameObjectFactoryAdapter(bWorld);
	}

	@Override
	public SpawningEncounterFactory getSpawningEncounterFactory() {
		return new SpawningGameObjectFactoryAdapter.SpawningEncounterFactoryAdapter(bWorld);
	}

	@Override
	public SpawningItemFactory getSpawningItemFactory() {
		return new SpawningGameObjectFactoryAdapter.SpawningItemFactoryAdapter(bWorld);
	}
}
