package fo.vnexpress.home.page.account;

import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;

/**
 * Callback for the code resend sent after an email change. It only holds its parent callback.
 */
class ResendCodeCallback implements Callback {
    final UserUpdateCallback updateCallback;

    ResendCodeCallback(UserUpdateCallback outer) {
        this.updateCallback = outer;
    }

    public void onResponse(Object body, String date) {
        UserHolder userHolder = (UserHolder) body;
        if (userHolder == null) {
            return;
        }
        // The result of the resend request is read but not acted on.
        int error = userHolder.error;
    }
}
