/*
 * Receives the result after the login screen: for request 2 with RESULT_OK (-1) it runs the
 * deferred save action, then clears the activity's callback whatever the result.
 */
package related.ui;

import fpt.vnexpress.core.base.BaseActivity;

class LoginCallback implements BaseActivity.ActivityCallback {
    final LoginRunnable loginRunnable;

    LoginCallback(LoginRunnable loginRunnable) { this.loginRunnable = loginRunnable; }

    @Override
    public void onCallback(int request, int result) {
        if (request == 2) {
            if (result == -1) {
                loginRunnable.action.run();
            }
        }
        loginRunnable.activity.setCallback(null);
    }
}
