/*
 * Negative-button callback of the debug link dialog; it shares the element's source through
 * AppUtils.share, using the activity held by the originating LinkClickListener.
 */
package app.article2;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fpt.vnexpress.core.util.AppUtils;

class ShareLinkClickListener implements MaterialDialog.SingleButtonCallback {

    final LinkClickListener linkClickListener;

    ShareLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppUtils.share(linkClickListener.activity,linkClickListener.element.source);
    }
}
