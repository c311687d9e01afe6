/*
 * Shows an app-update prompt whose button opens the app's Play Store page, and separately manages
 * a send-comment dialog held in a static slot. checkUpdate creates an instance whose constructor
 * shows a non-cancelable Material alert on Android 10 and up, and an inflated custom layout in a
 * plain Dialog on older versions. showSendCommentDialog replaces any open send-comment dialog and
 * forwards four button clicks to the caller's listeners. It closes itself from its back control
 * through dismissCurrentDialog.
 */
package fpt.vnexpress.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.sharepreference.PreferenceKey;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class UpdateDialog {

    private Dialog mDialog;
    private static Dialog dialog;

    private UpdateDialog(Context context, String title, String message, Runnable action) {
        boolean isNightMode = ConfigUtils.isNightMode(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int themeResource = isNightMode ? R.style.AlertDialogThemeDark : R.style.AlertDialogThemeLight;
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(context, themeResource);
            // Back presses and outside touches cannot close this alert. Only its single button
            // can, because AlertDialog closes itself after calling a button listener.
            alertBuilder.setCancelable(false);
            alertBuilder.setMessage(message)
                    .setTitle(Html.fromHtml("<b>" + title + "</b>"))
                    .setPositiveButton(Html.fromHtml("<b>Cập nhật</b>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.openAppInGooglePlayStore(context);
                        }
                    })
                    .show();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.view_update_popup, null);
            TextView messageTv = dialogView.findViewById(R.id.text);
            TextView titleTv = dialogView.findViewById(R.id.title);
            View submitBtn = dialogView.findViewById(R.id.submit);
            messageTv.setText(message);
            titleTv.setText(title);
            // This button opens the Play Store without dismissing mDialog, so the popup stays
            // open. With outside touches disabled, only back closes it.
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openAppInGooglePlayStore(context);
                }
            });
            // The acceptance preference is reset to false when this popup is built, in this branch
            // only.
            PreferenceKey.setAcceptUpdateVersion(context, false);
            mDialog = new Dialog(context, android.R.style.Theme_Dialog);
            mDialog.setContentView(dialogView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    public static void checkUpdate(Context context, String title, String message, Runnable action) {
        new UpdateDialog(context, title, message, action);
    }

    /**
     * Closes only the send-comment dialog in the static slot. The update dialog lives in the
     * instance field and is not reached from here.
     */
    public static void dismissCurrentDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showSendCommentDialog(final Activity activity, View.OnClickListener register, View.OnClickListener login,
                                             View.OnClickListener facebook, View.OnClickListener google, boolean darkMode) {
        try {
            // Any open send-comment dialog is closed first, so the slot never holds two.
            if (dialog != null) dismissCurrentDialog();

            dialog = new Dialog(activity, R.style.AlertDialog);
            // A window feature must be requested before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_send_comment);
            dialog.setCancelable(true);

            // Clicks go straight to the caller's listeners. Nothing here closes the dialog after
            // those clicks.
            dialog.findViewById(R.id.btn_register).setOnClickListener(register);
            dialog.findViewById(R.id.btn_login).setOnClickListener(login);
            dialog.findViewById(R.id.btn_facebook).setOnClickListener(facebook);
            dialog.findViewById(R.id.btn_google).setOnClickListener(google);

            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCurrentDialog();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
