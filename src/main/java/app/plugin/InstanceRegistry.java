package app.plugin;

import java.util.IdentityHashMap;
import java.util.Map;

// Gives each host object a new identifier the Flutter side can refer to it by.
public class InstanceRegistry {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier;

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    public Long addHostInstance(Object instance) {
        Long identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        return identifier;
    }

    public Long getIdentifier(Object instance) {
        return identifiers.get(instance);
    }
}
