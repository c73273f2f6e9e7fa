/*
 * Holds one item's start point and swing, and computes its position each frame. frameMove offsets
 * initialLocation along x or y by sin(mTime) × movingRadius. Once collected is set, that path is
 * frozen and the last position moves in y at 150 units per second.
 */
package com.caltania.windows;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.caltania.helpers.GameTimer;

public class DTItem
{
    public static enum DTItemType
    {
        eItem,
        eObstacle
    }

    public Vector2 initialLocation = new Vector2();
    public DTItemType itemType = DTItemType.eItem;
    public Boolean collected = false;
    /**
     * MathUtils.random(int) includes its bound, so this is 0 to 5, one value per texture in
     * DTScene's six-entry arrays.
     */
    public int pictureType = MathUtils.random(5);

    public boolean movingDirectionHorizontal;
    public float movingRadius;

    /**
     * A random whole-number start phase from 0 to 20, so items with the same settings do not swing
     * in step.
     */
    float mTime = MathUtils.random(20);
    Vector2  mCollectedLocation;

    public Vector2 frameMove()
    {
        Vector2 ptLocation = initialLocation.cpy();

        mTime += GameTimer.getElapsedTime();

        if (movingDirectionHorizontal)
        {
            ptLocation.x += Math.sin(mTime)*movingRadius;
        }
        else
        {
            ptLocation.y += Math.sin(mTime)*movingRadius;
        }

        if (collected == false)
        {

            mCollectedLocation = ptLocation.cpy();

        }
        else
        {
            mCollectedLocation.y = mCollectedLocation.y + GameTimer.getElapsedTime() *150.0f;
        }

        return mCollectedLocation;

    }

}
