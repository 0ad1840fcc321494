/*
 * Converts between Haxe arrays and Java collections, and turns Haxe API objects into Bukkit
 * objects and back. The Bukkit lookups by name (materials, entity types, trees, sounds,
 * enchantments, entity classes) all go through findRoughly, which lists every name of every
 * candidate and lets StringTool pick the rough match. Haxe items become ItemStacks, either by
 * copying an adapter's stack or by resolving the item's name to a material. Bukkit entities become
 * the most specific adapter that fits them.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import haxe.root.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.EntityGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.ItemStackGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.LivingEntityEncounterAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.SpawnedItemGameObjectAdapter;
import nl.ixvitec.minecraft_api.GameObject;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.ThreeDimensional;
import nl.ixvitec.minecraft_api.World;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.TreeType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

/**
 * Conversions between Haxe and Bukkit types, and lookups of Bukkit types by rough name
 */
public class TypeTool {

    /**
     * Pushes the elements in the collection's iteration order, so a list keeps its order.
     */
    public static <T> Array<T> toHxArray(Collection<T> collection) {
        Array<T> hxArray = new Array<>();
        for (T element : collection) {
            hxArray.push(element);
        }
        return hxArray;
    }

    /**
     * The list's capacity is the Haxe length. Each element is cast to String, so an element of any
     * other type throws ClassCastException.
     */
    public static List<String> toNativeList(Array<?> hxArray) {
        List<String> list = new ArrayList<>(hxArray.length);
        for (int i = 0; i < hxArray.length; i++) {
            list.add((String) hxArray.__get(i));
        }
        return list;
    }

    /**
     * @return the candidate whose name by any of the namings matches roughly, or null
     */
    @SafeVarargs
    private static <T> T findRoughly(String name, List<T> candidates, Function<T, String>... namings) {
        // Names are grouped by naming: first every candidate under the first naming, then every
        // candidate under the next. The name at position i therefore belongs to candidate i %
        // candidates.size().
        List<String> names = new ArrayList<>();
        for (Function<T, String> naming : namings) {
            for (T candidate : candidates) {
                names.add(naming.apply(candidate));
            }
        }
        // equalsRoughly picks the matching name, and indexOf finds its first position. When two
        // candidates share a name, the earlier naming and then the earlier candidate win.
        int index = names.indexOf(StringTool.equalsRoughly(name, names.toArray(new String[0])));
        // Example: 3 candidates and 2 namings give 6 names, and a match at index 4 is the second
        // naming of candidate 4 % 3 = 1. With no candidates the index is negative, so the modulo
        // never divides by zero.
        return index < 0 ? null : candidates.get(index % candidates.size());
    }

    public static Material getMaterial(String name) {
        return findRoughly(name, List.of(Material.values()), Material::name);
    }

    public static EntityType getEntityType(String name) {
        return findRoughly(name, List.of(EntityType.values()), EntityType::name);
    }

    public static TreeType getTreeType(String name) {
        return findRoughly(name, List.of(TreeType.values()), TreeType::name);
    }

    public static Sound getSound(String name) {
        return findRoughly(name, List.of(Sound.values()), Sound::name);
    }

    /**
     * Matches the enchantment's key (e.g. "sharpness") or its constant name (e.g. "DAMAGE_ALL")
     */
    public static Enchantment getEnchantmentType(String name) {
        // The key naming comes first in the list of names, so a name matched by both namings
        // resolves through the key.
        return findRoughly(name, List.of(Enchantment.values()), e -> e.getKey().getKey(), Enchantment::getName);
    }

    /**
     * A name to the entity class with that simple name, roughly
     */
    public static Class<? extends Entity> getEntity(String name) {
        // Entity types without an entity class are dropped, so getSimpleName is never applied to
        // null.
        return findRoughly(name, Arrays.stream(EntityType.values()).map(EntityType::getEntityClass)
                .filter(Objects::nonNull).toList(), Class::getSimpleName);
    }

    /**
     * @return a stack of the item with the quantity; null for no item or an unknown material
     */
    public static ItemStack hxItemToItemStack(Item hxItem, int quantity) {
        // No Haxe item means no stack.
        if (hxItem == null) return null;
        if (hxItem instanceof ItemStackGameObjectAdapter) {
            // The stack is cloned so that setting the amount leaves the adapter's own stack
            // unchanged.
            ItemStack bItemStack = ((ItemStackGameObjectAdapter) hxItem).getBukkitItemStack().clone();
            bItemStack.setAmount(quantity);
            return bItemStack;
        }
        // Any other Item is resolved only by its name, so only its material carries over into the
        // new stack.
        Material material = getMaterial(hxItem.getName());
        return material == null ? null : new ItemStack(material, quantity);
    }

    public static org.bukkit.World hxWorldToBukkitWorld(World hxWorld) {
        // Matches by exact world name. Bukkit returns null when no loaded world has that name.
        return Bukkit.getWorld(hxWorld.getName());
    }

    /**
     * Only x, y and z are copied, so the location keeps Bukkit's default yaw and pitch.
     */
    public static Location hx3DToLocation(ThreeDimensional hx3D, org.bukkit.World bWorld) {
        return new Location(bWorld, hx3D.getX(), hx3D.getY(), hx3D.getZ());
    }

    /**
     * A dropped item gives a SpawnedItemGameObjectAdapter, a living entity an Encounter, anything
     * else an EntityGameObjectAdapter.
     */
    public static GameObject initializeProperAdapter(Entity bEntity) {
        // Checked in order from most specific to least, so each entity gets exactly one adapter
        // and falls back to the plain entity adapter.
        if (bEntity instanceof org.bukkit.entity.Item) return new SpawnedItemGameObjectAdapter((org.bukkit.entity.Item) bEntity);
        if (bEntity instanceof LivingEntity) return new LivingEntityEncounterAdapter((LivingEntity) bEntity);
        return new EntityGameObjectAdapter(bEntity);
    }
}
