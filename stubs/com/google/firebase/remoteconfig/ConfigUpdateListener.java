// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListener (Firebase is not served by the registry):
// told of real-time updates. The stand-in has no server, so it is never called.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
