/*
 * Tracks progress through a fixed sequence of tutorial steps and decides which single tutorial
 * window is on screen. Each step's pass state lives in issueStates, indexed by the step's number,
 * and is read and replaced through getStates and setStates. showWindow opens a step only if that
 * step is not yet passed and canShowWindow allows it. closeWindow marks the step passed, logs an
 * analytics event the first time, hides the window and saves game state. Closing the first-run
 * window chains straight into the next step, and cancel marks every step passed at once.
 */
package com.caltania.dolphinplay;

import com.caltania.helpers.AnalyticsHelper;
import com.caltania.persistance.Persistance;
import com.caltania.windows.WindowHelper;

public class Tutorial {



	/**
	 * Single shared instance, created on the first call to instance().
	 */
	private static Tutorial instance;
	
	/**
	 * Each step's number equals its declaration position, so getInt() matches ordinal() and
	 * values()[i] is the step stored at index i of issueStates. Inserting a step means renumbering
	 * the later ones and growing numWindows.
	 */
	public enum ETutorialWindowType
	{
		eTutNone(0),
		eTutFirstRun(1),
		eTutNext(2),
		eTutCleanSelected(3),
		eTutTankIsClean(4),
		eTutFishIsBought(5),
		eTutFoodIsSelected(6),
		eTutFishIsFed(7),
		eTutPropWindowOpened(8),
		eTutPropWindowClosed(9),
		eTutExtraTankIsBought(10),
		eTutTanksListIsOpened(11),
		eTutSwitchedToFirstTank(12),
		eTutFishIsMovedToNewTank(13),
		eTutDolphinIsBought(14),
		eTutDolphinIsFed(15),
		eTutTrainingButtonIsPressed(16),
		eTutIsOver(17);
		
		int intVal;
		ETutorialWindowType(int val)
		{
			intVal = val;
		}
		
		int getInt()
		{
			return intVal;
		}
	}

	/**
	 * Must equal the number of enum constants (18), because every step has a slot, eTutNone
	 * included.
	 */
	final int numWindows = 18;
	final int NOT_PASSED = 0;
	final int PASSED = 1;
	/**
	 * One byte per step, either NOT_PASSED or PASSED, indexed by getInt().
	 */
	byte[] issueStates;
	
	/**
	 * Null before any window is shown, and set to eTutNone once a window closes.
	 */
	ETutorialWindowType currentWindowType;
	
	
	private Tutorial()
	{
		issueStates = new byte[numWindows];
	}
	
	public static Tutorial instance()
	{
		if(instance == null){
			instance = new Tutorial();
		}

		return instance;
	}
	
	/**
	 * Returns the live array rather than a copy, so writes by the caller change the tutorial
	 * state.
	 */
	public byte[] getStates()
	{
		return issueStates;
	}
	
	public void setStates(byte[] val)
	{
		// Copies the input so later changes to the caller's array do not leak in. The array must
		// hold at least numWindows entries, or later indexing throws.
		issueStates = val.clone();
	}

	public void reset()
	{
		for(int i=0; i<numWindows; i++) {
			issueStates[i] = NOT_PASSED;
		}
	}
	/**
	 * Checks that steps 1 through intWinId-2 are all passed; slot 0 and the step just before
	 * winType are not examined. For eTutFishIsBought (5) it checks indices 1, 2 and 3. For
	 * eTutFirstRun or eTutNext the loop never runs, so the result is true.
	 */
	public boolean canShowWindow(ETutorialWindowType winType)
	{
		int intWinId = winType.getInt();
		int i = 1;
		while(i < intWinId-1)
		{
			if( issueStates[i] == NOT_PASSED )
				return false;
			i++;
		}
		return true;
	}
	
	
	
