// Stand-in for the Taboola SDK's remote-configuration listener (the SDK is not served by the registry; ad services
// are not rebuilt): told when the SDK's configuration is ready or could not be had.
package com.taboola.android.config;

public interface ConfigListener {
    void onReady();

    void onError(String error);
}
