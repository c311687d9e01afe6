package app.article.widget2;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

/**
 * Action handed to the login dialog. The callback is set before ActivityLogin.show so the login
 * result reaches it.
 */
class LoginRedirect implements Runnable {

	final SummaryCommentClickListener l;
	final BaseActivity activity;

	LoginRedirect(SummaryCommentClickListener l, BaseActivity activity) {
		this.l = l;
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCallback(new LoginResultCallback(this));
		ActivityLogin.show(activity);
	}


}
