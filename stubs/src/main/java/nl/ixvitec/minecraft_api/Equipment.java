// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface Equipment extends Inventory {
    int getHelmetSlot();
    int getChestplateSlot();
    int getLeggingsSlot();
    int getBootsSlot();
    int getPrimaryHandSlot();
    int getSecondaryHandSlot();
    @Deprecated
    Array<Object> occupiedSlots();
    Array<Object> getOccupiedSlots();
    Item getItem(int index);
    boolean setQuantity(int index, int quantity);
    boolean setItem(int index, Item item);
}
