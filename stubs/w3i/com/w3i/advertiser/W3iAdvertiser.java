/*
 * Stand-in for the W3i advertiser SDK (com.w3i.advertiser.W3iAdvertiser): receives the result of
 * W3iConnect.appWasRun.
 */
package com.w3i.advertiser;

public interface W3iAdvertiser {
    void onActionComplete(Boolean success);
}
