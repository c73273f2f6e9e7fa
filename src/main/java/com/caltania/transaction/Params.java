/*
 * Collects request parameters and renders them as a URL-encoded query string, which Transaction
 * appends to the server URL.
 */
package com.caltania.transaction;

import com.caltania.helpers.Log;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class Params 
{
	private Hashtable<String, String> params;

	public Params()
	{ 
		params = new Hashtable<String, String>();
	}
	
	@Override
	public String toString()
	{
		// Pairs come out in Hashtable order, not insertion order. For example, get="a b" yields
		// ?get=a+b, and an empty set yields just ?.
		StringBuilder sb = new StringBuilder();
		
		sb.append("?");
		Enumeration<String> keys = params.keys();
		Boolean boolFirst = true;
		
		while (keys.hasMoreElements())
		{
			String rawKey = keys.nextElement();
			String key   = URLEncoder.encode(rawKey);
			String value = URLEncoder.encode(params.get(rawKey));
			
			if (!boolFirst)
				sb.append("&");
			
			sb.append(String.format("%s=%s", key, value));
			
			if (boolFirst)
				boolFirst = false;
		}
		
		return sb.toString();
	}
	
	public void add(String name, String value)
	{
		// A null name or value makes Hashtable throw; the error is logged and the pair is dropped.
		// A repeated name replaces the old value.
		try
		{
			params.put(name, value);
		}
		catch (Exception ex)
		{
			Log.logErr(ex);
		}
	}
}
