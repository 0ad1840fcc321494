// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

import haxe.root.Array;

public interface Item extends GameObject, Namable {
    Array<String> getCaption();
    boolean setCaption(Array lines);
    Item copyToCoordinates(ThreeDimensional coordinates, World world);
    ThreeDimensional getCoordinates();
    World getWorld();
    boolean teleport(ThreeDimensional coordinates, World world);
    ThreeDimensional getSize();
    double getPermeability();
    boolean removeNaturally();
    boolean damage(double damage, GameObject damager);
    boolean heal(double amount, GameObject healer);
    Scale getCondition();
    double getVulnerability();
    void setVulnerability(double vulnerability);
    String getValue(String key);
    boolean setValue(String key, String value);
    Inventory getInventory();
    Equipment getEquipment();
    Workspace getWorkspace();
    ThreeDimensional getVelocity();
    void addVelocity(ThreeDimensional velocity);
    boolean playSoundByName(String soundName, Object volume, Object pitch);
    int getEnchantmentLevel(String enchantment);
    boolean setEnchantmentLevel(String enchantment, int level);
    String getUniqueIdentifier();
    double getGravityMultiplier();
    void setGravityMultiplier(double gravity);
    <T> boolean matches(T other);
    boolean isA(String category);
}
