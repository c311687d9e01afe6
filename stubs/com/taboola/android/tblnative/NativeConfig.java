// Stand-in for com.taboola.android.tblnative.NativeConfig (the Taboola SDK is not served by the registry): the
// native API settings, at their defaults.
package com.taboola.android.tblnative;

import java.util.Map;

public class NativeConfig {
    public String getSdkDetails() {
        return null;
    }

    public boolean shouldAllowNonOrganicClickOverride() {
        return false;
    }

    public boolean isEnabledRawDataResponse() {
        return false;
    }

    public boolean isEnabledFullRawDataResponse() {
        return false;
    }

    public boolean isUseHttp() {
        return false;
    }

    public Map<String, String> getApiParams() {
        return null;
    }
}
