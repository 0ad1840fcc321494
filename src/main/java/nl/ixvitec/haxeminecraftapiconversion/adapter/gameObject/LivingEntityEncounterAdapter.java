/*
 * Adds access to equipment to the entity adapter for living entities. Properties, removal and
 * sounds are inherited from EntityGameObjectAdapter.
 */
package nl.ixvitec.haxeminecraftapiconversion.adapter.gameObject;

import nl.ixvitec.haxeminecraftapiconversion.adapter.EquipmentInventoryAdapter;
import nl.ixvitec.minecraft_api.Encounter;
import nl.ixvitec.minecraft_api.Equipment;

import org.bukkit.entity.LivingEntity;

public class LivingEntityEncounterAdapter extends EntityGameObjectAdapter implements Encounter {
    private final LivingEntity bLivingEntity;

    public LivingEntityEncounterAdapter(LivingEntity bLivingEntity) {
        super(bLivingEntity);
        this.bLivingEntity = bLivingEntity;
    }

    @Override
    public Equipment getEquipment() {
        // Makes a new adapter on each call over the entity's current equipment.
        return new EquipmentInventoryAdapter(bLivingEntity.getEquipment());
    }
}