	/**
	 * Types with no case, such as eTutNone, fall through and return the empty string.
	 */
	String getText(ETutorialWindowType winType)
	{
		String text = "";
		switch (winType) {
		case eTutFirstRun:
			text = "Welcome! Are you ready for a quick tour of your new Dolphin home?";
			break;
			
		case eTutNext:
			text = "Tap the button on the bottom right of your aquarium followed by \"Clean\" from the menu.";
			break;
			
		case eTutCleanSelected:
			text = "Swipe your fingers across your aquarium to clean it.";
			break;
		case eTutTankIsClean:
			text = "Tap the button on the bottom right of your aquarium, followed by \"Store\" from the menu, then \"Creatures\", and select a creature to add to your aquarium.";
			break;
		case eTutFishIsBought:
			text = "Tap on the button on the bottom right of your aquarium followed by \"Food\" from the menu.";
			break;
		case eTutFoodIsSelected:
			text = "Tap several times on empty spaces to feed your creatures. Creatures must be fed after 12 hrs or they will begin to starve.  Starving results in additional time being added to grow your creature to adulthood.";
			break;
		case eTutFishIsFed:
			text = "Tap on the swimming creature to see its properties.";
			break;
		case eTutPropWindowOpened:
			text = "From the creature's properties you can sell it or change its name. Wait until the creature is an adult to maximize your return.";
			break;
		case eTutPropWindowClosed:
			text = "Access the \"Store\" again and select \"Accessories\" to buy an additional tank.";
			break;
		case eTutExtraTankIsBought:
			text = "Tap on the aquarium's name from the top center of your aquarium.";
			break;
		case eTutTanksListIsOpened:
			text = "Switch to your previous aquarium by tapping on it.";
			break;
		case eTutSwitchedToFirstTank:
			text = "Move a creature between aquariums by touching it and then dragging it to a new aquarium in the aquarium menu.";
			break;
		case eTutFishIsMovedToNewTank:
			text = "Add a Dolphin to your aquarium.  Dolphins are added just like other creatures.  Find them in the \"Store\" under the \"Creatures\" category.";
			break;
		case eTutDolphinIsBought:
			text = "Feed your Dolphin just like other creatures.";
			break;
		case eTutDolphinIsFed:
			text = "Tap on the swimming Dolphin to open its properties followed by the \"Train\" button.";
			break;
		case eTutTrainingButtonIsPressed:
			text = "Train your Dolphin by sliding your finger around the screen to collect all of the stars and balloons.";
			break;
		case eTutIsOver:
			text = "Congrats!  You have finished the tour and are ready to conquer your new world.";
			break;
		}
		
		return text;
	}
	
	/**
	 * Picks the first unpassed step among indices 1 to 16, relying on values()[i] matching index
	 * i. eTutIsOver (17) is never picked here, and showWindow may still refuse the chosen step.
	 */
	void showLastIssue()
	{
		for(int i=1; i<numWindows-1; i++) {
			if( issueStates[i] == NOT_PASSED ) {
				showWindow( ETutorialWindowType.values()[i] );
				break;
			}
		}
	}
	
	public String getCurrentText()
	{
		return getText(currentWindowType);
	}
	
	public ETutorialWindowType getCurrentWindowType()
	{
		return currentWindowType;
	}
	
	/**
	 * Any open window is closed first, which marks it passed, before the new one replaces it.
	 */
	public void showWindow(ETutorialWindowType winType)
	{
		if( issueStates[winType.getInt()] != PASSED && canShowWindow(winType) ) {
			if( currentWindowType != null ) {
				closeWindow();
			}
			currentWindowType = winType;
			WindowHelper.instance().showTutorialWindow();
		}
	}
	
	public void closeWindow()
	{
		// The type is kept here because the close below resets currentWindowType to eTutNone.
		ETutorialWindowType tw = currentWindowType;
		closeWindow(currentWindowType);
		switch (tw) {
			case eTutFirstRun:
				showWindow(ETutorialWindowType.eTutNext);
				break;
		}
	}
	void closeWindow(ETutorialWindowType winType)
	{
		// Analytics fires only on the first close of a step: a step event carrying its number, or
		// the completion event for eTutIsOver.
		if( issueStates[winType.getInt()] == NOT_PASSED ) {
			if( winType != ETutorialWindowType.eTutIsOver ) {
				Integer winIndex = winType.getInt();
				AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_tutorial_step, winIndex);
			}
			else {
				AnalyticsHelper.logEvent(AnalyticsHelper.EEventType.e_tutorial_complete, null);
			}
		}
		
		// Marks the currently shown step passed; the window is hidden only if winType is that
		// step.
		issueStates[currentWindowType.getInt()] = PASSED;
		if( winType == currentWindowType ) {
			currentWindowType = ETutorialWindowType.eTutNone;
			WindowHelper.instance().hideTutorialWindow();
		}

		// Game state is saved on every close, even when the step was already passed.
		Persistance.instance().saveGameState();
	}
	
	public void cancel()
	{
		// Every step is marked passed before the close, so the close below logs no analytics and
		// isFinished then returns true.
		for(int i=0; i<numWindows; i++) {
			issueStates[i] = PASSED;
		}
		closeWindow(currentWindowType);
	}
	
	/**
	 * True only when all 18 slots are PASSED, including eTutNone's slot 0.
	 */
	public boolean isFinished()
	{
		int i = 0;
		while(i < numWindows)
		{
			if( issueStates[i] == NOT_PASSED ) return false;
			i++;
		}
		return true;
	}
}
