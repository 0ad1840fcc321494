package nl.ixvitec.haxeminecraftapiconversion.event;

import java.util.HashMap;
import java.util.UUID;

import nl.ixvitec.minecraft_api.Event;

/**
 * One plugin's registered events, each under a unique key.
 */
public class EventListener extends HashMap<String, Event> {
    public boolean add(Event event) {
        return put(UUID.randomUUID().toString(), event) == null;
    }
}
