/*
 * Receives the delete-account reply and updates the dialog from it. A result whose error field
 * equals 1 takes the completed path: the account is signed out on the host activity, the follow-up
 * dialog is shown and the confirm dialog is dismissed. A null result, or any other value, shows
 * the wrong-input message and keeps the dialog open. In both cases, the progress circle opened by
 * ConfirmDeleteClickListener is closed.
 */
package account.settings;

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
    final ConfirmDeleteClickListener listener;
    final TextView errorView;

    DeleteAccountCallback(ConfirmDeleteClickListener listener, TextView errorView) {
        this.listener = listener;
        this.errorView = errorView;
    }

    @Override
    public void onResponse(Object result, String error) {
        // The reply is cast to UserHolder; a null result passes through and takes the failure
        // branch.
        handleDeleteResult((UserHolder) result, error);
    }

    public void handleDeleteResult(UserHolder result, String error) {
        LogUtils.error("DELETE_ACCOUNT", "" + result);
        if (result != null && result.error == 1) {
            // The server's message is stored on the fragment, and the inline error view is hidden
            // because the attempt went through.
            listener.listener.fragment.deleteErrorMessage = result.message;
            View view = errorView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Unlike the logout row, this path neither posts the logout event nor finishes the
            // activity; finishing is left to the button of the follow-up dialog.
            if (listener.listener.fragment.settingsActivity != null) {
                MyVnExpress.logout(listener.listener.fragment.settingsActivity);
                listener.listener.fragment.settingsActivity.setResult(Activity.RESULT_OK);
                DataManager.setFullName(listener.listener.fragment.settingsActivity, "");
                NotifyManager.registerNotification(listener.listener.fragment.settingsActivity, true);
            }
            // The follow-up dialog is shown before the confirm dialog is dismissed.
            listener.onDeleted.run();
            listener.dialog.dismiss();
            listener.warningView.clearFocus();
        } else {
            View view = errorView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                errorView.setText(listener.listener.fragment.wrongPasswordMessage);
            }
            View warningView = listener.warningView;
            if (warningView != null) {
                // After a failure, only users with a password get the warning view shown again;
                // for others it is hidden.
                if (listener.user != null && listener.user.has_password) {
                    warningView.setVisibility(View.VISIBLE);
                } else {
                    warningView.setVisibility(View.GONE);
                }
            }
        }
        ProgressCircle.close();
    }
}
