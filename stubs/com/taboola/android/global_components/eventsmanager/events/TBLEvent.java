// Stand-in for com.taboola.android.global_components.eventsmanager.events.TBLEvent (the Taboola SDK is not served
// by the registry; ad services are not rebuilt): an event for the Taboola servers. The stand-in has no server,
// so a send always reports failure and the caller keeps the event.
package com.taboola.android.global_components.eventsmanager.events;

import com.taboola.android.global_components.network.TBLNetworkManager;

public abstract class TBLEvent {
    public interface TBLEventCallback {
        void onSuccess();

        void onFailure();
    }

    public void sendEvent(TBLNetworkManager networkManager, TBLEventCallback callback) {
        callback.onFailure();
    }
}
