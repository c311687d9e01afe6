/*
 * Builds and immediately shows a modal two-button dialog from a layout: the static entry point
 * calls the private constructor, which fills four text views, wires each button to dismiss the
 * dialog and then run its own Runnable, and finally shows the dialog. No instance is handed back,
 * so the caller cannot close the dialog itself; the field exists so the click listeners can reach
 * the dialog.
 */
package fpt.vnexpress.core.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fpt.vnexpress.core.R;

public class WarningDialogTwoOption {
    /**
     * Read by the listeners only when a button is clicked; it is assigned further down in the
     * constructor before show(), so it is non-null by the time any click arrives.
     */
    Dialog mDialog;

    private WarningDialogTwoOption(Context con, String title, String message, String cancel, String submit, final Runnable actionCallback, final Runnable actionCancel) {
        View view = LayoutInflater.from(con).inflate(R.layout.view_login_dialog, null);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView messageText = (TextView) view.findViewById(R.id.message);
        TextView cancelText = (TextView) view.findViewById(R.id.cancel);
        TextView submitText = (TextView) view.findViewById(R.id.submit);

        titleText.setText(title);
        messageText.setText(message);
        cancelText.setText(cancel);
        submitText.setText(submit);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the callback runs with the dialog already closed; a null
                // actionCancel throws NullPointerException here after the dismiss.
                mDialog.dismiss();
                actionCancel.run();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the cancel button; actionCallback must be non-null or the click
                // throws after the dialog closes.
                mDialog.dismiss();
                actionCallback.run();
            }
        });

        mDialog = new Dialog(con, android.R.style.Theme_Dialog);
        mDialog.setContentView(view);
        // The transparent window background leaves only what the inflated layout draws itself
        // visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Only outside taps are blocked; the back key can still cancel the dialog, and then
        // neither Runnable runs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void loadDialog(Context con, String title, String message, String cancel, String submit, final Runnable actionCallback, final Runnable actionCancel) {
        new WarningDialogTwoOption(con, title, message, cancel, submit, actionCallback, actionCancel);
    }
};
