// Stand-in for libGDX 0.9.x scene2d.ui Label: text whose preferred size comes from the font's fixed metrics; not
// touchable; draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    public static class LabelStyle {
        public BitmapFont font;
        public Color fontColor;

        public LabelStyle(BitmapFont font, Color fontColor) {
            if (font == null) {
                throw new IllegalArgumentException("LabelStyle needs a font.");
            }
            this.font = font;
            this.fontColor = fontColor;
        }
    }

    private final LabelStyle style;
    private volatile String text;

    public Label(String text, LabelStyle style) {
        this.style = style;
        setText(text);
        width = getPrefWidth();
        height = getPrefHeight();
        touchable = false;
    }

    /** May be called from any thread. */
    public void setText(String text) {
        this.text = text;
    }

    public float getPrefWidth() {
        return text.length() * style.font.getGlyphWidth();
    }

    public float getPrefHeight() {
        return style.font.getCapHeight() - 2 * style.font.getDescent();
    }

    /** Only places the drawn text. */
    public void setAlignment(int align) {
    }

    /** Only breaks the drawn text. */
    public void setWrap(boolean wrap) {
    }
}
