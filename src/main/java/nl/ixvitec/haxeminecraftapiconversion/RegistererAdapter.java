/*
 * Carries out one Haxe plugin's registrations against Bukkit: crafting recipes, events and
 * commands. Haxe recipe objects are converted into Bukkit shaped or shapeless recipes, which are
 * added to the server through the holder's main-thread task queue and logged as registered or
 * failed. Events are kept in the plugin's EventListener. Commands are kept in the shared
 * CommandHandler under the plugin's capitals name. Unregistering matches by name and removes every
 * entry with that name. Each register method returns false when conversion, a duplicate check or
 * registration fails.
 */
package nl.ixvitec.haxeminecraftapiconversion;

import haxe.root.Array;

import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.ArrayAdaptable;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.haxeminecraftapiconversion.command.CommandHandler;
import nl.ixvitec.haxeminecraftapiconversion.event.EventListener;
import nl.ixvitec.minecraft_api.Command;
import nl.ixvitec.minecraft_api.Event;
import nl.ixvitec.minecraft_api.Item;
import nl.ixvitec.minecraft_api.Recipe;
import nl.ixvitec.minecraft_api.Registerer;
import nl.ixvitec.minecraft_api.ShapedRecipe;
import nl.ixvitec.minecraft_api.ShapelessRecipe;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

class RegistererAdapter extends InterfaceImplementable implements Registerer {
    private final String pluginNameCapitals;
    private final EventListener eventListener;
    private final CommandHandler commandHandler;

    public RegistererAdapter(String pluginNameCapitals, EventListener eventListener, CommandHandler commandHandler) {
        this.pluginNameCapitals = pluginNameCapitals;
        this.eventListener = eventListener;
        this.commandHandler = commandHandler;
    }

    @Override
    public Array<Event> getRegisteredEvents() {
        // The listener's event values are converted into a Haxe array through TypeTool on each
        // call.
        return TypeTool.toHxArray(eventListener.values());
    }

    @Override
    public Array<Command> getRegisteredCommands() {
        // Only this plugin's commands are returned, selected by its capitals name.
        return TypeTool.toHxArray(commandHandler.getCommands(pluginNameCapitals));
    }

    /**
     * Every Haxe plugin's recipes use the holder's namespace and are told apart only by the
     * recipe's hashCode, so two recipes with equal hash codes get the same key.
     */
    private static NamespacedKey getNamespacedKeyFor(Recipe hxRecipe) {
        return new NamespacedKey(HaxePluginHolder.getInstance(), HaxePluginHolder.getInstance().getName() + "-recipe-" + hxRecipe.hashCode());
    }

    @Override
    public boolean registerShapedRecipe(ShapedRecipe hxShapedRecipe) {
        Item result = hxShapedRecipe.getResult();

        // Builds a 3x3 grid. craftingMatrix holds materials by flattened index 0 to 8. Each row
        // string gets one character per cell: a space for an empty cell, or 'A' plus the flattened
        // index for a filled one. With x a known material, row [x, "", x] gives "A C", and a
        // filled middle cell of the second row gets 'E'.
        int matrixRowSize = 3;
        Material[] craftingMatrix = new Material[matrixRowSize*matrixRowSize];
        String[] strCraftingMatrix = { "", "", "" };
        int iteration = 0;
        for (int i = 0; i < matrixRowSize; i++) {
            for (int ii = 0; ii < matrixRowSize; ii++) {
                // [i][ii]
                ArrayAdaptable<Array<String>> ingredientMatrix = new ArrayAdaptable<>(hxShapedRecipe.getIngredientMatrix());
                String ingredientMatName = ingredientMatrix.at(i).__get(ii);
                Material ingredientMat = null;
                // Null, blank and unrecognised names all count as an empty cell.
                if (ingredientMatName != null && !ingredientMatName.trim().isEmpty()) {
                    ingredientMat = TypeTool.getMaterial(ingredientMatName);
                }
                if (ingredientMat == null) {
                    strCraftingMatrix[i] += " ";
                } else {
                    strCraftingMatrix[i] += (char)('A' + iteration);
                    craftingMatrix[iteration] = ingredientMat;
                }
                iteration++;
            }
        }

        ItemStack resultItemStack = TypeTool.hxItemToItemStack(result, 1);
        // This is checked before any recipe is built, so a result that cannot be converted returns
        // false with nothing logged.
        if (resultItemStack == null)
            return false;
        NamespacedKey key = getNamespacedKeyFor(hxShapedRecipe);
        org.bukkit.inventory.ShapedRecipe bRecipe = new org.bukkit.inventory.ShapedRecipe(key, resultItemStack);
        // Each row string is always three characters, which gives Bukkit a full 3x3 shape; spaces
        // mark cells that need no ingredient.
        bRecipe.shape(
                strCraftingMatrix[0],
                strCraftingMatrix[1],
                strCraftingMatrix[2]
        );
        int ingredientIndex = 0;
        for (int i = 0; i < matrixRowSize; i++) {
            // A filled cell's letter is 'A' plus its flattened index, so charAt(ii) on row i
            // returns the letter that the first loop assigned to this same index.
            for (int ii = 0; ii < matrixRowSize; ii++) {
                // [i][ii]
                if (craftingMatrix[ingredientIndex] != null)
                    bRecipe.setIngredient(strCraftingMatrix[i].charAt(ii), craftingMatrix[ingredientIndex]);
                ingredientIndex++;
            }
        }

        // Bukkit.addRecipe runs through the main-thread task queue, and its boolean result drives
        // both the log line and the return value.
        boolean added = HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(() -> Bukkit.addRecipe(bRecipe));

        final String recipeLogStr = "shaped recipe " + hxShapedRecipe.getIngredientMatrix() + " = " + result.getName();
        if (added)
            HaxePluginHolder.getInstance().getLibraryLogger().log("Registered " + recipeLogStr);
        else
            HaxePluginHolder.getInstance().getLibraryLogger().error("Failed to add " + recipeLogStr);

        return added;
    }

