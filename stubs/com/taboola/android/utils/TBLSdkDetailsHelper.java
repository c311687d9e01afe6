// Stand-in for com.taboola.android.utils.TBLSdkDetailsHelper (the Taboola SDK is not served by the registry):
// the SDK details sent with a report, as JSON.
package com.taboola.android.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLSdkDetailsHelper {
    private TBLSdkDetailsHelper() {
    }

    public static JSONObject createSdkDetailsJSON(Context context, String publisherName, String integrationType,
            String sdkDetails, JSONObject extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("integrationType", integrationType);
            json.putOpt("publisher", publisherName);
            json.putOpt("sdkDetails", sdkDetails);
            json.putOpt("appPackage", context == null ? null : context.getPackageName());
            json.putOpt("extra", extra);
        } catch (JSONException ignored) {
            // String keys and values always fit
        }
        return json;
    }
}
