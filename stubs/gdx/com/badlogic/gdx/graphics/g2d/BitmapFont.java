// Stand-in for libGDX 0.9.x BitmapFont: reads an AngelCode .fnt file for its line metrics and page image; every glyph
// has the same advance; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
    private final float lineHeight, base;
    private final TextureRegion region;
    private float scaleX = 1, scaleY = 1;

    public BitmapFont(FileHandle fontFile, boolean flip) {
        String fnt = new String(fontFile.readBytes(), StandardCharsets.UTF_8);
        lineHeight = Float.parseFloat(value(fnt, "common", "lineHeight", fontFile));
        base = Float.parseFloat(value(fnt, "common", "base", fontFile));
        region = new TextureRegion(new Texture(fontFile.sibling(value(fnt, "page", "file", fontFile))));
    }

    private static String value(String fnt, String tag, String key, FileHandle file) {
        Matcher m = Pattern.compile("^" + tag + "\\s.*?\\b" + key + "=(\"[^\"]*\"|\\S+)", Pattern.MULTILINE).matcher(fnt);
        if (!m.find()) {
            throw new RuntimeException("Invalid font file, no " + tag + " " + key + ": " + file);
        }
        return m.group(1).replace("\"", "");
    }

    public void setScale(float scaleXY) {
        setScale(scaleXY, scaleXY);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public TextureRegion getRegion() {
        return region;
    }

    /** The advance of every glyph: half the line height. */
    public float getGlyphWidth() {
        return lineHeight * scaleX / 2;
    }

    public float getCapHeight() {
        return base * scaleY;
    }

    /** Negative: how far the line reaches below the base line. */
    public float getDescent() {
        return (base - lineHeight) * scaleY;
    }
}
