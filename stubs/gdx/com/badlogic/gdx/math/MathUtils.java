// Stand-in for libGDX 0.9.x MathUtils: random numbers.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
    private static final Random random = new Random();

    /** A number from 0 to range, both included. */
    public static int random(int range) {
        return random.nextInt(range + 1);
    }
}
