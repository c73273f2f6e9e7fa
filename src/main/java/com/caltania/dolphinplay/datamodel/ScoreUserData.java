/*
 * Holds one leaderboard row: rank, username and score as display strings, plus the Scoreloop User
 * they belong to. The constructor routes the strings through their setters, and the user has no
 * setter, so it is fixed at construction.
 */
package com.caltania.dolphinplay.datamodel;

import com.scoreloop.client.android.core.model.User;

public class ScoreUserData {
	private String 	mRank;
	private String 	mUsername;
	private String 	mScore;
	private User		mUser;
	
	public ScoreUserData(String rank, String username, String score, User user){
		setRank(rank);
		setUsername(username);
		setScore(score);
		mUser = user;
	}
	
	public void setRank(String rank){
		this.mRank = rank;
	}
	
	public String getRank(){
		return this.mRank;
	}
	
	public void setUsername(String username){
		this.mUsername = username;
	}
	
	public String getUsername(){
		return this.mUsername;
	}
	
	public void setScore(String score){
		this.mScore = score;
	}
	
	public String getScore(){
		return this.mScore;
	}
	
	public User getUser(){
		return this.mUser;
	}
}
