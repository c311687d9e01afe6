/*
 * Holds only static members, and the few static fields are shared by every caller: the debug flag
 * set by initValues, the timestamps behind isDoubleTap and isDelayTwoSeconds, and an HTTP client
 * built by the first stringFromHttpGet and then reused. Screen sizes come from the system display
 * metrics, so those helpers need no context. Most helpers that reach the system catch exceptions
 * and return a neutral value ("", "none", false, 0 or null) instead of throwing. Every outgoing
 * intent goes through start, which adds the new-task flag when needed and ignores a missing target
 * app.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import fpt.vnexpress.core.http.resp.ResponseTimelineDeserializer;
import fpt.vnexpress.core.model.Podcast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared helpers: screen sizes and unit conversion, network state, text checks, intents to other
 * apps, dialogs and the plain HTTP GET that the API and trackers use.
 */
public class AppUtils {
    /** The one Gson of the app; podcasts go through their lenient deserializer. */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Podcast.class, new ResponseTimelineDeserializer())
            .create();
    /**
     * Shared generator, seeded once when the class loads.
     */
    public static final Random RANDOM = new Random();

    /**
     * Requires a name part, one "@", a domain with at least one dot and a final part of two or
     * more letters; spaces anywhere fail the match.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Window in ms of elapsedRealtime for isDoubleTap; DELAY_TIME is the window for
     * isDelayTwoSeconds.
     */
    private static final long DOUBLE_TAP_TIME = 600L;
    private static final long DELAY_TIME = 2000L;
    /**
     * 0 means no call yet, so neither timing helper blocks or reports on its first call.
     */
    private static long lastTap;
    private static long lastDelay;
    private static boolean debug;
    /**
     * Built by the first stringFromHttpGet and reused for every later request.
     */
    private static OkHttpClient httpClient;

    /**
     * Uses the system resources, so no context is needed; the values are those of the default
     * display.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Reads what the screen helpers need from the app: whether it is a debug build.
     */
    public static void initValues(Context context) {
        // A null context leaves the flag as it was, which is false until a call with a context.
        if (context != null) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebugMode() {
        return debug;
    }

    // ---- Screen and units ---------------------------------------------------------------------

    /** dp to pixels, rounded. */
    public static int px2dp(double dp) {
        // Example: at density 2.75, 10 dp is 27.5 and rounds to 28 px.
        return (int) Math.round(dp * metrics().density);
    }

    public static int dp2px(double dp) {
        // Same conversion as px2dp; both names turn dp into pixels.
        return px2dp(dp);
    }

    public static float spToPx(Context context, float sp) {
        // Goes through the context's metrics, so the user's font scale is applied on top of the
        // density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDpi() {
        return metrics().density;
    }

    /** A screen whose short side has at least 1080 pixels. */
    public static boolean isFullHDScreen() {
        // Taking the smaller side gives the same answer in portrait and landscape: 1080 x 2340 is
        // true, 720 x 1280 is false.
        return Math.min(metrics().widthPixels, metrics().heightPixels) >= 1080;
    }

    /** "12px" or "12" to 12. */
    public static float pxStringToFloat(String value) {
        try {
            // Null, or text that is not a number, throws inside the try and gives 0; "12.5px"
            // gives 12.5.
            return Float.parseFloat(value.replace("px", "").trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    // ---- Network --------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        // Any exception, including a null manager, ends in false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Every connected type other than Wi-Fi, such as ethernet, is reported as
                // "mobile".
                return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }

    /** The name of the mobile network operator, or "" when there is none. */
    public static String getServiceProvider(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony may have no manager; that case and a null name both give
            // "".
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The body of a GET on url, or null when the request fails or is not answered with 2xx.
     */
    public static String stringFromHttpGet(String url) {
        if (url == null) {
            return null;
        }
        try {
            // Created lazily on first use, with 20-second connect and read timeouts.
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
            }
            // try-with-resources closes the response after its body has been read into a string.
            try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx answer returns null without a log line; only exceptions are logged.
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
            }
        } catch (Exception e) {
            // Errors, timeouts and a call on the main thread, which Android rejects with an
            // exception, all end here and give null.
            LogUtils.error("HTTP", "GET failed: " + url + " " + e);
        }
        return null;
    }

    // ---- Text -----------------------------------------------------------------------------------

    /** Vietnamese text without its accents ("Thế giới" gives "The gioi"), trimmed. */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits each accented letter into its base letter and combining marks, and the \p{M}
        // pattern removes the marks, so "Đà Nẵng " becomes "Đa Nang " at this step.
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // đ and Đ are letters of their own, not a base plus a mark, so NFD leaves them and they
        // are replaced by hand; after trimming, "Đà Nẵng " gives "Da Nang".
        return normalized.replace('đ', 'd').replace('Đ', 'D').trim();
    }

    /** Words joined by "-" in lower case, as in a folder's address ("The gioi" gives "the-gioi"). */
    public static String addLineHorizontalToBetweenWords(String text) {
        // Accents are kept, so pass the text through cleanText first for an accent-free result; "
        // Thế  giới " gives "thế-giới", and Locale.ROOT keeps the lower-casing the same in every
        // device language.
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "-");
    }

    /**
     * Upper-cases the first character and each character after whitespace and leaves the rest as
     * it is: "hà nội" gives "Hà Nội" and "ABC" stays "ABC"; text must not be null.
     */
    public static String capitalizeAllFirstLetters(String text) {
        StringBuilder builder = new StringBuilder();
        boolean start = true;
        for (char c : text.toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static boolean isValidNumber(String text) {
        // Allows an optional leading minus and digits only, after trimming: "-12" passes, while
        // "+12", "1.5" and "" fail; the length is not limited, so a passing value may not fit an
        // int.
        return text != null && text.trim().matches("-?\\d+");
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean containsDigit(String text) {
        return text != null && text.matches(".*\\d.*");
    }

    public static boolean containsUpperAndLower(String text) {
        // True only when lower-casing and upper-casing both change the text, that is, when it has
        // at least one upper-case and one lower-case letter: "Abc" is true, "abc" and "ABC1" are
        // false; the default locale is used.
        return text != null && !text.equals(text.toLowerCase()) && !text.equals(text.toUpperCase());
    }

    /** True when the text has a letter outside plain ASCII, such as a Vietnamese accent. */
    public static boolean isHasVietnamese(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Any character above 127 counts, so emoji and other non-ASCII text also give
                // true.
                if (text.charAt(i) > 127) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x restores the leading zeros that
            // BigInteger drops, so the result is always 32 lower-case hex digits; null text gives
            // "" through the catch.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** An address that starts with "//" gets the https scheme. */
    public static String getUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    // ---- Time -----------------------------------------------------------------------------------

    /** The whole days that have passed since time (ms). */
    public static int getTimeRemaining(long time) {
        // Rounds toward zero: a time 47 hours ago gives 1, and a time in the future gives 0 or a
        // negative number.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - time);
    }

    /** ms as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatTimeIntervalHourMinSec2(long millis) {
        // Examples: 65000 gives "01:05"; 3725000 is 3725 s, that is 1 h 2 min 5 s, which gives
        // "1:02:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, secs);
    }

    public static Calendar toCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** True when the previous tap was less than 600 ms ago; every call counts as a tap. */
    public static boolean isDoubleTap() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot and ignores clock changes; every call records itself,
        // so taps 500 ms apart keep returning true after the first one.
        boolean tooSoon = lastTap != 0 && now - lastTap < DOUBLE_TAP_TIME;
        lastTap = now;
        return tooSoon;
    }

    /** True when the previous accepted call was less than two seconds ago. */
    public static boolean isDelayTwoSeconds() {
        long now = SystemClock.elapsedRealtime();
        // Blocked calls do not move lastDelay, so the window runs from the last accepted call: a
        // call at 10000 ms is accepted, one at 11500 is blocked and one at 12100 is accepted.
        if (lastDelay != 0 && now - lastDelay < DELAY_TIME) {
            return true;
        }
        lastDelay = now;
        return false;
    }

    // ---- App and resources ------------------------------------------------------------------------

    public static String getRawData(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read blocks until at least one byte arrives or returns -1 at the end, so the loop
            // stops only at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 only once the whole resource is in memory; a missing
            // id or a read error gives null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersion(Context context) {
        try {
            String name = packageInfo(context).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBuildCodeVersion(Context context) {
        try {
            return String.valueOf(packageInfo(context).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name; on newer Android versions this list holds only
        // the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    // ---- Intents --------------------------------------------------------------------------------

    private static void start(Context context, Intent intent) {
        try {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void share(Activity activity, String text) {
        // With a null title no subject is added, and the chooser shows the system's default
        // heading.
        share(activity, null, text);
    }

    public static void share(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The title serves as both the subject and the chooser heading.
        start(activity, Intent.createChooser(intent, title));
    }

    /** Shares the image file at path with its title and text. */
    public static void sharePhotos(Activity activity, String title, String text, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // in the manifest whose paths cover path; otherwise the call throws, the catch logs it
            // and the chooser opens without the image.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app the user picks read the content URI without a storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        start(activity, Intent.createChooser(intent, title));
    }

    public static void openBrowser(Context context, String url) {
        // getUrl adds https to addresses that start with "//"; the system or the user picks the
        // app that opens the address.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(url))));
    }

    /** Opens url outside the app, in the browser chosen by the system. */
    public static void openExternalBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(url)));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        start(context, intent);
    }

    public static void openAppInGooglePlayStore(Context context) {
        openAppInGooglePlayStore(context, context.getPackageName());
    }

    public static void openAppInGooglePlayStore(Context context, String packageName) {
        // The market scheme needs a store app on the device; without one the intent has no target
        // and start drops it.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Starts the installed app, or opens its store page. */
    public static void openAppOnDevice(Context context, String packageName) {
        // Null when the package is not installed or not visible to this app, which sends the user
        // to the store page instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        } else {
            openAppInGooglePlayStore(context, packageName);
        }
    }

    public static void makePhoneCall(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialler and needs no call permission; "123" becomes
        // "tel:123", and a value that already starts with "tel:" is used as it is.
        String number = phone.startsWith("tel:") ? phone : "tel:" + phone;
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse(number)));
    }

    public static void sendMail(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /** The installed app's start intent, or its store page. */
    private static Intent appOrStore(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Only builds the intent; the caller must start it.
        return intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent getOpenFacebookIntent(Context context) {
        return appOrStore(context, "com.facebook.katana");
    }

    public static Intent getOpenTwitterIntent(Context context) {
        return appOrStore(context, "com.twitter.android");
    }

    // ---- Messages -------------------------------------------------------------------------------

    public static void showToast(Context context, String message) {
        // A null context or message shows nothing.
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDialog(Context context, String message) {
        // The context must be able to host a window, such as an activity; the OK button only
        // dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showDialogOnlyAction(Context activity, String title, String message, String action) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, null)
                .show();
    }

    /** Shows the tracking data of a notification, with a button that copies it. */
    public static void showDialogInfoTracking(final Context activity, final String data) {
        new AlertDialog.Builder(activity)
                .setTitle("Tracking")
                .setMessage(data)
                .setPositiveButton(android.R.string.copy, (dialog, which) -> {
                    // Copies the whole tracking text as plain text under the label "tracking";
                    // both buttons close the dialog.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("tracking", data));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
