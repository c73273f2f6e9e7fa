/*
 * Drives one fish's swimming and drawing. The constructor picks a random position, heading and
 * activity state. Each unmasked drawWithSize call runs processFrame, which eases speed toward the
 * state's target and switches state when its timer expires. It also steers back toward the centre
 * when the fish leaves the swim area and moves along the speed-scaled steering vector.
 * steerForFood only lasts for the frame it is called in, because processFrame clears the flag
 * every frame. The animation must be set before drawing, and the two icon textures are shared by
 * all fish and created on first draw.
 */
package com.caltania.persistance;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.caltania.graphics.TAnimation;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.GameTimer;
import com.caltania.windows.WindowHelper;

import java.util.Random;

public class FishBehav
{
	public enum	EActivityState
	{
		eActive,
		ePassive,
		eNormal,
	};
	
	public	Vector2	mPosition = new Vector2();
	/**
	 * processFrame resets this from the steering sign every frame: 1 when heading toward negative
	 * x, otherwise 0. It drives the sprite flip.
	 */
	public	int		mDirection;

	TAnimation mAnimation;

	/**
	 * The current speed eases from mPrevSpeed toward mNextSpeed.
	 */
	float	mSpeed;	
	float	mNextSpeed;
	float	mPrevSpeed;
	float 	mMinSpeed = 1.0f;
	float 	mMaxSpeed = 3.0f;
	float	mDYMovement;
	int		mHungryPercents;
	
	Vector2	mVecSteer = new Vector2();
	
	EActivityState	mActivityState;
	float			mActivityStateTime = 1.0f;
	
	/**
	 * Comparing this frame's flag with the previous one detects the frame a food chase ends.
	 */
	Boolean			mMovingForFood = false;
	Boolean			mPrevMovingForFood = false;
	
	Random mRnd = new Random();
	
	public FishBehav()
	{
		randomizeFishPosition();
	}
	public void setAnimation(TAnimation aAnim)
	{
		mAnimation = aAnim;
	}
	void restore()
	{
	}
	void randomizeFishPosition()
	{
		mPosition.x = mRnd.nextInt(Viewport.getWidth());
		// The y range starts at 40, matching the top of the swim area processFrame uses.
		mPosition.y = mRnd.nextInt(Viewport.getHeight() - 40) + 40;
		mDirection = mRnd.nextInt(2);
		mVecSteer.x = mDirection != 0 ? 1 : -1;
		
		setupRandomActivityState();
		// The fish starts at its target speed, so the first state has no easing.
		mSpeed = mNextSpeed;
		mPrevSpeed = mSpeed;
	}
	
	void steerToPoint(Vector2 ptTo, Boolean skipX, Boolean skipY)
	{
		// Heads toward the target as a unit vector. skipY flattens it to horizontal; otherwise
		// skipX keeps the current horizontal heading and changes only the vertical part.
		Vector2 ptDiff = new Vector2(ptTo.x - mPosition.x, ptTo.y - mPosition.y);
		ptDiff = ptDiff.nor();
		if (skipY)
		{
			ptDiff.y = 0;
		}
		else
		if (skipX)
		{
			ptDiff.x = mVecSteer.x;
		}
		mVecSteer = ptDiff;
	}
	
