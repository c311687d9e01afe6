/*
 * Sends one load-time record for the detail page, measured as now minus the recorded API load
 * start, along with app version, device, network type, share URL and article id.
 */
package app.article.detail;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.util.CommonUtils;

class PerformanceLogRunnable implements Runnable {

    final AdapterUpdateRunnable updateRunnable;

    PerformanceLogRunnable(AdapterUpdateRunnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public void run() {
        // Runs after posting, so the elapsed time includes the list update; e.g. a start at 1000
        // ms and a run at 1450 ms logs 450.
        ApiAdapter.pushLogPerformanceLoadData(updateRunnable.dataCallback.host.getContext(), "android", fpt.vnexpress.core.util.AppUtils.getAppVersion(updateRunnable.dataCallback.host.getContext()), "detail",
                System.currentTimeMillis() - CommonUtils.TIME_LOAD_API_DETAIL, fpt.vnexpress.core.util.DeviceUtils.getAndroidVersion(), fpt.vnexpress.core.util.DeviceUtils.getDeviceName(),
                fpt.vnexpress.core.util.AppUtils.getNetworkType(updateRunnable.dataCallback.host.getContext()), "native", updateRunnable.dataCallback.host.article.shareUrl, "" + updateRunnable.dataCallback.host.article.articleId);
    }
}
