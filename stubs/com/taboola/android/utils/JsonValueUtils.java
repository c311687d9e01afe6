// Stand-in for com.taboola.android.utils.JsonValueUtils (the Taboola SDK is not served by the registry): turns a
// value into what a JSONObject holds, JSONObject.NULL for null.
package com.taboola.android.utils;

import org.json.JSONObject;

public class JsonValueUtils {
    private JsonValueUtils() {
    }

    public static Object toJsonValue(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
