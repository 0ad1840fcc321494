/*
 * Builds unspawned Haxe items from a name. A name that TypeTool resolves to a Material becomes a
 * plain stack of that material; any other name is handed to Bukkit's item factory, which also
 * accepts /give-style input. Failure is logged and gives null.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter;

import nl.ixvitec.haxeminecraftapiconversion.HaxePluginHolder;
import nl.ixvitec.haxeminecraftapiconversion.TypeTool;
import nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject.AnyItemGameObjectAdapter;
import nl.ixvitec.haxeminecraftapiconversion.adapter.haxe.InterfaceImplementable;
import nl.ixvitec.minecraft_api.ConstructingItemFactory;
import nl.ixvitec.minecraft_api.Item;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemFactoryAdapter extends InterfaceImplementable implements ConstructingItemFactory {

    @Override
    public Item createGameObject(String itemTypeName) {
        final Material material = TypeTool.getMaterial(itemTypeName);

        // Bukkit signals input it can't parse with IllegalArgumentException, which is caught
        // below.
        if (material == null) {
            //try creating the ItemStack from Bukkit
            try {
                return new AnyItemGameObjectAdapter(Bukkit.getItemFactory().createItemStack(itemTypeName));
            } catch (IllegalArgumentException ex) {
                //if it really is not an item
                HaxePluginHolder.getInstance().getLibraryLogger().error("Could not create ItemStack for input " + itemTypeName + ". You can create an item either by material name or by the same input as Minecraft's /give command");
                HaxePluginHolder.getInstance().getLibraryLogger().log(ex.getMessage());
                // Callers must handle null for names that are neither a material nor valid /give
                // input.
                return null;
            }
        } else {
            return new AnyItemGameObjectAdapter(new ItemStack(material));
        }
    }
}
