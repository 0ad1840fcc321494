// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface ShapelessRecipe extends Recipe {
    Item getResult();
    Array<String> getIngredientMatrix();
}
