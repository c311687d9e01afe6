package fo.vnexpress.home.page;

import android.app.Dialog;
import android.text.Html;

import e.e.b.d.s.b;

import fpt.vnexpress.core.R;

/**
 * Shows the final "account deleted" notice with the server's message as body.
 */
class AccountDeletedDialogTask implements Runnable {
    final DeleteAccountClickListener listener;

    AccountDeletedDialogTask(DeleteAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        b builder1 = new b(listener.activity, R.style.AlertDialogTheme);
        builder1.t(Html.fromHtml(listener.activity.resultMessage))
                .k("Tài khoản DailyNews của bạn đã được xóa")
                .w(Html.fromHtml("<font color='#0590DE'><b>ĐÃ HIỂU</b></font>"), new DeletedDialogDismissListener(this));
        Dialog dialog1 = builder1.a();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }
}
