/*
 * Ends the token and session chain. It stores the user returned by the session refresh, and if
 * none came back it stores the user from the earlier profile update instead. ReadUtils.clear runs
 * either way: before the stored fallback on failure and after the stored user on success.
 */
package fo.vnexpress.detail.page;

import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ReadUtils;

class UserHolderCallback implements Callback {
    final SessionCallback sessionCallback;

    UserHolderCallback(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void handleUserHolder(UserHolder userHolder, String message) {
        if (userHolder == null || userHolder.user == null) {
            ReadUtils.clear(this.sessionCallback.userCheckCallback.sendListener.activity.get());
            MyVnExpress.updateUser(this.sessionCallback.holder.user, this.sessionCallback.userCheckCallback.sendListener.activity.get());
            return;
        }
        MyVnExpress.updateUser(userHolder.user, this.sessionCallback.userCheckCallback.sendListener.activity.get());
        ReadUtils.clear(this.sessionCallback.userCheckCallback.sendListener.activity.get());
    }

    @Override
    public void onResponse(Object response, String error) {
        handleUserHolder((UserHolder) response, error);
    }
}
