/*
 * Shows the warning through the app's message utility, using the localized string when the host
 * has a context and fixed fallback text otherwise.
 */
package app.article.detail;

import fpt.vnexpress.core.R;

/**
 * Shows the no-internet warning message.
 */
class NoInternetAlert implements Runnable {
    final ArticleLoadCallback loadCallback;

    NoInternetAlert(ArticleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        if (loadCallback.host.getContext() != null) {
            fpt.vnexpress.core.util.AppMessageUtils.showAlertMessage(loadCallback.host.getActivity(), loadCallback.host.getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
        } else {
            fpt.vnexpress.core.util.AppMessageUtils.showAlertMessage(loadCallback.host.getActivity(), "Không có kết nối mạng.", "internet_warning", "snackbar_type_warning", true);
        }
    }
}