	public void steerForFood(Vector2 ptTo)
	{
		mMovingForFood = true;
		
		// The flag is set on every call, but steering is recomputed only on every third frame.
		if (GameTimer.getFrameCounter() % 3 != 0)
			return;
		
		setupActivityState(EActivityState.eActive);
		steerToPoint(ptTo, false, false);
	}
	void processFrameActivityState()
	{
		Boolean speedingUp = mNextSpeed > mPrevSpeed;
		// The step is proportional to the whole speed gap, so a change takes about one unit of
		// elapsed time whatever its size. From 1 to 2.5 at 0.1 elapsed, speed rises 0.15 per frame
		// and is clamped at the target.
		mSpeed += (mNextSpeed - mPrevSpeed) * GameTimer.getElapsedTime();
		if ((speedingUp && (mSpeed > mNextSpeed)) || (!speedingUp && (mSpeed < mNextSpeed)))
			mSpeed = mNextSpeed;
				
		mActivityStateTime -= GameTimer.getElapsedTime();
		if (mActivityStateTime <= 0.0f)
		{
			setupRandomActivityState();
			// Keeps only the sign of the horizontal heading, as ±1; a vertical heading turns right.
			mVecSteer.x = mVecSteer.x < 0 ? -1 : 1;
		}
	}
	void processFrame()
	{
		if (mAnimation.getIsLoaded() == false)
			return;
		
		processFrameActivityState();

		// The swim area reaches 64 past each side edge, and y runs from 40 to the viewport height.
		Rect rc = new Rect(-64, 40, Viewport.getWidth() + 64, Viewport.getHeight());

		Boolean bAddYMoving = true;
		if (rc.contains((int)mPosition.x, (int)mPosition.y) == false)
		{
			// bSkipY ends true only when y is inside the area, that is, when only x is out.
			Boolean bSkipY = true;
			if ((mPosition.y < rc.top) || (mPosition.y > rc.bottom))
				bSkipY = false;
			Boolean bSkipX = true;
			if ((mPosition.x < rc.left) || (mPosition.x > rc.right))
				bSkipX = false;
			
			// While only x is out, a new random height is chosen each such frame, below the tanks
			// list pane's height when the pane is open.
			if (bSkipY)
			{
				if (WindowHelper.instance().getUI() != null)
				{
					if (WindowHelper.instance().getUI().tanksListPane.opened == false)
						mPosition.y = mRnd.nextInt(Viewport.getHeight() - 40) + 40;
					else
					{
						mPosition.y = mRnd.nextInt(Viewport.getHeight() - (int)WindowHelper.instance().getUI().tanksListPane.height - 40) + 40;
					}
				}
				
			}
			
			// A food chase takes priority over steering back into the area.
			if (!mMovingForFood)
				steerToPoint(new Vector2(Viewport.getWidth() / 2, Viewport.getHeight() / 2), bSkipX, bSkipY);
			bAddYMoving = bSkipY;
		}
		// When a chase ends, the fish picks a new state and a shallow diagonal heading that keeps
		// the chase's signs.
		if (mPrevMovingForFood && !mMovingForFood)
		{
			setupRandomActivityState();
			if (mVecSteer.x > 0)
				mVecSteer.x = 0.8f;
			else
				mVecSteer.x = -0.8f;
			if (mVecSteer.y > 0)
				mVecSteer.y = 0.3f;
			else
				mVecSteer.y = -0.3f;
		}
		mPrevMovingForFood = mMovingForFood;
		mMovingForFood = false;
		// The vector length becomes speed × elapsed × 30, so speed 2 at 1/30 elapsed moves 2
		// units.
		mVecSteer = mVecSteer.nor().mul(mSpeed * GameTimer.getElapsedTime() * 30.0f);
		// Maps min speed to 8 fps and max to 16, so speed 2 gives 12. Active speeds up to about
		// 3.06 truncate to 16.
		mAnimation.setFps((int)(8 + (mSpeed - mMinSpeed) * 8.0f / (mMaxSpeed - mMinSpeed)));
			
		if (mVecSteer.x < 0)
			mDirection = 1;
		else
			mDirection = 0;
		
		if ((WindowHelper.instance().getUI() != null) && WindowHelper.instance().getUI().tanksListPane.opened == true)
		{
			// While the pane is open, a fish with y above height minus pane height loses one unit
			// of y per frame.
			if (mPosition.y > Viewport.getHeight() - WindowHelper.instance().getUI().tanksListPane.height)
				mPosition.y += -1;
		}
		
		mPosition.x += mVecSteer.x;
		mPosition.y += mVecSteer.y;
				
		if (bAddYMoving)
		{
			// The sine-cosine product of the animation time makes an irregular bob. It is scaled
			// by normalized speed, so a fish at min speed does not bob.
			mDYMovement = (float) (Math.sin(mAnimation.getTime() / 15.0f) * Math.cos(mAnimation.getTime() / 40.0f) * GameTimer.getElapsedTime() * 40.0 * (mSpeed - mMinSpeed) / (mMaxSpeed - mMinSpeed));
			mPosition.y += mDYMovement;
		}
	}
	static TTexture mHungryIcon;
	static TTexture mTrainingIcon;
	
