/*
 * Supplies the social layer with the player's level and score from GameState; parseUserContext
 * ignores its context.
 */
package com.caltania.social;

import com.caltania.persistance.GameState;

import java.util.Map;

public class SocialGameEngineDelegate {

	public void parseUserContext(Map<String, Object> context) {
	}

	public int getUserLevel() {
		return GameState.instance().getCurrentLevel();
	}

	public int getUserScore() {
		return GameState.instance().getScore();
	}

}
