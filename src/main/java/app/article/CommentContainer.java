/*
 * Wraps an IframeComponentView in a full-width FrameLayout, centered inside an inner frame that
 * has a 12dp top margin and 8dp side margins. attachWebview moves the component out of any parent
 * it already has, because an Android view can have only one parent. It then remembers the
 * component so getWebviewComponent() can return it later.
 */
package app.article;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.util.AppUtils;

import app.article.widget.IframeComponentView;

public class CommentContainer extends FrameLayout {

    private FrameLayout container;

    public CommentContainer(ArticleDetailFragment fragment){
        super(fragment.getActivity());

        setMinimumWidth((int) AppUtils.getScreenWidth());

        container = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = AppUtils.px2dp(12);
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(8);

        addView(container, layoutParams);
    }

    private IframeComponentView webviewComponent;

    /**
     * A null component is ignored and the earlier one is kept. Attaching a second component adds
     * it beside the first in the inner frame, and only the latest one is remembered.
     */
    public void attachWebview(IframeComponentView component){
        try {
            if(component == null){
                return;
            }

            webviewComponent = component;

            if(component.getParent() != null){
                ViewGroup viewGroup = ((ViewGroup) component.getParent());
                viewGroup.removeView(component);
            }

            container.addView(component);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public IframeComponentView getWebviewComponent() {
        return webviewComponent;
    }
}
