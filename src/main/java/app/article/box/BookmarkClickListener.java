/*
 * Handles a tap on a card's bookmark mark by building a SaveArticleRunnable for the article. When
 * the user is logged in it runs that task at once; otherwise it opens the login dialog with a
 * LoginThenSaveRunnable that wraps the same save.
 */
package app.article.box;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.view.BottomCellView;

class BookmarkClickListener implements View.OnClickListener {
  final SameArticlesView host;
  final Article article;
  final BottomCellView view;

  BookmarkClickListener(SameArticlesView host, Article article, BottomCellView view) {
    this.host = host;
    this.article = article;
    this.view = view;
  }

  @Override
  public void onClick(View view) {
    // An articleId of -1 makes the tap do nothing.
    if (this.article.articleId != -1) {
      // The host's context must be a BaseActivity, which the later steps use for callbacks and
      // messages; otherwise the tap is ignored.
      if (this.host.getContext() != null && this.host.getContext() instanceof BaseActivity) {
        BaseActivity activity = (BaseActivity) this.host.getContext();

        Runnable runnable = new SaveArticleRunnable(this, activity);

        if (MyVnExpress.isLoggedIn(this.host.getContext())) {
          runnable.run();
        } else {
          Runnable action = new LoginThenSaveRunnable(this, activity, runnable);
          LoginDialog.loadDialogSaveArticle(this.host.getContext(), action, null);
        }
      }
    }
  }
}
