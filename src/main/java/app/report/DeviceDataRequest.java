/*
 * Builds the JSON body of a mobileInit event from the publisher id, API key, advertising id, and
 * the Taboola native and global configuration. The constructor only stores these and prepares a
 * UTC date formatter. toJson reads them at call time, so configuration changes made after
 * construction appear in the body.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.taboola.android.tblnative.NativeConfig;
import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.taboola.android.config.ConfigManager;

public class DeviceDataRequest extends ReportBase {

    private final TBLAdvertisingIdInfo advertisingIdInfo;
    private final Context context;
    private final NativeConfig nativeConfig;
    private final ConfigManager taboolaConfig;
    private final String apiKey;
    private final String publisherId;

    /**
     * Formats times as ISO-8601 style strings in UTC, so the literal Z suffix matches the zone.
     */
    private SimpleDateFormat dateFormat;
    private final String logTag = DeviceDataRequest.class.getSimpleName();

    public DeviceDataRequest(String sdkVersion, String timestamp, String publisherId,
                             String apiKey, TBLAdvertisingIdInfo advertisingIdInfo,
                             Context context,
                             NativeConfig nativeConfig, ConfigManager taboolaConfig) {
        super(sdkVersion, timestamp);
        this.publisherId = publisherId;
        this.apiKey = apiKey;
        this.advertisingIdInfo = advertisingIdInfo;
        this.context = context;
        this.nativeConfig = nativeConfig;
        this.taboolaConfig = taboolaConfig;
        initDateFormat();
    }

    private void initDateFormat() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public JSONObject toJson() {
        JSONObject jsonBody = new JSONObject();

        try {
            JSONObject data = new JSONObject();

            // Recreates the formatter if it is missing; the event time is the current time, not
            // the timestamp held by ReportBase.
            if (dateFormat == null) {
                initDateFormat();
            }
            String ts = dateFormat.format(new Date());

            String deviceId = advertisingIdInfo.getAdvertisingId();

            data.put("additional_data", TBLSdkDetailsHelper.createSdkDetailsJSON(context, null,
                    "Taboola Android SDK - API", nativeConfig.getSdkDetails(), null));
            // An empty or null advertising id is sent as the string undefined.
            data.put("device", TextUtils.isEmpty(deviceId) ? "undefined" : deviceId);
            data.put("PublisherId", publisherId);
            data.put("apiKey", apiKey);
            data.put("timestamp", ts);
            data.put("event", "mobileInit");
            data.put("mShouldAllowNonOrganicClickOverride", nativeConfig.shouldAllowNonOrganicClickOverride());
            data.put("mIsEnabledRawDataResponse", nativeConfig.isEnabledRawDataResponse());
            data.put("mIsEnabledFullRawDataResponse", nativeConfig.isEnabledFullRawDataResponse());
            data.put("mUseHttp", nativeConfig.isUseHttp());
            Map mApiParams = nativeConfig.getApiParams();
            // API params are included only when the config has them.
            if (mApiParams != null) {
                data.put("mApiParams", new JSONObject(mApiParams));
            }
            data.put("taboolaConfig", taboolaConfig.getConfig());

            // The body is replaced only after every field has been put, so a JSONException returns
            // an empty object rather than a partial one.
            jsonBody = data;

        } catch (JSONException e) {
            Logger.error(logTag, "TBLKibanaDeviceDataRequest | getJsonBody | Failed to extract Json from object.");
        }

        return jsonBody;
    }
}
