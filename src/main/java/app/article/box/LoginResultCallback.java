/*
 * Activity-result hook registered just before the login screen opens. Whatever the result, it
 * removes itself from the activity, so a later result cannot rerun the pending save.
 */
package app.article.box;

import android.app.Activity;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.CodeUtils;

class LoginResultCallback implements BaseActivity.ActivityCallback {
  final LoginThenSaveRunnable owner;

  LoginResultCallback(LoginThenSaveRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onCallback(int requestCode, int resultCode) {
    // The save runs only for a login result of RESULT_OK.
    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
      this.owner.action.run();
    }

    this.owner.activity.setCallback(null);
  }
}
