// Stand-in for Minecraft 1.21.1's StateHolder: one combination of property values and its neighbours.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();
    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        Map<Comparable<?>, S> m = neighbours.get(property);
        S s = m == null ? null : m.get(value);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return s;
    }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public Collection<Property<?>> getProperties() { return values.keySet(); }
    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> all) {
        for (Property<?> p : values.keySet()) for (Comparable<?> v : p.getPossibleValues()) {
            Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
            key.put(p, v);
            neighbours.computeIfAbsent(p, x -> new HashMap<>()).put(v, all.get(key));
        }
    }
    /**
     * Prints the raw value map, unlike vanilla, which prints the owner followed by
     * [name=value,...] using each property's value names.
     */
    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
