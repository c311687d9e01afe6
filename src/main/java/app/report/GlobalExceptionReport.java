/*
 * Builds the JSON body of an exception report from the package name, exception text, SDK version,
 * timestamp, device id and stack trace passed to the constructor.
 */
package app.report;

import com.taboola.android.utils.JsonValueUtils;
import com.taboola.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalExceptionReport extends ReportBase {

    private static final String LOG_TAG = "a";

    private final String packageName;
    private final String exception;
    private final String stackTrace;
    private final String deviceId;

    public GlobalExceptionReport(String packageName, String exception, String sdkVersion, String timestamp, String deviceId, String stackTrace) {
        super(sdkVersion, timestamp);
        this.packageName = packageName;
        this.exception = exception;
        this.deviceId = deviceId;
        this.stackTrace = stackTrace;
    }

    public JSONObject toJson() {
        JSONObject jsonBody = new JSONObject();

        // Fields go straight into the returned object, so after a failed put the fields added
        // before it are still returned; the error is only logged.
        try {
            jsonBody.put("packageName", packageName);
            // Exception, device id and stack trace pass through JsonValueUtils.toJsonValue, while
            // package name, SDK version and timestamp go in unchanged.
            jsonBody.put("exception", JsonValueUtils.toJsonValue(exception));
            jsonBody.put("sdk_version", sdkVersion);
            jsonBody.put("timestamp", timestamp);
            jsonBody.put("deviceId", JsonValueUtils.toJsonValue(deviceId));
            jsonBody.put("stackTrace", JsonValueUtils.toJsonValue(stackTrace));

        } catch (JSONException e) {
            Logger.error(LOG_TAG, "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }

        return jsonBody;
    }
}
