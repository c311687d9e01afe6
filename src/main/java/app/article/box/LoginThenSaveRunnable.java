/*
 * Deferred save for a user who is not logged in. It registers a LoginResultCallback on the
 * activity before opening the login screen, so the login result reaches that callback, which then
 * runs the wrapped action.
 */
package app.article.box;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.page.ActivityLogin;

class LoginThenSaveRunnable implements Runnable {
  final BookmarkClickListener listener;
  final BaseActivity activity;
  final Runnable action;

  LoginThenSaveRunnable(BookmarkClickListener listener, BaseActivity activity, Runnable action) {
    this.listener = listener;
    this.activity = activity;
    this.action = action;
  }

  @Override
  public void run() {
    this.activity.setCallback(new LoginResultCallback(this));

    ActivityLogin.show(this.activity);
  }
}
