package app.article.widget2;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.norbeza.MyVnExpress;

/**
 * Routes a tap on the comment box. A signed-in user goes straight to the comment screen; anyone
 * else gets the login dialog first.
 */
class SummaryCommentClickListener implements View.OnClickListener {

	final ArticleSummaryView summaryView;

	SummaryCommentClickListener(ArticleSummaryView v) {
		this.summaryView = v;
	}

	@Override
	public void onClick(View v) {
		if (summaryView.article != null) {
			// Requires the view to be built with a BaseActivity context, or the cast throws.
			BaseActivity activity = (BaseActivity) summaryView.getContext();

			if(MyVnExpress.isLoggedIn(summaryView.getContext())){
				summaryView.openCommentScreen(activity);
			} else {
				LoginDialog.loadDialogComment(summaryView.getContext(), new LoginRedirect(this, activity), null);
			}
		}
	}




}
