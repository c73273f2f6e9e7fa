/*
 * One training level's items, water height and time limit, as filled in by DTScene.loadScene.
 */
package com.caltania.windows;

import java.util.ArrayList;

public class DTLevel
{
    public ArrayList<DTItem> arrItems = new ArrayList<DTItem>();
    public int waterLevel;
    public int levelTime;
}
