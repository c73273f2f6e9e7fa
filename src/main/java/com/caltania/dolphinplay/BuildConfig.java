package com.caltania.dolphinplay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
