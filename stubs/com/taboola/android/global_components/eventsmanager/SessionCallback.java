// Stand-in for the Taboola SDK's session callback (the SDK is not served by the registry; ad services are not
// rebuilt): told when the Taboola servers have handed out a session.
package com.taboola.android.global_components.eventsmanager;

public interface SessionCallback {
    void onSessionReady(TBLSessionInfo sessionInfo);
}
