/*
 * Waits for the login screen's result on the detail activity and, when the login request comes
 * back OK, runs the action held by its LoginRunnable and then unregisters itself.
 */
package fo.vnexpress.detail.international;

import android.app.Activity;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.CodeUtils;

class LoginCallback implements BaseActivity.ActivityCallback {
    final LoginRunnable loginRunnable;

    LoginCallback(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void onCallback(int requestCode, int resultCode) {
        // runs the pending action once the login screen returns successfully
        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
            this.loginRunnable.action.run();
            // Clearing the callback afterwards keeps a later result from running the same action
            // twice; other results leave it registered.
            this.loginRunnable.activity.setCallback(null);
        }
    }
}
