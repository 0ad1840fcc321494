/*
 * Checks the Game and World adapters of the plugin named Alpha against the running server: the
 * world list, difficulty, item creation by name, capture of command output and spawning through a
 * world's three factories. The helpers read the server's first world directly, so each test checks
 * what actually changed in the world and not only what the adapter returned. All tests in the
 * class share one server, so each spawn uses its own coordinates and does not land on entities or
 * blocks left by another test.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import haxe.root.Array;


import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.ArrayAdaptable;
import nl.ixvitec.minecraft_api.ConstructingItemFactory;
import nl.ixvitec.minecraft_api.Difficulty;
import nl.ixvitec.minecraft_api.Encounter;
import nl.ixvitec.minecraft_api.Game;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.SpawningGameObjectFactory;
import nl.ixvitec.minecraft_api.ThreeDimensional;
import nl.ixvitec.minecraft_api.World;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class GameTest extends StandInServerTest {
    static Game game() {
        return plugin("Alpha").getGame();
    }

    static Material block(int x, int y, int z) {
        return Bukkit.getWorlds().get(0).getBlockAt(x, y, z).getType();
    }

    /**
     * Matches the entity's x with exact double equality and returns the first match, or null if
     * there is none. Two spawns at the same x could not be told apart here, so each spawn in this
     * class uses a different whole-number x.
     */
    static EntityType typeAt(double x) {
        return Bukkit.getWorlds().get(0).getEntities().stream().filter(entity -> entity.getLocation().getX() == x).map(Entity::getType).findFirst().orElse(null);
    }

    @Test
    void gameGivesWorldsDifficultyItemsAndMessages() throws Exception {
        Game game = game();
        // The server has exactly one world, and the world helper returns it by the name "world".
        assertEquals(1, game.getWorlds().length);
        assertEquals("world", world().getName());
        assertSame(Difficulty.Normal, game.getDifficulty());
        // The difficulty reads Hardcore only while the standin.hardcore system property is set.
        // The property is cleared straight after, so later tests in the same JVM see Normal again.
        System.setProperty("standin.hardcore", "true");
        assertSame(Difficulty.Hardcore, game.getDifficulty());
        System.clearProperty("standin.hardcore");
        ConstructingItemFactory items = game.getItemFactory();
        // The factory takes lowercase names with or without the minecraft: namespace, and getName
        // reports the upper-case material name.
        assertEquals("DIAMOND", items.createGameObject("diamond").getName());
        assertEquals("DIAMOND_SWORD", items.createGameObject("minecraft:diamond_sword").getName());
        // An unknown name returns null and writes a console line instead of throwing.
        assertNull(items.createGameObject("nonsense"));
        awaitLog("Could not create ItemStack for input nonsense");
        // Appended parts are joined with no separator.
        assertEquals("ab", game.getDisplayableMessageBuilder().append("a").append("b").build());
    }

    @Test
    void executeCommandGivesTheLinesItPrinted() {
        // The printed lines come back as a Haxe array, and its toString wraps them in brackets.
        // list takes no arguments, so an empty Array is passed.
        assertEquals("[There are 0 of a max of 20 players online: ]", game().executeCommand("list", new Array<>(), null).toString());
        // The two argument strings reach the command as "hi there", and say output carries the
        // [Server] prefix.
        assertEquals("[[Server] hi there]", game().executeCommand("say", new ArrayAdaptable<>(new String[]{"hi", "there"}).adapted(), 0.1).toString());
        // the second line of a message has no log prefix
        assertEquals("[[Server] two,lines]", game().executeCommand("say", new ArrayAdaptable<>(new String[]{"two\nlines"}).adapted(), 0.1).toString());
    }

    @Test
    void worldFactoriesSpawn() throws Exception {
        World world = world();
        SpawningGameObjectFactory objects = world.getSpawningGameObjectFactory();
        // The explosion returns null because it leaves no game object, but its effect on the
        // blocks is checked further down.
        assertNull(objects.spawnGameObject("explosion 2", at(10, 63, 10)));
        assertNotNull(objects.spawnGameObject("big tree", at(20, 64, 20)));
        // lightning waits for the main thread, which runs the queued explosion and tree first
        assertNotNull(objects.spawnGameObject("lightning", at(5, 64, 5)));
        assertEquals(EntityType.LIGHTNING, typeAt(5));
        // The explosion centred at y 63 emptied the block two below its centre, while the dirt one
        // block deeper is still there.
        assertEquals(Material.AIR, block(10, 61, 10));
        assertEquals(Material.DIRT, block(10, 60, 10));
        // The big tree's trunk reaches at least four blocks above the block it was spawned at.
        assertEquals(Material.OAK_LOG, block(20, 68, 20));
        Encounter zombie = world.getSpawningEncounterFactory().spawnGameObject("zombie", at(1, 64, 1));
        assertNotNull(zombie.getEquipment());
        assertEquals(EntityType.ZOMBIE, typeAt(1));
        // A boat does spawn, but the encounter factory removes it again, logs why and returns
        // null, so nothing is left at x 2.
        assertNull(world.getSpawningEncounterFactory().spawnGameObject("boat", at(2, 64, 2)));
        awaitLog("boat was removed because it is not an encounter");
        assertNull(typeAt(2));
        // The general factory returns an Item for an item name and drops it in the world at the
        // given coordinates.
        Item diamond = (Item) objects.spawnGameObject("diamond", at(3, 64, 3));
        assertEquals("DIAMOND", diamond.getName());
        assertEquals(3, diamond.getCoordinates().getX());
        Item sword = world.getSpawningItemFactory().spawnGameObject("minecraft:diamond_sword", at(4, 64, 4));
        assertEquals("DIAMOND_SWORD", sword.getName());
        assertEquals(4, sword.getCoordinates().getZ());
        assertEquals(EntityType.DROPPED_ITEM, typeAt(4));
        // An item that is only created, not spawned, reports the coordinates 0, 63, 0.
        ThreeDimensional ground = ((Item) objects.createGameObject("stick")).getCoordinates();
        assertEquals("0.0 63.0 0.0", ground.getX() + " " + ground.getY() + " " + ground.getZ());
    }

    @Test
    void spawnLookupOrderAndFallbacks() {
        SpawningGameObjectFactory objects = world().getSpawningGameObjectFactory();
        // Without a number, explosion still returns null, yet it clears the block three below its
        // centre and leaves the stone under it.
        assertNull(objects.spawnGameObject("explosion", at(30, 63, 30)));
        // "i" roughly names the entity type PIG and the material AIR: entity types come first
        assertTrue(objects.spawnGameObject("i", at(6, 64, 6)) instanceof Encounter);
        assertEquals(Material.AIR, block(30, 60, 30));
        assertEquals(Material.STONE, block(30, 59, 30));
        // A bare tree-wood word like birch resolves to nothing spawnable, so the result is null.
        assertNull(objects.spawnGameObject("birch", at(40, 64, 40)));
        // A capitalised name with a space in it still resolves to the lightning entity.
        assertNotNull(objects.spawnGameObject("Lightning Strike", at(7, 64, 7)));
        assertEquals(EntityType.LIGHTNING, typeAt(7));
        assertNull(objects.spawnGameObject("nothing", at(8, 64, 8)));
        // The item factory also returns null for a name it cannot resolve.
        assertNull(world().getSpawningItemFactory().spawnGameObject("nonsense", at(9, 64, 9)));
    }
}
