/*
 * Handles the XÓA button of the delete-account dialog. It reads the input, rejects empty text with
 * inline errors, and otherwise shows a progress circle and sends the text to the delete API, whose
 * reply DeleteAccountCallback handles. The user decides the mode: a password when has_password is
 * set, otherwise the confirmation word, with a null user treated as having no password.
 */
package fo.vnexpress.home.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fpt.vnexpress.core.R;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.view.ProgressCircle;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteAccountClickListener listener;
    final View dialogView;
    final Runnable deletedTask;
    final AlertDialog dialog;
    final EditText passwordField;
    final TextView passwordError;
    final User user;

    ConfirmDeleteClickListener(DeleteAccountClickListener listener, View dialogView, EditText passwordField, Runnable deletedTask, AlertDialog dialog, TextView passwordError, User user) {
        this.listener = listener;
        this.dialogView = dialogView;
        this.passwordField = passwordField;
        this.deletedTask = deletedTask;
        this.dialog = dialog;
        this.passwordError = passwordError;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // error_text carries the message text, while passwordError is a separate view that is only
        // made visible.
        TextView error = dialogView.findViewById(R.id.error_text);
        if (passwordField != null) {
            // Input is trimmed before sending; the confirmation word is also lower-cased, so
            // "DELETE" matches "delete", while passwords keep their case.
            String editText = passwordField.getText().toString().trim();
            if (user == null || !user.has_password) {
                editText = editText.toLowerCase();
            }
            // Input that is empty after trimming, such as three spaces, shows a message for the
            // current mode and returns without a request, so the dialog stays open for another
            // try.
            if (editText.trim().equals("")) {
                if (error != null) {
                    error.setVisibility(View.VISIBLE);
                    error.setText(user != null&& user.has_password?"Chưa nhập mật khẩu":"Chưa nhập \"delete\"");
                }
                if(passwordError != null) {
                    passwordError.setVisibility(View.VISIBLE);
                }
                return;
            }
            // DeleteAccountCallback closes this circle on every response, success or failure.
            ProgressCircle.open(v.getContext());
            ApiAdapter.deleteAccount(listener.activity, editText, new DeleteAccountCallback(this, error));
        }
    }
}