	/**
	 * mask true draws without advancing movement. The hungry icon wins over the training icon.
	 */
	public void drawWithSize(SpriteBatch batch, float scale, boolean mask, boolean hungry, boolean trainingAvailable) {
		if (mHungryIcon == null)
			mHungryIcon = new TTexture(new Texture(Gdx.files.classpath("res/drawable/hungry_icon.png")));
		if (mTrainingIcon == null)
			mTrainingIcon = new TTexture(new Texture(Gdx.files.classpath("res/drawable/train_icon.png")));
		if (mAnimation.getIsLoaded() == false)
			return;
		
		if (mask == false)
		{
			processFrame();
		}
		
		float ds = Viewport.getScaleFrom320x480();
		scale *= ds;
		mAnimation.getTexture().setFlipX(mDirection != 0);
		mAnimation.getTexture().setScale(scale);
		mAnimation.draw(batch, mPosition.x, mPosition.y);

		TTexture icon = null;
		if (hungry)
			icon = mHungryIcon;
		else if (trainingAvailable)
			icon = mTrainingIcon;
		
		if (icon != null) 
		{
			Vector2 ptIconPos = mPosition.cpy();
			// Raises the icon by 0.85 of half its scaled height and shifts it 0.95 of the scaled
			// animation width toward the facing side.
			ptIconPos.y += icon.getTexture().getHeight() / 2 * scale * 0.85;
			ptIconPos.x += (0.95f * mAnimation.getWidth() * scale) * (mDirection != 0 ? -1.0f: 1.0f);
			icon.setFlipX(mDirection != 0);
			icon.setScale(scale);
			icon.draw(batch, ptIconPos.x, ptIconPos.y);
		}
	}
	/**
	 * Freezes the animation, sets the angle to 3.1415 and bobs the body by ±3 near 40 below the
	 * graphics height. It is drawn black, and the batch colour is reset to white so later draws
	 * are not tinted.
	 */
	void drawDead(SpriteBatch batch)
	{
		mAnimation.setFps(0);
		mAnimation.getTexture().setFlipX(mDirection != 0);
		mAnimation.getTexture().setAngle(3.1415f);
		
		mPosition.y = (float) (Gdx.graphics.getHeight() - 40 + Math.sin(mAnimation.getTime() + GameTimer.getCurTime()) * 3);
		mAnimation.getTexture().setScale((float)0.7);
		
		batch.setColor(Color.BLACK);
		mAnimation.draw(batch, mPosition.x, mPosition.y);
		batch.setColor(Color.WHITE);
	}
	
	void setupActivityState(EActivityState aNewState)
	{
		mActivityState = aNewState;
		// The duration is a random integer from 0 to 9, and 0 switches state again on the next
		// frame.
		mActivityStateTime = mRnd.nextInt(10);
		float fRange = mMaxSpeed - mMinSpeed;
		// fRand ranges from 0 to 0.66 with the default 1-3 speeds. Targets are then passive
		// 1–1.66, normal 1.6–2.26 and active 2.4–3.06.
		float fRand = ((mRnd.nextInt(100) / 100.0f) * fRange) / 3.0f;
		switch (mActivityState) 
		{
			case eActive:
				mNextSpeed = mMinSpeed + fRange * 0.7f + fRand;
				break;
			case ePassive:
				mNextSpeed = mMinSpeed + fRand;
				break;
			case eNormal:
				mNextSpeed = mMinSpeed + fRange * 0.3f + fRand;
				break;	
			default:
				break;
		}
		
		// Easing starts from the current speed, so a state change mid-transition carries on
		// smoothly.
		mPrevSpeed = mSpeed;
	}
	void setupRandomActivityState()
	{
		EActivityState arrActivityStates[] = EActivityState.values();
		setupActivityState(arrActivityStates[Math.abs(mRnd.nextInt(arrActivityStates.length))]);
	}
	public TAnimation getAnimation()
	{
		return mAnimation;
	}
}
