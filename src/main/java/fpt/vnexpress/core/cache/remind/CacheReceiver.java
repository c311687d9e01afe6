/*
 * Starts a background cache download of the category list when a broadcast arrives over a
 * connected wifi network; start can also be called directly and then skips the network check.
 */
package fpt.vnexpress.core.cache.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fpt.vnexpress.core.http.ApiBackground;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;

public class CacheReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A null network type would throw here and end in the catch, so no download starts.
			if (AppUtils.isNetworkAvailable(context)
					&& AppUtils.getNetworkType(context).equals("wifi"))
				start(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the cached content of all categories in the background.
	 *
	 * @param context
	 */
	public static void start(Context context) {
		try {
			ApiBackground.downloadCache(context, CategoryUtils.getCategories(
					context, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
