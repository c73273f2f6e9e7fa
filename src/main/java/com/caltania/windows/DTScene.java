/*
 * Runs the dolphin-training minigame as one shared scene. startTrain loads the levels from
 * GameConfig, picks the one at the selected dolphin's trainlevel, and resets the clock and the
 * position. After that, setDolphinToPos sets a steering target from taps, and draw advances and
 * renders one frame. In draw the dolphin is steered while deep in the water, launched on a
 * ballistic arc when it crosses the surface, and eased back under; items touched by its snout are
 * counted. Collecting every item or running out of time posts a message box whose OK calls
 * returnToTank.
 */
package com.caltania.windows;

import android.view.View;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Tutorial;
import com.caltania.graphics.TAnimation;
import com.caltania.graphics.TTexture;
import com.caltania.graphics.TTextureManager;
import com.caltania.helpers.AnalyticsHelper;
import com.caltania.helpers.Database;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.SoundHelper;
import com.caltania.missions.Missions;
import com.caltania.missions.TSMissionData;
import com.caltania.persistance.FishState;
import com.caltania.persistance.GameState;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.Viewport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DTScene
{
    /////////////////////////
    // INSTANCE

    static private DTScene mInstance = null;

    /////////////////////////
    // MEMEBERS

    float mLevelTimeLeft;

    /**
     * Six textures each, indexed by DTItem.pictureType, whose range of 0 to 5 matches; draw uses
     * balloons for items that start above waterLevel and stars for the rest.
     */
    TTexture mStar[] = new TTexture[6];
    TTexture mBalloon[] = new TTexture[6];
    ArrayList<DTLevel> mArrLevels;
    DTLevel mCurrentLevel;
    int mItemsCollected;
    TTexture mTexBg;
    TAnimation mDolphinAni;

    /**
     * Steering target, set by taps and reset by draw when the dolphin lands or leaves the bounds.
     */
    Vector2 mDolphinToPos;
    Vector2 mDolphinCurPos;
    /**
     * Per-frame displacement toward mDolphinToPos, rebuilt by calculateSteerVector.
     */
    Vector2 mSteerVector;
    ArrayList<DTItem> mArrCollectedItems;
    /**
     * Heading in radians; draw mirrors the sprite when it lies outside ±π/2.
     */
    double mAngle;
    int mWaterLevel;
    FishState mDolphin;
    float mJumpTime;
    /**
     * Launch velocity and start point of the current jump, set when the dolphin crosses the
     * surface and read by performJump.
     */
    float mVx,mVy,mX0,mY0;
    float mDeviationTime;
    /**
     * True while the dolphin is deep enough to be steered and false while the jump arc moves it.
     * It becomes true once the dolphin is more than 50 units under waterLevel and false at each
     * launch.
     */
    boolean mCanPerformJump = false;
    /**
     * Set by the first accepted tap; the level clock counts down only while this is true.
     */
    boolean mGameStarted;
    float mFallStartTime;
    /**
     * Raised by startTrain and cleared once the failure box is posted or the level is won, so the
     * failure box is posted once per run and not after a win.
     */
    boolean mShouldShowFailedMessageBox = false;

    /**
     * Rebuilt by draw each frame and copied into labels by DTUI.
     */
    String strTimeLeft = "";
    String strItemsCollected = "";


    //////////////////////////
    // PRIVATE METHODS

    private DTScene()
    {
        DTScene.mInstance = this;

        mTexBg = TTextureManager.getTTexFR("res/drawable/traindolphin_bg.png");

        mBalloon[0] = TTextureManager.getTTexFR("res/drawable/ball1.png");
        mBalloon[1] = TTextureManager.getTTexFR("res/drawable/ball2.png");
        mBalloon[2] = TTextureManager.getTTexFR("res/drawable/ball3.png");
        mBalloon[3] = TTextureManager.getTTexFR("res/drawable/ball4.png");
        mBalloon[4] = TTextureManager.getTTexFR("res/drawable/ball5.png");
        mBalloon[5] = TTextureManager.getTTexFR("res/drawable/ball6.png");

        mStar[0] = TTextureManager.getTTexFR("res/drawable/star1.png");
        mStar[1] = TTextureManager.getTTexFR("res/drawable/star2.png");
        mStar[2] = TTextureManager.getTTexFR("res/drawable/star3.png");
        mStar[3] = TTextureManager.getTTexFR("res/drawable/star4.png");
        mStar[4] = TTextureManager.getTTexFR("res/drawable/star5.png");
        mStar[5] = TTextureManager.getTTexFR("res/drawable/star6.png");

        mArrCollectedItems = new ArrayList<DTItem>();
    }

    /**
     * Requests the same thirteen textures as the constructor, without creating the scene.
     */
    public static void preloadTextures()
    {
        TTextureManager.getTTexFR("res/drawable/traindolphin_bg.png");

        TTextureManager.getTTexFR("res/drawable/ball1.png");
        TTextureManager.getTTexFR("res/drawable/ball2.png");
        TTextureManager.getTTexFR("res/drawable/ball3.png");
        TTextureManager.getTTexFR("res/drawable/ball4.png");
        TTextureManager.getTTexFR("res/drawable/ball5.png");
        TTextureManager.getTTexFR("res/drawable/ball6.png");

        TTextureManager.getTTexFR("res/drawable/star1.png");
        TTextureManager.getTTexFR("res/drawable/star2.png");
        TTextureManager.getTTexFR("res/drawable/star3.png");
        TTextureManager.getTTexFR("res/drawable/star4.png");
        TTextureManager.getTTexFR("res/drawable/star5.png");
        TTextureManager.getTTexFR("res/drawable/star6.png");

    }

    public static DTScene instance()
    {
        // Created on the first call; later calls return the same scene, so its state carries over
        // between runs until startTrain resets it.
        if (DTScene.mInstance == null)
        {
            DTScene.mInstance = new DTScene();
        }
        return DTScene.mInstance;
    }

    // ballistic jump: advances along the parabola from (mX0, mY0) with speed (mVx, mVy)
    void performJump( float speedMult, boolean beneath)
    {
        // The position comes from the launch point and the total jump time, not from step-by-step
        // integration: x = mX0 + mVx·t and y = mY0 + mVy·t − 9.82·t²/2.
        float Xo = mX0;
        float Yo = mY0;
        

        // mJumpTime is the jump clock, run at 3.5 times real time and scaled by speedMult.
        // For example, with mVy 30 the apex comes at t = 30/9.82 ≈ 3.05, about 0.87 s real at
        // speedMult 1.
        mJumpTime = mJumpTime + GameTimer.getElapsedTime()*3.5f*speedMult;

        float t = mJumpTime;
        float g = 9.82f;

        double y = mVy*t + Yo - g*t*t/2.0;
        double x = mVx*t + Xo;

        // Equals the heading atan2(dy, dx) of this frame's step, in the range −π/2 to 3π/2. A step
        // of (1, 1) gives −π/4 + π/2 = π/4, and (−1, 0) gives π/2 + π/2 = π, which draw renders
        // mirrored. This must run before mDolphinCurPos is overwritten.
        mAngle = -Math.atan2(x - mDolphinCurPos.x, y - mDolphinCurPos.y) + 3.1415f/2;
        mDolphinCurPos.x = (float)x;
        mDolphinCurPos.y = (float)y;


    }

    /**
     * Builds this frame's step at 120 units per second, slowed linearly inside 50 units of the
     * target. At 25 units away speedMult is 0.5, giving 60 units per second and 8.5 fps; the rate
     * never drops below 7 fps. With recalculateAngle false only the step and the rate change.
     */
    void calculateSteerVector( boolean recalculateAngle )
    {
        Vector2 ptSteer = mDolphinToPos.cpy().sub(mDolphinCurPos);

        float speedMult = 1.0f;

        float steerlen = ptSteer.len();

        if (steerlen < 50)
        {
            speedMult = steerlen/50;
        }

        mDolphinAni.setFps( 17.0f*speedMult);

        if (mDolphinAni.getFps() < 7.0f)
        {
            mDolphinAni.setFps( 7.0f);
        }

        ptSteer = ptSteer.nor();
        ptSteer.x = ptSteer.x * GameTimer.getElapsedTime()*120*speedMult;
        ptSteer.y = ptSteer.y * GameTimer.getElapsedTime()*120*speedMult;

        if (recalculateAngle)
        {
            mAngle = (float)-Math.atan2(ptSteer.x,ptSteer.y)+3.1415f/2;
        }

        mSteerVector = ptSteer;
    }

    /////////////////////////
    // PUBLIC METHODS

    public void setDolphinToPos(Vector2 val)
    {
        // Taps are ignored once the time has run out (draw leaves it at 0) and while paused. The
        // first accepted tap starts the clock.
        if (mLevelTimeLeft <= 0 || GameTimer.getPaused())
        {
            return;
        }

        mGameStarted = true;

        // Copied so that later changes to the caller's vector do not move the target.
        mDolphinToPos = val.cpy();

        calculateSteerVector( true);
    }

    /**
     * Ends the run for both outcomes, from the OK button of either box. It closes the screen and
     * saves the game and the dolphin. Only when every item was collected does it show the tutorial
     * end window and the dolphin's property window.
     */
    void returnToTank()
    {
        mGameStarted = false;

        WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
        WindowHelper.instance().closeDolphinTrainScreen();
        Persistance.instance().saveGameState();
        Persistance.instance().saveFish(mDolphin);
        if (mItemsCollected == mCurrentLevel.arrItems.size())
        {
            Tutorial.instance().showWindow(Tutorial.ETutorialWindowType.eTutIsOver);
            FishState.setSelectedFish(mDolphin);
            WindowHelper.instance().showWindow(TSWindowEnum.we_FishProperty);
        }

        // The training mission is validated on every return, win or lose; the max-level mission
        // only when the dolphin is fully trained.
        Missions.instance().missionValidate( TSMissionData.TSMissionType.TrainDolphin, "");
        if(mDolphin.isFullyTrained())
        {
            Missions.instance().missionValidate(TSMissionData.TSMissionType.TrainMaxLevelDolphinCounter, "");
        }

        // Clears the pause set by the win or by the timeout, so the rest of the game runs again.
        GameTimer.pause(false);

    }

    /**
     * Counts one item. The call that reaches the level's total pays out the dolphin's traincoins
     * and trainscore details, posts the success box and raises its training level.
     */
    void increaseNumberOfCollectedItems()
    {
        mItemsCollected++;

        if (mItemsCollected == mCurrentLevel.arrItems.size())
        {

            Database.DataObj obj = Database.instance().getObj(mDolphin.objId);

            // Integer.valueOf throws NumberFormatException if a detail is absent or not a whole
            // number, ending the frame before any reward is added.
            final int coins = Integer.valueOf(obj.getDetail("traincoins"));
            final int score = Integer.valueOf(obj.getDetail("trainscore"));



            GameState.instance().increaseCoins(coins);
            GameState.instance().increaseScore(score);

            // The box is built in a Runnable posted to WindowHelper's handler rather than from
            // draw; the final locals carry the amounts into it.
            WindowHelper.instance().getHandler().post( new Runnable()
            {
                @Override
                public void run()
                {
                    WindowHelper.instance().getOkMessageBox(String.format("You have completed the training exercise successfully! You have earned %d coins and %d xp", coins, score), true)
                            .setOkClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    returnToTank();
                                }
                            }).show();
                }
            });



            // The new level is saved at once, not only when OK calls returnToTank.
            mDolphin.increaseTrainLevel();
            Persistance.instance().saveFish(mDolphin);
            // Pausing stops draw's jump and steering updates, which skip while paused. Clearing
            // the failure flag keeps a later timeout from posting a second box.
            GameTimer.pause(true);
            mShouldShowFailedMessageBox = false;
            AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_train_dolphin, mDolphin);
        }


        // Plays for every item, the last one included.
        SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndItemCollected);
    }

    /**
     * startTrain must have run first, since mCurrentLevel, mDolphinCurPos, mDolphinToPos and
     * mDolphinAni are read without checks. The try/finally ends the batch even if a step throws.
     */
    public void draw( SpriteBatch batch)
    {
        try
        {
            batch.begin();

            if (mGameStarted)
            {
                mLevelTimeLeft -= GameTimer.getElapsedTime();
            }

            //calculate level time left if time passed, open messagebox
            if (mLevelTimeLeft < 0)
            {
                // Clamped so the label reads 0:0 and setDolphinToPos rejects further taps.
                mLevelTimeLeft = 0.0f;

                if (mShouldShowFailedMessageBox)
                {
                    WindowHelper.instance().getHandler().post( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WindowHelper.instance().getOkMessageBox("You have failed to complete this training exercise.",true)
                                    .setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            returnToTank();
                                        }
                                    }).show();
                        }
                    });

                    mShouldShowFailedMessageBox = false;
                }

            }

            // Checked each frame, so a resume from the pause button is undone while no time is
            // left.
            if (mLevelTimeLeft <= 0 && !GameTimer.getPaused())
            {
                GameTimer.pause(true);
            }

            if (mCurrentLevel != null)
            {
                // No zero padding, and the cast binds before %. 65.5 seconds gives (int)(65.5/60)
                // = 1 and 65 % 60 = 5, shown as 1:5.
                strTimeLeft = String.format("%d:%d",(int)(mLevelTimeLeft/60),(int)mLevelTimeLeft%60);
                strItemsCollected = String.format("%d/%d",mItemsCollected,mCurrentLevel.arrItems.size());
            }

            if (Viewport.getWidth() > 1024)
            {
                // Scaled up only above a width of 1024, by width/1024: a width of 1280 gives 1.25.
                mTexBg.setScale(Viewport.getWidth()/1024.0f);
            }
            mTexBg.draw(batch,Viewport.getWidth()/2,mCurrentLevel.waterLevel);

            // touch location
            float dx = (float)Math.cos(mAngle)*30;
            // Together with dx, this places the touch point 30 units from the dolphin's centre
            // along mAngle.
            float dy = (float)Math.sin(mAngle)*30;

            Vector2 ptTouchItem = new Vector2(mDolphinCurPos.x+dx,mDolphinCurPos.y+dy);

            for( int i = 0; i < mCurrentLevel.arrItems.size(); i++ )
            {
                DTItem dti = mCurrentLevel.arrItems.get(i);

                // frameMove advances the item's own clock, so it must run once per item per frame.
                // It returns the item's stored vector, which the copy leaves untouched.
                Vector2 location = dti.frameMove().cpy();

                if (dti.collected == false)
                {

                    Vector2 ptDiff = ptTouchItem.cpy().sub(location);
                    // The collection radius is 20 units around the touch point.
                    if (ptDiff.len() < 20.0f)
                    {
                       mArrCollectedItems.add(dti);
                       dti.collected = true;
                       increaseNumberOfCollectedItems();
                    }
                }

                // draw item
                if (dti.initialLocation.y > mCurrentLevel.waterLevel)
                {
                    // The picture follows the start position, so an item keeps it while rising
                    // after collection. The scale is set on every draw because all items share
                    // these textures.
                    mBalloon[dti.pictureType].setScale(0.5f);
                    mBalloon[dti.pictureType].draw( batch, location.x, location.y);
                }
                else
                {
                    mStar[dti.pictureType].setScale(0.5f);
                    mStar[dti.pictureType].draw( batch, location.x, location.y);
                }




            }


            boolean bMoveBeneathWaterSurface;

            // Recorded before this frame's movement, so the launch test below can see the dolphin
            // cross from under the surface to above it.
            if (mDolphinCurPos.y < mCurrentLevel.waterLevel)
            {
                bMoveBeneathWaterSurface = true;
            }
            else
            {
                bMoveBeneathWaterSurface = false;
            }

            // Within 60 units below the surface or above it, while not steering or paused, the arc
            // moves the dolphin.
            if (mDolphinCurPos.y > mCurrentLevel.waterLevel-60 && mCanPerformJump == false && !GameTimer.getPaused())
            {
                if (bMoveBeneathWaterSurface)
                {
                    // Falls from 1 at the surface to 0 at 60 units under it. At 30 under it gives
                    // 1 − 30/60 = 0.5, halving the jump clock's pace.
                    float fAspect = (float)Math.pow((1.0f-(mCurrentLevel.waterLevel-mDolphinCurPos.y)/60),1.0f);

                    performJump(fAspect,bMoveBeneathWaterSurface);

                    if (mAngle < 1.57075 && mAngle > -1.57075)
                    {
                        // Right-facing headings shrink toward 0 and left-facing ones toward π, so
                        // the dolphin levels out as it sinks.
                        mAngle = mAngle * fAspect;

                    }
                    else
                    {
                        mAngle = 3.1415 + (mAngle-3.1415)*fAspect;

                    }

                }
                else
                {
                    if (mDolphinAni.getCurrentFrame() == 0)
                    {
                        mDolphinAni.setTime(0);
                    }
                    performJump(1.0f,bMoveBeneathWaterSurface);
                }
            }

            if (mCanPerformJump == false)
            {
                // With waterLevel 200, a y of 140 is 60 under the surface, more than 50, so
                // steering resumes.
                mCanPerformJump = mCurrentLevel.waterLevel-mDolphinCurPos.y > 50;

                if (mDolphinToPos.y > mCurrentLevel.waterLevel && mCanPerformJump)
                {
                    // A target left above the surface is dropped; otherwise the dolphin would swim
                    // straight back up and launch again.
                    mDolphinToPos = mDolphinCurPos.cpy();
                }

                // After landing outside x −64 to 544, x is clamped and the dolphin is put at y 20,
                // heading for (240, 20).
                if ( mCanPerformJump && (mDolphinCurPos.x > 544 || mDolphinCurPos.x < -64))
                {
                    if (mDolphinCurPos.x > 544)
                    {
                        mDolphinCurPos.x = 544;
                    }

                    if (mDolphinCurPos.x < -64)
                    {
                        mDolphinCurPos.x = -64;
                    }

                    mDolphinCurPos.y = 20;
                    mDolphinToPos = new Vector2(240,20);
                    calculateSteerVector( true);
                }

            }

            // While paused the dolphin keeps its heading.
            if (mCanPerformJump && !GameTimer.getPaused())
            {
                calculateSteerVector( true);
            }

            // Runs every frame, even mid-jump, keeping the step and the animation rate current
            // without touching the heading.
            calculateSteerVector( false);

            // Steering stops within 10 units of the target and never moves the dolphin during a
            // jump.
            if( mDolphinCurPos.cpy().sub(mDolphinToPos).len() > 10.0f && mCanPerformJump)
            {
               mDolphinCurPos = mDolphinCurPos.cpy().add(mSteerVector);
            }

            // Launch velocity is a third of the offset to the target: a position of (100, 205) and
            // a target of (160, 295) give (20, 30). mVx is capped at mVy, so a target of (250,
            // 260) gives (50, 18.3), which becomes (18.3, 18.3).
            if (bMoveBeneathWaterSurface && mDolphinCurPos.y > mCurrentLevel.waterLevel && mCanPerformJump)
            {
                Vector2 vSpeed = mDolphinToPos.cpy().sub(mDolphinCurPos);

                float div =  3;
                mVx = vSpeed.x /div;
                mVy = vSpeed.y /div;
                mX0 = mDolphinCurPos.x;
                mY0 = mDolphinCurPos.y;

                if (mVx > mVy)
                {
                    mVx = mVy;
                }

                mJumpTime = 0.0f;
                mCanPerformJump = false;
            }

            // Headings outside ±π/2 are drawn rotated by a further π and mirrored, so the sprite
            // faces left without turning upside down.
            if (mAngle < 1.57075 && mAngle > -1.57075)
            {
                mDolphinAni.getTexture().setAngle((float)mAngle);
                mDolphinAni.getTexture().setFlipX(false);
            }
            else
            {
                mDolphinAni.getTexture().setAngle((float)mAngle + 3.1415f);
                mDolphinAni.getTexture().setFlipX(true);
            }
            mDolphinAni.getTexture().setScale(0.7f);

            // An fps below 8 means the last steering call found the target closer than about 23.5
            // units, since 17 × 23.5/50 = 8.
            if (mDolphinAni.getFps() < 8 && mDolphinAni.getCurrentFrame() == 0)
            {
                mDolphinAni.setTime(0);
            }

			// A ±5-unit bob that repeats every π seconds, added only to the drawn position and not
			// to the touch point or the physics.
			mDeviationTime = mDeviationTime + GameTimer.getElapsedTime();
            float yDeviation = (float)Math.sin(mDeviationTime*2.0f)*5.0f;

            Vector2 ptDraw = mDolphinCurPos.cpy();
            ptDraw.y += yDeviation;

            // draw dolphin
            mDolphinAni.draw(batch, ptDraw.x, ptDraw.y);
        }
        finally
        {
            batch.end();
        }
    }

    /**
     * Rebuilds every level on each call, so each run starts with collected cleared. A missing or
     * wrongly typed field, an unparsable number, or an item with fewer than four fields throws.
     */
    public void loadScene()
    {
        mArrLevels = new ArrayList<DTLevel>();



        java.util.List<Map<String,Object>> levels = GameConfig.instance().getTrainLevels();

        for (Map<String,Object> level : levels)
        {
            DTLevel dtl = new DTLevel();
            dtl.waterLevel = (Integer)level.get("waterlevel");
            // Scales from a 320-high layout: 100 at a height of 480 becomes 150.
            dtl.waterLevel = (int)(((float)dtl.waterLevel) / 320 *Viewport.getHeight());
            // Scaled by width/480 and truncated: leveltime 30 gives 45 at a width of 720, and 20 at
            // 320.
            dtl.levelTime = (int)(((Integer)level.get("leveltime"))*Viewport.getWidth()/(float)480);
            List<String> items = (List<String>)level.get("items");

            ArrayList<DTItem> arrItems = new ArrayList<DTItem>();

            for (String item : items)
            {
                // item format: radius;horizontal;x;y
                String arrComponents[] = item.split(";");

                DTItem dti = new DTItem();
                dti.movingRadius = Float.parseFloat(arrComponents[0]);
                // Any nonzero flag means horizontal movement.
                dti.movingDirectionHorizontal = Integer.parseInt(arrComponents[1]) == 0 ? false:true;

                Vector2 location = new Vector2();
                location.x = Float.parseFloat(arrComponents[2]);
                location.y = Float.parseFloat(arrComponents[3]);

                // Only the position is mapped to the viewport; movingRadius stays in configured
                // units.
                location = Viewport.from320x480(location);

                dti.initialLocation = location;

                arrItems.add(dti);
            }

            dtl.arrItems = arrItems;

            mArrLevels.add(dtl);
        }



    }

    /**
     * mArrLevels.get throws if the dolphin's trainlevel is not below the level count; with no
     * selected fish, level 0 is used.
     */
    public void startTrain()
    {
        // add items etc
        loadScene();

        int level = 0;
        mDolphin = FishState.getSelectedFish();
        if (mDolphin != null)
        {
            mDolphinAni = mDolphin.getFish().getAnimation();
            level = mDolphin.trainlevel;

        }

        mCurrentLevel = mArrLevels.get(level);
        // levelTime is already scaled by width in loadScene.
        mLevelTimeLeft = mCurrentLevel.levelTime;
        mItemsCollected = 0;

        // Re-armed for each run; mGameStarted false holds the clock until the first tap.
        mShouldShowFailedMessageBox = true;
        mGameStarted = false;

        // The start position and the target coincide, so steering does not move the dolphin until
        // a tap.
        mDolphinCurPos = new Vector2(70,20);
        mDolphinToPos = new Vector2(70,20);
        mAngle = 0;
    }


}
