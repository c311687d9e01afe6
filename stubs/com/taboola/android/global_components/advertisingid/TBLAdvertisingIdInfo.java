// Stand-in for com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo (the Taboola SDK is not
// served by the registry): the device's advertising id, which the stand-in does not know.
package com.taboola.android.global_components.advertisingid;

public class TBLAdvertisingIdInfo {
    public String getAdvertisingId() {
        return null;
    }
}
