/*
 * Global table of experience points awarded for each game action. Its public static fields start
 * at built-in defaults and are overwritten by GameConfig.load with values from the config file.
 */
package com.caltania.dolphinplay;

public class Experience {
    
    public static int expBuyFish;
    
    public static int expSellFish;

    public static int expBuyTank;

    public static int expSellTank;

    public static int expBuyDolphin;

    public static int expSellDolphin;

    public static int expBuyDecor;

    public static int expSellDecor;

    public static int expBuyBackground;

    public static int expSellBackground;

    public static int expBuyPlant;
    
    public static int expSellPlant;

    public static int expBuyAccessory;
    
    public static int expSellAccessory;

    public static int expBreedingFinished;
        
    public static int expPlayerIsBack;

    /**
     * These defaults last until a successful GameConfig.load. That method never sets
     * expBreedingFinished or expPlayerIsBack, so those two always keep these values.
     */
    static
    {
        // hardcoded default values
        expBuyFish = 1;
        expSellFish = 2;

        expBuyTank = 100;
        expSellTank = 50;

        expBuyDolphin = 100;
        expSellDolphin = 50;

        expBuyDecor = 1;
        expSellDecor = 1;

        expBuyBackground = 5;
        expSellBackground = 5;

        expBuyPlant = 1;
        expSellPlant = 1;
        
        expBuyAccessory = 1;
        expSellAccessory = 1;

        expBreedingFinished = 10;
        
        expPlayerIsBack = 2;

    }

}
