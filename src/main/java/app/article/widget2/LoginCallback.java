/*
 * Receives the login screen's result for the comment flow. On a successful login it opens the
 * comment screen and announces the login through a sticky event, and on any result it removes
 * itself from the activity.
 */
package app.article.widget2;

import android.app.Activity;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.util.CodeUtils;

import org.greenrobot.eventbus.EventBus;

class LoginCallback implements BaseActivity.ActivityCallback {
  final LoginRunnable runnable;

  LoginCallback(LoginRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onCallback(int requestCode, int resultCode) {
    // Only a successful result for the LOGIN request code continues to the comment screen; a
    // cancel or another request code does nothing.
    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
      runnable.listener.commentInputView.openCommentScreen(runnable.activity);
      EventBus.getDefault().postSticky(new EventBusRefreshLogin<>("ActivityMain.class", true));
    }
    // Cleared on every result, so the callback runs at most once for each login attempt.
    runnable.activity.setCallback(null);
  }
}
