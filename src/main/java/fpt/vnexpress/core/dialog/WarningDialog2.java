/*
 * Shows a two-button themed Material alert and runs the optional Runnable only from the button
 * labelled with actionTitle. The positive button carries cancelTitle and only closes. The negative
 * button carries actionTitle, closes, then runs the Runnable. loadDialog passes its arguments in
 * the same order to the constructor, which shows the alert at once.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class WarningDialog2 {

    Dialog mDialog;

    private WarningDialog2(Context context, String title, String message, String actionTitle, String cancelTitle, Runnable action) {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        int themeResource = isNightMode ? R.style.AlertDialogThemeDark : R.style.AlertDialogThemeLight;
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(context, themeResource);
        alertBuilder.setMessage(message)
                .setTitle(Html.fromHtml("<b>" + title + "</b>"))
                .setPositiveButton(Html.fromHtml("<b>" + cancelTitle + "</b>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(Html.fromHtml("<b>" + actionTitle + "</b>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (action != null) {
                            action.run();
                        }
                    }
                })
                .show();
    }

    public static void loadDialog(Context context, String title, String message, String actionTitle, String cancelTitle, Runnable callback) {

        // The argument order is actionTitle then cancelTitle, unlike WarningDialog.loadDialog, so
        // swapped arguments would put the Runnable on the wrong button.
        new WarningDialog2(context, title, message, actionTitle, cancelTitle, callback);
    }

}
