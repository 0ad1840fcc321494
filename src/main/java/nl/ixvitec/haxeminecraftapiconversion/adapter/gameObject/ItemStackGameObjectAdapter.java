/*
 * Wraps a Bukkit ItemStack as an Item of the Haxe-facing API, optionally together with the
 * inventory holder that contains it. Position, world, sound and natural-drop calls go through that
 * holder (an entity or a block), so without one they return null or false, or only reduce the
 * amount. Drops into a world run on the server main thread through the plugin's task queue, and
 * the caller blocks until the spawned entity comes back. Custom values are read and written in the
 * item meta's persistent data container first, with the stack's serialized map as fallback, whose
 * "meta" entry can be rebuilt from a string form.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import haxe.root.Array;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.TypeTool;
import nl.ixvitec.haxeminecraftapiconversion.adapter.InventoryAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.LocationThreeDimensionalAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.MaterialCategorizedAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.PersistentDataContainerAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.ThreeDimensionalAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.WorldAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.ArrayAdaptable;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.haxeminecraftapiconversion.adapter.scale.ItemStackConditionAdapter;
import nl.ixvitec.minecraft_api.Equipment;
import nl.ixvitec.minecraft_api.GameObject;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.Scale;
import nl.ixvitec.minecraft_api.ThreeDimensional;
import nl.ixvitec.minecraft_api.Workspace;
import nl.ixvitec.minecraft_api.World;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackGameObjectAdapter extends InterfaceImplementable implements Item {
    /**
     * The wrapped stack; edits to a fetched meta reach it only once they are stored back with
     * setItemMeta, which is why every meta setter below ends with that call.
     */
    protected final ItemStack bItemStack;
    /**
     * Null when built with the one-argument constructor; only Entity and BlockInventoryHolder
     * holders yield coordinates, a world, sounds and natural drops.
     */
    public final InventoryHolder bHolder;
    /**
     * Set by teleport as soon as it drops an entity, even when that entity then proves invalid;
     * subclasses read it through getTeleportedToItem.
     */
    private org.bukkit.entity.Item teleportedTo = null;
    /**
     * Built from the material at construction, so a later type change through setSerializedValue
     * does not change what isA answers.
     */
    private final MaterialCategorizedAdapter materialCategorizedAdapter;

    /**
     * Ties the stack to the holder it was found in, so holder-based lookups and teleport can work.
     */
    ItemStackGameObjectAdapter(ItemStack bItemStack, InventoryHolder bHolder) {
        this.bItemStack = bItemStack;
        this.bHolder = bHolder;
        this.materialCategorizedAdapter = new MaterialCategorizedAdapter(bItemStack.getType());
        bItemStack.getItemMeta();
    }

    public ItemStackGameObjectAdapter(ItemStack bItemStack) {
        this.bItemStack = bItemStack;
        this.bHolder = null;
        this.materialCategorizedAdapter = new MaterialCategorizedAdapter(bItemStack.getType());
        bItemStack.getItemMeta();
    }

    @Override
    public Array<String> getCaption() {
        ItemMeta itemMeta = bItemStack.getItemMeta();
        if (itemMeta == null)  return new Array<>();

        List<String> lore = itemMeta.getLore();
        if (lore == null) return new Array<>();

        return new ArrayAdaptable<>(lore.toArray(new String[0])).adapted();
    }

    @Override
    public boolean setCaption(Array lines) {
        ItemMeta itemMeta = bItemStack.getItemMeta();
        if (itemMeta == null) return false;

        itemMeta.setLore(TypeTool.toNativeList(lines));

        return bItemStack.setItemMeta(itemMeta);
    }

    @Override
    public Item copyToCoordinates(ThreeDimensional coordinates, World world) {
        org.bukkit.World bWorld = TypeTool.hxWorldToBukkitWorld(world);
        if (bWorld == null) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to copy " + bItemStack + ". No world found with name " + world.getName());
            return null;
        }
        Location location = TypeTool.hx3DToLocation(coordinates, bWorld);

        // dropItem must run on the main thread, so this call blocks the current thread until the
        // queued task returns the entity.
        org.bukkit.entity.Item bItem = HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult( () -> {
            return bWorld.dropItem(location, bItemStack);
        });
        return new SpawnedItemGameObjectAdapter(bItem);
    }

    @Override
    public ThreeDimensional getCoordinates() {
        if (bHolder instanceof Entity) return new LocationThreeDimensionalAdapter(((Entity) bHolder).getLocation());
        if (bHolder instanceof BlockInventoryHolder) return new LocationThreeDimensionalAdapter(((BlockInventoryHolder) bHolder).getBlock().getLocation());
        return null;
    }

    @Override
    public World getWorld() {
        if (bHolder instanceof Entity) return new WorldAdapter(((Entity) bHolder).getWorld());
        if (bHolder instanceof BlockInventoryHolder) return new WorldAdapter(((BlockInventoryHolder) bHolder).getBlock().getWorld());
        return null;
    }

    @Override
    public boolean teleport(ThreeDimensional coordinates, World world) {
        if (bHolder == null) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to teleport " + bItemStack + ". It has no holder");
            return false;
        }
        Inventory bInventory = bHolder.getInventory();
        // Looks up the first slot holding this exact stack, else the first slot of its material,
        // which counts only when it holds a similar stack (same material and meta).
        int slot = bInventory.first(bItemStack);
        // first(ItemStack) also needs the amount to match, so a stack whose size changed is only
        // found by this material search plus the isSimilar check below.
        if (slot < 0) {
            slot = bInventory.first(bItemStack.getType());
        }
        // The slot < 0 guard keeps getItem from being called with -1; an empty slot gives null and
        // ends in the warning below.
        ItemStack reducedAmountIS = slot < 0 ? null : bInventory.getItem(slot);
        if (reducedAmountIS == null || !reducedAmountIS.isSimilar(bItemStack)) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to teleport " + bItemStack + ". It did not exists in inventory");
            return false;
        }
        org.bukkit.World bWorld = TypeTool.hxWorldToBukkitWorld(world);
        if (bWorld == null) {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to teleport " + bItemStack + ". No world found with name " + world.getName());
            return false;
        }

        // A one-unit clone is dropped, so the entity carries one item and the wrapped stack's
        // amount is not changed here.
        ItemStack singleItemStack = bItemStack.clone();
        singleItemStack.setAmount(1);
        teleportedTo = HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(
                () -> bWorld.dropItem(TypeTool.hx3DToLocation(coordinates, bWorld), singleItemStack));
        // The slot is reduced only after a valid entity exists, so a failed drop leaves the
        // inventory as it was.
        if (teleportedTo.isValid()) {
            reducedAmountIS.setAmount(reducedAmountIS.getAmount() - 1);
            bInventory.setItem(slot, reducedAmountIS);
            return true;
        } else {
            HaxePluginHolder.getInstance().getLibraryLogger().warn("Failed to teleport " + bItemStack + ". Dropped item was invalid");
            return false;
        }
    }

    @Override
    public ThreeDimensional getSize() {
        return new ThreeDimensionalAdapter(0, 0, 0);
    }

    @Override
    public double getPermeability() {
        return bItemStack.getType().isSolid() ? 0 : 1;
    }

    @Override
    public boolean remove() {
        bItemStack.setAmount(bItemStack.getAmount() - 1);
        return true;
    }

    @Override
    public boolean removeNaturally() {
        ItemStack single = bItemStack.clone();
        single.setAmount(1);
        if (bHolder instanceof Entity) {
            Entity bHolderEntity = (Entity) bHolder;
            HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(
                    () -> bHolderEntity.getWorld().dropItemNaturally(bHolderEntity.getLocation(), single));
            return this.remove();
        } else if (bHolder instanceof BlockInventoryHolder) {
            BlockInventoryHolder bHolderBlock = (BlockInventoryHolder) bHolder;
            HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(
                    () -> bHolderBlock.getBlock().getWorld().dropItemNaturally(bHolderBlock.getBlock().getLocation(), single));
            return this.remove();
        } else {
            return this.remove();
        }
    }

    @Override
    public boolean damage(double damage, GameObject damager) {
        ItemMeta itemMeta = this.bItemStack.getItemMeta();
        if (itemMeta instanceof Damageable) {
            Damageable damageable = (Damageable) itemMeta;
            int specificDamage = (int) Math.round(damage);

            damageable.setDamage(damageable.getDamage() + specificDamage);
            return bItemStack.setItemMeta(damageable);
        }
        return false;
    }

    @Override
    public boolean heal(double amount, GameObject healer) {
        return damage(-amount, healer);
    }
    @Override
    public Scale getCondition() {
        return new ItemStackConditionAdapter(bItemStack);
    }

    @Override
    public double getVulnerability() {
        return 1;
    }

    @Override
    public void setVulnerability(double vulnerability) {

    }

    @Override
    public String getDisplayName() {
        ItemMeta itemMeta = bItemStack.getItemMeta();
        return itemMeta == null ? null : itemMeta.getDisplayName();
    }

    @Override
    public boolean setDisplayName(String name) {
        ItemMeta itemMeta = bItemStack.getItemMeta();
        if (itemMeta == null) return false;
        itemMeta.setDisplayName(name);
        return bItemStack.setItemMeta(itemMeta);
    }

    @Override
    public String getName() {
        return bItemStack.getType().name();
    }

    @Override
    public String getValue(String key) {
        ItemMeta itemMeta  = bItemStack.getItemMeta();
        if (itemMeta == null) {
            Object value = getSerializedValue(key);
            if (value == null) return null;
            return value.toString();
        }
        String persistedValue = new PersistentDataContainerAdapter(itemMeta.getPersistentDataContainer()).getValue(key);

        if (persistedValue == null) {
            Object value = getSerializedValue(key);
            if (value == null) return null;
            return value.toString();
        }

        return persistedValue;
    }

    @Override
    public boolean setValue(String key, String value) {
        if ("meta".equals(key)) {
            if (setSerializedValue(key, value)) return true;
        }

        boolean success;
        ItemMeta itemMeta = bItemStack.getItemMeta();

        if (itemMeta == null) return false;

        success = new PersistentDataContainerAdapter(itemMeta.getPersistentDataContainer()).setValue(key, value);
        // The container belongs to the fetched meta, so the meta is stored back only after a
        // successful write.
        if (success) bItemStack.setItemMeta(itemMeta);
        return success;
    }

    @Override
    public nl.ixvitec.minecraft_api.Inventory getInventory() {
        // Gives an inventory only when the stack object is itself an InventoryHolder; otherwise
        // null.
        if (bItemStack instanceof InventoryHolder) {
            return new InventoryAdapter(((InventoryHolder) bItemStack).getInventory());
        }
        return null;
    }

    @Override
    public Equipment getEquipment() {
        return null;
    }

    @Override
    public Workspace getWorkspace() {
        return null;
    }

    @Override
    public ThreeDimensional getVelocity() {
        return new ThreeDimensionalAdapter(0, 0, 0);
    }

    @Override
    public void addVelocity(ThreeDimensional velocity) {

    }

    @Override
    public boolean playSoundByName(String soundName, Object volume, Object pitch) {
        if (bHolder instanceof Entity) {
            return new EntityGameObjectAdapter((Entity) bHolder).playSoundByName(soundName, volume, pitch);
        } else if (bHolder instanceof BlockInventoryHolder) {
            return new BlockGameObjectAdapter(((BlockInventoryHolder) bHolder).getBlock()).playSoundByName(soundName, volume, pitch);
        }
        return false;
    }

    @Override
    public int getEnchantmentLevel(String enchantment) {
        Enchantment enchantmentType = TypeTool.getEnchantmentType(enchantment);
        if (enchantmentType == null) return -1;
        return bItemStack.getEnchantmentLevel(enchantmentType);
    }

    @Override
    public boolean setEnchantmentLevel(String enchantment, int level) {
        Enchantment enchantmentType = TypeTool.getEnchantmentType(enchantment);
        if (enchantmentType == null) return false;
        bItemStack.removeEnchantment(enchantmentType);
        bItemStack.addUnsafeEnchantment(enchantmentType, level);
        return true;
    }

    @Override
    public String getUniqueIdentifier() {
        return bItemStack.toString();
    }

    protected org.bukkit.entity.Item getTeleportedToItem() {
        return this.teleportedTo;
    }

    @Override
    public double getGravityMultiplier() {
        return 0;
    }

    @Override
    public void setGravityMultiplier(double gravity) {

    }

    @Override
    public <T> boolean matches(T other) {
        if (other instanceof ItemStackGameObjectAdapter) {
            return ((ItemStackGameObjectAdapter) other).bItemStack.equals(bItemStack);
        }
        return false;
    }

    @Override
    public boolean isA(String s) {
        return this.materialCategorizedAdapter.isA(s);
    }

    /*******************************************/
    /****    Util: Serialized-Value Access  ****/
    /*******************************************/

    public Object getSerializedValue(String key) {
        Map<String, Object> map = bItemStack.serialize();
        Object value = map.get(key);

        if (value == null) {
            HaxePluginHolder.getInstance().getLibraryLogger().log(this.getName() + " has no value at " + '"' + key + '"');
            HaxePluginHolder.getInstance().getLibraryLogger().log("Available keys/values on " + this.getName() + ": " + map);
            return null;
        }

        return value;
    }

    public boolean setSerializedValue(String key, Object value) {
        // Edits the serialized map (a null value removes the key), rebuilds a stack from it and
        // copies type, amount and meta back into the wrapped object one by one, so every reference
        // to that object sees the change. Returns true only when at least one of the three
        // changed.
        Map<String, Object> map = bItemStack.serialize();

        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }

        ItemStack deserializedItem = deserialize(map);
        boolean different = false;

        if (deserializedItem.getType() != bItemStack.getType()) {
            bItemStack.setType(deserializedItem.getType());
            different = true;
        }

        if (deserializedItem.getAmount() != bItemStack.getAmount()) {
            bItemStack.setAmount(deserializedItem.getAmount());
            different = true ;
        }


        if (!Objects.equals(deserializedItem.getItemMeta(), bItemStack.getItemMeta())) {
            bItemStack.setItemMeta(deserializedItem.getItemMeta());
            different = true ;
        }

        return different;
    }

    public ItemStack deserialize(Map<String, Object> map) {
        // The "meta" entry has to be a String here; it is parsed into a map and turned into an
        // ItemMeta before ItemStack.deserialize reads it.
        map.computeIfPresent("meta", (key,serialized) -> ConfigurationSerialization.deserializeObject(itemMetaFromStringToMap((String) serialized)));
        return ItemStack.deserialize(map);
    }

    private Map<String, Object> itemMetaFromStringToMap(String mapAsString) {
        // Values keep their text after '=' without trimming, so "a= 1" stores " 1" under "a".
        Map<String, Object> map = new HashMap<>();

        String metaType = ItemMeta.class.getSimpleName();
        // Keeps only the text between the first '{' and the last '}' and splits it on every comma.
        // Each pair is cut at its first '=', so a value may itself contain '='. Keys are trimmed:
        // "X:{a=1, b=2}" yields keys "a" and "b". A part without '=' (the rest of a value that
        // held a comma) is skipped.
        String[] keyValuePairs = mapAsString.substring(mapAsString.indexOf('{') + 1, mapAsString.lastIndexOf('}')).split(",");

        // "==" is the key ConfigurationSerialization reads to choose the class to build; here it
        // is always "ItemMeta".
        map.put("==", metaType);
        for (String pair : keyValuePairs) {
            if (pair.indexOf('=') < 0) continue;
            String key = pair.substring(0, pair.indexOf('=')).trim();
            String value = pair.substring(pair.indexOf('=') + 1);
            map.put(key, value);
        }

        return map;
    }

    @Deprecated
    private static Map<String, Object> mapFromStringUnused(String mapAsString) {

        String typeValue = screamingSnakeCaseStringToPascalCaseString(mapAsString.substring(0, mapAsString.indexOf(':')));

        String[] keyValuePairs = mapAsString
                .substring(mapAsString.indexOf('{') + 1, mapAsString.lastIndexOf('}')).split(",");

        Map<String, Object> map = new HashMap<>();

        map.put("==", typeValue);
        for (String pair : keyValuePairs) {
            String[] entry = pair.split("=");
            map.put(entry[0].trim(), entry[1].trim());
        }

        HaxePluginHolder.getInstance().getLibraryLogger().log("Turned String " + mapAsString + " into Map " + map);

        return map;
    }

    /**
     * Turns "MY_TYPE" into "MyType"; each part between underscores must be non-empty for
     * substring(0, 1).
     */
    private static String screamingSnakeCaseStringToPascalCaseString(String str) {
        String temp, pascalStr = "";

        // Splits the string into an array
        String[] parts = str.toLowerCase().split("_");

        // Traverse the array
        for (String string : parts) {
            temp = string.substring(0, 1).toUpperCase() + string.substring(1);
            pascalStr = pascalStr.concat(temp);
        }

        // Return the resultant string
        return pascalStr;
    }

    /**
     * Returns the wrapped object itself, so changes made through it show in this adapter.
     */
    public ItemStack getBukkitItemStack() {
        return this.bItemStack;
    }
}
