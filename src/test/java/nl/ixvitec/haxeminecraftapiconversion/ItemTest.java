/*
 * Checks the Item and Equipment adapters. It covers an item's own data (caption, display name,
 * enchantments, durability and keyed values) and the way an item held in a player's inventory
 * moves, copies and removes itself through its stack. A player named bob joins once for the whole
 * class, and his first inventory slot is read back directly to watch the stack amount change after
 * each call. lastEntity takes the last entry of the world's entity list as the entity that was
 * just dropped or spawned.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.ArrayAdaptable;
import nl.ixvitec.minecraft_api.Encounter;
import nl.ixvitec.minecraft_api.Equipment;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.PropertyHolder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemTest extends StandInServerTest {
    /**
     * Set once in join and shared by every test. Items left in bob's inventory carry over between
     * tests, whatever order they run in.
     */
    static Player bob;

    @BeforeAll
    static void join() throws Exception {
        server.command("join bob");
        bob = Bukkit.getPlayerExact("bob");
    }

    static Item item(String name) {
        return plugin("Alpha").getGame().getItemFactory().createGameObject(name);
    }

    static Entity lastEntity() {
        List<Entity> entities = Bukkit.getWorlds().get(0).getEntities();
        // Assumes the world's entity list is in spawn order, so its last entry is the newest
        // entity.
        return entities.get(entities.size() - 1);
    }

    static int droppedAmount() {
        // The cast only works when the newest entity is a dropped item.
        return ((org.bukkit.entity.Item) lastEntity()).getItemStack().getAmount();
    }

    static int handAmount() {
        // Slot 0 is the primary hand slot, as the slot-number test shows.
        return bob.getInventory().getItem(0).getAmount();
    }

    @Test
    void itemsKeepTheirMetaAndMoveThroughTheirHolder() throws Exception {
        Item sword = item("diamond_sword");
        assertTrue(sword.setCaption(new ArrayAdaptable<>(new String[]{"sharp", "old"}).adapted()));
        assertEquals("[sharp,old]", sword.getCaption().toString());
        assertTrue(sword.setDisplayName("Blade"));
        assertEquals("Blade", sword.getDisplayName());
        assertEquals("DIAMOND_SWORD", sword.getName());
        assertTrue(sword.setEnchantmentLevel("sharpness", 2));
        // sharpness and DAMAGE_ALL resolve to the same enchantment, so this call overwrites the
        // level 2 and the read below gives 3.
        assertTrue(sword.setEnchantmentLevel("DAMAGE_ALL", 3));
        assertEquals(3, sword.getEnchantmentLevel("sharpness"));
        assertTrue(sword.damage(4, null));
        // Damage 4 takes the condition from its maximum of 1561 to 1557, and heal 1 brings it back
        // to 1558.
        assertEquals(1557, sword.getCondition().getValue());
        assertTrue(sword.heal(1, null));
        assertEquals(1558, sword.getCondition().getValue());
        assertEquals(1561, sword.getCondition().getMaximum());
        assertTrue(sword.setValue("owner", "bob"));
        assertEquals("bob", sword.getValue("owner"));
        // The key type reads the material name even though it was never set.
        assertEquals("DIAMOND_SWORD", sword.getValue("type"));
        assertTrue(item("diamond").matches(item("minecraft:diamond")));
        // Two plain diamonds match despite the different namespace, but the customised sword no
        // longer matches a fresh diamond sword.
        assertFalse(sword.matches(item("diamond_sword")));
        // isA accepts a word that appears in the item's type name.
        assertTrue(sword.isA("sword"));

        // TypeTool wraps the player as an Encounter, which gives access to the player's inventory
        // as Equipment.
        Equipment equipment = ((Encounter) TypeTool.initializeProperAdapter(bob)).getEquipment();
        int hand = equipment.getPrimaryHandSlot();
        assertTrue(equipment.setItem(hand, sword) && equipment.setQuantity(hand, 4));
        Item held = equipment.getItem(hand);
        assertEquals("Blade", held.getDisplayName());
        // Teleporting from the held stack of 4 drops a single item at x 5 and leaves 3 in the
        // hand.
        assertTrue(held.teleport(at(5, 64, 5), world()));
        assertEquals(5, lastEntity().getLocation().getX());
        assertEquals(1, droppedAmount());
        assertEquals(3, handAmount());
        // The copy drops the whole remaining stack of 3 at x 7 and takes nothing from the hand.
        assertEquals(7, held.copyToCoordinates(at(7, 64, 7), world()).getCoordinates().getX());
        assertEquals(3, droppedAmount());
        // removeNaturally drops one item at bob's own location, so the hand goes from 3 to 2.
        assertTrue(held.removeNaturally());
        assertEquals(bob.getLocation(), lastEntity().getLocation());
        assertEquals(1, droppedAmount());
        assertEquals(2, handAmount());
        // remove takes one more item without dropping it, so the hand goes from 2 to 1.
        assertTrue(held.remove());
        assertEquals(1, handAmount());
        // only this very stack is taken, not an earlier one of the same material
        int offHand = equipment.getSecondaryHandSlot();
        assertTrue(equipment.setItem(offHand, item("diamond_sword")));
        // This teleport takes from the off-hand stack only. The hand still holds 1, and the
        // dropped item is a plain sword with no display name.
        assertTrue(equipment.getItem(offHand).teleport(at(8, 64, 8), world()));
        assertEquals(1, handAmount());
        assertNull(((org.bukkit.entity.Item) lastEntity()).getItemStack().getItemMeta().getDisplayName());
        assertTrue(equipment.setItem(hand, item("diamond_sword")));
        // held was bound to the earlier hand stack. Once the slot holds a different stack, the
        // teleport returns false and the hand amount stays at 1.
        assertFalse(held.teleport(at(8, 64, 8), world()));
        assertEquals(1, handAmount());
        // The spaced lowercase name resolves to ENTITY_ZOMBIE_AMBIENT and plays to bob, the item's
        // holder.
        assertTrue(held.playSoundByName("entity zombie ambient", 0.5, 1.5));
        awaitLog("[to bob] sound ENTITY_ZOMBIE_AMBIENT");
    }

    @Test
    void itemRoundingLookupsAndFallbacks() throws Exception {
        Item sword = item("iron_sword");
        assertTrue(sword.damage(2.5, null));
        // A damage of 2.5 lowers the condition by 3, but a heal of 2.5 raises it by only 2 (247 to
        // 249), so fractions round differently in the two directions.
        assertEquals(247, sword.getCondition().getValue());
        assertTrue(sword.heal(2.5, null));
        assertEquals(249, sword.getCondition().getValue());
        assertEquals(0, sword.getEnchantmentLevel("silk touch"));
        // A known enchantment that is absent reads 0, an unknown name reads -1, and setting an
        // unknown name fails.
        assertEquals(-1, sword.getEnchantmentLevel("flight"));
        assertFalse(sword.setEnchantmentLevel("flight", 1));
        assertNull(sword.getValue("colour"));
        // A missing key returns null and writes the logged line instead of throwing.
        awaitLog("IRON_SWORD has no value at \"colour\"");
        // A serialized meta string under the meta key replaces the display name, lore and damage
        // together, and Damage=5 gives the condition 245.
        assertTrue(sword.setValue("meta", "UNSPECIFIC_META:{display-name=Old, lore=[new, worn], Damage=5}"));
        assertEquals("Old", sword.getDisplayName());
        assertEquals(245, sword.getCondition().getValue());
        assertTrue(sword.isA("Iron Sword"));
        assertFalse(sword.isA("axe"));
        assertFalse(sword.matches("iron_sword"));
        // This sword is not held in any inventory, so teleporting it and playing a sound from it
        // both fail.
        assertFalse(sword.teleport(at(0, 64, 0), world()));
        assertFalse(sword.playSoundByName("entity zombie ambient", null, null));
        Equipment equipment = ((Encounter) TypeTool.initializeProperAdapter(bob)).getEquipment();
        assertTrue(equipment.setItem(1, sword));
        // Even once the sword is held in slot 1, an unknown sound name still returns false.
        assertFalse(equipment.getItem(1).playSoundByName("nonsense", null, null));
    }

    @Test
    void equipmentSlotsItemsAndQuantities() {
        Encounter zombie = world().getSpawningEncounterFactory().spawnGameObject("zombie", at(3, 64, 3));
        Equipment equipment = zombie.getEquipment();
        // The slot numbers are fixed, 0 to 5 in this order: primary hand, secondary hand, boots,
        // leggings, chestplate, helmet.
        assertEquals("0 1 2 3 4 5", equipment.getPrimaryHandSlot() + " " + equipment.getSecondaryHandSlot() + " " + equipment.getBootsSlot()
                + " " + equipment.getLeggingsSlot() + " " + equipment.getChestplateSlot() + " " + equipment.getHelmetSlot());
        assertTrue(equipment.setItem(5, item("diamond_helmet")));
        assertTrue(equipment.setQuantity(5, 2));
        assertTrue(equipment.setItem(0, item("iron_sword")));
        assertEquals("DIAMOND_HELMET", equipment.getItem(5).getName());
        // The quantity set on slot 5 reads back as the string "2" under the key amount.
        assertEquals("2", equipment.getItem(5).getValue("amount"));
        // The occupied slots come back in ascending order.
        assertEquals("[0,5]", zombie.getEquipment().getOccupiedSlots().toString());
        // A zombie's equipment cannot be shown to a player, so this returns false.
        assertFalse(equipment.displayToPlayer(() -> "bob"));
    }

    @Test
    void equipmentBoundsAndAPlayersInventory() throws Exception {
        Equipment equipment = world().getSpawningEncounterFactory().spawnGameObject("skeleton", at(4, 64, 4)).getEquipment();
        // Slots outside 0 to 5 are rejected on both set and get, and an empty slot reads null.
        assertFalse(equipment.setItem(6, item("stick")));
        assertFalse(equipment.setQuantity(-1, 1));
        assertNull(equipment.getItem(6));
        assertNull(equipment.getItem(1));
        // A player's whole inventory can be shown, and the log records 41 slots.
        assertTrue(((Encounter) TypeTool.initializeProperAdapter(bob)).getEquipment().displayToPlayer(() -> "bob"));
        awaitLog("bob opened an inventory of 41 slots");
    }

    @Test
    @SuppressWarnings("unchecked")
    void propertiesOnAnEntity() {
        PropertyHolder<Object> pig = (PropertyHolder<Object>) world().getSpawningGameObjectFactory().spawnGameObject("pig", at(6, 64, 6));
        // The metadata set by the SpigotCaller plugin under the same key does not show through:
        // Alpha reads back its own 3, and after setting null it reads null.
        lastEntity().setMetadata("rank", new FixedMetadataValue(Bukkit.getPluginManager().getPlugin("SpigotCaller"), "other"));
        assertTrue(pig.setProperty("rank", 3));
        assertEquals(3, pig.getProperty("rank"));
        assertTrue(pig.setProperty("rank", null));
        assertNull(pig.getProperty("rank"));
    }
}
