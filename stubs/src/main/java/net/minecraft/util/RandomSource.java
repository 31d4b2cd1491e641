// Stand-in for Minecraft 1.21.1's RandomSource: a seeded random number source.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new JavaRandom(System.nanoTime()); }
    static RandomSource create(long seed) { return new JavaRandom(seed); }
    int nextInt();
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();

    final class JavaRandom extends java.util.Random implements RandomSource {
        JavaRandom(long seed) { super(seed); }
    }
}
