// Stand-in for libGDX 0.9.x Matrix4: a column-major 4x4 matrix; only the 2D orthographic projection is built.
package com.badlogic.gdx.math;

import java.util.Arrays;

public class Matrix4 {
    public final float[] val = new float[16];

    /** Projects x..x+width, y..y+height onto -1..1, near 0, far 1. */
    public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
        Arrays.fill(val, 0);
        val[0] = 2 / width;
        val[5] = 2 / height;
        val[10] = -2;
        val[12] = -(2 * x + width) / width;
        val[13] = -(2 * y + height) / height;
        val[14] = -1;
        val[15] = 1;
        return this;
    }
}
