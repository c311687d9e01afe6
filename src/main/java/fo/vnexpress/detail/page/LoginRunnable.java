/*
 * Runs an action only after login. It first registers a LoginCallback on the activity, then opens
 * the login screen, so the result reaches that callback.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.page.ActivityLogin;

class LoginRunnable implements Runnable {

    final ActivityArticleDetail activity;
    final Runnable action;

    LoginRunnable(ActivityArticleDetail activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        this.activity.setCallback(new LoginCallback(this));
        ActivityLogin.show(this.activity);
    }
}
