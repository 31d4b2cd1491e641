// Stand-in for Minecraft 1.21.1's MappedRegistry: an insertion-ordered registry.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusive = new IdentityHashMap<>();
    private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Registration here is never refused for freezing, and a value needs no intrusive holder
     * first; Minecraft's MappedRegistry throws once frozen, and in registries built with intrusive
     * holders it throws for a value that lacks one.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byId.containsKey(k.location())) throw new IllegalStateException("Duplicate registration of " + k);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + k);
        Holder.Reference<T> ref = intrusive.remove(value);
        if (ref == null) ref = new Holder.Reference<>(k, value);
        ref.bindKey(k);
        byId.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }
    /**
     * Any registry here hands out intrusive holders, while Minecraft's throws
     * IllegalStateException unless the registry was built to have them.
     */
    @Override public synchronized Holder.Reference<T> createIntrusiveHolder(T value) { return intrusive.computeIfAbsent(value, v -> new Holder.Reference<>(null, v)); }
    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override @Nullable public T get(@Nullable ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byId.get(id); return r == null ? null : r.value(); }
    @Override @Nullable public T get(@Nullable ResourceKey<T> k) { return k == null ? null : get(k.location()); }
    @Override @Nullable public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.location())); }
    @Override public Holder.Reference<T> getOrThrow(ResourceKey<T> k) { return getHolder(k).orElseThrow(() -> new IllegalStateException("Missing " + k)); }
    @Override public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }
    @Override public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> perHolder = new HashMap<>();
        newTags.forEach((tag, holders) -> holders.forEach(h -> {
            if (h instanceof Holder.Reference<T> r) perHolder.computeIfAbsent(r, x -> new HashSet<>()).add(tag);
        }));
        Map<TagKey<T>, List<Holder<T>>> copy = new HashMap<>();
        newTags.forEach((tag, holders) -> copy.put(tag, List.copyOf(holders)));
        tags = copy;
        byId.values().forEach(r -> r.bindTags(perHolder.getOrDefault(r, Set.of())));
    }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
