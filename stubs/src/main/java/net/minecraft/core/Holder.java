// Stand-in for Minecraft 1.21.1's Holder: a registry entry (Reference, with key and tags) or a bare value (direct).
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean is(TagKey<T> tag);
    boolean is(ResourceKey<T> key);
    Optional<ResourceKey<T>> unwrapKey();
    Stream<TagKey<T>> tags();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
    }

    /** Made by a registry: on registration, or earlier by createIntrusiveHolder (its key is bound on registration). */
    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        void bindKey(ResourceKey<T> key) { this.key = key; }
        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Unregistered holder of " + value);
            return key;
        }
        @Override public T value() { return value; }
        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        /**
         * An unbound reference with a null key gives false here, where Minecraft's Reference
         * compares against key() and so throws.
         */
        @Override public boolean is(ResourceKey<T> k) { return k.equals(key); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
