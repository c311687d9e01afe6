/*
 * Shows the dialog that follows a successful account deletion, with the server message that
 * DeleteAccountCallback stored on the settings activity. Its single button is handled by
 * DeletedDialogDismissListener, which closes the dialog and finishes the activity.
 */
package fo.vnexpress.home.page;

import android.app.Dialog;
import android.text.Html;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fpt.vnexpress.core.R;

class AccountDeletedDialogTask implements Runnable {
    final DeleteAccountClickListener listener;

    AccountDeletedDialogTask(DeleteAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(listener.activity, R.style.AlertDialogTheme);
        builder.setMessage(Html.fromHtml(listener.activity.resultMessage))
                .setTitle("Tài khoản DailyNews của bạn đã được xóa")
                .setPositiveButton(Html.fromHtml("<font color='#0590DE'><b>ĐÃ HIỂU</b></font>"), new DeletedDialogDismissListener(this));
        Dialog dialog = builder.create();
        // Tapping outside only cancels the dialog and leaves the settings screen open; only the
        // button finishes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
