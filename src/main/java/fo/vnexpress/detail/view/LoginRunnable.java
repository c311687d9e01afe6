/*
 * Given to the comment login dialog. It installs a PostLoginCallback on the activity before
 * showing the login screen, so the callback is ready when the result arrives.
 */
package fo.vnexpress.detail.view;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

class LoginRunnable implements Runnable {
    final CommentToolbarComponent component;
    final BaseActivity activity;

    LoginRunnable(CommentToolbarComponent component, BaseActivity activity) {
        this.component = component;
        this.activity = activity;
    }

    public void run() {
        this.activity.setCallback(new PostLoginCallback(this));
        ActivityLogin.show(this.activity);
    }
}
