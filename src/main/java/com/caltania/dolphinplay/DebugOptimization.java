package com.caltania.dolphinplay;

/*
 it's a class where you can switch on/off different optimizations
 */

public class DebugOptimization {

    /**
     * Always returns true, so this cannot be switched off at runtime.
     */
    static public boolean enabledUI()
    {
        return true;
    }
    
    static public boolean enabledRTT()
    {
        return true;
    }
}
