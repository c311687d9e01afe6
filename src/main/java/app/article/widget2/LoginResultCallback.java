/*
 * Handles one login result. On CodeUtils.LOGIN with RESULT_OK, it opens the comment screen through
 * the listener's summary view and posts a sticky login-refresh event. In every case it then
 * removes itself from the activity, so later results are ignored.
 */
package app.article.widget2;

import android.app.Activity;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.util.CodeUtils;

import org.greenrobot.eventbus.EventBus;

class LoginResultCallback implements BaseActivity.ActivityCallback {


	LoginResultCallback(LoginRedirect loginRedirect) {
		this.loginRedirect = loginRedirect;
	}

	final LoginRedirect loginRedirect;

	@Override
	public void onCallback(int requestCode, int resultCode) {
		if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
			loginRedirect.listener.summaryView.openCommentScreen(loginRedirect.activity);
			EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE));
		}
		loginRedirect.activity.setCallback(null);
	}


}
