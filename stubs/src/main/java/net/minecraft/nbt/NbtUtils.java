// Stand-in for Minecraft 1.21.1's NbtUtils: block states to and from NBT ({Name, Properties}).
package net.minecraft.nbt;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag props = new CompoundTag();
        for (Property<?> p : state.getProperties()) props.putString(p.getName(), valueName(state, p));
        if (!props.isEmpty()) tag.put("Properties", props);
        return tag;
    }

    /** An unknown block reads as air; unknown property values keep the block's default. */
    public static BlockState readBlockState(HolderLookup.RegistryLookup<Block> blocks, CompoundTag tag) {
        String name = tag.getString("Name");
        // Name is compared as written with each block's full id. So a name with no namespace, such
        // as stone, reads as air here, where the game first parses it to minecraft:stone.
        BlockState state = blocks.listElements().filter(h -> h.key().location().toString().equals(name)).findFirst()
                .map(Holder::value).orElse(Blocks.AIR).defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (Property<?> p : state.getProperties()) if (props.contains(p.getName())) state = withValue(state, p, props.getString(p.getName()));
        return state;
    }

    private static <T extends Comparable<T>> String valueName(BlockState s, Property<T> p) { return p.getName(s.getValue(p)); }
    private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String v) { return p.getValue(v).map(x -> s.setValue(p, x)).orElse(s); }
}
