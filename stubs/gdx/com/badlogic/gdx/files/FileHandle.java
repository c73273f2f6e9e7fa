// Stand-in for libGDX 0.9.x FileHandle: reads classpath, Android asset and absolute files; writes absolute files.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
    private final String path;
    private final FileType type;
    private final AssetManager assets;

    public FileHandle(String path, FileType type, AssetManager assets) {
        this.path = path;
        this.type = type;
        this.assets = assets;
    }

    public InputStream read() {
        try {
            InputStream in;
            if (type == FileType.Classpath) {
                in = FileHandle.class.getResourceAsStream("/" + path);
            } else if (type == FileType.Internal) {
                in = assets.open(path);
            } else {
                in = new FileInputStream(path);
            }
            if (in == null) {
                throw new IOException("not found");
            }
            return in;
        } catch (IOException e) {
            // Here failures are plain RuntimeExceptions, whereas libGDX throws
            // GdxRuntimeException, so a catch of that type does not see them.
            throw new RuntimeException("Error reading file: " + this, e);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + this, e);
        }
    }

    public OutputStream write(boolean append) {
        if (type != FileType.Absolute) {
            throw new RuntimeException("Cannot write to a " + type + " file: " + path);
        }
        try {
            return new FileOutputStream(path, append);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + this, e);
        }
    }

    /** The file called name in this file's folder. */
    public FileHandle sibling(String name) {
        return new FileHandle(path.substring(0, path.lastIndexOf('/') + 1) + name, type, assets);
    }

    @Override
    public String toString() {
        return path + " (" + type + ")";
    }
}
