/*
 * Runs Transactions on a shared thread pool and builds them against a server base URL, which is
 * assembled once from Config. downloadFile is the one ready-made scenario: it requests a file by
 * id, sends the device id with it and names the transaction after the file.
 */
package com.caltania.transaction;

import com.caltania.dolphinplay.DolphinPlayApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransactionManager extends ThreadPoolExecutor
{
	private String mUrl;
	
	private TransactionManager(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		
		this.mUrl = buildServerUrl();
	}
	
	private static TransactionManager instance;

	public static TransactionManager instance() 
	{
		if (instance == null)
		{
			// With an unbounded queue the pool never grows past its two core threads, so at most
			// two transactions run at once and the rest wait in order.
			instance = new TransactionManager(2, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}
		
		return instance;
	}
	
	private String buildServerUrl()
	{
		// Build server url
		
		final StringBuilder sb = new StringBuilder();
		
		// The URL is built from the scheme, the host, ":port" only when the port is non-empty, a
		// slash, then the path.
		sb.append(Config.securedTransport ? "https://" : "http://");
		sb.append(Config.serverUrl);
		if (Config.serverPort.length() > 0)
		{
			sb.append(":");
			sb.append(Config.serverPort);
		}
		sb.append("/");
		sb.append(Config.serverPath);

		return sb.toString();
	}
	
	//
	// Specific download scenarios
	// 

	public void downloadFile(String szFileId, Feedback feedback)
	{
		Params params = new Params();
		params.add("uid", DolphinPlayApplication.deviceId());
		params.add("get", szFileId);
		
		Transaction tr = createTransaction(params, szFileId);
		runTransaction(tr, feedback);
	}
	
	public Transaction createTransaction(String url, Params params, String name)
	{
		Transaction tr = new Transaction(name);
		tr.setUrl(url);
		tr.setParams(params);
		return tr;
	}
	
	public Transaction createTransaction(Params params, String name)
	{
		return createTransaction(mUrl, params, name);
	}
	
	public void runTransaction(Transaction tr, Feedback feedback)
	{
		tr.setFeedback(feedback);
		// Execution is asynchronous; the feedback is called later from a pool thread.
		execute(tr);
	}
	
	public void runTransaction(Transaction tr)
	{
		execute(tr);
	}
}
