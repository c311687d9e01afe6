/*
 * Keeps the user's push preferences in the private "notifications" preferences file, registers the
 * device's Firebase token and chosen folders with the server, and turns incoming push data into
 * system notifications. Settings screens read state through getCells, getCellsEVnE and
 * getCellsNotFull and write it back through the save methods. saveNotificationHolders then clears
 * the stored registration time and calls registerNotification, which sends the list built by
 * getFolderSettingAll. Each push method builds a target Intent and PendingIntent, and some fetch
 * images inside a Task Action before posting. Every push method creates a high-importance channel
 * on Android O and later before it posts.
 */
package fpt.vnexpress.core.notify;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.extra.LiveScore;
import fpt.vnexpress.core.http.model.PushHolder;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.widget.Weather;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.notify.model.NotifyHolder;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import app.mail.NotificationChannelHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import com.google.android.gms.tasks.OnCompleteListener;

import org.json.JSONObject;


public class NotifyManager {

    /**
     * Channel id used by push, pushCustomTitle, pushNotificationFootball, pushSpecial,
     * pushOpenLink and openStore. The other posting methods take their channel id from the
     * default_notification_channel_id string resource instead, so the two groups are created and
     * posted under different ids whenever those values differ.
     */
    public static final String CHANNEL = "vnexpress_notification";
    /**
     * Holds the comma-separated list of checked category ids, for example "12,34".
     * saveNotificationHolders writes it and getSettings parses it, and isAllEnabledOld reads the
     * same key as a plain string.
     */
    private static final String KEY_NOTIFICATION = "_notification_";
    /**
     * Comma-separated category ids of the not-full settings list, written only by
     * saveNotificationHoldersNotFullCate and read by getSettingsNotFull.
     */
    private static final String KEY_NOTIFICATION_NOT_FULL = "_notification_not_full_";
    /**
     * Boolean all-folders flag whose key concatenates to "_notification_save_all_". isAllEnabled
     * treats a missing value as true.
     */
    private static final String KEY_NOTIFICATION_ALL = KEY_NOTIFICATION + "save_all_";
    private static final String KEY_NOTIFICATION_EXTRA = KEY_NOTIFICATION + "extra_";
    private static final String KEY_NOTIFICATION_EXTRA_ALL = KEY_NOTIFICATION_EXTRA + "save_all_";
    /**
     * List key for the EVnE group, derived from KEY_NOTIFICATION as "_notification_evne_". Its
     * all-flag key on the next line becomes "_notification_evne_save_all_".
     */
    private static final String KEY_NOTIFICATION_EVNE = KEY_NOTIFICATION+ "evne_";
    private static final String KEY_NOTIFICATION_EVNE_ALL = KEY_NOTIFICATION_EVNE+ "save_all_";
    /**
     * Last Firebase token saved by registerNotification. getToken returns "" until the first
     * successful token fetch, and the live-score URL builders in the push methods receive this
     * value.
     */
    private static final String KEY_REGISTRATION_ID = "_registration_id_";
    /**
     * Time in milliseconds of the last registration that the server answered with "Success".
     * clearCacheTime resets it to 0.
     */
    private static final String KEY_EXPIRE = "_expire_";
    /**
     * Hot-news switch. isHotNewsEnabled treats a missing value as on.
     */
    private static final String KEY_HOT_NEWS = "_hot_news_";
    private static final String KEY_NOTIFICATION_TOUCH_ON = KEY_NOTIFICATION + "touch_on_";

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000. The trailing 1000L makes the
     * final multiplication a long one.
     */
    private static final long EXPIRE_TIME = 4 * 60 * 60 * 1000L;

    /**
     * Reads KEY_NOTIFICATION as a string and reports true when it starts with "0". With nothing
     * stored, the default "0" gives true; a saved list such as "12,34" gives false, while "0"
     * alone gives true.
     */
    public static boolean isAllEnabledOld(Context context) {
        return getSharedPreferences(context).getString(KEY_NOTIFICATION, "0").startsWith("0");
    }

