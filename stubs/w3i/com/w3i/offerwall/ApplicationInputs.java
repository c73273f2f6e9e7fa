/*
 * Stand-in for the W3i offer-wall SDK (com.w3i.offerwall.ApplicationInputs): the app's settings
 * for the offer wall.
 */
package com.w3i.offerwall;

public class ApplicationInputs {
    int mAppId;
    String mApplicationName;
    String mPackageName;
    String mPublisherUserId;

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPublisherUserId(String publisherUserId) {
        mPublisherUserId = publisherUserId;
    }
}
