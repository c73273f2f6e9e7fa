/*
 * Callback that reports a finished file load by file name and error text.
 */
package com.caltania.transaction;

public interface FileLoadFeedback
{
	public void operationComplete(String fileName, String error);
}
