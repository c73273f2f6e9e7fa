/*
 * Funnels messages into a java.util.logging Logger named FileLogger, which the lazily created
 * singleton sets to log every level to log.txt in the app's private logger directory using
 * SimpleFormatter. The static logInfo, logWrn and logErr calls format their arguments with
 * String.format and log at INFO, WARNING or SEVERE. If the file handler cannot be opened, the
 * IOException is dropped and the logger keeps running without that file.
 */
package com.caltania.helpers;

import android.content.Context;

import com.caltania.dolphinplay.DolphinPlayApplication;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Log {
	private static Log instance = null;
	private Logger mLogger;
	
	private Log() {
	    initialize();
	}
	
	public static Log instance() {
	    if(instance == null) {
	       instance = new Log();
	    }
	    
	    return instance;
	}

	public String getFileName(){
		File dir = DolphinPlayApplication.getAppContext().getDir("logger", Context.MODE_PRIVATE);				    	
		return dir.getAbsolutePath().concat("/log.txt");
	}
	
	private void initialize(){
		try {  
            // This block configure the logger with handler and formatter  
        	mLogger = Logger.getLogger("FileLogger");  
            FileHandler fh = new FileHandler(getFileName()); 
            mLogger.addHandler(fh);  
            mLogger.setLevel(Level.ALL); 
            SimpleFormatter formatter = new SimpleFormatter();  
            fh.setFormatter(formatter);            
        } 
        catch (IOException ignored) { 				
        } 
	}
		
	static public void logInfo(String msg){
		// msg becomes the format string, so any % in it is read as a format specifier.
		logInfo(msg, "");
	}
	
	static public void logInfo(String format, String... strings){
		String output = String.format(format, strings);		
	    Log.instance().getLogger().log(Level.INFO, output);
	}
	
	static public void logWrn(String format, String... strings){
		String output = String.format(format, strings);		
	    Log.instance().getLogger().log(Level.WARNING, output);
	}
	
	static public void logErr(Throwable t){
		StringWriter   sw = new StringWriter();
		PrintWriter    pw = new PrintWriter( sw, true );
		t.printStackTrace( pw );
		pw.flush();
		sw.flush();
		// The stack trace goes in as an argument, not as the format, so % signs in it are printed
		// as they are.
		logErr("%s", sw.toString());
	}
	
	static public void logErr(String format, String... strings){
		
		String output = String.format(format, strings);		
	    Log.instance().getLogger().log(Level.SEVERE, output);
	}
	
	Logger getLogger(){
		return mLogger;
	}
}
