// Stand-in for libGDX 0.9.x Scaling: how an Image fits its region (only affects drawing, which the stand-in skips).
package com.badlogic.gdx.utils;

public enum Scaling {
    none
}
