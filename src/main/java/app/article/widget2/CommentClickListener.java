/*
 * Handles taps on the comment input. When the user is logged in it opens the comment screen;
 * otherwise it shows a login dialog whose login action later opens that same screen.
 */
package app.article.widget2;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.norbeza.MyVnExpress;

class CommentClickListener implements View.OnClickListener {
  final CommentInputView commentInputView;

  CommentClickListener(CommentInputView inputView) {
    this.commentInputView = inputView;
  }

  @Override
  public void onClick(View v) {
    // Without an article there is nothing to comment on, so the tap is ignored.
    if (commentInputView.article == null) return;
    // The view's context must be a BaseActivity, because any other context makes this cast throw.
    BaseActivity baseActivity = (BaseActivity) commentInputView.getContext();
    if (MyVnExpress.isLoggedIn(commentInputView.getContext())) {
      commentInputView.openCommentScreen(baseActivity);
    } else {
      LoginDialog.loadDialogComment(commentInputView.getContext(), new LoginRunnable(this, baseActivity), null);
    }
  }
}
