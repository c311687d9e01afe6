/*
 * Handles the server reply to the delete-account request sent by DeleteAccountClickListener,
 * reaching the dialog, adapter and user through that listener. An error value of 1 counts as
 * success: the user is logged out, the activity result is set to RESULT_OK, the saved full name is
 * cleared, notifications are registered again, the onDeleted hook runs and the dialog is
 * dismissed. Any other reply, including null, shows an error whose wording depends on whether the
 * user has a password.
 */
package fo.vnexpress.home.page.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import fpt.vnexpress.core.eclick.DataManager;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.view.ProgressCircle;

class DeleteAccountCallback implements Callback {
    final DeleteAccountClickListener listener;
    final TextView errorView;

    DeleteAccountCallback(DeleteAccountClickListener outer, TextView errorView) {
        this.listener = outer;
        this.errorView = errorView;
    }

    public void onResponse(Object body, String date) {
        UserHolder userHolder = (UserHolder) body;
        LogUtils.error("DELETE_ACCOUNT", "" + userHolder);

        if (userHolder != null && userHolder.error == 1) {
            this.listener.adapter.deleteMessage = userHolder.message;
            if (this.errorView != null) {
                this.errorView.setVisibility(View.GONE);
            }
            MyVnExpress.logout(this.listener.adapter.activity);
            this.listener.adapter.activity.setResult(Activity.RESULT_OK);
            DataManager.setFullName(this.listener.viewHolder.itemView.getContext(), "");
            NotifyManager.registerNotification(this.listener.adapter.activity, true);
            this.listener.onDeleted.run();
            this.listener.dialog.dismiss();
            this.listener.passwordView.clearFocus();
        } else {
            if (this.errorView != null) {
                this.errorView.setVisibility(View.VISIBLE);
                this.errorView.setText((this.listener.user != null && this.listener.user.has_password) ? "Sai mật khẩu" : "Vui lòng nhập lại");
            }
            if (this.listener.passwordView != null) {
                if (this.listener.user != null && this.listener.user.has_password) {
                    this.listener.passwordView.setVisibility(View.VISIBLE);
                } else {
                    this.listener.passwordView.setVisibility(View.GONE);
                }
            }
        }
        // Closes the progress circle opened in DeleteAccountClickListener.onClick, on both the
        // success and the error path.
        ProgressCircle.close();
    }
}
