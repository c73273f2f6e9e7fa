/*
 * Contract for objects whose name can be read and replaced.
 */
package com.caltania.windows;

public interface Renameable {

	public abstract String getName();
	
	
	public abstract void setNewName(String newName);
}
