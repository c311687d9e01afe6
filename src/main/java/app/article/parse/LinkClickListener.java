/*
 * Handles a click on a media text element by opening its source URL in the in-app web view. On
 * devices the app config marks as debug devices, a dialog first offers to share the link
 * (positive) or open the browser (negative); on other devices the URL opens directly.
 */
package app.article.parse;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;

class LinkClickListener implements View.OnClickListener {
  /**
   * Package-visible so OpenInWebViewRunnable and ShareClickListener can read the activity and
   * element.
   */
  final ActivityArticleDetail activity;
  final ArticleElement element;

  LinkClickListener(ActivityArticleDetail activity, ArticleElement element) {
    this.activity = activity;
    this.element = element;
  }

  @Override
  public void onClick(View v) {
    final Runnable runnable = new OpenInWebViewRunnable(this);
    AppConfig appConfig = DynamicConfig.getAppConfig(activity);
    // A null config counts as a non-debug device.
    if (appConfig != null && appConfig.isDebugDevice(activity)) {
      new MaterialDialog.Builder(activity)
          .theme(Theme.LIGHT)
          .content("Bạn đang ở trạng thái Developer Mode, bạn muốn lấy link hay mở In App Browser?")
          .positiveText("Lấy link").negativeText("Mở Browser")
          .onPositive(new ShareClickListener(this))
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              runnable.run();
            }
          })
          .show();
    } else {
      runnable.run();
    }
  }
}
