/*
 * Loads eight raw sound resources into a SoundPool of up to 16 streams and plays them by
 * ESoundType when GameState has sound enabled. Game music, train music and clean loop forever and
 * their stream ids are kept in soundPoolStates, which stops them being started twice and lets
 * stopSound end them; other sounds play once, untracked, and may overlap. updatePlaySound stops
 * all looping sounds and starts train or game music depending on whether WindowHelper is drawing
 * the dolphin train.
 */
package com.caltania.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.R;
import com.caltania.persistance.GameState;
import com.caltania.windows.WindowHelper;

import java.util.HashMap;

public class SoundHelper{
  private static SoundHelper mInstance;
  SoundPool soundPool;  
  HashMap<ESoundType,Integer> soundPoolMap;
  HashMap<ESoundType,Integer> soundPoolStates;
 
  /**
   * Public and assigns mInstance itself, so constructing one directly replaces the instance that
   * instance() returns.
   */
  public SoundHelper() {
	  soundPoolMap = new HashMap<ESoundType, Integer>();
	  soundPoolStates = new HashMap<ESoundType, Integer>();
	  mInstance = this;
	  
	  try{
	  soundPool = 
		    new SoundPool(16, AudioManager.STREAM_MUSIC, 0); 
		  
	  Context ctx = DolphinPlayApplication.instance();
		  
	  // load sounds
	  soundPoolMap.put(ESoundType.eSndGameMusic, soundPool.load(ctx, R.raw.mainmusic, 1));	  	  	  
	  soundPoolMap.put(ESoundType.eSndTapOnDolphin, soundPool.load(ctx, R.raw.dolph1, 1));
	  soundPoolMap.put(ESoundType.eSndItemCollected, soundPool.load(ctx, R.raw.dolph2, 1));
	  soundPoolMap.put(ESoundType.eSndButtonPressed, soundPool.load(ctx, R.raw.buttonclick, 1));
	  soundPoolMap.put(ESoundType.eSndBuyPressed, soundPool.load(ctx, R.raw.buy, 1));
	  soundPoolMap.put(ESoundType.eSndWindowOpened, soundPool.load(ctx, R.raw.windowopen, 1));
	  
	  soundPoolMap.put(ESoundType.eSndTrainMusic, soundPool.load(ctx, R.raw.trainmusic, 1));
	  soundPoolMap.put(ESoundType.eSndClean, soundPool.load(ctx, R.raw.clean2, 1));
	  	  	  	  
	  }
	  catch(Exception ex){
		  // A failure stops later loads; playing a sound left out of soundPoolMap then throws on
		  // the null id, which playSound catches and logs.
		  Log.logErr(ex);
	  }
  }
 
  public static SoundHelper instance(){
	  if(mInstance==null)
		  mInstance=new SoundHelper();
	  return mInstance;
  }
 
  public enum ESoundType {
	  eSndTapOnDolphin(0),
	  eSndItemCollected(1),
	  eSndButtonPressed(2),
	  eSndBuyPressed(3),
	  eSndWindowOpened(4),
	  eSndGameMusic(5),
	  eSndTrainMusic(6),
	  eSndClean(7);
	    
	  int id;
	 
	  ESoundType(int val) {id = val;}
	  public int getId() {return id;} 		
  }
  
  void play(ESoundType type){
	  int loop = 0;
	  
	  if ((type == ESoundType.eSndTrainMusic) 
			|| (type == ESoundType.eSndGameMusic) || (type == ESoundType.eSndClean))
	  {
		  loop = -1; //loop continuously
	  }
	  
	  // Volume 1 on both channels, priority 1, normal rate 1f; loop -1 repeats until stopped.
	  int soundId = soundPool.play(soundPoolMap.get(type), 1, 1, 1, loop, 1f);
	  
	  if(loop==-1){
		  soundPoolStates.put(type, soundId);
	  }
  }
  
  /**
   * Only looping sounds are recorded, so this is always false for one-shot types.
   */
  boolean isPlaying(ESoundType type){
	  return soundPoolStates.containsKey(type);  
  }
 
  public void playSound(ESoundType type){ 	  	  	  
	  boolean enabled = GameState.instance().getSoundEnabled();
	  if (enabled){
		  try{
		    if(!isPlaying(type)){
		    	play(type);
		    }
		  }catch(Exception ex){
			  Log.logErr(ex);
		  }
	  }
  }
  
  public void stopSound(ESoundType type){
	  if(soundPoolStates.containsKey(type)){
		  Integer streamIndex = soundPoolStates.get(type);
		  soundPool.stop(streamIndex);
		  soundPoolStates.remove(type);
	  }
  }
  
  public void stopSound(){
	  stopSound(ESoundType.eSndGameMusic);
	  stopSound(ESoundType.eSndTrainMusic);
	  stopSound(ESoundType.eSndClean);
  }
  
  public void updatePlaySound(){
	  // Stopping first clears the tracked streams; otherwise playSound would skip music already
	  // marked as playing, and switching tracks would leave the old one running.
	  stopSound();
	  
	  boolean enabled = GameState.instance().getSoundEnabled();
	  if (enabled){
		  if (WindowHelper.instance().isDrawDolphinTrain())
			  playSound(ESoundType.eSndTrainMusic);
		  else
			  playSound(ESoundType.eSndGameMusic);
	  }
  }
}
