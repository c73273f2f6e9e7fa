// Stand-in for libGDX 0.9.x Texture: reads the image file and takes its pixel size from it; nothing is uploaded or drawn.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class Texture {
    public enum TextureFilter {
        Nearest, Linear
    }

    private static final AtomicInteger handles = new AtomicInteger();

    private final int width, height;
    /**
     * A counter starting at 1, not a GL texture name as libGDX gives.
     */
    private final int handle = handles.incrementAndGet();

    public Texture(String internalPath) {
        this(Gdx.files.internal(internalPath));
    }

    public Texture(FileHandle file) {
        byte[] data = file.readBytes();
        if (data.length >= 24 && new String(data, 1, 3, StandardCharsets.ISO_8859_1).equals("PNG")
                && new String(data, 12, 4, StandardCharsets.ISO_8859_1).equals("IHDR")) {
            width = ByteBuffer.wrap(data).getInt(16);
            height = ByteBuffer.wrap(data).getInt(20);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // Here only a non-positive size fails, whereas libGDX under GL 1.x also rejects sizes that
        // are not powers of two.
        if (width <= 0 || height <= 0) {
            throw new RuntimeException("Couldn't load texture, not an image: " + file);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** GL state only; there is none here. */
    public void bind() {
    }

    /** GL state only; there is none here. */
    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    public int getTextureObjectHandle() {
        return handle;
    }
}
