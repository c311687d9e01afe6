/*
 * Shows a warning snackbar about missing connectivity, posted after the loading placeholder is
 * removed. When the fragment has no context, it uses fixed text instead of the string resource.
 */
package app.deeplink;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppMessageUtils;

class NoInternetAlert implements Runnable {
    final ArticleLoadCallback callback;

    NoInternetAlert(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppMessageUtils.showAlertMessage(callback.fragment.getActivity(),
                callback.fragment.getContext() != null ? callback.fragment.getContext().getString(R.string.message_no_internet) :
                        "Không có kết nối mạng.",
                "internet_warning",
                "snackbar_type_warning", true);
    }
}
