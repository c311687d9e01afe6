/*
 * Checks the text typed in the delete-account dialog and, when it is not blank, shows a progress
 * indicator and sends the text to ApiAdapter.deleteAccount. A DeleteAccountCallback receives this
 * listener and the dialog's error view. The listener holds every dialog piece the callback needs:
 * the dialog to dismiss, the warning view, the user, and the onDeleted Runnable that shows the
 * follow-up dialog. Only blankness is checked here; whether the password or word matches is left
 * to the server's reply.
 */
package account.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.view.ProgressCircle;

import app.ui.base.ViewIds;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteAccountClickListener listener;
    final View dialogView;
    final EditText passwordInput;
    final Runnable onDeleted;
    final AlertDialog dialog;
    final TextView warningView;
    final User user;

    ConfirmDeleteClickListener(DeleteAccountClickListener listener, View dialogView, EditText passwordInput, Runnable onDeleted, AlertDialog dialog, TextView warningView, User user) {
        this.listener = listener;
        this.dialogView = dialogView;
        this.passwordInput = passwordInput;
        this.onDeleted = onDeleted;
        this.dialog = dialog;
        this.warningView = warningView;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Looked up on each tap; it may be null if the layout lacks this id, and every use of it
        // checks for that.
        TextView inputErrorView = dialogView.findViewById(ViewIds.deleteErrorText);
        EditText input = passwordInput;
        if (input != null) {
            // Trimmed so " Delete " matches the word, and lowercased only for the word, so
            // passwords with capitals are sent as typed.
            String password = input.getText().toString().trim();
            // A null user is treated like one without a password. Example: " DELETE " is sent as
            // "delete", while the password " Abc1 " is sent as "Abc1".
            if (user == null || !user.has_password) {
                password = password.toLowerCase();
            }
            // Example: input made only of spaces trims to empty and takes the error branch, so no
            // request is sent and no progress circle opens.
            if (!password.trim().equals("")) {
                // Opened here and closed by DeleteAccountCallback at the end of either outcome.
                ProgressCircle.open(view.getContext());
                ApiAdapter.deleteAccount(listener.fragment.getContext(), password, new DeleteAccountCallback(this, inputErrorView));
            } else {
                if (inputErrorView != null) {
                    inputErrorView.setVisibility(View.VISIBLE);
                    // Shows the empty-input message that the fragment precomputed for this type of
                    // user.
                    inputErrorView.setText(listener.fragment.emptyPasswordMessage);
                }
                View warning = warningView;
                if (warning != null) {
                    warning.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
