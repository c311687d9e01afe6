// Stand-in for com.taboola.android.global_components.network.TBLNetworkManager (the Taboola SDK is not served by
// the registry; ad services are not rebuilt): the SDK's connection to its servers, which the stand-in does not
// have.
package com.taboola.android.global_components.network;

public class TBLNetworkManager {
}
