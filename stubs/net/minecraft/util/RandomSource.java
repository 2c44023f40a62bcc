// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.util;

import java.util.Random;

/**
 * Only four draws over java.util.Random; the game's interface also offers longs, booleans and
 * forking.
 */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }

            public double m_188500_() { return r.nextDouble(); }

            public float m_188501_() { return r.nextFloat(); }

            public double m_188583_() { return r.nextGaussian(); }
        };
    }

    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    double m_188583_();
}
