/*
 * Builds links to a live-score web service and registers the device for its match notifications.
 * Both requests carry the device id, the token and a key made as the MD5 of device id, token and a
 * fixed salt, so the two values travel with a hash over them. Registration is meant to happen
 * once: a flag in the "live_score" preferences file stays true until a background HTTP GET returns
 * a response, and later calls then skip the request.
 */
package fpt.vnexpress.core.extra;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

public class LiveScore {

	/**
	 * Name of the private SharedPreferences file that holds only the registration flag.
	 */
	private static final String KEY_STORE = "live_score";
	/**
	 * Read with a default of true, so a fresh install, or one whose request never succeeded, still
	 * tries to register.
	 */
	private static final String KEY_FIRST_TIME = "key_first_time";

	/**
	 * Page URL for one match: base URL from resources, a path built from idMatch, then the device
	 * id, token and key as query parameters.
	 */
	public static String getDetailUrl(Context context, String liveScoreToken,
			String idMatch) {
		String deviceId = DeviceUtils.getDeviceId(context);
		String url = context.getString(R.string.extra_live_score_base_url)
				+ "/chi-tiet-tran-dau/tran-" + idMatch
				+ ".html?back=home&device_id=" + deviceId + "&token="
				+ liveScoreToken + "&key="
				+ AppUtils.md5(deviceId + liveScoreToken + "LIVE_SCORE_SALT");

		return url;
	}

	public static void registerNotification(Context context, String liveScoreToken) {
		// With no token nothing is sent and the flag is left as it was.
		if (liveScoreToken == null)
			return;
		try {
			final SharedPreferences sp = context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
			// Once the flag is false this method returns without any network work.
			if (sp.getBoolean(KEY_FIRST_TIME, true)) {
				String deviceId = DeviceUtils.getDeviceId(context);
				final String requestUrl = context.getString(R.string.extra_live_score_base_url)
						+ "/ajax.html?notify_team_process=1&notify_team_goal=1&notify_team_card=1&notify_team_break=1&notify_match_process=1&notify_match_goal=1&notify_match_card=1&notify_match_break=1&act=save_setting&device_id=" + deviceId + "&token="
						+ liveScoreToken + "&key="
						+ AppUtils.md5(deviceId + liveScoreToken + "LIVE_SCORE_SALT");
				// The HTTP call blocks, so it runs on its own thread and this method returns at
				// once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String response = AppUtils.stringFromHttpGet(requestUrl);
						// A null response counts as failure; the flag stays true and the next call
						// sends the request again.
						if (response != null) {
							// Registered once; skip on later calls
							sp.edit().putBoolean(KEY_FIRST_TIME, false).apply();
							LogUtils.error("LIVE_SCORE_NOTIFICATION", response);
						} else {
							LogUtils.error("LIVE_SCORE_NOTIFICATION", "REGISTER FAILED!");
						}
					}
				}).start();
			}
		} catch (Exception ex) {
			// Errors from preferences or resources are printed and not passed to the caller.
			ex.printStackTrace();
		}
	}
}
