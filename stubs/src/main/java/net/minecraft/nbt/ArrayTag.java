// Stand-in for Minecraft 1.21.1's IntArrayTag/LongArrayTag, in one class holding an int[] or long[].
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

public class ArrayTag implements Tag {
    private final Object array;

    ArrayTag(Object array) { this.array = array; }
    @Override public byte getId() { return array instanceof long[] ? TAG_LONG_ARRAY : TAG_INT_ARRAY; }
    @Override public Tag copy() { return new ArrayTag(array instanceof long[] l ? l.clone() : ((int[]) array).clone()); }
    public long[] getAsLongArray() { return array instanceof long[] l ? l : new long[0]; }
    public int[] getAsIntArray() { return array instanceof int[] i ? i : new int[0]; }
    @Override public boolean equals(Object o) { return o instanceof ArrayTag t && Objects.deepEquals(array, t.array); }
    @Override public int hashCode() { return array instanceof long[] l ? Arrays.hashCode(l) : Arrays.hashCode((int[]) array); }
    /**
     * Elements are joined with a comma and a space and longs get no L suffix, where Minecraft
     * writes [I;1,2] and [L;1L,2L].
     */
    @Override public String toString() { return array instanceof long[] l ? "[L;" + Arrays.toString(l).substring(1) : "[I;" + Arrays.toString((int[]) array).substring(1); }
}
