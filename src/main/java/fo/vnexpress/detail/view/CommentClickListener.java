/*
 * Handles taps on the toolbar's comment button. When a user is stored or the article already has
 * comments, it runs an OpenCommentRunnable at once. Otherwise, when hosted by a BaseActivity, it
 * stores that runnable in a LoginResultCallback and shows the login screen, so the runnable runs
 * after a successful login.
 */
package fo.vnexpress.detail.view;

import android.content.Context;
import android.view.View;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;

class CommentClickListener implements View.OnClickListener {
    final CommentToolbarComponent component;
    final Context context;

    CommentClickListener(CommentToolbarComponent component, Context context) {
        this.component = component;
        this.context = context;
    }

    public void onClick(View v) {
        // Taps are ignored while the button is hidden with INVISIBLE.
        if (this.component.commentButton.getVisibility() == View.INVISIBLE) {
            return;
        }
        try {
            Runnable runnable = new OpenCommentRunnable(this);
            if (MyVnExpress.getUser(this.context) != null) {
                runnable.run();
            } else if (this.component.article != null && this.component.article.totalComment > 0) {
                runnable.run();
            } else if (this.component.getContext() instanceof BaseActivity) {
                BaseActivity backToActivity = (BaseActivity) this.component.getContext();
                backToActivity.setCallback(new LoginResultCallback(this, runnable, backToActivity));
                ActivityLogin.show(backToActivity);
            }
            // Tracking fires on every tap that gets past the visibility check, including taps that
            // end at the login screen. An empty id is sent when no article is bound.
            VnExpress.trackingArticleBottomToolbar(this.component.getContext(), this.component.article != null ? "" + this.component.article.articleId : "", "comment", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
