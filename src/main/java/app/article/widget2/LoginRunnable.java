/*
 * The login action of the comment login dialog: it registers a LoginCallback on the activity and
 * then opens the login screen.
 */
package app.article.widget2;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

class LoginRunnable implements Runnable {
  final BaseActivity activity;
  final CommentClickListener listener;

  LoginRunnable(CommentClickListener listener, BaseActivity baseActivity) {
    this.listener = listener;
    this.activity = baseActivity;
  }

  @Override
  public void run() {
    // The callback is set before the login screen opens, so the activity already holds it when the
    // result comes back.
    activity.setCallback(new LoginCallback(this));
    ActivityLogin.show(activity);
  }
}
