/*
 * Handles a tap on a cell's bookmark icon. Articles with id -1 are ignored, and so are contexts
 * that are not a BaseActivity. When the user is logged in SaveRunnable runs at once; otherwise the
 * login dialog gets a LoginRunnable that defers the same SaveRunnable until login succeeds.
 */
package related.ui;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.view.BottomCellView;

class SaveClickListener implements View.OnClickListener {
    final ArticleListView list;
    final Article article;
    final BottomCellView bottomCell;

    SaveClickListener(ArticleListView list, Article article, BottomCellView bottomCell) {
        this.list = list;
        this.article = article;
        this.bottomCell = bottomCell;
    }

    @Override
    public void onClick(View v) {
        if (article.articleId == -1) return;
        // Both the cast below and LoginRunnable's result callback need a BaseActivity.
        if (list.getContext() == null || !(list.getContext() instanceof BaseActivity)) return;

        final BaseActivity context = (BaseActivity) list.getContext();
        final Runnable saveRunnable = new SaveRunnable(this, context);
        if (MyVnExpress.isLoggedIn(list.getContext())) {
            saveRunnable.run();
        } else {
            LoginDialog.loadDialogSaveArticle(list.getContext(), new LoginRunnable(this, context, saveRunnable), null);
        }

    }
}
