/*
 * Shows a sign-in prompt with a sign-in button and a close button, and runs the caller's Runnable
 * for whichever button is chosen. The static loaders pick the title and message, in Vietnamese
 * when ConfigUtils reports the VnExpress app and in English otherwise. Each loader then creates an
 * instance whose constructor builds and shows the dialog at once. Both buttons dismiss before
 * running their Runnable, and a null Runnable is skipped.
 */
package fpt.vnexpress.core.dialog;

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
import android.view.WindowManager;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class LoginDialog {

    Dialog mDialog;

    private LoginDialog(Context context, String title, String message, Runnable action, Runnable cancel) {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);

        // On API 29 and up the themed MaterialAlertDialogBuilder is used; older versions inflate a custom layout
        // in a plain Dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Night mode only picks the Material theme. The older path takes its look from the
            // inflated layout and does not read isNightMode.
            int themeResource = isNightMode ? R.style.AlertDialogThemeDark : R.style.AlertDialogThemeLight;
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(context, themeResource);
            // Title and button labels are wrapped in bold tags and parsed as HTML, so any markup
            // characters in the title are parsed too. Button labels follow isVnExpressApp only in
            // this branch. A back press closes the dialog without running either Runnable, because
            // no cancel listener is set.
            alertBuilder.setMessage(message)
                    .setTitle(Html.fromHtml("<b>" + title + "</b>"))
                    .setPositiveButton(Html.fromHtml(isVnExpressApp ? "<b>Đăng nhập</b>" : "<b>Sign in</b>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (action != null) {
                                action.run();
                            }
                        }
                    })
                    .setNegativeButton(Html.fromHtml(isVnExpressApp ? "<b>Đóng</b>" : "<b>Close</b>"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (cancel != null) {
                                cancel.run();
                            }
                        }
                    })
                    .show();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The view is inflated with no parent, so the window size is set explicitly further
            // down rather than taken from the layout root.
            View dialogView = inflater.inflate(R.layout.view_login_dialog, null);
            TextView titleTv = dialogView.findViewById(R.id.title);
            TextView messageTv = dialogView.findViewById(R.id.message);
            View cancelBtn = dialogView.findViewById(R.id.cancel);
            View submitBtn = dialogView.findViewById(R.id.submit);
            titleTv.setText(title);
            messageTv.setText(message);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDialog is assigned further down, before show(), so it is already set when a
                    // click can arrive.
                    mDialog.dismiss();
                    if (cancel != null) {
                        cancel.run();
                    }
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (action != null) {
                        action.run();
                    }
                }
            });
            // The platform dialog theme plus a transparent window lets the layout draw its own
            // background at full width and content height.
            mDialog = new Dialog(context, android.R.style.Theme_Dialog);
            mDialog.setContentView(dialogView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches do not close the dialog. Back still does, and then neither Runnable
            // runs.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    /**
     * Sign-in only variant: the cancel Runnable is null, so the close button just dismisses.
     */
    public static void loadDialog(Context context, String title, String message, Runnable callback) {
        new LoginDialog(context, title, message, callback, null);
    }

    /**
     * The three preset loaders differ only in the message and in whether a cancel Runnable is
     * passed. Follow-author passes null, so its close button just dismisses.
     */
    public static void loadDialogComment(Context context, Runnable action, Runnable cancel) {
        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);
        String title = isVnExpressApp ? "Chưa đăng nhập" : "You are not signed in";
        String message = isVnExpressApp ? "Bạn cần đăng nhập để gửi ý kiến." : "Please sign in to send comment.";
        new LoginDialog(context, title, message, action, cancel);
    }

    public static void loadDialogFollowAuthor(Context context, Runnable action) {
        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);
        String title = isVnExpressApp ? "Chưa đăng nhập" : "You are not signed in";
        String message = isVnExpressApp ? "Bạn cần đăng nhập để theo dõi tác giả." : "Please sign in to follow this author.";
        new LoginDialog(context, title, message, action, null);
    }

    public static void loadDialogSaveArticle(Context context, Runnable action, Runnable cancel) {
        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);
        String title = isVnExpressApp ? "Chưa đăng nhập" : "You are not signed in";
        String message = isVnExpressApp ? "Bạn cần đăng nhập để lưu tin." : "Please sign in to bookmark this article.";
        new LoginDialog(context, title, message, action, cancel);
    }

    /**
     * General form: the caller supplies both texts and both Runnables.
     */
    public static void loadDialog(Context context, String title, String message, Runnable callback, Runnable cancel) {
        new LoginDialog(context, title, message, callback, cancel);
    }


}
