/*
 * Maps file names to absolute paths in the app's private files directory and fetches missing files
 * on demand. When getPathToFile finds no file and has a callback, it queues that callback in
 * mItemsToDownload under the name and asks TransactionManager to download it, with this object
 * receiving the result. operationSuccess writes the downloaded bytes to that path and
 * operationError does not; both then call respond, which answers every callback queued for the
 * name and clears the entry, so several callers waiting on one name share a single result.
 */
package com.caltania.helpers;

import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.transaction.Feedback;
import com.caltania.transaction.FileLoadFeedback;
import com.caltania.transaction.Transaction;
import com.caltania.transaction.TransactionManager;
import com.caltania.windows.WindowHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

public class FileManager implements Feedback {
	// singleton
	private static FileManager instance = null;
	
	private FileManager() {}
	
	// Singleton method
	public static FileManager instance() {
	    if(instance == null) {
	       instance = new FileManager();
	    }
	    
	    return instance;
	}
	
	/**
	 * mkdir returns false without error when a folder already exists and the result is ignored, so
	 * calling this again is harmless.
	 */
	public void createSubfolders(){
		new File(normalizeFileNameWithDocuments("accessories")).mkdir();
		
		new File(normalizeFileNameWithDocuments("decorations")).mkdir();
		
		new File(normalizeFileNameWithDocuments("fish")).mkdir();
		
		new File(normalizeFileNameWithDocuments("plants")).mkdir();
		
		new File(normalizeFileNameWithDocuments("tanks")).mkdir();
				
	}
	
	Boolean fileExists(String fileName){
		File file = new File(fileName);
        return file.exists();		
	}

	public String getPathToFile(String fileName){
		return getPathToFile(fileName, null);
	}
	
	/**
	 * Returns the full path only if the file is already on disk, otherwise null; with a callback
	 * it also starts a download, and completion reaches the caller through operationComplete, not
	 * this return value.
	 */
	public String getPathToFile(String fileName, FileLoadFeedback feedback){
		String normalizedFileName = normalizeFileNameWithDocuments(fileName);
		
		if (!fileExists(normalizedFileName)){
			if (feedback != null){
				// The callback is queued before the download is requested, so even an immediate
				// result finds it in the map.
				addjob(fileName, feedback);			
				try {
					TransactionManager.instance().downloadFile(fileName, this);
				} catch (RejectedExecutionException ex) {
					// not started: the caller asks again later, so its callback is not kept twice
					mItemsToDownload.get(fileName).remove(feedback);
					throw ex;
				}
			}
			
			normalizedFileName = null;
		}
				
		return normalizedFileName;
	}
	
	public String normalizeFileNameWithDatabases(String fileName){
		File file = DolphinPlayApplication.getAppContext().getDatabasePath(fileName);
		return file.getAbsolutePath();
	}
	
	public String normalizeFileNameWithDocuments(String fileName){
		File file = DolphinPlayApplication.getAppContext().getFilesDir();
		String path = String.format("%s/%s", file.getAbsolutePath(), fileName);
		return path;
	}
	
	HashMap<String, ArrayList<FileLoadFeedback>> mItemsToDownload = new HashMap<String, ArrayList<FileLoadFeedback>>();
	
	void addjob(String fileName, FileLoadFeedback sender){
		ArrayList<FileLoadFeedback> items;
		
		if (mItemsToDownload.containsKey(fileName))
			items = mItemsToDownload.get(fileName);
		else{
			items = new ArrayList<FileLoadFeedback>();
			mItemsToDownload.put(fileName, items); 
		}
		
		// No duplicate check: the same callback added twice is notified twice.
		items.add(sender);
		
		// The map always holds the entry just put, so the loading indicator is shown on every
		// call.
		if (!mItemsToDownload.isEmpty()){
			WindowHelper.instance().showLoading(true);
		}
	}
	
	void respond(String fileName, String error){
		ArrayList<FileLoadFeedback> items = mItemsToDownload.get(fileName);
		if (items != null){
			for(FileLoadFeedback feedback : items)
				feedback.operationComplete(fileName, error);
		}
		// Removed after notifying, so a later request for the same name starts a fresh queue.
		mItemsToDownload.remove(fileName);		
	}
		
	@Override
	public void operationSuccess(Transaction t) {
		// The bytes are written before respond, so callbacks can open the file at once. A failed
		// write is logged, and callers get its error.
		String fileName = normalizeFileNameWithDocuments(t.getName());
		String error = null;
		
		// With no bytes nothing is written and callers are answered with a null error.
		if (t.getBytes() != null){
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(fileName);
				try {
					fos.write(t.getBytes());
				} finally {
					fos.close();
				}
			} 
			catch (FileNotFoundException e) {
				Log.logErr(e);
				error = e.getLocalizedMessage();
			} 
			catch (IOException e) {
				Log.logErr(e);
				error = e.getLocalizedMessage();
			}  			 		
		}		
		
		respond(t.getName(), error);
	}

	@Override
	public void operationError(Transaction t, String error) {
		
		respond(t.getName(), error);	
	}	
}
