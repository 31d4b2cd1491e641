// Stand-in for Minecraft 1.21.1's Registry: id <-> value mapping with holders and tags.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();
    @Nullable T get(@Nullable ResourceLocation id);
    @Nullable T get(@Nullable ResourceKey<T> key);
    @Nullable ResourceLocation getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    boolean containsKey(ResourceLocation id);
    Set<ResourceLocation> keySet();
    Stream<T> stream();
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Holder<T> wrapAsHolder(T value);
    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);
    /** Replaces every tag binding of this registry with the given ones. */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
    /** A holder for a value made before its registration (blocks, items, ...); registering the value binds its key. */
    Holder.Reference<T> createIntrusiveHolder(T value);

    static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.withDefaultNamespace(name), value); }
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) { registerForHolder(registry, id, value); return value; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Holder.Reference<T> registerForHolder(Registry<? super T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry) registry).register(ResourceKey.create((ResourceKey) registry.key(), id), value);
    }
}
