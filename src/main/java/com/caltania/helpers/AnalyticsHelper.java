/*
 * Lists the event kinds the game can report: purchases, tank purchases numbered 2 to 10, tutorial
 * progress, level, friend and currency events, care and social actions, ratings and segments.
 * logEvent takes one kind plus an optional parameter object, which may be null.
 */
package com.caltania.helpers;

public class AnalyticsHelper {

	public enum EEventType {
		e_dolphin_bought,
		e_plant_bought,
		e_fish_bought,
		e_decoration_bought,
		e_food_brick_bought,
		e_accessories_bought,
		e_background_bought,
		
		e_bucks_used,
		e_instantly_grow,
		
		e_tank_bought_2,
		e_tank_bought_3,
		e_tank_bought_4,
		e_tank_bought_5,
		e_tank_bought_6,
		e_tank_bought_7,
		e_tank_bought_8,
		e_tank_bought_9,
		e_tank_bought_10,
		
		e_tutorial_step,
		e_tutorial_complete,
		
		e_level_achieved,
		e_friend,
		e_currency_purchased,
		
		e_clean_tank,
		e_feed_fish,
		e_train_dolphin,
		e_sell_creature,
		e_sell_all_adult_fish,
		e_visit_friend,
		
		e_rated_app,
		e_play_with_fish,
		e_segment,
	}
	
	public static void logEvent(EEventType type, Object param)
	{

		if(param != null)
		{
			param.getClass().getName();

		}
		
	}
	
}
