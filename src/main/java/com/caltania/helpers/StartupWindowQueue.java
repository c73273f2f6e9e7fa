/*
 * Lazily created singleton whose stepIt has an empty body, so calling it changes nothing.
 */
package com.caltania.helpers;

public class StartupWindowQueue {
	private static StartupWindowQueue instance = null;
		
	private StartupWindowQueue() {}
	
	// Singleton method
	public static StartupWindowQueue instance() {
	    if(instance == null) {
	       instance = new StartupWindowQueue();
	    }
	    
	    return instance;
	}
	
	public void stepIt(){	
	}
}