    @Override
    public boolean registerShapelessRecipe(ShapelessRecipe hxShapelessRecipe) {
        Item result = hxShapelessRecipe.getResult();
        ItemStack resultItemStack = TypeTool.hxItemToItemStack(result, 1);
        if (resultItemStack == null)
            return false;
        NamespacedKey key = getNamespacedKeyFor(hxShapelessRecipe);
        org.bukkit.inventory.ShapelessRecipe bShapelessRecipe = new org.bukkit.inventory.ShapelessRecipe(key, resultItemStack);

        // Ingredients are added in array order. The first name that does not map to a material
        // returns false before anything is registered or logged.
        for (int i = 0; i < hxShapelessRecipe.getIngredientMatrix().length; i++) {
            ArrayAdaptable<String> ingredientMatrix = new ArrayAdaptable<>(hxShapelessRecipe.getIngredientMatrix());
            Material ingredientMat = TypeTool.getMaterial(ingredientMatrix.at(i));
            if (ingredientMat == null)
                return false;
            bShapelessRecipe.addIngredient(ingredientMat);
        }

        // Added through the main-thread task queue just as shaped recipes are, with the same
        // logging and return value.
        boolean added = HaxePluginHolder.getInstance().getMainThreadTaskQueue().queueExecutionOnMainThreadAndWaitForResult(() -> Bukkit.addRecipe(bShapelessRecipe));

        final String recipeLogStr = "shapeless recipe " + hxShapelessRecipe.getIngredientMatrix() + " = " + result.getName();
        if (added)
            HaxePluginHolder.getInstance().getLibraryLogger().log("Registered " + recipeLogStr);
        else
            HaxePluginHolder.getInstance().getLibraryLogger().error("Failed to add " + recipeLogStr);

        return added;
    }

    @Override
    public boolean registerEvent(Event hxEvent) {
        // Returns false for an event that is already held or for a failed add; otherwise reports
        // whether the listener is non-empty after the add.
        if (!eventListener.containsValue(hxEvent)) {
            if (eventListener.add(hxEvent)) {
                return !eventListener.isEmpty();
            }
            else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean unregisterEvent(Event hxEvent) {
        // Matches by event name, not by identity. After one removal the method calls itself to
        // rescan from the start, then returns instead of continuing over a key set it has just
        // changed. The recursion depth equals the number of events with that name.
        for (String key : eventListener.keySet()) {
            Event ev = eventListener.get(key);
            if (ev.getName().equals(hxEvent.getName())) {
                eventListener.remove(key);
                HaxePluginHolder.getInstance().getLibraryLogger().log("Event " + hxEvent.getName() + " should be unregistered");

                // restart loop from 0
                unregisterEvent(hxEvent);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean registerCommand(Command cmd) {
        // Both the duplicate check and the add are scoped to this plugin's capitals name, with the
        // same return rules as registerEvent.
        if (!commandHandler.contains(pluginNameCapitals, cmd)) {
            if (commandHandler.add(pluginNameCapitals, cmd)) {
                return !commandHandler.isEmpty(pluginNameCapitals);
            }
            else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean unregisterCommand(Command cmd) {
        // Looks only at this plugin's commands and removes every command with the same name,
        // rescanning by recursion after each removal as unregisterEvent does.
        for (Command com : commandHandler.getCommands(pluginNameCapitals)) {
            if (com.getName().equals(cmd.getName())) {
                commandHandler.remove(pluginNameCapitals, com);
                HaxePluginHolder.getInstance().getLibraryLogger().log("Command " + cmd.getName() + " should be unregistered");
                // restart loop from 0
                unregisterCommand(cmd);
                return true;
            }
        }

        return false;
    }
}
