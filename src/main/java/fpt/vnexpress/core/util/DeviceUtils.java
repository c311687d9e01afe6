/*
 * Answers questions about the device and the current window, and drives the soft keyboard. Every
 * method reads the system afresh, except getDeviceId, which caches its value in a static field for
 * the life of the process. The keyboard methods build on one another: showKeyboardNew falls back
 * to showKeyboard, which hides through hideKeyboard, and hideSoftKeyboard simply calls
 * hideKeyboard. The window-based values (getTitleBarHeight, hasSoftKeys) need an Activity whose
 * window has already been laid out.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * Facts about the device (name, ids, bars, screen state) and the soft keyboard.
 */
public class DeviceUtils {
    private static final String STORE_NAME = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String deviceId;

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The maker and model, e.g. "Google Pixel 8"; the model alone when it names the maker. */
    public static String getDeviceName() {
        // A null maker or model becomes "". With no maker, startsWith("") is true, so the model is
        // returned alone. Example: "Samsung" and "SM-G991B" give "Samsung SM-G991B", while
        // "Google" and "google Pixel" give just "google Pixel", because the check ignores case.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The id this install goes by with the server: made once and kept in the app's settings.
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized, so two first calls can't each create a different id. The
        // settings file is read only once per process; after that the cached field answers.
        if (deviceId == null) {
            SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            deviceId = pref.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                // A random UUID with its four dashes removed, which leaves 32 hex characters.
                // apply() writes in the background, but the static field already holds the value,
                // so later calls in this process agree with what gets stored.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                pref.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    /** The system's id of the device (ANDROID_ID). */
    public static String getRealDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A device with eight or more cores. */
    public static boolean isFlagShip() {
        return Runtime.getRuntime().availableProcessors() >= 8;
    }

    public static boolean isTablet() {
        // Reads the system configuration, so the result doesn't depend on any Context. A smallest
        // width of 600 dp or more counts as a tablet.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the screen is on. */
    public static boolean isOnScreen(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no PowerManager, the screen is taken to be on.
        return manager == null || manager.isInteractive();
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        // Looks up an Android framework dimension by name. getIdentifier returns 0 when there is
        // no such dimension, and the method then returns 0 px.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** The height of the window's title area: the top of the content below the status bar. */
    public static int getTitleBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        View content = activity.getWindow().findViewById(android.R.id.content);
        int top = content == null ? 0 : content.getTop();
        // frame.top is where the visible area starts below the status bar. Example: a content top
        // of 210 px and a frame top of 63 px give 147 px; before layout the content top is 0, and
        // the clamp gives 0.
        return Math.max(0, top - frame.top);
    }

    /** Whether the navigation keys are drawn on the screen (the real display is taller). */
    public static boolean hasSoftKeys(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // getRealMetrics covers the whole display, while getMetrics leaves out the system bars, so
        // a gap in either direction counts. For example, a real height of 2400 against a shown
        // height of 2274 gives true; the width check covers a bar at the side.
        return real.heightPixels - shown.heightPixels > 0 || real.widthPixels - shown.widthPixels > 0;
    }

    private static InputMethodManager input(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            // Uses the view's window token, so any view in the window works, not only the focused
            // one.
            input(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            // Focus comes first because showSoftInput acts for the view that has input focus.
            view.requestFocus();
            input(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows (or hides) the keyboard for the view that has the focus. */
    public static void showKeyboard(Context context, boolean show) {
        View view = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (show) {
            // Showing needs neither a focused view nor an Activity: it toggles the keyboard in
            // forced mode. Hiding needs both, so with a plain Context and show set to false,
            // nothing happens.
            input(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (view != null) {
            hideKeyboard(context, view);
        }
    }

    public static void showKeyboardNew(Activity activity, boolean show) {
        View view = activity.getCurrentFocus();
        // With a focused view, the focused path through showSoftKeyboard is taken. With none, or
        // when hiding, showKeyboard decides.
        if (show && view != null) {
            showSoftKeyboard(activity, view);
        } else {
            showKeyboard(activity, show);
        }
    }
}
