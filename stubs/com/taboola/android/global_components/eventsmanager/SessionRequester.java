// Stand-in for the Taboola SDK's session requester (the SDK is not served by the registry; ad services are not
// rebuilt): a session comes only from the Taboola servers, which the stand-in's network manager does not reach, so
// no session is handed out and the callback is never told.
package com.taboola.android.global_components.eventsmanager;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.network.TBLNetworkManager;

public class SessionRequester {
    private final TBLNetworkManager networkManager;

    public SessionRequester(TBLNetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void requestSession(TBLPublisherInfo publisherInfo, TBLSessionInfo sessionInfo, SessionCallback callback) {
    }
}
