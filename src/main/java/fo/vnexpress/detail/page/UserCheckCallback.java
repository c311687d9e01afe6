/*
 * Handles the result of the profile update sent from SendClickListener. A failure restores the
 * form and shows the server message. On success it stores the returned user, starts the token and
 * session chain through SessionCallback, and posts the comment at once without waiting for that
 * chain.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;

class UserCheckCallback implements Callback {
    final SendClickListener sendListener;

    UserCheckCallback(SendClickListener sendClickListener) {
        this.sendListener = sendClickListener;
    }

    public void handleUserResult(UserHolder userHolder, String message) {
        // A null holder, a holder with no user, or one not marked successful all count as failure.
        if (userHolder == null || userHolder.user == null || !userHolder.isSuccessful()) {
            this.sendListener.activity.showSendState();
            AppUtils.showToast(this.sendListener.activity, message);
            return;
        }
        MyVnExpress.updateUser(userHolder.user, this.sendListener.activity.get());
        ApiAdapter.getJwtToken(this.sendListener.activity, new SessionCallback(this, userHolder));
        // The comment is posted right away, so the post does not depend on the session refresh
        // that SessionCallback starts.
        this.sendListener.activity.postComment();
    }

    @Override
    public void onResponse(Object response, String error) {
        handleUserResult((UserHolder) response, error);
    }
}
