// Stand-in for Minecraft 1.21.1's RandomSource: a seeded random number source.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() { return new JavaRandom(System.nanoTime()); }
    static RandomSource create(long seed) { return new JavaRandom(seed); }
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    final class JavaRandom extends java.util.Random implements RandomSource {
        JavaRandom(long seed) { super(seed); }
    }
}
