/*
 * Stays on the host activity while the login screen is open. It runs the stored open-comment
 * action only for a LOGIN request that ends in RESULT_OK. It then always removes itself, so it
 * fires once.
 */
package fo.vnexpress.detail.view;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.CodeUtils;
import android.app.Activity;

class LoginResultCallback implements BaseActivity.ActivityCallback {
    final CommentClickListener clickListener;
    final Runnable runnable;
    final BaseActivity activity;

    LoginResultCallback(CommentClickListener clickListener, Runnable runnable, BaseActivity activity) {
        this.clickListener = clickListener;
        this.runnable = runnable;
        this.activity = activity;
    }

    public void onCallback(int requestCode, int resultCode) {
        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
            this.runnable.run();
        }
        this.activity.setCallback(null);
    }
}
