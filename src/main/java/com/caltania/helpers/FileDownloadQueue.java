/*
 * Collects icon files that are not yet stored locally and downloads them through FileManager,
 * reporting progress to one optional listener. addToQueue fills a de-duplicated set and fixes the
 * total. startDownloadFirstInQueue passes queued names to FileManager with this object as
 * callback, and each operationComplete moves onto WindowHelper's handler, counts the file and
 * either submits again or reports completion.
 */
package com.caltania.helpers;

import com.caltania.transaction.FileLoadFeedback;
import com.caltania.windows.WindowHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

public class FileDownloadQueue implements FileLoadFeedback {
	
	private static FileDownloadQueue instance;
	
	HashSet<String> arrFilesToLoad = new HashSet<String>();
	
	int total;
	
	int filesLoaded = 0;
	FileDownloadQueueCompleteFeedback feedback;

	private FileDownloadQueue()
	{
	}

	public static FileDownloadQueue instance()
	{
		if(instance == null)
		{
			instance = new FileDownloadQueue();
		}
		
		return instance;
	}
	
	/**
	 * Fixed at the last addToQueue; removing names as they are submitted does not lower it.
	 */
	public int getNumFilesInQueue() {
		return total;
	}

	public void setFeedback(FileDownloadQueueCompleteFeedback feedback)
	{
		this.feedback = feedback;
	}
	
	public void addToQueue(String fileName) {
		String normalizedFileName = FileManager.instance().getPathToFile(fileName);
		if(normalizedFileName == null) {
			arrFilesToLoad.add(fileName);
			
			total = arrFilesToLoad.size();
		}
	}
	
	public interface FileDownloadQueueCompleteFeedback {
		public void completed();
		public void updateProgress(int curCount, int total);
	}

	public synchronized void startDownloadFirstInQueue() {
				
		if(arrFilesToLoad.size() > 0)
		{
			Iterator<String> it = arrFilesToLoad.iterator();
			// Every queued file is submitted in one pass. A name is removed only after FileManager
			// accepts it, so on a rejection the loop stops and that name and the rest wait for the
			// next call.
			while(it.hasNext())
			{
				try
				{
					String curFileName = it.next();
					FileManager.instance().getPathToFile(curFileName, this);
					
					it.remove();
				} catch(RejectedExecutionException ex) {
					Log.logErr(ex);
					break;
				}
			}
		}
	}

	@Override
	public void operationComplete(String fileName, String err) {
		
		if(err != null)
		{
			Log.logErr("Failed to download: %s",err);
		}

		// Counting runs on the handler's thread; failed files count too. With total 3, the third
		// completion makes filesLoaded 3 and calls completed().
		WindowHelper.instance().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(feedback != null)
				{
					filesLoaded++;
					feedback.updateProgress(filesLoaded, total);
				}
				
				if(filesLoaded < total)
				{
					startDownloadFirstInQueue();
				}
				else if(feedback != null)
				{
					feedback.completed();
				} 
			}
		});
		
	
	}

}
