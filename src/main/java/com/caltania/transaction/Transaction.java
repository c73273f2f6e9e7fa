/*
 * Performs one HTTP request on a pool thread. run joins the base URL with the query string, reads
 * the whole response into memory, then notifies the feedback. setUrl and setParams must be called
 * before run, because run reads both at its start. getBytes stays null until a response has been
 * read completely.
 */
package com.caltania.transaction;

import com.caltania.helpers.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Transaction implements Runnable
{
	private String mUrl;
	private Params mParams;
	private Feedback mFeedback;
	private byte[]   mBytes;
	private String   mName;
	
	public Transaction(String szName)
	{
		mName = szName;
		mBytes = null;
	}

	private void readStream(InputStream in) throws IOException 
	{

	    int iRead = 0;
	    // Reads in 5 KB chunks until the end of the stream; mBytes is assigned only after the
	    // whole body has been read.
	    byte[] bt = new byte[5 * 1024];
	    
	    ByteArrayOutputStream dst = new ByteArrayOutputStream();

	    while( true ) 
	    {
	        iRead = in.read(bt);
	        if (iRead == -1)
	            break;

	        if( iRead == -1 )
	            break;
	        dst.write(bt, 0, iRead);
	    }
	    
        mBytes = dst.toByteArray(); 
	}
	
	//
	// Runnable
	//
	
	@Override
	public void run() 
	{
		Log.logInfo("Downloading: %s BEGIN", mName);
		
		String szRequestString = String.format("%s%s", mUrl, mParams.toString());
		
		try
		{
			URL url = new URL(szRequestString);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(Config.serverHttpMethod);
			urlConnection.setConnectTimeout(Config.serverTimeout);
			urlConnection.setReadTimeout(Config.serverTimeout);
			urlConnection.setDoOutput(true);
			urlConnection.connect();

			try 
			{
				InputStream in = urlConnection.getInputStream();
			
				readStream(in);
				
				if (mFeedback != null)
				{
					Log.logInfo("Downloading: %s SUCCESS", mName);
					// Called on the pool thread after mBytes holds the body, so the callback can
					// read the body through getBytes.
					mFeedback.operationSuccess(this);
				}
				
			}
			finally 
			{
				urlConnection.disconnect();
			}
		}
		catch(IOException ex)
		{
			// A network failure is passed to the feedback and logged only when a feedback is set.
			// Any other exception is only logged.
			if (mFeedback != null)
			{	
				mFeedback.operationError(this, ex.getLocalizedMessage());
				Log.logErr("Downloading: %s ERROR %s", mName, ex.getLocalizedMessage());
			}
		}
		catch (Exception ex)
		{
			Log.logErr(ex);
		}
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}
	
	public void setParams(Params params)
	{
		mParams = params;
	}

	public void setFeedback(Feedback feedback)
	{
		mFeedback = feedback;
	}
	
	public byte[] getBytes()
	{
		return mBytes;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public String getName()
	{
		return mName;
	}
}
