/*
 * Receives the delete-account API reply. An error field equal to 1 counts as success: the server
 * message is stored for the result dialog, the user is signed out locally, the result dialog is
 * shown and the confirmation dialog is closed. Any other reply, including a null one, keeps the
 * dialog open and shows an error for the current mode.
 */
package fo.vnexpress.home.page;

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

class DeleteAccountCallback implements Callback<UserHolder> {
    final ConfirmDeleteClickListener confirmListener;
    final TextView errorView;

    DeleteAccountCallback(ConfirmDeleteClickListener confirmListener, TextView errorView) {
        this.confirmListener = confirmListener;
        this.errorView = errorView;
    }

    @Override
    public void onResponse(UserHolder data, String error) throws Exception {
        LogUtils.error("DELETE_ACCOUNT", data + "");
        // Success depends only on data.error == 1; the error string argument is not consulted.
        if (data != null && data.error == 1) {
            confirmListener.listener.activity.resultMessage = data.message;
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            MyVnExpress.logout(confirmListener.listener.activity);
            confirmListener.listener.activity.clearUserData();
            confirmListener.listener.activity.setResult(Activity.RESULT_OK);
            DataManager.setFullName(confirmListener.listener.activity, "");

            NotifyManager.registerNotification(confirmListener.listener.activity, true);
            // deletedTask shows the result dialog before the confirmation dialog is dismissed, and
            // that dialog's button is what finishes the activity.
            confirmListener.deletedTask.run();
            confirmListener.dialog.dismiss();
            confirmListener.passwordError.clearFocus();
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                // Password users see a wrong-password message plus the password error view;
                // confirmation-word users see only a retry message.
                errorView.setText(confirmListener.user != null && confirmListener.user.has_password ? "Sai mật khẩu" : "Vui lòng nhập lại");
            }
            if (confirmListener.passwordError != null) {
                if (confirmListener.user == null || !confirmListener.user.has_password) {
                    confirmListener.passwordError.setVisibility(View.GONE);
                } else {
                    confirmListener.passwordError.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on both paths and closes the circle that ConfirmDeleteClickListener opened.
        ProgressCircle.close();
    }
}
