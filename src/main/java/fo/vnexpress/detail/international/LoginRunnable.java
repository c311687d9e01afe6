/*
 * Holds back an action until the user logs in. It registers a LoginCallback on the activity before
 * opening the login screen, so the result reaches that callback.
 */
package fo.vnexpress.detail.international;

import fpt.vnexpress.core.page.ActivityLogin;

class LoginRunnable implements Runnable {
    final ActivityArticleDetailEVnE activity;
    final Runnable action;

    LoginRunnable(ActivityArticleDetailEVnE activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        this.activity.setCallback(new LoginCallback(this));
        ActivityLogin.show(this.activity);
    }
}
