/*
 * Reports how long the first native article took to show, together with app, device and network
 * details. The duration is the current time minus CommonUtils.TIME_LOAD_API_DETAIL; for example, a
 * start of 1000 with the clock at 1750 reports 750.
 */
package app.deeplink;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.DeviceUtils;

class PerformanceLogTask implements Runnable {
    final ElementsConvertTask convertTask;

    PerformanceLogTask(ElementsConvertTask convertTask) {
        this.convertTask = convertTask;
    }

    @Override
    public void run() {
        ApiAdapter.pushLogPerformanceLoadData(convertTask.callback.fragment.getContext(), "android", AppUtils.getAppVersion(convertTask.callback.fragment.getContext()),
                "detail", (System.currentTimeMillis() - CommonUtils.TIME_LOAD_API_DETAIL), DeviceUtils.getAndroidVersion(),
                DeviceUtils.getDeviceName(), AppUtils.getNetworkType(convertTask.callback.fragment.getContext()),
                "native", convertTask.callback.fragment.article.shareUrl, convertTask.callback.fragment.article.articleId + "");
    }
}
