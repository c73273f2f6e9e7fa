/*
 * Plain holder pairing a friend's name with a last-update string, both freely settable.
 */
package com.caltania.dolphinplay.datamodel;

public class FriendsData {
	private String mFriendName;
	private String mLastUpdate;
	
	public FriendsData(String friendName, String lastUpdate){
		mFriendName = friendName;
		mLastUpdate = lastUpdate;
	}
	
	public String getFriendName(){
		return mFriendName;
	}
	
	public void setFriendName(String friendName){
		mFriendName = friendName;
	}
	
	public String getLastUpdate(){
		return mLastUpdate;
	}
	
	public void setLastUpdate(String lastUpdate){
		mLastUpdate = lastUpdate;
	}
}
