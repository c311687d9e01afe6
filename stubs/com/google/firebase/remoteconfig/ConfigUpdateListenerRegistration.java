// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration (Firebase is not served by the
// registry): removes a real-time update listener.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
