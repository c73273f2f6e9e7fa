package com.caltania.windows;

public enum TSWindowEnum
{
	we_CloseWindow,	//close top dialog window
	we_MainMenu,	//main menu
	we_Splash,

	//game
	we_Game,			//game window

	//store
	we_StoreRoot, 			//root store
	we_StoreCreatures,		//creatures
	we_StorePlants,			//plants
	we_StoreAccessories,	//accessories
	we_StoreDecorations,	//decorations
	we_StoreBackgrounds,

	//property 
	we_FishProperty,
	we_PlantProperty,
	we_DeadFishProperty,
	
	we_Missions,
	we_IAP,				//in app purchase

	we_DailyBonus,		//daily bonus
	
	we_BLChooseSlot, 	//breeding lab
	we_BLSlot,
	we_BLSelectFish,

	we_Help,			//help dialog

	we_VisitFAQ,
	we_SendEmail,

	we_SelectBreedingLabFish,
	
	we_Events,		//Events dialog window
	
	;
	
}
