/*
 * Last server step after a saved field. It stores the refreshed user, then schedules
 * ItemRefreshRunnable on the save button. For item 1000, it also asks for the email code to be
 * resent.
 */
package fo.vnexpress.home.page.account;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;

class UserUpdateCallback implements Callback {
    final SessionUpdateCallback sessionCallback;

    UserUpdateCallback(SessionUpdateCallback outer) {
        this.sessionCallback = outer;
    }

    public void onResponse(Object body, String date) {
        UserHolder userHolder = (UserHolder) body;
        if (userHolder != null) {
            User user = userHolder.user;
            if (user != null) {
                MyVnExpress.updateUser(user, this.sessionCallback.saveCallback.adapter.activity.get());
            }
        }
        // The row refresh is scheduled even when the reply or its user is null, so the save
        // progress is always hidden.
        this.sessionCallback.saveCallback.viewHolder.saveButton.postDelayed(new ItemRefreshRunnable(this), 1000L);
        if (this.sessionCallback.saveCallback.item.id == 1000 && userHolder != null && userHolder.user != null) {
            String changeEmail = userHolder.user.change_email;
            // A null, empty or blank change_email sends nothing; otherwise the code is resent to
            // that address.
            if (changeEmail != null && !changeEmail.trim().equals("")) {
                ApiAdapter.resendCodeToEmail(this.sessionCallback.saveCallback.viewHolder.itemView.getContext(), userHolder.user.change_email, new ResendCodeCallback(this));
            }
        }
    }
}
