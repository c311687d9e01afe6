/*
 * A single, app-wide blocking loading dialog. open closes any current dialog, creates a new one
 * bound to the given context, optionally sets a message, and shows it. close() dismisses whatever
 * instance is held, while close(Class) dismisses it only when it was opened from a context of
 * exactly that class. The static field keeps the last dialog after dismissal, so isOpen also
 * checks isShowing. The dialog cannot be cancelled, but a back press closes it and notifies a
 * context that implements ProgressListener.
 */
package fpt.vnexpress.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.listener.ProgressListener;
import fpt.vnexpress.core.util.AppUtils;

/**
 * Show loading page
 */
public class Progress extends Dialog {

    private Context context;
    private TextView messageView;
    /**
     * This static reference keeps the last dialog, and through it the context that opened it,
     * until the next open replaces it.
     */
    private static Progress instance;

    /**
     * class of the context that opened the dialog
     */
    private Class parentClass;

    private Progress(Context context) {
        super(context, R.style.TransparentProgressDialog);
        this.context = context;
        this.initProgress(context);
    }

    /**
     * Close loading view (page)
     *
     * @param type class of the context that opened it
     */
    public static void close(Class type) {
        try {
            // Class.equals compares by identity, so a context whose class is a subclass of type
            // does not match, and the dialog stays open.
            if (instance != null && instance.parentClass.equals(type)) {
                instance.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initProgress(Context context) {
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(wmlp);
        this.setTitle(null);
        // Because the dialog is not cancelable, Dialog.onBackPressed does not cancel it, so
        // onBackPressed below must close it explicitly.
        this.setCancelable(false);
        this.setOnCancelListener(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress, null);
        this.messageView = view.findViewById(R.id.message);
        // The class recorded here is what close(Class) compares against.
        this.parentClass = context.getClass();
        this.addContentView(view, params);
    }

    public static boolean isOpen() {
        return instance != null && instance.isShowing();
    }

    /**
     * A null literal cannot match the int overload, so this call resolves to open(Context, String)
     * and shows no message.
     */
    public static void open(Context context) {
        open(context, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This dismisses the static instance, which is this dialog unless another open has
        // replaced it.
        Progress.close();
        if (context != null && context instanceof ProgressListener) {
            ((ProgressListener) context).onBackPress();
        }
    }

    public static void open(Context context, String message) {
        // -1 marks that no string resource was given.
        open(context, message, -1);
    }


    public static void open(Context context, @StringRes int message) {
        open(context, null, message);
    }

    public static void close() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    /***
     * Open loading page
     * @param context anywhere
     * @param message null if no message display
     */
    public static void open(Context context, String message, @StringRes int textRes) {
        try {
            // Closing first keeps only one of these dialogs on screen before the static reference
            // is replaced.
            close();
            instance = new Progress(context);
            // textRes is used only when message is null; only a non-null string makes the message view visible.
            if (message == null && textRes != -1) {
                message = context.getString(textRes);
            }
            if (message != null) {
                instance.messageView.setText(message);
                // The width is set before show, so the first layout already uses the full screen
                // width.
                instance.messageView.getLayoutParams().width = (int) AppUtils.getScreenWidth();
                instance.messageView.setVisibility(View.VISIBLE);
                FontUtils.validateFonts(instance.messageView);
            }
            instance.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
