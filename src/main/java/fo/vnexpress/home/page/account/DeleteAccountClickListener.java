/*
 * Handles the confirm button of the delete-account dialog. It reads the confirmation field, which
 * the error texts show is either the password or the word "delete" depending on user.has_password.
 * It then sends that value to ApiAdapter.deleteAccount together with a DeleteAccountCallback,
 * which holds this listener so it can act on the reply. A blank entry shows an error and sends
 * nothing.
 */
package fo.vnexpress.home.page.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.view.ProgressCircle;

import app.ui.base.ViewIds;

class DeleteAccountClickListener implements View.OnClickListener {
    final View container;
    final AccountEditActivity.AccountInfoAdapter adapter;
    final User user;
    final AlertDialog dialog;
    final AccountEditActivity.AccountDeleteViewHolder viewHolder;
    final Runnable onDeleted;
    final EditText confirmInput;
    final TextView passwordView;

    DeleteAccountClickListener(AccountEditActivity.AccountInfoAdapter adapter, View container, EditText binding, AccountEditActivity.AccountDeleteViewHolder holder, Runnable onDeleted, AlertDialog dialog, TextView passwordView, User user) {
        this.adapter = adapter;
        this.container = container;
        this.confirmInput = binding;
        this.viewHolder = holder;
        this.onDeleted = onDeleted;
        this.dialog = dialog;
        this.passwordView = passwordView;
        this.user = user;
    }

    public void onClick(View v) {
        TextView errorView = this.container.findViewById(ViewIds.deleteErrorText);
        // With no input field bound, the click does nothing.
        if (this.confirmInput == null) {
            return;
        }
        // The input is trimmed and lower-cased before sending, so "  DELETE " is sent as "delete".
        // When the field holds a password it is only trimmed, keeping its case.
        String input = this.confirmInput.getText().toString().trim();
        if (this.user == null || !this.user.has_password) {
            input = input.toLowerCase();
        }
        // For example, "   " trims to "", so an error is shown with wording that depends on
        // has_password and passwordView is made visible. No request is sent in this case.
        if (input.trim().equals("")) {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                errorView.setText((this.user != null && this.user.has_password) ? "Chưa nhập mật khẩu" : "Chưa nhập \"delete\"");
            }
            if (this.passwordView != null)
                this.passwordView.setVisibility(View.VISIBLE);
        } else {
            // The progress circle opened here is closed by DeleteAccountCallback when the reply
            // arrives.
            ProgressCircle.open(v.getContext());
            ApiAdapter.deleteAccount(this.viewHolder.itemView.getContext(), input, new DeleteAccountCallback(this, errorView));
        }
    }
}
