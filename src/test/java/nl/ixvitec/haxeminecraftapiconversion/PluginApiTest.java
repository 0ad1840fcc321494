/*
 * Checks the per-plugin API a Haxe plugin gets through its PluginAdapter: identity and the lists
 * of other plugins, logging with mutable severities, files in the data folder, sync and async
 * scheduling, shared memory, recipe registration and event and command registration. Each test
 * reads results back from the server, the log or the file system and does not rely on the
 * adapter's own return value alone.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import haxe.root.Array;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import nl.ixvitec.haxeminecraftapiconversion.api.SharedPluginMemoryJava;
import nl.ixvitec.minecraft_api.Command;
import nl.ixvitec.minecraft_api.Event;
import nl.ixvitec.minecraft_api.FileSystemManager;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.Registerer;
import nl.ixvitec.minecraft_api.SeverityGuideline;
import nl.ixvitec.minecraft_api.ShapedRecipe;
import nl.ixvitec.minecraft_api.ShapelessRecipe;
import nl.ixvitec.minecraft_api.SharedPluginMemory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

class PluginApiTest extends StandInServerTest {
    @SafeVarargs
    static <T> Array<T> array(T... items) {
        // Turns varargs into a Haxe Array through TypeTool, used for the recipe matrices below.
        return TypeTool.toHxArray(Arrays.asList(items));
    }

    @Test
    void identity() {
        PluginAdapter alpha = plugin("Alpha");
        assertEquals("A", alpha.getNameCapitals());
        assertEquals("0.3.0-alpha", alpha.getLoaderVersion().toString());
        // The plain list holds only the Spigot plugin SpigotCaller. The Haxe list holds both Haxe
        // plugins, including Alpha itself.
        assertEquals(1, alpha.getOtherLoadedPlugins().length);
        assertEquals("SpigotCaller", alpha.getOtherLoadedPlugins().__get(0).getName());
        Array<nl.ixvitec.minecraft_api.Plugin> haxePlugins = alpha.getOtherLoadedHaxePlugins();
        assertEquals(2, haxePlugins.length);
        assertEquals(Set.of("Alpha", "Failing"), Set.of(haxePlugins.__get(0).getName(), haxePlugins.__get(1).getName()));
    }

    @Test
    void logging() throws Exception {
        PluginAdapter alpha = plugin("Alpha");
        alpha.getLoggerHolder().log("line log");
        alpha.getLoggerHolder().notice("line notice");
        alpha.getLoggerHolder().warn("line warn");
        alpha.getLoggerHolder().error("line error");
        // After muting Warn, later warnings are dropped, while lines logged earlier stay in the
        // log.
        alpha.getLoggerHolderAdapter().setSeverityLevelMute(SeverityGuideline.Warn, true);
        alpha.getLoggerHolder().warn("muted warn");
        String log = log();
        for (String line : new String[]{"INFO]: [Alpha] line log", "INFO]: [Alpha] line notice", "WARN]: [Alpha] line warn", "ERROR]: [Alpha] line error"}) {
            assertTrue(log.contains(line), line);
        }
        assertFalse(log.contains("muted warn"));
    }

    @Test
    void filesInDataFolderBesideTheLoaders() throws Exception {
        FileSystemManager files = plugin("Alpha").getFileSystemManager();
        assertTrue(files.writeFile("notes/today.txt", "hello"));
        // A relative path lands under plugins/Alpha in the server folder, and missing subfolders
        // are created.
        assertEquals("hello", Files.readString(new File(folder, "plugins/Alpha/notes/today.txt").toPath()));
        assertEquals("hello", files.readFile("notes/today.txt"));
        // A missing file reads as null and logs an error under the plugin's prefix.
        assertNull(files.readFile("missing.txt"));
        assertTrue(log().contains("ERROR]: [Alpha] Could not read file missing.txt"));
    }

    @Test
    void scheduling() throws Exception {
        CompletableFuture<String> sync = new CompletableFuture<>(), async = new CompletableFuture<>(), witness = new CompletableFuture<>();
        long start = System.currentTimeMillis();
        plugin("Alpha").getScheduler().scheduleTask(() -> sync.complete(Thread.currentThread().getName()), 1, false);
        plugin("Alpha").getScheduler().scheduleTask(() -> async.complete(Thread.currentThread().getName()), 0, true);
        // A non-async task runs on the Server thread, and a delay of 1 waits at least 500 ms.
        assertEquals("Server thread", sync.get(10, SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 500);
        // An async task runs on a pool thread.
        assertTrue(async.get(10, SECONDS).startsWith("pool-"));
        boolean[] ranAfterDisable = {false};
        plugin("Failing").getScheduler().scheduleTask(() -> ranAfterDisable[0] = true, 1, false);
        holder().disablePlugin(gate("Failing"));
        // Failing's task was due at 1, so by the time this task at 1.5 runs it would have fired
        // had disabling Failing not cancelled it.
        plugin("Alpha").getScheduler().scheduleTask(() -> witness.complete("ran"), 1.5, false);
        witness.get(10, SECONDS);
        assertFalse(ranAfterDisable[0]);
    }

    @Test
    void sharedMemoryAcrossPlugins() {
        SharedPluginMemory alpha = plugin("Alpha").getSharedPluginMemory(), failing = plugin("Failing").getSharedPluginMemory();
        List<Object> seen = new ArrayList<>();
        ((SharedPluginMemoryJava) failing).setCallback("count", seen::add);
        Object thing = new Object();
        alpha.setString("word", "hi");
        alpha.setFloat("count", 2.5);
        alpha.setBool("flag", true);
        alpha.setObject("thing", thing);
        assertEquals("hi", failing.getString("word"));
        assertEquals(2.5, failing.getFloat("count"));
        assertTrue(failing.getBool("flag"));
        assertSame(thing, failing.getObject("thing"));
        assertEquals(List.of(2.5), seen);
    }

    @Test
    void recipes() {
        Registerer registerer = plugin("Alpha").getRegisterer();
        Item diamond = plugin("Alpha").getGame().getItemFactory().createGameObject("diamond");
        // Every method of this proxy returns "nothingness", so its name resolves to no item.
        Item unknown = (Item) Proxy.newProxyInstance(Item.class.getClassLoader(), new Class<?>[]{Item.class}, (proxy, method, args) -> "nothingness");
        class Shaped implements ShapedRecipe {
            final Item result;
            Shaped(Item result) { this.result = result; }
            public Item getResult() { return result; }
            public Array<Array<String>> getIngredientMatrix() {
                // Cells are lettered by their row-major position: stick at 0 is A, iron_ingot at 2
                // is C, stick at 4 is E and apple at 8 is I. Blank, null and empty cells, and the
                // unknown nothingness at 3, all become spaces.
                return array(array("stick", " ", "iron_ingot"), array("nothingness", "stick", null), array("", "", "apple"));
            }
        }
        class Shapeless implements ShapelessRecipe {
            final String[] ingredients;
            Shapeless(String... ingredients) { this.ingredients = ingredients; }
            public Item getResult() { return diamond; }
            public Array<String> getIngredientMatrix() { return array(ingredients); }
        }
        assertTrue(registerer.registerShapedRecipe(new Shaped(diamond)));
        assertTrue(registerer.registerShapelessRecipe(new Shapeless("stick", "apple")));
        // A recipe with an unresolvable result is rejected.
        assertFalse(registerer.registerShapedRecipe(new Shaped(unknown)));
        // Unlike in a shaped recipe, an unknown ingredient in a shapeless recipe makes the whole
        // registration fail.
        assertFalse(registerer.registerShapelessRecipe(new Shapeless("stick", "nothingness")));
        List<Recipe> recipes = new ArrayList<>();
        Bukkit.getServer().recipeIterator().forEachRemaining(recipes::add);
        // Only the two successful registrations reached the server.
        assertEquals(2, recipes.size());
        org.bukkit.inventory.ShapedRecipe bShaped = (org.bukkit.inventory.ShapedRecipe) recipes.get(0);
        assertArrayEquals(new String[]{"A C", " E ", "  I"}, bShaped.getShape());
        assertEquals(Set.of('A', 'C', 'E', 'I'), bShaped.getIngredientMap().keySet());
        assertEquals(Material.STICK, bShaped.getIngredientMap().get('E').getType());
        assertEquals(Material.IRON_INGOT, bShaped.getIngredientMap().get('C').getType());
        assertEquals(Material.DIAMOND, bShaped.getResult().getType());
        org.bukkit.inventory.ShapelessRecipe bShapeless = (org.bukkit.inventory.ShapelessRecipe) recipes.get(1);
        assertEquals(List.of(Material.STICK, Material.APPLE), bShapeless.getIngredientList().stream().map(ItemStack::getType).toList());
        // The shapeless recipe is registered under a key the server can look it up by.
        assertSame(bShapeless, Bukkit.getServer().getRecipe(bShapeless.getKey()));
    }

    @Test
    void eventsAndCommands() {
        Registerer registerer = plugin("Alpha").getRegisterer();
        Event jump = () -> "jump";
        Command hello = () -> "hello";
        assertTrue(registerer.registerEvent(jump));
        // Registering the same event object twice is refused. A new object with the same name is
        // accepted, so duplicates are judged by object, not by name.
        assertFalse(registerer.registerEvent(jump));
        assertTrue(registerer.registerEvent(() -> "jump"));
        assertTrue(registerer.registerEvent(() -> "land"));
        assertTrue(registerer.registerCommand(hello));
        assertFalse(registerer.registerCommand(hello));
        assertEquals(3, registerer.getRegisteredEvents().length);
        assertSame(hello, registerer.getRegisteredCommands().__get(0));
        // Unregistering by name removes both jump events at once, and a second try finds nothing.
        assertTrue(registerer.unregisterEvent(() -> "jump"));
        assertFalse(registerer.unregisterEvent(() -> "jump"));
        assertEquals(1, registerer.getRegisteredEvents().length);
        assertEquals("land", registerer.getRegisteredEvents().__get(0).getName());
        assertTrue(registerer.unregisterCommand(() -> "hello"));
        // The command was already removed by name, so removing it by its original object fails.
        assertFalse(registerer.unregisterCommand(hello));
        assertEquals(0, registerer.getRegisteredCommands().length);
    }
}
