/*
 * A Runnable that DeleteAccountCallback runs after a completed deletion. It shows a confirmation
 * dialog whose button, through DeletedAccountDialogListener, closes the host activity.
 */
package account.settings;

import android.app.Dialog;
import android.text.Html;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

class DeletedAccountDialog implements Runnable {
    final DeleteAccountClickListener listener;
    final View view;

    DeletedAccountDialog(DeleteAccountClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        String message;
        String title;
        String buttonText;
        // When isVnExpressApp is true, the Vietnamese texts are used with an empty message;
        // otherwise the English texts are used, with a line about reusing the email.
        if (ConfigUtils.isVnExpressApp(view.getContext())) {
            message = "";
            title = "Tài khoản VnExpress của bạn đã được xóa";
            buttonText = "<font color='#B13460'><b>Đã hiểu</b></font>";
        } else {
            message = "You can create a new account using the email from the deleted account.";
            title = "Your VnExpress account has been deleted";
            buttonText = "<font color='#B13460'><b>Understood</b></font>";
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(listener.fragment.getContext(), R.style.AlertDialogThemeLight);
        builder.setMessage(Html.fromHtml(message))
                .setTitle(title)
                .setPositiveButton(Html.fromHtml(buttonText), new DeletedAccountDialogListener(this));
        Dialog dialog = builder.create();
        // Touching outside dismisses the dialog without calling DeletedAccountDialogListener, so
        // in that case the host activity stays open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
