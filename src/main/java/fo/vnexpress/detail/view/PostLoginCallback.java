/*
 * Installed by LoginRunnable. When a LOGIN request returns RESULT_OK, it opens the compose screen
 * and posts a sticky refresh event for the main screen. Whatever the result, it then removes
 * itself from the activity, so it runs once per login attempt.
 */
package fo.vnexpress.detail.view;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import fpt.vnexpress.core.util.CodeUtils;

class PostLoginCallback implements BaseActivity.ActivityCallback {
    final LoginRunnable loginRunnable;

    PostLoginCallback(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    public void onCallback(int requestCode, int resultCode) {
        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
            this.loginRunnable.component.openSentComment(this.loginRunnable.activity);
            EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE));
        }
        this.loginRunnable.activity.setCallback(null);
    }
}
