/*
 * Shows a themed Material alert with a bold title, a message, an action button that runs an
 * optional Runnable, and an optional cancel button that only closes. The constructor builds and
 * shows the alert immediately. The static loaders supply the texts, including a preset, in
 * Vietnamese or English, for opening a hidden section's settings.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class WarningDialog {

    Dialog mDialog;

    /**
     * Argument order is cancelTitle then actionTitle, the reverse of WarningDialog2.
     */
    private WarningDialog(Context context, String title, String message, String cancelTitle, String actionTitle, Runnable action) {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        int themeResource = isNightMode ? R.style.AlertDialogThemeDark : R.style.AlertDialogThemeLight;
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(context, themeResource);
        alertBuilder.setMessage(message)
                .setTitle(Html.fromHtml("<b>" + title + "</b>"))
                .setPositiveButton(Html.fromHtml("<b>" + actionTitle + "</b>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (action != null) {
                            action.run();
                        }
                    }
                });
        // A null, empty or blank cancelTitle leaves out the negative button. For example, "  "
        // trims to "" and yields a one-button dialog.
        if (cancelTitle != null && !cancelTitle.trim().equals("")) {
            alertBuilder.setNegativeButton(Html.fromHtml("<b>" + cancelTitle + "</b>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        alertBuilder.show();
    }

    public static void loadDialog(Context context, String title, String message, String cancelTitle, String actionTitle, Runnable callback) {

        new WarningDialog(context, title, message, cancelTitle, actionTitle, callback);
    }

    public static void loadDialogEnableFolder(Context context, Runnable action) {
        String title, message, cancel, subTitle;
        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);
        if (!isVnExpressApp) {
            title = "This section is hidden";
            message = "Please unhide section to view its content.";
            cancel = "Close";
            subTitle = "Go to settings";
        } else {
            title = "Chuyên mục đang ẩn";
            // The newline in this message forces a line break in the dialog body.
            message = "Bạn cần hiện chuyên mục để xem \nnội dung.";
            cancel = "Hủy";
            subTitle = "Thiết lập";
        }
        new WarningDialog(context, title, message, cancel, subTitle, action);
    }

    /**
     * Passes an empty cancelTitle, so the check in the constructor builds a dialog with only the
     * action button.
     */
    public static void loadDialog(Context context, String title, String message, String actionTitle, Runnable callback) {

        new WarningDialog(context, title, message, "", actionTitle, callback);
    }
}
