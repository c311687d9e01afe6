/*
 * Opens comments for the component's article. It first records on the host BaseActivity whether
 * the toolbar came from comment detail, which assumes that host type. An article with comments
 * opens its comment list through ActivityCommentDetail.start2. A zero count goes to openComment to
 * write one. A null article only sets the flag.
 */
package fo.vnexpress.detail.view;

import android.app.Activity;

import fo.vnexpress.detail.page.ActivityCommentDetail;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.SimpleArticle;

class OpenCommentRunnable implements Runnable {
    final CommentClickListener clickListener;

    OpenCommentRunnable(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        if (this.clickListener.component.fromCommentDetail) {
            ((BaseActivity) this.clickListener.component.getContext()).isOpenedCommentDetail = true;
        } else {
            ((BaseActivity) this.clickListener.component.getContext()).isOpenedCommentDetail = false;
        }
        if (this.clickListener.component.article != null) {
            if (this.clickListener.component.article.totalComment > 0) {
                SimpleArticle toDetailVideo = this.clickListener.component.article.getToDetailVideo();
                ActivityCommentDetail.start2((Activity) this.clickListener.context, toDetailVideo, this.clickListener.component.article.getCommentUrl(this.clickListener.context));
                return;
            }
            this.clickListener.component.openComment();
        }
    }
}
