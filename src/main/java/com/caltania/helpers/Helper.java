/*
 * Static conversions: database timestamps to Date read as UTC, day counts to milliseconds, ints to
 * decimal text.
 */
package com.caltania.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {
	static public Date stringToDateForDatabase(String date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		Date dt;
		try {
			// Unparseable text logs the exception and yields null.
			dt = df.parse(String.format("%s GMT+00:00", date));
		} catch (ParseException e) {
			dt = null;
			Log.logErr(e);
		}
		
		return dt;
	}
	
	static public long DayToMilliseconds(int numDays){
		long val = 24 * 60 * 60 * 1000;
		// Multiplied as long, so 30 days gives 2,592,000,000 without int overflow.
		val *= numDays;
		return val;
	}
	
	static public String toString(int val){
		return String.format("%d", val);
	}

}
