/*
 * Handles the JWT token request that UserCheckCallback starts. When the error is null or blank it
 * refreshes the session through ApiAdapter.updateSession and hands that result to
 * UserHolderCallback, together with the holder from the earlier profile update. Any other error
 * ends the chain with no further action.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;

class SessionCallback implements Callback {
    final UserCheckCallback userCheckCallback;
    final UserHolder holder;

    SessionCallback(UserCheckCallback userCheckCallback, UserHolder userHolder) {
        this.userCheckCallback = userCheckCallback;
        this.holder = userHolder;
    }

    public void handleSessionResult(UserHolder response, String error) {
        if (error == null || error.trim().equals("")) {
            ApiAdapter.updateSession(this.userCheckCallback.sendListener.activity.get(), new UserHolderCallback(this));
        }
    }

    @Override
    public void onResponse(Object response, String error) {
        handleSessionResult((UserHolder) response, error);
    }
}