    /**
     * Touch-on flag kept under its own boolean key. It reads false until setTouchOn writes it, and
     * setTouchOn persists the value asynchronously through apply().
     */
    public static boolean isTouchOn(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_NOTIFICATION_TOUCH_ON, false);
    }
    public static void setTouchOn(Context context, boolean isTouchOn) {
        getSharedPreferences(context).edit().putBoolean(KEY_NOTIFICATION_TOUCH_ON, isTouchOn).apply();
    }

    // Builds the folder list sent on registration: "0" means all folders, "" means none
    private static String getFolderSettingAll(Activity context) {
        // Starts as "" so that an early return, or an exception before the first assignment,
        // yields the no-folders value.
        String folders = "";
        try {
            // When the system has notifications switched off for the app, no folders are sent,
            // which makes registerNotification report push as "0".
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return folders;
            }
            // getSettingsString may expand an empty or "0" stored list into every notification
            // category when the all flag is on, so in that case folders is already the full id
            // list.
            folders = NotifyManager.getSettingsString(context);
            // Four cases are possible. If EVnE-all is on, the result is the stored list plus
            // 1003888. If only all is on, the result is "0". If neither is on, the stored list of
            // checked folders is sent as it is ("" when none is checked).
            if (NotifyManager.isAllEnabled(context)||NotifyManager.isAllEnabledEVnE(context)){
                if (NotifyManager.isAllEnabledEVnE(context)) {
                    // A list of six characters or fewer is dropped before the extra id is added.
                    // For example, "12" becomes "", then ",1003888", and the leading comma is
                    // removed below to give "1003888". A longer list such as "1000001,1000002"
                    // keeps its ids and gains ",1003888".
                    if (folders==null||folders.trim().length() <= 6){
                        folders = "";
                    }
                    folders += ",1003888";
                }else{
                    // Reached only when the EVnE flag is off and the all flag is on, which yields
                    // "0".
                    if (NotifyManager.isAllEnabled(context)){
                        if (NotifyManager.isAllEnabled(context)) {
                            folders = "0";
                        }else{
                            if (folders==null||folders.trim().length() <= 6)
                                folders = "";
                        }
                    }else{
                        folders = "";
                    }
                }
            }else if (folders == null){
                folders = "";
            }
            // Removes one leading comma, so ",1003888" becomes "1003888". Only the first character
            // is checked.
            if (folders.startsWith(",")){
                folders = folders.substring(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return folders;
    }

    /**
     * Defaults to false, unlike isAllEnabled, so the EVnE group stays off until setAllEnabledEVnE
     * stores true.
     */
    public static boolean isAllEnabledEVnE(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_NOTIFICATION_EVNE_ALL, false);
    }
    /**
     * Defaults to true, so a fresh install counts as subscribed to all folders, and getCells shows
     * every cell checked.
     */
    public static boolean isAllEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_NOTIFICATION_ALL, true);
    }
    /**
     * Returns the stored EVnE list. When the EVnE all flag is on, it appends the ids from
     * Category.getDefaultsEVnE without removing ids already present. Returns "" on any exception.
     */
    public static String getSettingsEVnEString(Context context) {
        try {
            String list_cate = getSharedPreferences(context).getString(KEY_NOTIFICATION_EVNE, "");
            if (NotifyManager.isAllEnabledEVnE(context)){
                ArrayList<Category> category1s = Category.getDefaultsEVnE(context);
                ArrayList<NotifyCell> cells = new ArrayList<>();
                // Skips 1003888 and the two Category constants S_MANY_VIEWS and S_MANY_COMMENTS.
                // Every other default id is appended after a comma.
                for (Category category:category1s){
                    if (category.categoryId != 1003888
                            && category.categoryId != Category.S_MANY_VIEWS
                            && category.categoryId != Category.S_MANY_COMMENTS){
                        list_cate+= "," + category.categoryId;
                    }
                }
                // Strips the leading comma when the list starts with one, which happens when the
                // stored list was empty. For example, "" plus defaults 5 and 6 gives ",5,6" and
                // then "5,6", while stored "3" gives "3,5,6" with nothing to strip.
                if (list_cate.length()>1&&list_cate.trim().startsWith(",")){
                    list_cate = list_cate.substring(1);
                }
            }
            return list_cate;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the stored checked list unchanged, except when the all flag is on and the stored
     * value is null, blank or "0". In that case the list is rebuilt from
     * Category.getListCategoryNotification. Returns "" on any exception.
     */
    public static String getSettingsString(Context context) {
        try {
            String list_cate = getSharedPreferences(context).getString(KEY_NOTIFICATION, "");
            if (NotifyManager.isAllEnabled(context)&&(list_cate==null||list_cate.trim().equals("")||list_cate.trim().equals("0"))){
                list_cate = "";
                // Example: notification categories 10 and 20 give ",10,20", and the substring
                // below turns that into "10,20". With no categories the result stays "".
                for (Category category:Category.getListCategoryNotification(context)){
                    list_cate+= "," + category.categoryId;
                }
                if (list_cate.length()>1){
                    list_cate = list_cate.substring(1);
                }
            }
            return list_cate;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses KEY_NOTIFICATION into integers. An empty stored string gives an empty list.
     */
    public static ArrayList<Integer> getSettings(Context context) {
        String list_cate = getSharedPreferences(context).getString(KEY_NOTIFICATION, "");
        ArrayList<Integer> cates = new ArrayList<>();
        if (list_cate.length() > 0) {
            try {
                String[] cate_in = list_cate.split(",");
                if (cate_in != null && cate_in.length > 0) {
                    for (String in : cate_in) {
                        // The first token that fails Integer.parseInt ends the loop through the
                        // catch, so the list keeps only the ids before it. "5,x,7" yields [5], and
                        // "5,,7" also yields [5] because the empty token fails to parse.
                        cates.add(Integer.parseInt(in));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }
    /**
     * Same parsing as getSettings, applied to the EVnE list. A bad token likewise cuts the result
     * off at that point.
     */
    public static ArrayList<Integer> getSettingsEVnE(Context context) {
        String list_cate = getSharedPreferences(context).getString(KEY_NOTIFICATION_EVNE, "");
        ArrayList<Integer> cates = new ArrayList<>();
        if (list_cate.length() > 0) {
            try {
                String[] cate_in = list_cate.split(",");
                if (cate_in != null && cate_in.length > 0) {
                    for (String in : cate_in) {
                        cates.add(Integer.parseInt(in));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }

    /**
     * Parses the not-full list by the same rules: an empty string gives an empty list, and parsing
     * stops at the first non-integer token.
     */
    public static ArrayList<Integer> getSettingsNotFull(Context context) {
        String list_cate = getSharedPreferences(context).getString(KEY_NOTIFICATION_NOT_FULL, "");
        ArrayList<Integer> cates = new ArrayList<>();
        if (list_cate.length() > 0) {
            try {
                String[] cate_in = list_cate.split(",");
                for (String in : cate_in) {
                    cates.add(Integer.parseInt(in));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }

    /**
     * Wraps each category in a NotifyCell labelled with its cateName. A null category list returns
     * an empty list.
     */
    public static ArrayList<NotifyCell> getCells(Context context, ArrayList<Category> categories) {
        ArrayList<NotifyCell> cells = new ArrayList<>();
        ArrayList<Integer> settings = getSettings(context);
        if (categories != null) {
            for (Category category : categories) {
                boolean checked = false;
                // A cell is checked when its id is in the saved list or the all flag is on. With
                // the default all flag, every cell therefore starts checked whatever the saved
                // list holds.
                if (settings.contains(category.categoryId) || NotifyManager.isAllEnabled(context)) {
                    checked = true;
                }
                cells.add(new NotifyCell(category, category.cateName, checked));
            }
        }
        return cells;
    }
    /**
     * EVnE counterpart of getCells. Cells are checked by the EVnE list or by the EVnE all flag,
     * which defaults to off.
     */
    public static ArrayList<NotifyCell> getCellsEVnE(Context context, ArrayList<Category> categories) {
        ArrayList<NotifyCell> cells = new ArrayList<>();
        ArrayList<Integer> settings = getSettingsEVnE(context);
        if (categories != null) {
            for (Category category : categories) {
                boolean checked = false;
                if (settings.contains(category.categoryId) || NotifyManager.isAllEnabledEVnE(context)) {
                    checked = true;
                }
                cells.add(new NotifyCell(category, category.cateName, checked));
            }
        }
        return cells;
    }
    /**
     * Not-full cells are checked only by membership in the not-full list, with no all flag
     * involved. A null or empty category list returns an empty list.
     */
    public static ArrayList<NotifyCell> getCellsNotFull(Context context, ArrayList<Category> categories) {
        ArrayList<NotifyCell> cells = new ArrayList<>();
        ArrayList<Integer> settings_not_full = getSettingsNotFull(context);
        if (categories != null && categories.size() > 0) {
            boolean checked;
            for (Category category : categories) {
                checked = false;
                if (!settings_not_full.equals("") && settings_not_full.contains(category.categoryId)) {
                    checked = true;
                }
                cells.add(new NotifyCell(category, category.cateName, checked));
            }
        }
        return cells;
    }

    /**
     * Hot news stays on unless setHotNewsEnabled has stored false.
     */
    public static boolean isHotNewsEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_HOT_NEWS, true);
    }

    public static void setHotNewsEnabled(Context context, boolean enabled) {
        getSharedPreferences(context).edit().putBoolean(KEY_HOT_NEWS, enabled).apply();
    }

    /**
     * Stores the all flag and skips the write when context is null. getFolderSettingAll reads this
     * flag on the next registration.
     */
    public static void setAllEnabled(Context context, boolean enabled) {
        if (context != null && NotifyManager.getSharedPreferences(context) != null)
            getSharedPreferences(context).edit().putBoolean(KEY_NOTIFICATION_ALL, enabled).apply();
    }
    public static void setAllEnabledEVnE(Context context, boolean enabled) {
        if (context != null && NotifyManager.getSharedPreferences(context) != null)
            getSharedPreferences(context).edit().putBoolean(KEY_NOTIFICATION_EVNE_ALL, enabled).apply();
    }

    /**
     * The token write uses apply(), so the in-memory value is visible to getToken at once while
     * the disk write happens asynchronously.
     */
    private static void saveToken(Context context, String token) {
        getSharedPreferences(context).edit().putString(KEY_REGISTRATION_ID, token).apply();
    }

    public static String getToken(Context context) {
        return getSharedPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Every key in this class lives in one private preferences file named "notifications". The
     * context is dereferenced directly, so a null context throws here.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }

    /**
     * Records the registration time under KEY_EXPIRE. getTime reads it back and returns 0 when
     * nothing is stored.
     */
    private static void saveTime(Context context, long time) {
        getSharedPreferences(context).edit().putLong(KEY_EXPIRE, time).apply();
    }

    private static long getTime(Context context) {
        return getSharedPreferences(context).getLong(KEY_EXPIRE, 0);
    }

    /**
     * Resets the stored registration time to 0, the same value getTime returns when nothing was
     * ever saved. saveNotificationHolders calls this just before re-registering.
     */
    public static void clearCacheTime(Context context) {
        saveTime(context, 0);
    }

    /**
     * Fetches the current Firebase token, then on a new thread saves it, copies it to the
     * signed-in user, and sends device data and the folder list to the server with an HTTP GET. An
     * unsuccessful token task ends the flow without saving anything. The success time is stored
     * only when the JSON reply's "message" equals "Success".
     */
    public static void registerNotification(final Activity context, final boolean force) {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    final String registrationId = task.getResult();
                    // The completion listener runs on the main thread by default, so the blocking
                    // HTTP request and the preference work are moved to a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                                try {
                                    LogUtils.error("REGISTER_NOTIFICATION_TOKEN", registrationId);
                                    // The token is stored before any network call, so getToken
                                    // returns it even if the request below fails.
                                    NotifyManager.saveToken(context, registrationId);
                                    User user = MyVnExpress.getUser(context);
                                    // Only a signed-in user is updated. With no user, the server
                                    // request still goes out, with an empty user id.
                                    if (registrationId != null && user != null){
                                        user.firebase_token = registrationId;
                                        MyVnExpress.updateUser(user, context);
                                    }

                                    String folders = NotifyManager.getFolderSettingAll(context);

                                    // Derived flag: empty or whitespace-only folders give "0", and
                                    // any other list gives "1".
                                    String push = folders.trim().equals("") ? "0" : "1";
                                    // Three-way permission code. It is "0" when pushes are not
                                    // allowed, "1" when they are allowed and night pushes are off,
                                    // and "2" when they are allowed and night pushes are on.
                                    String typePermission = WidgetUtils.isAllowPushNotification(context) ?   WidgetUtils.isPushNotificationOnNight(context) == false ? "1" : "2" : "0" ;
                                    String allowNotifyLunar = WidgetUtils.isAllowPushNotificationLunar(context) ? "1" : "0";
                                    String clickPermission = ConfigUtils.isClickAllowPermissionNotification(context) ? "1" : "0";
                                    String typePush = clickPermission;
                                    // When the permission-click flag is set and a user is signed
                                    // in, the value becomes "1&fullname=" plus the user's name,
                                    // which adds a second query parameter inside this one. With no
                                    // user it stays "1".
                                    if (clickPermission.equals("1")&&user!=null){
                                        typePush = "1"+ "&fullname="+user.name;
                                    }
                                    // A null or blank chosen location falls back to a fixed
                                    // default city name, so the request always carries a location.
                                    String location = WidgetUtils.getNameLocationChoose(context);
                                    if (location == null || location.trim().equals("")){
                                        location = "Hà Nội";
                                    }
                                    // Builds the request through PushHolder with the device model
                                    // URI-encoded. Every value is positional, so the argument
                                    // order must match what PushHolder.queries expects.
                                    String url = PushHolder.get(50).queries(Uri.encode(DeviceUtils.getDeviceModel()), DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceId(context), user != null ? user.id : "", registrationId, folders, AppUtils.getAppVersion(context), typePermission,location,allowNotifyLunar,typePush, push).getUrl(context);
                                    String result = AppUtils.stringFromHttpGet(url);


                                    LogUtils.error("API: REGISTER_NOTIFICATION", "START==================================================================================================");
                                    LogUtils.error("API: REGISTER_NOTIFICATION", "Request: " + url);
                                    LogUtils.error("API: REGISTER_NOTIFICATION", "Result: " + result);
                                    LogUtils.error("API: REGISTER_NOTIFICATION", "END====================================================================================================");
                                    // A reply that is not JSON, or that lacks "message", throws
                                    // here and is caught below, leaving the stored time and the
                                    // click flag untouched.
                                    JSONObject jResult = new JSONObject(result);
                                    if (jResult.getString("message").equals("Success")) {
                                        // The time is stored and the permission-click flag cleared
                                        // only on "Success". After a failed request, the next
                                        // registration sends the fullname value again.
                                        saveTime(context, System.currentTimeMillis());
                                        ConfigUtils.setClickAllowPermissionNotification(context,false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.error("REGISTER_NOTIFICATION", e.toString());
                                }
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an article push. The tap Intent targets the splash activity with the article id,
     * category, message id and site id. A Task Action then builds holder data, fetching a
     * thumbnail for non-live types, and posts with articleId as notification id. Type 2 is handled
     * as a live-score push that opens a web page instead, and type 1 shows the downloaded image as
     * the large icon.
     */
    public static void push(Context context, final int type, final int articleId, final String notifyContent, final String messageId, final String article_thumb, final String titleText, final String siteId, String categoryId) {
        try {
            String title = context.getString(R.string.app_name);
            // A null or blank titleText keeps the app name as the title.
            if (titleText != null && !titleText.trim().equals("")) {
                title = titleText;
            }
            final Intent pushIntent = new Intent(context, ClassUtils.getActivitySplash(context));
            Category category = null;
            // A category id is used only when it is at least seven characters after trimming and
            // all digits. "1000000" makes a category with that id, while "123" or "12a4567" falls
            // back to an empty category.
            if (categoryId != null && categoryId.trim().length() >= 7 && TextUtils.isDigitsOnly(categoryId)) {
                category = Category.newCate(Integer.parseInt(categoryId), "");
            }
            if (category == null) {
                category = Category.newCate("");
            }
            // The category travels in the extra as a JSON string serialized with the shared GSON
            // instance.
            String categoryJson = AppUtils.GSON.toJson(category);
            pushIntent.putExtra("6_extra_category", categoryJson);
            pushIntent.putExtra("4_extra_article_id", articleId);
            pushIntent.putExtra("31_extra_push_notification", true);
            pushIntent.putExtra("35_extra_source", "Notification");
            pushIntent.putExtra("42_message_id", messageId);
            pushIntent.putExtra("63_site_id", siteId);
            // The action carries the article id because PendingIntents are matched by action while
            // extras are ignored, and every PendingIntent here uses request code 0. Without it,
            // pushes for different articles would resolve to one shared PendingIntent.
            pushIntent.setAction(context.getPackageName() + "." + articleId);
            // Android S and later require a mutability flag, so FLAG_IMMUTABLE is used there.
            // Earlier versions use FLAG_UPDATE_CURRENT, so a matching PendingIntent takes the new
            // extras.
            final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, flag);
            final String title_final = title;
            // The Action's fields hold state that onRunning may change (content) and onResponse
            // may replace (intent and sendIntent).
            Task.submit(new Action<NotifyHolder>() {
                Intent intent = pushIntent;
                String content = notifyContent;
                PendingIntent sendIntent = pendingIntent;
                boolean isShop = false;

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    try {
                        // Type 2 needs no download. The holder only carries the text and the
                        // live-score page URL built from the saved token and the match id.
                        if (type == 2) {
                            NotifyHolder notifyHolder = new NotifyHolder();
                            // Live score pushes carry "matchId|text"
                            String matchId = articleId + "";
                            // With no "|", matchId stays the article id and the whole text is
                            // used; "987|Goal" splits into "987" and "Goal". A null notifyContent
                            // throws here, onRunning returns null, and onResponse then fails on
                            // shareUrl inside its own try, so nothing is posted.
                            if (notifyContent.contains("|")) {
                                String[] parts = notifyContent.split("\\|");
                                if (parts.length > 1) {
                                    matchId = parts[0];
                                    content = parts[1];
                                }
                            }
                            notifyHolder.id = articleId;
                            notifyHolder.title = content;
                            notifyHolder.shareUrl = LiveScore.getDetailUrl(context, getToken(context), matchId);
                            return notifyHolder;
                        } else {
                            NotifyHolder notifyHolder = new NotifyHolder();
                            notifyHolder.id = articleId;
                            notifyHolder.title = content;
                            // The thumbnail is fetched synchronously from the SQUARE-size URL. A
                            // null article_thumb leaves the bitmap unset. A URL or network failure
                            // lands in the catch, so the whole holder becomes null.
                            if (article_thumb != null) {
                                URL url = new URL(ImageResize.SQUARE.getThumbnailUrl(article_thumb, context));
                                URLConnection conn = url.openConnection();
                                InputStream is = conn.getInputStream();
                                notifyHolder.bitmap = BitmapFactory.decodeStream(is);
                            }
                            return notifyHolder;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {
                        // Live-score pushes replace the splash Intent with a web view Intent on
                        // the holder's URL. The article-id action is kept, so the PendingIntent
                        // stays distinct for each article.
                        if (isShop || type == 2) {
                            intent = new Intent(context, ActivityWebView.class);
                            intent.setAction(context.getPackageName() + "." + articleId);
                            intent.putExtra("13_extra_url", notifyHolder.shareUrl);
                            intent.putExtra("1_extra_special", type == 2);
                        }
                        // The PendingIntent is rebuilt here because intent may have been replaced
                        // above. The one made before submitting only serves as the initial field
                        // value.
                        sendIntent = PendingIntent.getActivity(context, 0, intent, flag);
                        // The builder is created without a channel id. On Android O and later the
                        // channel is set further down, before posting.
                        NotificationCompat.Builder builder = new NotificationCompat
                                .Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher_v21)
                                .setAutoCancel(true)
                                .setColor(isShop ? Color.parseColor("#D41111") : ContextCompat.getColor(context, type == 2 ? R.color.vne_sport : R.color.primary))
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentTitle(title_final)
                                .setContentIntent(sendIntent)
                                .setPriority(NotificationCompat.PRIORITY_HIGH);
                        if (notifyHolder != null) {
                            // Type 1 uses the holder's downloaded image as the large icon and the
                            // holder's title as text. When no image was loaded, the post goes out
                            // without a large icon.
                            if (type == 1) {
                                builder.setLargeIcon(notifyHolder.bitmap)
                                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title_final).bigText(notifyHolder.title))
                                        .setContentText(notifyHolder.title);
                            } else {
                                // Other types, including type 2 whose content was split off in
                                // onRunning, show the content under a fixed brand heading. Null
                                // content leaves only the title.
                                if (content != null)
                                    builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(isShop ? "VnExpress Shop" : "VnExpress").bigText(content)).setContentText(content);
                            }
                        } else {
                            // For types other than 2, a null holder still produces a plain text
                            // notification from the original content.
                            if (content != null)
                                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(isShop ? "VnExpress Shop" : "VnExpress").bigText(content)).setContentText(content);
                        }

                        // Creating a channel that already exists is allowed, so this runs on every
                        // post. NotificationChannelHelper.ensureChannelSupport is called first
                        // each time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (mNotificationManager != null) {
                                NotificationChannelHelper.ensureChannelSupport();
                                NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                                mNotificationManager.createNotificationChannel(channel);
                                builder.setChannelId(CHANNEL);
                            }
                        }
                        // Without the POST_NOTIFICATIONS grant, the method returns quietly and
                        // nothing is posted or queued.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // The article id doubles as the notification id, so a second push for the
                        // same article replaces the first instead of stacking.
                        NotificationManagerCompat.from(context).notify(articleId, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an article push with a caller-given title, and tapping it opens the article detail
     * screen directly instead of the splash screen. It follows push but never downloads an image,
     * carries no site id and always sends an empty category. Type 2 is still rerouted to the
     * live-score web page.
     */
    public static void pushCustomTitle(Context context, final int type, final int articleId, final String notifyContent, final String messageId, final String title) {
        try {
            String categoryJson = AppUtils.GSON.toJson(Category.newCate(""));
            final Intent pushIntent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
            pushIntent.putExtra("4_extra_article_id", articleId);
            pushIntent.putExtra("6_extra_category", categoryJson);
            pushIntent.putExtra("31_extra_push_notification", true);
            pushIntent.putExtra("35_extra_source", "Notification");
            pushIntent.putExtra("42_message_id", messageId);
            pushIntent.setAction(context.getPackageName() + "." + articleId);
            final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, flag);
            Task.submit(new Action<NotifyHolder>() {
                Intent intent = pushIntent;
                String content = notifyContent;
                PendingIntent sendIntent = pendingIntent;
                boolean isShop = false;

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    try {
                        // Same "matchId|text" split as push, with the same fallback to the article
                        // id when no "|" is present.
                        if (type == 2) {
                            NotifyHolder notifyHolder = new NotifyHolder();
                            // Live score pushes carry "matchId|text"
                            String matchId = articleId + "";
                            if (notifyContent.contains("|")) {
                                String[] parts = notifyContent.split("\\|");
                                if (parts.length > 1) {
                                    matchId = parts[0];
                                    content = parts[1];
                                }
                            }
                            notifyHolder.id = articleId;
                            notifyHolder.title = content;
                            notifyHolder.shareUrl = LiveScore.getDetailUrl(context, getToken(context), matchId);
                            return notifyHolder;
                        } else {
                            // No thumbnail is loaded here, so type 1 relies on whatever bitmap
                            // NotifyHolder starts with.
                            NotifyHolder notifyHolder = new NotifyHolder();
                            notifyHolder.id = articleId;
                            notifyHolder.title = content;
                            return notifyHolder;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {
                        if (isShop || type == 2) {
                            intent = new Intent(context, ActivityWebView.class);
                            intent.setAction(context.getPackageName() + "." + articleId);
                            intent.putExtra("13_extra_url", notifyHolder.shareUrl);
                            intent.putExtra("1_extra_special", type == 2);
                        }
                        sendIntent = PendingIntent.getActivity(context, 0, intent, flag);
                        NotificationCompat.Builder builder = new NotificationCompat
                                .Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher_v21)
                                .setAutoCancel(true)
                                .setColor(isShop ? Color.parseColor("#D41111") : ContextCompat.getColor(context, type == 2 ? R.color.vne_sport : R.color.primary))
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentTitle(title)
                                .setContentIntent(sendIntent)
                                .setPriority(NotificationCompat.PRIORITY_HIGH);
                        // Unlike push, a null holder and any type other than 1 share one branch,
                        // and the big-text heading is the caller's title.
                        if (notifyHolder != null && type == 1) {
                            builder.setLargeIcon(notifyHolder.bitmap)
                                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(notifyHolder.title))
                                    .setContentText(notifyHolder.title);
                        } else if (content != null) {
                            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(isShop ? "VnExpress Shop" : title).bigText(content)).setContentText(content);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (mNotificationManager != null) {
                                NotificationChannelHelper.ensureChannelSupport();
                                NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                                mNotificationManager.createNotificationChannel(channel);
                                builder.setChannelId(CHANNEL);
                            }
                        }
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Same article-id notification id as push, so a custom-title push and a
                        // normal push for one article replace each other.
                        NotificationManagerCompat.from(context).notify(articleId, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a plain text notification that opens the main screen and passes type in the article-id
     * extra. onRunning returns null, and all the work happens in onResponse, which posts through
     * NotificationManager on the resource-defined channel.
     */
    public static void pushExpandedSuccess(Context context, final String titleText, final String notifyContent,  final String messageId, int type) {
        try {

            final Intent intent = new Intent(context, ClassUtils.getActivityMain(context));
            intent.putExtra("35_extra_source", "Notification");
            intent.putExtra("42_message_id", messageId);
            intent.putExtra("4_extra_article_id", type);
            // The action ends with the current time truncated to int, so each call gets a fresh
            // action and its own PendingIntent.
            intent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
           final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,flag);
            Task.submit(new Action<NotifyHolder>() {

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {
                        boolean isAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                        String channelId = context.getString(R.string.default_notification_channel_id);
                        // Android S and later get the dedicated notification icon, and earlier
                        // versions use the v21 launcher drawable.
                        int smallIcon =  isAndroid12 ? R.drawable.ic_launcher_notification : R.drawable.ic_launcher_v21;
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(smallIcon)
                                        .setContentTitle(titleText)
                                        .setContentText(notifyContent)
                                        .setAutoCancel(true)
                                        .setColor(ContextCompat.getColor(context, R.color.primary))
                                        .setContentIntent(pendingIntent)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(notifyContent));

                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // A channel with a fixed label is created under the resource channel id
                        // before posting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }

                        // The notification id is the current time in whole seconds. Two of these
                        // posted within the same second replace each other, while ones a second or
                        // more apart stack.
                        int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));

                        notificationManager.notify(timestemp, notificationBuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts a rich article notification with custom collapsed and expanded layouts, share and save
     * buttons, and two thumbnail sizes downloaded in onRunning. The holder maps notifyContent to
     * title, title to category_name, title_full to content and url to shareUrl. Tapping the body
     * opens the splash screen with the article, while the save button opens the detail screen with
     * the save flag set.
     */
    public static void pushExpandedCustomView(Context context, final int type, final int articleId, final String title, final String notifyContent, final String messageId, final String article_thumb, final String title_full, String categoryId, String url, String siteId) {
        try {
            String title_default = context.getString(R.string.app_name);
            final Intent pushIntent = new Intent(context, ClassUtils.getActivitySplash(context));
            Category category = null;
            // Same seven-digit numeric rule for the category id as in push.
            if (categoryId != null && categoryId.trim().length() >= 7 && TextUtils.isDigitsOnly(categoryId)) {
                category = Category.newCate(Integer.parseInt(categoryId), "");
            }
            if (category == null) {
                category = Category.newCate("");
            }
            String categoryJson = AppUtils.GSON.toJson(category);
            pushIntent.putExtra("4_extra_article_id", articleId);
            pushIntent.putExtra("6_extra_category", categoryJson);
            pushIntent.putExtra("31_extra_push_notification", true);
            pushIntent.putExtra("35_extra_source", "Notification");
            pushIntent.putExtra("42_message_id", messageId);
            // The body tap carries the save flag as false. The save button below builds a separate
            // Intent with it set to true.
            pushIntent.putExtra("49_save_article", false);
            pushIntent.putExtra("63_site_id", siteId);
            pushIntent.setAction(context.getPackageName() + "." + articleId);
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, flag);
            Task.submit(new Action<NotifyHolder>() {
                Intent intent = pushIntent;
                String content = notifyContent;
                PendingIntent sendIntent = pendingIntent;
                boolean isShop = false;

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    try {
                        if (type == 2) {
                            NotifyHolder notifyHolder = new NotifyHolder();
                            // Live score pushes carry "matchId|text"
                            String matchId = articleId + "";
                            if (notifyContent.contains("|")) {
                                String[] parts = notifyContent.split("\\|");
                                if (parts.length > 1) {
                                    matchId = parts[0];
                                    content = parts[1];
                                }
                            }
                            notifyHolder.id = articleId;
                            notifyHolder.title = content;
                            notifyHolder.shareUrl = LiveScore.getDetailUrl(context, getToken(context), matchId);
                            return notifyHolder;
                        } else {
                            // Non-live path. The holder fields are filled before any download, so
                            // a failed download discards all of them when the catch returns null.
                            NotifyHolder notifyHolder = new NotifyHolder();
                            notifyHolder.id = articleId;
                            notifyHolder.title = notifyContent;
                            notifyHolder.shareUrl = url;
                            notifyHolder.category_name = title;
                            notifyHolder.content = title_full;
                            if (article_thumb != null) {
                                // Each push makes two requests in a row: a small square image for
                                // the collapsed thumbnail and a rectangle image for the expanded
                                // view.
                                URL url = new URL(ImageResize.SQUARE_SMALL.getThumbnailUrl(article_thumb, context));
                                URLConnection conn = url.openConnection();
                                InputStream is = conn.getInputStream();
                                notifyHolder.bitmap = BitmapFactory.decodeStream(is);

                                URL url1 = new URL(ImageResize.RECTANGLE.getThumbnailUrl(article_thumb, context));
                                URLConnection conn1 = url1.openConnection();
                                InputStream is1 = conn1.getInputStream();
                                notifyHolder.thumbnail = BitmapFactory.decodeStream(is1);
                            }
                            return notifyHolder;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {

                        // The holder is dereferenced at once, so a null holder from a failed
                        // download ends in the catch with no notification.
                        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view_expanded);
                        contentView.setTextViewText(R.id.content_title, notifyHolder.title);
                        contentView.setTextViewText(R.id.notification_message, notifyHolder.content);

                        if (notifyHolder.bitmap != null) {
                            contentView.setImageViewBitmap(R.id.small_thumb, notifyHolder.bitmap);
                        }
                        if (notifyHolder.thumbnail != null) {
                            contentView.setImageViewBitmap(R.id.notification_img, notifyHolder.thumbnail);
                        }

                        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                        Intent intentShare = new Intent(Intent.ACTION_SEND);
                        intentShare.setType("text/html");
                        intentShare.putExtra(Intent.EXTRA_TEXT, notifyHolder.shareUrl);
                        intentShare.putExtra(Intent.EXTRA_TITLE, notifyHolder.title);
                        // The share chooser uses articleId as its request code, so share
                        // PendingIntents for different articles stay apart even though their
                        // chooser intents match.
                        PendingIntent pendingShare = PendingIntent.getActivity(context, articleId, Intent.createChooser(intentShare, null), flag);
                        contentView.setOnClickPendingIntent(R.id.share, pendingShare);
                        Category category = Category.newCate("");
                        String categoryJson = AppUtils.GSON.toJson(category);
                        Class activityDetail = ClassUtils.getActivityArticleDetail(context);
                        Intent intentSave = new Intent(context, activityDetail);
                        intentSave.putExtra("4_extra_article_id", articleId);
                        intentSave.putExtra("6_extra_category", categoryJson);
                        intentSave.putExtra("31_extra_push_notification", true);
                        intentSave.putExtra("35_extra_source", "Notification");
                        intentSave.putExtra("42_message_id", messageId);
                        intentSave.putExtra("49_save_article", true);
                        // The ".save." action keeps this PendingIntent apart from the body-tap
                        // one, which shares request code 0 and the same article id.
                        intentSave.setAction(context.getPackageName() + ".save." + articleId);
                        PendingIntent pendingSave = PendingIntent.getActivity(context, 0, intentSave, flag);
                        contentView.setOnClickPendingIntent(R.id.save_story, pendingSave);

                        int flag_mutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;


                        // Android S and later use a separate collapsed layout, so both layouts
                        // must contain the view ids set below.
                        RemoteViews contentView_sub = new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                            contentView_sub = new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed_s);
                        }

                        contentView_sub.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                        contentView_sub.setTextViewText(R.id.content_title, notifyHolder.title);
                        contentView_sub.setTextViewText(R.id.content_sub, notifyHolder.content);
                        // A null or blank category name shows the app name instead. The subtext
                        // below uses "" in the same case.
                        contentView_sub.setTextViewText(R.id.content_category,notifyHolder.category_name!=null&&!notifyHolder.category_name.trim().equals("")? notifyHolder.category_name:title_default);
                        contentView_sub.setImageViewBitmap(R.id.small_thumb,notifyHolder.bitmap);

                        final String channelId = context.getString(R.string.default_notification_channel_id);
                        // The content intent is built from the Action's intent field, which this
                        // method never replaces, so the body tap opens the splash Intent built
                        // above.
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(R.drawable.ic_launcher_v21)
                                        .setContentTitle(notifyHolder.title)
                                        .setContentText(notifyHolder.content)
                                        .setAutoCancel(true)
                                        .setColor(ContextCompat.getColor(context, R.color.primary))
                                        .setContentIntent(PendingIntent.getActivity(context, 0, intent, flag_mutable))
                                        .setCustomContentView(contentView_sub)
                                        .setCustomBigContentView(contentView)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                        .setSubText(notifyHolder.category_name!=null&&!notifyHolder.category_name.trim().equals("")? notifyHolder.category_name:"")
                                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }

                        // The notification id is the time in seconds, so unlike push, the same
                        // article can appear in more than one notification.
                        int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
                        notificationManager.notify(timestemp/*NOTIFICATION ID*/, notificationBuilder.build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts a weather notification whose tap opens the weather screen for the given location. The
     * expanded view shows title_full parsed as HTML, with an icon chosen from cloud_status. On
     * Android S and later the collapsed view uses its own layout, while earlier versions reuse the
     * expanded view in the collapsed slot.
     */
    public static void pushExpandedCustomViewWeather(Context context, final String title, final String notifyContent, final String title_full, String cloud_status, String locaion,  String messageId) {
        try {
            final Intent intent = new Intent(context, ClassUtils.getActivityWeather(context));
            intent.putExtra("50_location", locaion);
            intent.putExtra("35_extra_source", "Notification");
            intent.putExtra("42_message_id", messageId);
            intent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);
            Task.submit(new Action<NotifyHolder>() {

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    try {
                        // No network work happens here. The holder maps notifyContent to title,
                        // title to category_name and title_full to content.
                        NotifyHolder notifyHolder = new NotifyHolder();
                        notifyHolder.title = notifyContent;
                        notifyHolder.category_name = title;
                        notifyHolder.content = title_full;
                        return notifyHolder;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {
                        boolean isAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                        int smallIcon =  isAndroid12 ? R.drawable.ic_launcher_notification : R.drawable.ic_launcher_v21;

                        // Weather.getIconLargeWeather picks the large icon resource from
                        // cloud_status, and the same resource goes into both layouts.
                        int _TONG_COID_ICON_DOWIND = Weather.getIconLargeWeather(context,cloud_status);

                        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view_expanded_weather_demo);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view_expanded_weather_demo_s);
                        }

                        contentView.setTextViewText(R.id.content_title, notifyHolder.title);
                        // Android N and later take the flags argument to Html.fromHtml, and the
                        // one-argument form is used below N.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentView.setTextViewText(R.id.notification_message, Html.fromHtml(notifyHolder.content, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            contentView.setTextViewText(R.id.notification_message, Html.fromHtml(notifyHolder.content));
                        }
                        contentView.setImageViewResource(R.id.big_icon, _TONG_COID_ICON_DOWIND);


                        RemoteViews contentView_sub =  new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed_weather_demo);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                            contentView_sub =  new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed_weather_demo_s);
                        }
                        contentView_sub.setImageViewResource(R.id.big_icon, _TONG_COID_ICON_DOWIND);
                        contentView_sub.setTextViewText(R.id.content_title, notifyHolder.title);
                        contentView_sub.setTextViewText(R.id.notification_message, notifyHolder.content);

                        final String channelId = context.getString(R.string.default_notification_channel_id);
                        // The setCustomContentView choice depends on isAndroid12: below S the
                        // expanded view also fills the collapsed slot, so older versions show the
                        // big layout in both states.
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(smallIcon)
                                        .setContentTitle(title)
                                        .setContentText(notifyHolder.content)
                                        .setAutoCancel(true)
                                        .setColor(ContextCompat.getColor(context, R.color.primary))
                                        .setContentIntent(pendingIntent)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setCustomContentView(isAndroid12 == false ? contentView:contentView_sub)
                                        .setCustomBigContentView(contentView)
                                        .setSubText(title);
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }

                        int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));

                        notificationManager.notify(timestemp, notificationBuilder.build());
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Posts a football notification immediately, without a Task, opening the main screen with the
     * title, team and match extras. article_id is sent in the article-id extra only when it is all
     * digits; otherwise -1 is sent.
     */
    public static void pushNotificationFootball(Context context, final String notifyContent, String title, final String prefix_title, String team, String math, String messageId, String article_id) {
        try {

            // Example: "12345" gives 12345, while "12a" or "" leaves -1. A digits-only value
            // beyond int range throws, and the outer catch drops the push.
            int articleId = -1;
            if (article_id!=null && article_id.trim().length()>0){
                if (TextUtils.isDigitsOnly(article_id)){
                    articleId = Integer.parseInt(article_id);
                }
            }
           final Intent intent = new Intent(context, ClassUtils.getActivityMain(context));
            if (title != null) {
                intent.putExtra("16_extra_title", title);
            }
            // The team and match extras are left out when the value is null or blank.
            if (team!=null && !team.trim().equals("")){
                intent.putExtra("59_euro_team", team);
            }
            if (math!=null && !math.trim().equals("")){
                intent.putExtra("60_euro_match", math);
            }
            intent.putExtra("4_extra_article_id", articleId);
            intent.putExtra("42_message_id", messageId);
            intent.putExtra("31_extra_push_notification", true);
            intent.putExtra("35_extra_source", "Notification");
            intent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,flag);
            String content = notifyContent;
            try {
                // A non-blank prefix goes on its own line above the content, so prefix "90'" and
                // content "Goal" give "90'\nGoal".
                if (prefix_title!=null && !prefix_title.trim().equals("")){
                    content = prefix_title + "\n" + content;
                }
                NotificationCompat.Builder builder = new NotificationCompat
                        .Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.primary))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(content)).setContentText(content);



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        NotificationChannelHelper.ensureChannelSupport();
                        NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                        builder.setChannelId(CHANNEL);
                    }
                }
                // The id is the time in seconds, so football pushes posted in different seconds
                // stack.
                int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                NotificationManagerCompat.from(context).notify(timestemp, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text notification with the app name as title and notification id 0. When
     * checkAppBackground reports the app as backgrounded or locked, tapping opens the main screen.
     * Otherwise the PendingIntent wraps an Intent with no target and no extras.
     */
    public static void pushSpecial(Context context, final String notifyContent, String messageId) {
        try {
            String title = context.getString(R.string.app_name);
            Intent intent;
            if (NotifyManager.checkAppBackground(context)) {
                intent = new Intent(context, ClassUtils.getActivityMain(context));
                intent.putExtra("42_message_id", messageId);
                intent.putExtra("31_extra_push_notification", true);
                intent.putExtra("35_extra_source", "Notification");
            } else {
                intent = new Intent();
            }
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);
            String content = notifyContent;
            try {
                NotificationCompat.Builder builder = new NotificationCompat
                        .Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.primary))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("VnExpress").bigText(content)).setContentText(content);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        NotificationChannelHelper.ensureChannelSupport();
                        NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                        builder.setChannelId(CHANNEL);
                    }
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Id 0 is shared with pushOpenLink and openStore, so any of the three replaces a
                // visible notification from the others.
                NotificationManagerCompat.from(context).notify(0, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a text notification whose tap opens the web view on link, with the special flag false
     * and the app name passed as the page title.
     */
    public static void pushOpenLink(Context context, final String notifyContent, String link, String messageId) {
        try {
            String title = context.getString(R.string.app_name);
            final Intent intent = new Intent(context, ActivityWebView.class);
            intent.putExtra("13_extra_url", link);
            if (title != null) {
                intent.putExtra("16_extra_title", title);
            }
            intent.putExtra("1_extra_special", false);
            intent.putExtra("42_message_id", messageId);
            // The action is based on the time, so a new link notification does not reuse an
            // earlier PendingIntent that carries another URL.
            intent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            intent.putExtra("31_extra_push_notification", true);
            intent.putExtra("35_extra_source", "Notification");
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);
            String content = notifyContent;
            try {
                NotificationCompat.Builder builder = new NotificationCompat
                        .Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.primary))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("VnExpress").bigText(content)).setContentText(content);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        NotificationChannelHelper.ensureChannelSupport();
                        NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                        builder.setChannelId(CHANNEL);
                    }
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Same id 0 as pushSpecial and openStore, so each replaces the others.
                NotificationManagerCompat.from(context).notify(0, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text notification whose tap opens the main screen with a category id, a screen type
     * and an article id. The post happens in onResponse on the resource channel, with the time in
     * seconds as its id.
     */
    public static void pushOpenFolderSpecial(Context context, String title, final String notifyContent, String messageId, String categoryId, int type_screen,int articleId) {
        try {

            final Intent intent = new Intent(context, ClassUtils.getActivityMain(context));
            intent.putExtra("35_extra_source", "Notification");
            intent.putExtra("42_message_id", messageId);
            intent.putExtra("62_category_id", categoryId);
            intent.putExtra("4_extra_article_id", articleId);
            // type_screen goes into the same "14_extra_type" extra that the event pushes fill with
            // their type.
            intent.putExtra("14_extra_type", type_screen);
            intent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,flag);
            Task.submit(new Action<NotifyHolder>() {

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    // Nothing is prepared in the background, and onResponse ignores the null it
                    // receives.
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {

                        boolean isAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
                        String channelId = context.getString(R.string.default_notification_channel_id);
                        int smallIcon =  isAndroid12 ? R.drawable.ic_launcher_notification : R.drawable.ic_launcher_v21;


                        NotificationCompat.Builder builder = new NotificationCompat
                                .Builder(context, channelId)
                                .setSmallIcon(smallIcon)
                                .setContentTitle(title)
                                .setContentText(notifyContent)
                                .setAutoCancel(true)
                                .setColor(ContextCompat.getColor(context, R.color.primary))
                                .setContentIntent(pendingIntent)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifyContent));

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            mNotificationManager.createNotificationChannel(channel);
                            builder.setChannelId(channelId);
                        }

                        int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
                        mNotificationManager.notify(timestemp, builder.build());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts a weather or calendar notification with custom layouts. A non-blank locationId makes
     * the tap open the weather screen for that location; otherwise the tap opens the calendar
     * screen. messageHome is the heading in both layouts, and title fills the category slot and,
     * for weather only, the subtext.
     */
    public static void pushWeatherAndLunar(Context context, String title, String messageHome, final String title_full, String url, String locationId, final String messageId) {
        try {
            final Intent intent_home = new Intent(context, ClassUtils.getActivityMain(context));
            Intent pendingIntent;
            // The local Intent named pendingIntent is the tap target, and the PendingIntent built
            // from it is pendingIntent_.
            if (locationId!=null && !locationId.trim().equals("")){
                pendingIntent = new Intent(context, ClassUtils.getActivityWeather(context));
                pendingIntent.putExtra("50_location", locationId);
            }else{
                pendingIntent = new Intent(context,  ClassUtils.getActivityCalendar(context));
            }
            pendingIntent.putExtra("35_extra_source", "Notification");
            pendingIntent.putExtra("42_message_id", messageId);
            pendingIntent.setAction(context.getPackageName() + "." + (int) System.currentTimeMillis());
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            final PendingIntent pendingIntent_ = PendingIntent.getActivity(context, 0, pendingIntent, flag);
            Task.submit(new Action<NotifyHolder>() {
                PendingIntent sendIntent = pendingIntent_;

                @Override
                public void onPrepared() {

                }

                @Override
                public NotifyHolder onRunning() {
                    try {
                        NotifyHolder notifyHolder = new NotifyHolder();
                        // The holder id comes from the truncated time, but the posted notification
                        // uses its own seconds-based id.
                        notifyHolder.id = (int) System.currentTimeMillis();
                        notifyHolder.title = title;
                        notifyHolder.shareUrl = url;
                        notifyHolder.content = title_full;
                        return notifyHolder;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(NotifyHolder notifyHolder) {
                    try {

                        // The expanded view shows messageHome as heading and title_full as body.
                        // One expanded layout serves all versions.
                        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view_expanded_weather);
                        contentView.setTextViewText(R.id.content_title,messageHome);
                        contentView.setTextViewText(R.id.notification_message, notifyHolder.content);

                        // The collapsed layout switches on Android S and later, and is filled with
                        // the current time, the heading, the body and the title.
                        RemoteViews contentView_sub = new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed_weather);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                            contentView_sub = new RemoteViews(context.getPackageName(), R.layout.notification_view_collapsed_s_weather);
                        }
                        contentView_sub.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
                        contentView_sub.setTextViewText(R.id.content_title, messageHome);
                        contentView_sub.setTextViewText(R.id.content_sub, notifyHolder.content);
                        contentView_sub.setTextViewText(R.id.content_category, notifyHolder.title);

                        final String channelId = context.getString(R.string.default_notification_channel_id);
                        // The subtext shows title only when a location was given, so calendar
                        // pushes get an empty subtext.
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(R.drawable.ic_launcher_v21)
                                        .setContentTitle(messageHome)
                                        .setContentText(notifyHolder.content)
                                        .setAutoCancel(true)
                                        .setColor(ContextCompat.getColor(context, R.color.primary))
                                        .setContentIntent(sendIntent)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setCustomContentView(contentView_sub)
                                        .setCustomBigContentView(contentView)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                        .setSubText(locationId!=null&&!locationId.trim().equals("")? notifyHolder.title : "");
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }

                        int timestemp = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
                        notificationManager.notify(timestemp/*NOTIFICATION ID*/, notificationBuilder.build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads an optional image in onRunning and posts a notification that opens the splash
     * screen with the message id and type. The image becomes the large icon. The launcher icon is
     * used when thumb_url is null or empty or the download fails.
     */
    public static void pushNotificationEvent(Context context, String title, final String message, final String thumb_url, String link, final String message_id, final int type) {
        try {
            final Context mContext = context;
            Task.submit(new Action<Bitmap>() {
                @Override
                public void onPrepared() {

                }

                @Override
                public Bitmap onRunning() {
                    try {
                        // A null or empty URL skips the download and returns null, which selects
                        // the launcher icon.
                        String url = thumb_url;
                        if (url != null && !url.equals("")) {
                            URL url_ = new URL(url);
                            HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            return BitmapFactory.decodeStream(input);
                        }
                    }catch (MalformedURLException ex){
                        ex.printStackTrace();
                    }catch (IOException io){
                        io.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    try {
                        Class activity = ClassUtils.getActivitySplash(mContext);

                        // Get Activity Class to open
                        Intent intent = new Intent(mContext,activity);
                        intent.putExtra("42_message_id", message_id);
                        intent.putExtra("31_extra_push_notification", true);
                        intent.putExtra("35_extra_source", "Notification");
                        intent.putExtra("14_extra_type", type);
                        // The action is the truncated current time plus type, making each event
                        // PendingIntent distinct. The type also serves as its request code.
                        intent.setAction(mContext.getPackageName() + "." + ((int)System.currentTimeMillis() + type));
                        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, type, intent, flag);
                        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                                R.mipmap.ic_launcher);
                        String channelId = mContext.getString(R.string.default_notification_channel_id);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationManager notificationManager =
                                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // setGroupSummary(true) marks each post as a group summary. The id below
                        // is time-based, so events a second or more apart stack.
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(mContext, channelId)
                                        .setContentIntent(pendingIntent) // PendingIntent for notification
                                        .setContentTitle(title) // Notification title
                                        .setContentText(message)// Notification Message
                                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                                        .setColor(ContextCompat.getColor(mContext, R.color.primary))
                                        .setGroupSummary(true)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                        .setLargeIcon(bitmap != null ? bitmap : icon)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }
                        notificationManager.notify(Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000))/*NOTIFICATION ID*/, notificationBuilder.build());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Behaves exactly like pushNotificationEvent: optional image download, splash target carrying
     * the type, launcher-icon fallback and a seconds-based notification id.
     */
    public static void pushNotificationEvent2(Context context, String title, final String message, final String thumb_url, String link, final String message_id, final int type) {
        try {
            final Context mContext = context;
            Task.submit(new Action<Bitmap>() {
                @Override
                public void onPrepared() {

                }

                @Override
                public Bitmap onRunning() {
                    try {
                        String url = thumb_url;
                        if (url != null && !url.equals("")) {
                            URL url_ = new URL(url);
                            HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            return BitmapFactory.decodeStream(input);
                        }
                    }catch (MalformedURLException ex){
                        ex.printStackTrace();
                    }catch (IOException io){
                        io.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    try {

                        Class activity = ClassUtils.getActivitySplash(mContext);
                        // Get Activity Class to open
                        Intent intent = new Intent(mContext,activity);
                        intent.putExtra("42_message_id", message_id);
                        intent.putExtra("31_extra_push_notification", true);
                        intent.putExtra("35_extra_source", "Notification");
                        intent.putExtra("14_extra_type", type);
                        intent.setAction(mContext.getPackageName() + "." + ((int)System.currentTimeMillis() + type));
                        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, type, intent, flag);
                        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                                R.mipmap.ic_launcher);
                        String channelId = mContext.getString(R.string.default_notification_channel_id);
                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationManager notificationManager =
                                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(mContext, channelId)
                                        .setContentIntent(pendingIntent) // PendingIntent for notification
                                        .setContentTitle(title) // Notification title
                                        .setContentText(message)// Notification Message
                                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                                        .setColor(ContextCompat.getColor(mContext, R.color.primary))
                                        .setGroupSummary(true)
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                        .setLargeIcon(bitmap != null ? bitmap : icon)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.ensureChannelSupport();
                            NotificationChannel channel = new NotificationChannel(channelId, "VnExpress", NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(channel);
                            notificationBuilder.setChannelId(channelId);
                        }
                        notificationManager.notify(Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000))/*NOTIFICATION ID*/, notificationBuilder.build());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports true when the process importance is anything other than foreground, or, for a
     * foreground process, when the keyguard is in restricted input mode. pushSpecial uses the
     * result to choose its tap target.
     */
    static boolean checkAppBackground(Context context) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        // getMyMemoryState fills the passed info with this process's current state, and any
        // non-foreground importance returns true at once.
        if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            return true;

        // A foreground process behind the lock screen still counts as background here.
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Saves the checked ids of the not-full list as a comma string. A null or empty cell list
     * writes nothing and keeps the old value. Unlike saveNotificationHolders, it touches no flag
     * and does not re-register.
     */
    public static void saveNotificationHoldersNotFullCate(Activity context, ArrayList<NotifyCell> cells) {

        if (cells != null && cells.size() > 0) {
            int count = 0;
            String cate_string = "";
            for (int i = 0; i < cells.size(); i++) {
                NotifyCell cell = cells.get(i);
                if (cell.checked) {
                    cate_string += "," + cell.category.categoryId;
                    count++;
                }
            }
            // Strips the leading comma when any id was added, so checked ids 4 and 9 give ",4,9"
            // and then "4,9". With none checked, "" is stored.
            if (count >= 0 && cate_string.length() > 1) {
                cate_string = cate_string.substring(1);
            }
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_NOT_FULL, cate_string).apply();
        }
    }


    /**
     * Saves the main folder selection. Checked ids go to KEY_NOTIFICATION, the all flag is set
     * only when every cell is checked, and registration is redone so the server receives the new
     * list. A null or empty cell list does nothing.
     */
    public static void saveNotificationHolders(Activity context, ArrayList<NotifyCell> cells) {
        if (cells != null && cells.size() > 0) {
            int count = 0;
            String cate_string = "";
            for (int i = 0; i < cells.size(); i++) {
                NotifyCell cell = cells.get(i);
                if (cell.checked) {
                    cate_string += "," + cell.category.categoryId;
                    count++;
                }
            }
            // Example: three cells with ids 1, 2 and 3, of which 1 and 3 are checked, store "1,3"
            // and set the all flag to false. With all three checked the flag becomes true, and
            // with the EVnE flag off getFolderSettingAll then sends "0".
            if (count == cells.size()) {
                NotifyManager.setAllEnabled(context,true);
            }else{
                NotifyManager.setAllEnabled(context,false);
            }
            if (cate_string.length() > 1) {
                cate_string = cate_string.substring(1);
            }
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION, cate_string).apply();
            // The registration time is reset to 0 before calling registerNotification, which
            // stores a new time only on a successful reply.
            NotifyManager.clearCacheTime(context);
            NotifyManager.registerNotification(context,false);
        }
    }

    /**
     * Posts a text notification with id 0 whose tap opens this app's store page, built from the
     * package name as a market: URI. A web store URL is used in the catch branch.
     */
    public static void openStore(Context context, final String notifyContent ) {
        try {
            String title = context.getString(R.string.app_name);
            String applicationId = context.getPackageName();
            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
            } catch (ActivityNotFoundException ignored) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + applicationId));
            }
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);
            String content = notifyContent;
            try {
                NotificationCompat.Builder builder = new NotificationCompat
                        .Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_v21)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.primary))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("VnExpress").bigText(content)).setContentText(content);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        NotificationChannelHelper.ensureChannelSupport();
                        NotificationChannel channel = new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                        builder.setChannelId(CHANNEL);
                    }
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Id 0 is shared with pushSpecial and pushOpenLink, so this replaces either of
                // theirs if visible.
                NotificationManagerCompat.from(context).notify(0, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
