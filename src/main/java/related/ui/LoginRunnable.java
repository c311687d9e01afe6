/*
 * Handed to the login dialog as its action: registers a LoginCallback on the activity, then opens
 * the login screen, so the save resumes once login succeeds.
 */
package related.ui;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

class LoginRunnable implements Runnable {
    final SaveClickListener listener;
    final BaseActivity activity;
    final Runnable action;

    LoginRunnable(SaveClickListener listener, BaseActivity activity, Runnable action) {
        this.listener = listener;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        activity.setCallback(new LoginCallback(this));
        ActivityLogin.show(activity);
    }
}
