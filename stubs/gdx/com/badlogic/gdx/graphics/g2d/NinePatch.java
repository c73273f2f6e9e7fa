// Stand-in for libGDX 0.9.x NinePatch: one stretched region without borders; draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class NinePatch {
    private final TextureRegion region;

    public NinePatch(TextureRegion region) {
        this.region = region;
    }

    public float getTotalWidth() {
        return region.getRegionWidth();
    }

    public float getTotalHeight() {
        return region.getRegionHeight();
    }
}
