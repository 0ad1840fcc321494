/*
 * Turns a name and coordinates into something placed in a Bukkit world. spawnGameObject tries the
 * name as an explosion, lightning, an entity type, a material (dropped as an item), a tree, and
 * finally an entity class, in that order. World changes are queued on the main thread, and most
 * branches block for their result. The nested subclasses narrow the result to encounters or items.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.PluginAdapter;
import nl.ixvitec.haxeminecraftapiconversion.StringTool;
import nl.ixvitec.haxeminecraftapiconversion.TypeTool;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.BlockGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.EntityGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.SpawnedItemGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.Encounter;
import nl.ixvitec.minecraft_api.GameObject;
import nl.ixvitec.minecraft_api.SpawningEncounterFactory;
import nl.ixvitec.minecraft_api.SpawningGameObjectFactory;
import nl.ixvitec.minecraft_api.SpawningItemFactory;
import nl.ixvitec.minecraft_api.ThreeDimensional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class SpawningGameObjectFactoryAdapter extends InterfaceImplementable implements SpawningGameObjectFactory {

	private final World bWorld;
	private final PluginAdapter pluginAdapter;

	/**
	 * pluginAdapter is always left null here.
	 */
	public SpawningGameObjectFactoryAdapter(World bWorld) {
		this.bWorld = bWorld;
		this.pluginAdapter = null;
	}

	@Override
	public GameObject spawnGameObject(String name, ThreeDimensional location) {
		HaxePluginHolder.getInstance().getLibraryLogger().log("Spawning " + name + " at " + StringTool.interfaceToString(location));
		// Example: "explosion 5 fire" gives power 5 with fire on; a missing number, or one of 0 or
		// less, gives power 3. Blocks break only when StringTool.equalsRoughly returns null for
		// "NoBreak". The task is queued without waiting, and null is returned.
		if (name.toUpperCase().startsWith("EXPLOSION")) {
			Double foundNumber = StringTool.findFirstNumber(name);
			HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThread(() -> bWorld.createExplosion(location.getX(), location.getY(), location.getZ(),
					(foundNumber == null || foundNumber <= 0) ? 3 : (float) (double) foundNumber,
							name.toUpperCase().contains("FIRE"), StringTool.equalsRoughly("NoBreak", name) == null));
			//just spawning an explosion is not enough for a proper HaxeEntity
			return null;
		} else {

			// Converted once and shared by every branch below.
			Location bLocation = TypeTool.hx3DToLocation(location, bWorld);

			//lightning
			if (name.equalsIgnoreCase("LIGHTNING")) {
				// Waits for the main thread so that the struck lightning entity can be wrapped.
				Entity lightning = HaxePluginHolder.getInstance().getMainThreadTaskQueue()
						.queueExecutionOnMainThreadAndWaitForResult(() -> bWorld.strikeLightning(bLocation));
				return new EntityGameObjectAdapter(lightning);
			}

			// Entity types take precedence, so a name that is both an entity type and a material
			// spawns the entity.
			EntityType eTypeToSpawn = TypeTool.getEntityType(name);

			if (eTypeToSpawn == null) {
				Material matTypeToSpawn = TypeTool.getMaterial(name);
				if (matTypeToSpawn == null) {
					TreeType treeTypeToSpawn = TypeTool.getTreeType(name);
					// A tree is used only when the name also contains "TREE", so a tree-type name
					// without it falls through to the entity-class lookup.
					if (name.toUpperCase().contains("TREE") && treeTypeToSpawn != null) {
						// Queued without waiting, so the returned block may not yet show the tree.
						HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThread(() -> bWorld.generateTree(bLocation, treeTypeToSpawn));
						return new BlockGameObjectAdapter(bWorld.getBlockAt(bLocation));
					} else {
						Class<? extends Entity> bEntityClass = TypeTool.getEntity(name);
						// Null when the name matches none of the lookups.
						if (bEntityClass == null) return null;
						return TypeTool.initializeProperAdapter(HaxePluginHolder.getInstance().getMainThreadTaskQueue()
								.queueExecutionOnMainThreadAndWaitForResult(() -> bWorld.spawn(bLocation, bEntityClass)));
					}
				} else {
					//if item, spawn item
					Item it = HaxePluginHolder.getInstance().getMainThreadTaskQueue()
							.queueExecutionOnMainThreadAndWaitForResult(() -> bWorld.dropItem(bLocation, new ItemStack(matTypeToSpawn)));
					// The dropped stack holds one item of the material.
					return new SpawnedItemGameObjectAdapter(it);
				}
			} else {
				Entity ent = HaxePluginHolder.getInstance().getMainThreadTaskQueue()
						.queueExecutionOnMainThreadAndWaitForResult(() -> bWorld.spawnEntity(bLocation, eTypeToSpawn));

				// TypeTool picks the adapter that fits the spawned entity.
				return TypeTool.initializeProperAdapter(ent);
			}
		}
	}

	@Override
	public GameObject createGameObject(String name) {
		// Spawns at x 0, z 0, on the highest block of that column.
		return spawnGameObject(name, new ThreeDimensionalAdapter(0.0, bWorld.getHighestBlockYAt(0, 0), 0.0));
	}

	/**
	 * Spawns through the parent, then removes any result that is not an Encounter, so such an
	 * object exists briefly before it is removed.
	 */
	public static class SpawningEncounterFactoryAdapter extends SpawningGameObjectFactoryAdapter implements SpawningEncounterFactory {

		public SpawningEncounterFactoryAdapter(World bWorld) {
			super(bWorld);
		}

		@Override
		public Encounter spawnGameObject(String name, ThreeDimensional coordinates) {

			GameObject spawnedObj = super.spawnGameObject(name, coordinates);
			if (spawnedObj instanceof Encounter) {
				return (Encounter) spawnedObj;
			} else {
				//don't spawn in non-encounter
				if (spawnedObj != null) {
					HaxePluginHolder.getInstance().getLibraryLogger().log(name + " was removed because it is not an encounter");
					spawnedObj.remove();
					// Both a removed non-encounter and a failed spawn give null.
					return null;
				} else return null;
			}
		}
	}

	/**
	 * Spawns only dropped items: a material name, or Bukkit /give-style input, is dropped at the
	 * coordinates.
	 */
	public static class SpawningItemFactoryAdapter extends SpawningGameObjectFactoryAdapter implements SpawningItemFactory {

		public SpawningItemFactoryAdapter(World bWorld) {
			super(bWorld);
		}

		@Override
		public nl.ixvitec.minecraft_api.Item spawnGameObject(String name, ThreeDimensional coordinates) {
			Material matTypeToSpawn = TypeTool.getMaterial(name);
			ItemStack bItemStack;
			if (matTypeToSpawn == null) {
				try {
					//try creating through bukkit API for advanced spawning
					bItemStack = Bukkit.getItemFactory().createItemStack(name);
				} catch (IllegalArgumentException ex) {
					//fall back to the item factory
					return new ItemFactoryAdapter().createGameObject(name);
				}
			} else {
				bItemStack = new ItemStack(matTypeToSpawn);
			}
			// The parent's private world is reachable because this class is nested in it.
			Location bLocation = TypeTool.hx3DToLocation(coordinates, super.bWorld);
			HaxePluginHolder.getInstance().getLibraryLogger().log("Spawning " + name + " at " + StringTool.interfaceToString(coordinates));

			// Blocks until the main thread has dropped the stack, so the returned adapter wraps
			// the real item entity.
			Item it = HaxePluginHolder.getInstance().getMainThreadTaskQueue()
					.queueExecutionOnMainThreadAndWaitForResult(() -> super.bWorld.dropItem(bLocation, bItemStack));
			return new SpawnedItemGameObjectAdapter(it);
		}
	}
}
