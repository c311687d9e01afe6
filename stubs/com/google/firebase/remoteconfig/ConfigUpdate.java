// Stand-in for com.google.firebase.remoteconfig.ConfigUpdate (Firebase is not served by the registry): what
// changed on the server in a real-time update.
package com.google.firebase.remoteconfig;

public interface ConfigUpdate {
}
