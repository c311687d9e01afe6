package app.article.box;

import fpt.vnexpress.core.base.BaseActivity;

class LoginResultCallback implements BaseActivity.ActivityCallback {
  final LoginThenSaveRunnable owner;

  LoginResultCallback(LoginThenSaveRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onCallback(int requestCode, int resultCode) {
    // -1 is Activity.RESULT_OK. The save runs only for request code 2 with that result.
    if (requestCode == 2 && resultCode == -1) {
      this.owner.action.run();
    }

    // The callback is cleared after any result, so it fires at most once.
    this.owner.activity.setCallback(null);
  }
}
