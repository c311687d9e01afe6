/*
 * Full-width frame that holds one WebComponentView in a centered inner frame with small top and
 * side margins. setWebviewComponent detaches the component from any previous parent before adding
 * it, because a view can have only one parent and addView would otherwise throw.
 */
package app.article.box;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fpt.vnexpress.core.util.AppUtils;

import app.article.detail.ArticleDetailHost;
import app.article.widget2.WebComponentView;

public class WebviewContainer extends FrameLayout {

  private WebComponentView webviewComponent;
  private FrameLayout webviewContainer;

  public WebviewContainer(ArticleDetailHost host) {
    super(host.getActivity());
    setMinimumWidth((int) AppUtils.getScreenWidth());

    webviewContainer = new FrameLayout(getContext());
    FrameLayout.LayoutParams webviewContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    webviewContainerParams.gravity = Gravity.CENTER;
    webviewContainerParams.topMargin = AppUtils.px2dp(12);
    webviewContainerParams.leftMargin = webviewContainerParams.rightMargin = AppUtils.px2dp(8);
    addView(webviewContainer, webviewContainerParams);
  }

  public void setWebviewComponent(WebComponentView webviewComponent) {
    // Null is ignored, and the current component stays in place.
    if (webviewComponent == null) return;

    try {
      this.webviewComponent = webviewComponent;
      if (webviewComponent.getParent() != null) {
        ((ViewGroup) webviewComponent.getParent()).removeView(webviewComponent);
      }
      // Earlier components are not removed from the inner frame, so repeated calls stack them.
      webviewContainer.addView(webviewComponent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public WebComponentView getWebviewComponent() {
    return webviewComponent;
  }
}
