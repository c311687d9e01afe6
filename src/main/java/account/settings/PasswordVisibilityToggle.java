/*
 * Switches the password field of the delete-account dialog between masked and plain text. Each tap
 * flips the shared flag created by DeleteAccountClickListener and swaps the eye icon.
 */
package account.settings;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import fpt.vnexpress.core.R;

class PasswordVisibilityToggle implements View.OnClickListener {
    final DeleteAccountClickListener listener;
    final boolean[] visibleState;
    final ImageView iconView;
    final EditText passwordInput;

    PasswordVisibilityToggle(DeleteAccountClickListener listener, boolean[] visibleState, ImageView iconView, EditText passwordInput) {
        this.listener = listener;
        this.visibleState = visibleState;
        this.iconView = iconView;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View v) {
        // Example: the flag starts false, so the first tap sets it to true, shows the text and
        // sets the closed-eye icon; the second tap masks the text again.
        boolean currentlyVisible = visibleState[0];
        visibleState[0] = !currentlyVisible;
        if (!currentlyVisible) {
            iconView.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_close));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            EditText input = passwordInput;
            // Moving the selection to the end keeps the cursor after the last character once the
            // transformation changes.
            input.setSelection(input.getText().length());
        } else {
            iconView.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_open));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            EditText input = passwordInput;
            input.setSelection(input.getText().length());
        }
    }
}
