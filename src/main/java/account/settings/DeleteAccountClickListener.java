/*
 * Opens the delete-account dialog when the delete row is tapped. It builds a MaterialAlertDialog
 * from the fragment's precomputed texts. After show(), it adjusts the window and wires the delete
 * button to a ConfirmDeleteClickListener that carries the views, the user and a
 * DeletedAccountDialog to run on success. The input field is set up from the user read at tap
 * time: masked with a visibility toggle for users with a password, and plain text for typing the
 * word delete otherwise.
 */
package account.settings;

import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;

class DeleteAccountClickListener implements View.OnClickListener {
    final AccountSettingsFragment fragment;

    DeleteAccountClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each opening starts with no stored error message.
        fragment.deleteErrorMessage = "";
        DeletedAccountDialog deletedDialog = new DeletedAccountDialog(this, v);
        User user = MyVnExpress.getUser(v.getContext());
        // Inflated with a null parent because the dialog attaches it through setView.
        View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_delete_account, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(v.getContext(), R.style.AlertDialogThemeLight);
        // The cancel text goes on the positive button and the delete text on the negative one; the
        // negative button gets no dialog listener here because its click handler is replaced after
        // show().
        builder.setMessage(Html.fromHtml(fragment.deleteWarningText, Html.FROM_HTML_MODE_LEGACY))
                .setTitle(Html.fromHtml(fragment.deleteDialogTitle, Html.FROM_HTML_MODE_LEGACY))
                .setView(dialogView)
                .setPositiveButton(Html.fromHtml(fragment.cancelButtonText, Html.FROM_HTML_MODE_LEGACY), new CancelDeleteDialogListener(this))
                .setNegativeButton(Html.fromHtml(fragment.deleteButtonText, Html.FROM_HTML_MODE_LEGACY), null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window and buttons are adjusted only after show(), because AlertDialog creates its
        // buttons at that point and getButton returns null before it.
        Window window = dialog.getWindow();
        // Pinned to the top of the screen and stretched to full width.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(15.0f);
        EditText passwordInput = dialogView.findViewById(R.id.password);
        TextView warningView = dialogView.findViewById(R.id.text_pass);
        if (warningView != null) {
            warningView.setText(fragment.passwordLabel);
        }
        // The delete button gets its own listener so the dialog stays open when the attempt fails
        Button confirmButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (confirmButton != null) {
            confirmButton.setTextColor(v.getContext().getColor(R.color.accent));
            confirmButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialogView, passwordInput, deletedDialog, dialog, warningView, user));
        }
        ImageView showPassIcon = dialogView.findViewById(R.id.show_pass);
        if (user != null && user.has_password) {
            passwordInput.setHint(Html.fromHtml(fragment.passwordHint, Html.FROM_HTML_MODE_LEGACY));
            // A one-element array gives the toggle listener a shared flag it can change; it starts
            // false, matching the masked input type set below.
            boolean[] passwordVisible = {false};
            if (showPassIcon != null) {
                showPassIcon.setVisibility(View.VISIBLE);
                // The text is masked until the eye icon is toggled.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPassIcon.setOnClickListener(new PasswordVisibilityToggle(this, passwordVisible, showPassIcon, passwordInput));
            }
        } else {
            // Plain text input for typing "delete".
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordInput.setHint(Html.fromHtml(fragment.deleteConfirmHint, Html.FROM_HTML_MODE_LEGACY));
            showPassIcon.setVisibility(View.GONE);
        }
    }
}
