// Stand-in for Minecraft 1.21.1's SynchedEntityData: an entity's tracked values (one world: nothing is sent).
package net.minecraft.network.syncher;
import java.util.HashMap;
import java.util.Map;
public class SynchedEntityData {
    private final Map<Integer, Object> values = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.getOrDefault(key.id(), key.defaultValue()); }
    public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); }
}
