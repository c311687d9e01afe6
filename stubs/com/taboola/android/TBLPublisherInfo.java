// Stand-in for com.taboola.android.TBLPublisherInfo (the Taboola SDK is not served by the registry; ad services
// are not rebuilt): the publisher the SDK is set up for.
package com.taboola.android;

public class TBLPublisherInfo {
    private final String publisherName;
    private String apiKey;

    public TBLPublisherInfo(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    /**
     * This is always null; the SDK sets it with setApiKey.
     */
    public String getApiKey() {
        return apiKey;
    }
}
