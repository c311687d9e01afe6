/*
 * Click handler for text elements that carry a media source: it opens the source in the in-app
 * browser through ShowLinkWebViewRunnable. On a device the app config marks as a debug device, it
 * first shows a light-themed dialog. That dialog's negative button shares the link through
 * ShareLinkClickListener, and its positive button opens the browser.
 */
package app.article2;

import android.view.View;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;

class LinkClickListener implements View.OnClickListener {

    final ActivityArticleDetailEVnE activity;
    final ArticleElement element;

    LinkClickListener(ActivityArticleDetailEVnE activity, ArticleElement element) {
        this.activity = activity;
        this.element = element;
    }

    @Override
    public void onClick(View view) {
        // Built once so both branches run the same runnable; it and the share callback read
        // activity and element back through this listener.
        ShowLinkWebViewRunnable showLinkWebViewRunnable = new ShowLinkWebViewRunnable(this);
        AppConfig appConfig = DynamicConfig.getAppConfig(activity);
        // A missing app config is treated as a normal device, with no dialog.
        if(appConfig!=null && appConfig.isDebugDevice(activity)){
            new MaterialDialog.Builder(activity).theme(Theme.LIGHT)
                .content("Bạn đang ở trạng thái Developer Mode, bạn muốn lấy link hay mở In App Browser?")
                .negativeText("Lấy link").positiveText("Mở Browser").onNegative(new ShareLinkClickListener(this))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLinkWebViewRunnable.run();
                    }
                }).show();
        }else{
            showLinkWebViewRunnable.run();
        }
    }
}
