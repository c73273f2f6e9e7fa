/*
 * Base for persisted objects: databaseId is -1 until saved, and any id from 0 up counts as stored.
 */
package com.caltania.persistance;

public class Storeable {
	private long databaseId = -1;

	public long getDatabaseId() {
		return databaseId;
	}

	public void setDatabaseId(long databaseId) {
		this.databaseId = databaseId;

	}
	
	public Boolean isAlreadyStored(){
		return databaseId>=0?true:false;
	}
}
