package app.homepage;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.taboola.android.ITBLImpl;
import com.taboola.android.Taboola;
import com.taboola.android.utils.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.taboola.android.config.ConfigListener;
import org.json.JSONArray;
import org.json.JSONObject;
import com.taboola.android.config.ConfigManager;

/**
 * Reads the "homePage" block from remote config and resolves a numeric status, with optional
 * overrides keyed by SDK version and app id.
 */
public class HomePageManager {
    private final static String logTag = "d";
    private final ConcurrentLinkedQueue<HomePageListener> listeners;
    private final String sdkVersion;
    private final String appId;
    private final int platformCode;

    /**
     * Set from the config listener's callback and read in addListener without volatile, so a
     * listener added from another thread may miss the late dispatch.
     */
    private boolean ready = false;

    private JSONObject config;

    /**
     * Stays -1 until getHomePageStatus has resolved status 0; from then on 0 sticks for the life
     * of this instance.
     */
    private int overrideStatus = -1;


    public HomePageManager(ConfigManager configManager, PackageInfo packageInfo) {
        platformCode = 2;
        sdkVersion = "4.0.6";
        // Null package info leaves appId null, so any condition with a non-empty "appid" then
        // fails to match.
        appId = packageInfo != null ? packageInfo.packageName : null;
        listeners = new ConcurrentLinkedQueue<>();
        configManager.registerListener(new ConfigListener() {
            @Override
            public void onReady() {
                Logger.d(getTag(), "Config manager is ready, we can retrieve config from cache.");
                // Unregisters before acting so the callback runs at most once per registration.
                configManager.unregisterListener(this);
                config = extractHomePage(configManager.getConfigurations());
                // Must be set before dispatchConfig so that listeners added afterwards still get
                // onReady or onError through addListener.
                ready = true;
                dispatchConfig();
            }

            @Override
            public void onError(String error) {
                // No listeners may be registered this early, so ready is set and a listener added
                // after this failure hears of it through addListener.
                ready = true;
                notifyError(error);
                configManager.unregisterListener(this);
            }
        });
    }

    static String getTag() {
        return logTag;
    }

    /**
     * Checks if a conditional JSON matches the current SDK.
     * When both sdkv and appid are present, both must match our sdkVersion and appId;
     * otherwise the one that is present must match.
     *
     * @param conditionalObject the JSON condition
     * @return true if the condition matches the current situation
     */
    private boolean matchesCondition(JSONObject conditionalObject) {
        // optString gives "" for a missing key, so empty and absent are treated the same by the
        // isEmpty checks below.
        String sdk = conditionalObject.optString("sdkv");
        String appid = conditionalObject.optString("appid");
        //we must have at least on of the two parameters.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(sdk)) {
            if (!TextUtils.isEmpty(appid)) {
                return appid.equals(appId);
            }
            if (!TextUtils.isEmpty(sdk)) {
                return sdk.equals(sdkVersion);
            }
            //no params in this JSON
            return false;
        }

        boolean correctSdkVersion = sdk.equals(sdkVersion);
        boolean correctAppId = appid.equals(appId);
        return correctSdkVersion && correctAppId;
    }

    /**
     * Returns null when "homePage" is missing or not an object; dispatchConfig then reports that
     * as an error.
     */
    private JSONObject extractHomePage(JSONObject configurations) {
        try {
            return configurations.optJSONObject("homePage");
        } catch (Exception e) {
            Logger.e(logTag, "remoteConfig | " + e.getMessage());
            return null;
        }
    }


    private Object resolveConditionalStatus() {
        // try to find a matching conditional override; if none, fall back on the default status
        if (config.opt("conditionalOverride") != null) {
            JSONArray conditionals = config.optJSONArray("conditionalOverride");
            if (conditionals == null || conditionals.length() == 0) {
                Logger.w(logTag, "Conditionals are empty, returning default status");
                return config.opt("homePageStatus");
            }
            // First match wins, so the order of entries in the array sets their priority.
            for (int i = 0; i < conditionals.length(); i += 1) {
                try {
                    JSONObject conditionSetting = conditionals.getJSONObject(i);
                    if (matchesCondition(conditionSetting)) {
                        Logger.d(logTag, "Found matching condition, override default state");
                        return conditionSetting.opt("homePageStatus");
                    }
                } catch (Throwable ex) {
                    Logger.w(logTag, "Unable to get conditional checking next one");
                }
            }
        }
        Logger.d(logTag, "unable to get conditional, returning default status");
        return config.opt("homePageStatus");
    }

    /**
     * Accepts an int or a numeric string, for example "1" becomes 1; a Long, a Double or text that
     * does not parse all give -1.
     */
    private int parseStatus(Object maybeStatus) {
        if (maybeStatus == null) {
            return -1;
        }
        if (maybeStatus instanceof String) {
            try {
                return Integer.parseInt((String) maybeStatus);
            } catch (Throwable ex) {
                // do nothing
            }
        } else if (maybeStatus instanceof Integer) {
            return (Integer) maybeStatus;
        }
        return -1;
    }

    private boolean isTaboolaDisabled() {
        ITBLImpl tblImpl = Taboola.getTaboolaImpl();
        // Returns true only when the monitor check is false and debug flag 0 is set; the meaning
        // of these calls is not shown here.
        return !tblImpl.getMonitorHelper().isSdkMonitorEnabled() && tblImpl.getDebugController().isDebugModeEnabled(0);
    }

    private void notifyError(String error) {
        for (HomePageListener listener : listeners) {
            listener.onError(error);
        }
    }

    private void dispatchConfig() {
        if (config != null) {
            notifyReady();
        } else {
            notifyError("Unable to extract HomePage config");
        }
    }

    private void notifyReady() {
        for (HomePageListener listener : listeners) {
            listener.onReady();
        }
    }

    private void notifyStatus() {
        if (overrideStatus != -1) {
            for (HomePageListener listener : listeners) {
                listener.onStatusChanged(overrideStatus);
            }
        }
    }

    /**
     * Order of checks: the disabled state returns 2 even after 0 was remembered; then the sticky
     * 0; then -1 while config is absent.
     */
    public int getHomePageStatus() {
        if (isTaboolaDisabled()) {
            return 2;
        }
        if (overrideStatus == 0) {
            return 0;
        }
        if (config == null) {
            return -1;
        }
        int status = parseStatus(resolveConditionalStatus());
        // Remember the status only when it is 0
        if (status == 0) overrideStatus = status;
        return status;
    }

    public void addListener(HomePageListener listener) {
        // Duplicates are ignored, so a listener is never notified twice per event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Late joiners alone get onReady or onError right away; earlier listeners were told
        // when it happened.
        if (ready) {
            if (config != null) {
                listener.onReady();
            } else {
                listener.onError("Unable to extract HomePage config");
            }
        }
        // Likewise only the new listener hears the status, and only after 0 has been remembered.
        if (overrideStatus != -1) {
            listener.onStatusChanged(overrideStatus);
        }
    }

    public void removeListener(HomePageListener listener) {
        listeners.remove(listener);
    }
}
