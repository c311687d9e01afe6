/*
 * Starts login so that a successful result continues to the comment screen; the callback is
 * registered on the activity before the login screen is shown.
 */
package app.article.widget2;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

class LoginRedirect implements Runnable {

	final SummaryCommentClickListener listener;
	final BaseActivity activity;

	LoginRedirect(SummaryCommentClickListener listener, BaseActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCallback(new LoginResultCallback(this));
		ActivityLogin.show(activity);
	}


}
