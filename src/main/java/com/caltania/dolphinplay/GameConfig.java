/*
 * Lazily created singleton that holds the game configuration, a dictionary parsed from
 * config.plist in the documents folder. load must succeed before any getter runs, because every
 * getter reads mDic. If parsing fails, load logs the error and returns, which leaves mDic
 * unchanged and Experience at its defaults. Getters cast entries to the expected types, and
 * several fall back to defaults when a key is absent.
 */
package com.caltania.dolphinplay;

import com.caltania.helpers.AnalyticsHelper;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.IntValue;
import com.caltania.helpers.Log;
import com.caltania.persistance.GameState;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class GameConfig {
    
    private static GameConfig mInstance;
    
    private GameConfig()
    {
        mInstance = this;
    }
    
    public static GameConfig instance()
    {
        if (mInstance == null)
            mInstance = new GameConfig();
        
        return mInstance;
    }
    
    public void load()
    {
        // The file name is resolved against the app's documents folder through FileManager.
        final String fname = FileManager.instance().normalizeFileNameWithDocuments("config.plist");
        try {
            mDic = (Map<String, Object>) Plist.load(new File(fname));
        } catch (XmlParseException e) {
            Log.logErr(e);
            return;
        } catch (IOException e) {
            Log.logErr(e);
            return;
        }
 
        
        // A null result from Plist.load fails this JUnit assertion instead of failing later.
        Assert.assertTrue("Config dictionary shouldn't be empty", mDic != null);
        
        // Each of these 14 keys must be present as an integer. A missing key unboxes null into int
        // and throws NullPointerException partway through the copy.
        com.caltania.dolphinplay.Experience.expBuyFish =  (Integer)mDic.get("expBuyFish");
        com.caltania.dolphinplay.Experience.expSellFish =  (Integer)mDic.get("expSellFish");
        com.caltania.dolphinplay.Experience.expBuyTank =  (Integer)mDic.get("expBuyTank");
        com.caltania.dolphinplay.Experience.expSellTank =  (Integer)mDic.get("expSellTank");
        com.caltania.dolphinplay.Experience.expBuyDolphin =  (Integer)mDic.get("expBuyDolphin");
        com.caltania.dolphinplay.Experience.expSellDolphin =  (Integer)mDic.get("expSellDolphin");
        com.caltania.dolphinplay.Experience.expBuyDecor =  (Integer)mDic.get("expBuyDecor");
        com.caltania.dolphinplay.Experience.expSellDecor =  (Integer)mDic.get("expSellDecor");
        com.caltania.dolphinplay.Experience.expBuyBackground =  (Integer)mDic.get("expBuyBackground");
        com.caltania.dolphinplay.Experience.expSellBackground =  (Integer)mDic.get("expSellBackground");
        com.caltania.dolphinplay.Experience.expBuyPlant =  (Integer)mDic.get("expBuyPlant");
        com.caltania.dolphinplay.Experience.expSellPlant =  (Integer)mDic.get("expSellPlant");
        com.caltania.dolphinplay.Experience.expBuyAccessory = (Integer)mDic.get("expBuyAccessory");
        com.caltania.dolphinplay.Experience.expSellAccessory = (Integer)mDic.get("expSellAccessory");

        // Reports the testing segment letter to analytics, which is "Undef" when the key is
        // absent.
        AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_segment, getTestingEnvironmentLetter());
    }
    
    public int initialcoins()
    {
        // Besides the assertion, a missing "initialcoins" key throws NullPointerException when it
        // is unboxed.
        Assert.assertTrue("Config dictionary shouldn't be empty", mDic != null);
        
        return (Integer)mDic.get("initialcoins");
    }
    
    public int initialbucks()
    {
        Assert.assertTrue("Config dictionary shouldn't be empty", mDic != null);
        return (Integer)mDic.get("initialbucks");
    }
    
    
    /**
     * Walks "levels" in order and finds the first one whose scaled threshold is above the current
     * score. It returns that threshold as the next target and the index before it as the current
     * level. For example, thresholds 0, 100 and 300 with multiplier 100 and score 150 give level 1
     * and target 300. If the first threshold is already above the score, the level is -1. If the
     * score passes every threshold, the result is the last index and the score itself.
     */
    public void getLevelFromScore(IntValue r_level, IntValue r_score)
    {
        List arrLevels = (List)mDic.get("levels"); 
        // A percentage becomes a factor here. For example, 150 gives 1.5, which turns a 100-point
        // threshold into 150. Casting to int truncates any fraction.
        float mult = ((float)getLevelXPMultiplier()) / 100.0f; 
        for(int i = 0; i < arrLevels.size(); ++i)
        {
            Object level = arrLevels.get(i);
            int scoreToReachLevel = (int)(((Integer)((Map)level).get("score")) * mult);
            if (scoreToReachLevel > GameState.instance().getScore())
            {
                r_score.setValue(scoreToReachLevel);
                r_level.setValue(i - 1);
                return;
            }
        }
        
        
        r_score.setValue(GameState.instance().getScore());
        r_level.setValue(arrLevels.size() - 1);
    }

    int getRewardForLevel(int n_level)
    {
        List arrLevels = (List)mDic.get("levels");
        // n_level indexes "levels" directly, so an out-of-range level throws
        // IndexOutOfBoundsException.
        return  (Integer)((Map)arrLevels.get(n_level)).get("rewardbucks");        
    }
    
    public List<Map<String,Object>> getTrainLevels()
    {
        return (List<Map<String,Object>>)mDic.get("trainlevels");
    }
    
    
    public List getInAppPurchases()
    {
        return (List)mDic.get("inapppurchases");
    }
    
    public List getDailyReward() 
    {
        return (List)mDic.get("dailybonus");
    }
    
    /**
     * This flag is stored as an integer, where any nonzero value means visible. A missing key also
     * means visible.
     */
    Boolean isOfferwallButtonVisible()
    {
        Object val = mDic.get("offerwallVisible");
        if (val == null)
        {
            return true;
        }
        
        return (Integer)val != 0 ? true : false; 
    }
    
    /**
     * This flag and MAAPSystemRun are stored as booleans and default to false. An integer value
     * would throw ClassCastException.
     */
    boolean isScoreloopConditionRequestNeed()
    {
        Object val = mDic.get("ScoreloopConditionRequestNeed");
        if (val == null)
        {
            return false;
        }
        
        return (Boolean)val; 
    }
    
    boolean isMAAPSystemRun()
    {
        Object val = mDic.get("MAAPSystemRun");
        if (val == null)
        {
            return false;
        }
        
        return (Boolean)val; 
    }
    
    /**
     * Falls back to 10 tanks when the key is absent.
     */
    int getMaxNumberOfTheTanks()
    {
        Object val = mDic.get("maxNumberOfTheTanks");
        if (val == null)
        {
            return 10;
        }
        
        return (Integer)val; 
    }
    
    public Map<String,Object> getMasteryConfig()
    {
        return (Map<String,Object>) mDic.get("Mastery");
    }
    
    
    /**
     * The value is a percentage, and a missing key defaults to 100, which leaves thresholds
     * unscaled.
     */
    int getLevelXPMultiplier()
    {
        Object val = mDic.get("XPMultiplierPercents");
        if (val == null)
        {
            return 100;
        }
        return (Integer)val; 
    }
    
    public String getTestingEnvironmentLetter()
    {
        Object val = mDic.get("TestingEnvironmentLetter");
        if (val == null)
        {
            return "Undef";
        }
        else 
        {
            return val.toString(); 
        }
    }

    /**
     * Stays null until load parses the file successfully.
     */
    Map<String, Object> mDic;
}
