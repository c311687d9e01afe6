/*
 * Runs runtime permission requests for one PmsListener at a time, and shows dialogs whose positive
 * button opens the app's system settings page. request stores the listener in the static mCallback
 * and checks only the first permission of its Target. It then either reports acceptance after a
 * short delay, cancels at once, or asks the system. For the system request, the activity must pass
 * the result to onResponse, which matches the request code and clears mCallback. While mCallback
 * is set, further request and requestCustom calls are ignored.
 */
package fpt.vnexpress.core.pms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class PmsManager {

    /**
     * A default-constructed Handler binds to the Looper of the thread that first loads this class,
     * so delayed onAccepted calls run on that thread; loading the class on a thread without a
     * Looper throws.
     */
    private static Handler HANDLER = new Handler();
    /**
     * Single pending listener shared by every request; non-null means a system permission request
     * is waiting for onResponse.
     */
    private static PmsListener mCallback;

    /**
     * Checks only values[0], so for a multi-permission target such as STORAGE the result reflects
     * the first entry alone.
     */
    public static boolean isAccepted(Activity activity, Target target) {
        return ContextCompat.checkSelfPermission(activity, target.values[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a fixed message with text appended. Only the positive button has a handler, which
     * opens the settings page.
     */
    public static void message(Context context, String text) {
        final Context contextFinal = context;
        new MaterialDialog.Builder(contextFinal)
            .theme(Theme.LIGHT)
            .content("\u0110\u1ec3 th\u1ef1c hi\u1ec7n ch\u1ee9c n\u0103ng n\u00e0y b\u1ea1n c\u1ea7n c\u1ea5p quy\u1ec1n " + text + "!")
            .positiveText("C\u00e0i \u0111\u1eb7t")
            .negativeText("\u0110\u00f3ng")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    openAppDetailSettings(contextFinal);
                }
            }).build().show();
    }


    public static void messageDialog(Context context, String text) {
        final Context contextFinal = context;
        new MaterialDialog.Builder(contextFinal)
            .theme(Theme.LIGHT)
            .content(text)
            .positiveText("\u0110\u1ed3ng \u00fd")
            .negativeText("H\u1ee7y")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    openAppDetailSettings(contextFinal);
                }
            }).build().show();
    }
    /**
     * All four strings are parsed as legacy-mode HTML, and Html.fromHtml with a flags argument
     * exists only from API 24.
     */
    public static void messageDialogFullText(Context context, String title, String text, String textPositive, String textNegative) {
        final Context contextFinal = context;
        new MaterialDialog
                .Builder(contextFinal)
                .theme(Theme.LIGHT)
                .title(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
                .content(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
                .positiveText(Html.fromHtml(textPositive, Html.FROM_HTML_MODE_LEGACY))
                .negativeText(Html.fromHtml(textNegative, Html.FROM_HTML_MODE_LEGACY))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            openAppDetailSettings(contextFinal);
                        }
                    })
                .build()
                .show();
    }

    /**
     * Results for another request code, or with no pending listener, are ignored. Only results[0]
     * is checked, so for STORAGE a grant of the first permission counts as accepted even if the
     * second is denied. A null or empty results array is treated as cancelled.
     */
    public static void onResponse(int requestCode, int[] results) {
        if(mCallback != null && requestCode == mCallback.getTarget().requestCode) {
            if(results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                // The listener is copied and mCallback cleared before posting, so a new request
                // can start during the 100 ms delay.
                final PmsListener oldCallback = mCallback;
                mCallback = null;
                HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        oldCallback.onAccepted();
                    }
                }, 100);
            } else {
                mCallback.onCancelled();
            }
            // Cleared in both branches so the next request is not ignored.
            mCallback = null;
        }
    }

    public static void openAppDetailSettings(Context mContext){
        openAppDetailSettings(mContext, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the application
     * context.
     */
    public static void openAppDetailSettings(Context mContext, String message){
        if(message != null){
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    /**
     * Example for CAMERA: if it is already granted, onAccepted fires about 100 ms later. If the
     * rationale check is true, onCancelled fires at once with no system dialog. Otherwise the
     * system dialog opens with requestCode 44440 and mCallback stays set until onResponse.
     */
    public static void request(final Activity context, PmsListener request) {
        if(mCallback == null) {
            mCallback = request;
            String[] permissions = request.getTarget().values;
            if(ContextCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // When the rationale flag is set, the code reports onCancelled instead of asking
                // the system again.
                if(ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])) {
                    mCallback.onCancelled();
                    mCallback = null;
                } else {
                    ActivityCompat.requestPermissions(context, permissions, request.getTarget().requestCode);
                }
            } else {
                final PmsListener oldCallback = mCallback;
                mCallback = null;
                HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        oldCallback.onAccepted();
                    }
                }, 100);
            }
        }
    }



    /**
     * Works like request but never opens the system dialog. Both inner branches do the same thing,
     * so a missing permission always gives onCancelled at once and mCallback is never left set.
     */
    public static void requestCustom(final Activity context, PmsListener request) {
        if(mCallback == null) {
            mCallback = request;
            String[] permissions = request.getTarget().values;
            if(ContextCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])) {
                    mCallback.onCancelled();
                    mCallback = null;
                } else {
                    mCallback.onCancelled();
                    mCallback = null;
                }
            } else {
                final PmsListener oldCallback = mCallback;
                mCallback = null;
                HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        oldCallback.onAccepted();
                    }
                }, 100);
            }
        }

    }
}
