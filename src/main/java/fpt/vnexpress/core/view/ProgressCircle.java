/*
 * A single, app-wide blocking loading dialog with a transparent window background. It keeps its
 * own static instance, separate from Progress, so both dialogs can be on screen at once. open
 * closes any current instance, creates a new one bound to the context, sets a message only when a
 * non-null string is given, and shows it. close() dismisses the held instance, while close(Class)
 * dismisses it only when the opening context's class matches exactly. Back presses close the
 * dialog and notify a ProgressListener context.
 */
package fpt.vnexpress.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class ProgressCircle extends Dialog {

    private Context context;
    private TextView messageView;
    private static ProgressCircle instance;

    /**
     * class of the context that opened the dialog
     */
    private Class parentClass;

    private ProgressCircle(Context context) {
        super(context, R.style.TransparentProgressDialogCircle);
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
            // leaves the dialog open.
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
        // Because the dialog is not cancelable, a back press does not cancel it on its own, so
        // onBackPressed below closes it explicitly.
        this.setCancelable(false);
        this.setOnCancelListener(null);
        // The transparent window background means only the inflated circle layout is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_progress_circle, null);
        this.messageView = view.findViewById(R.id.message);
        this.parentClass = context.getClass();
        this.addContentView(view, params);
    }

    /**
     * A null literal cannot match the int overload, so this call resolves to open(Context,
     * String), which passes -1 as the resource.
     */
    public static void open(Context context) {
        open(context, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ProgressCircle.close();
        if (context != null && context instanceof ProgressListener) {
            ((ProgressListener) context).onBackPress();
        }
    }

    public static void open(Context context, String message) {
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
            // Closing first keeps only one ProgressCircle on screen before the static reference is
            // replaced.
            close();
            instance = new ProgressCircle(context);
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
