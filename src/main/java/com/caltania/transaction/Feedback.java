/*
 * Callbacks that a Transaction invokes on its pool thread after a download.
 */
package com.caltania.transaction;

public interface Feedback
{
	void operationSuccess(Transaction operation);
	void operationError(Transaction operation, String msg);
}
