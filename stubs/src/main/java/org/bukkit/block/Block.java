// Stand-in for the Bukkit API: a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Location getLocation();
    World getWorld();
    Material getType();
    void setType(Material type);
    int getX();
    int getY();
    int getZ();
}
