// Stand-in for libGDX 0.9.x Files (type of Gdx.files): makes classpath, internal (Android assets) and absolute FileHandles.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

public class Files {
    public enum FileType {
        Classpath, Internal, Absolute
    }

    private final AssetManager assets;

    public Files(AssetManager assets) {
        this.assets = assets;
    }

    public FileHandle classpath(String path) {
        return new FileHandle(path, FileType.Classpath, assets);
    }

    public FileHandle internal(String path) {
        return new FileHandle(path, FileType.Internal, assets);
    }

    public FileHandle absolute(String path) {
        return new FileHandle(path, FileType.Absolute, assets);
    }
}
