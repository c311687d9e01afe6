/*
 * Stores the app's settings, flags, counters and timestamps as key–value pairs in one private
 * SharedPreferences file, and keeps liked articles in a second private file where each key is an
 * article id and each value is that article's JSON. Almost every accessor wraps its read or write
 * in try/catch, prints the stack trace and returns a fixed fallback, so callers get a value
 * instead of an exception. Writes go through apply(), which saves asynchronously. A few methods
 * build on others: checkShowOnBoarding reads and updates the onboarding counters and flag,
 * setNightModeSystem combines the device night bit with a stored choice, and the box-suggest
 * setters rebuild comma-separated id lists from their getters.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.SaveDataTime;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members. Each string constant below is the literal key under which a value is
 * kept on the device, so changing a constant's text makes data already stored under the old text
 * unreachable through these accessors.
 */
public class ConfigUtils {
    /**
     * One day in milliseconds: 1000 × 24 × 60 × 60 = 86,400,000. The product is computed in int,
     * well below the int limit, and then widened to long. Only checkShowOnBoarding uses it, to
     * move its stored start time forward by whole days.
     */
    private static final long miliTimeDay = 1000 * 24 * 60 * 60;

    private static final String KEY_IS_SHOWED_ONBOARDING = "is_showed_onboarding";
    /**
     * Holds an int: the last onboarding milestone (7, 14 or a multiple of 30) that an exact-match
     * branch of checkShowOnBoarding recorded. 0 means no milestone has been recorded yet.
     */
    private static final String KEY_DATE_SHOW_ONBOARDING = "key_date_show_onboarding";
    /**
     * Despite its name, this key holds an int: the day difference seen by the previous
     * checkShowOnBoarding call. The next call compares against it to notice that the day count has
     * moved.
     */
    private static final String KEY_IS_SHOWED_ONBOARDING_IN_DAY = "is_showed_onboarding_in_day";
    /**
     * Holds the epoch-millis start from which checkShowOnBoarding counts days. A missing entry
     * reads as 0, which that method treats as its very first call.
     */
    private static final String KEY_CHECK_SHOW_ONBOARDING = "check_show_onboarding";
    /**
     * Holds a JSON array of SaveDataTime objects as one string. setCountNumberOpenApp writes it,
     * getNumberOpenApp parses it and clearCountNumberOpenApp removes it.
     */
    private static final String COUNTSHOWRATE ="counyt_show_rate_new";
    private static final String KEY_SELECTED_LANGUAGE_APP = "key_selected_language_app";
    private static final String KEY_CHOOSE_VERSION_APP_VNE_EVNE = "key_choose_version_app_vne_evne";
    /**
     * Name of the main preferences file. Every accessor here uses it except the four liked-video
     * methods, which open the file named by KEY_LIST_REACTION_VIDEO_LIKE instead.
     */
    private static final String KEY_STORAGE = "vne_local_data";
    private static final String KEY_ADVERTISTING_ID = "key_advertising_id";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_SHOW_ICON_NOEL = "key_show_icon_noel";
    private static final String KEY_SHOW_ICON_NEW_YEAR = "key_show_icon_new_year";
    private static final String KEY_SHOW_ICON_LOGO_MENU = "key_show_icon_logo_menu";
    /**
     * This key and the _EVNE key after it are never read. The two popup setters only remove them,
     * while the popup getters read the two keys that follow.
     */
    private static final String KEY_CHECK_SHOW_POPPUP_HPNY_2025 = "key_check_show_poppup_hpny_2025";
    private static final String KEY_CHECK_SHOW_POPPUP_HPNY_2025_EVNE = "key_check_show_poppup_hpny_2025_evne";
    private static final String KEY_CHECK_SHOW_POPPUP_HPNY_2026 = "key_check_show_poppup_hpny_2026";
    private static final String KEY_CHECK_SHOW_POPPUP_HPNY_2026_EVNE = "key_check_show_poppup_hpny_2026_evne";
    private static final String KEY_CLOSE_STICKY_ADS_HOME = "key_close_sticky_ads_home";
    private static final String KEY_FOLLOW_SHOW = "key_follow_show";
    private static final String KEY_OPEN_FAVORITE = "key_open_favorite";
    private static final String KEY_SHOW_TAG_CODE_GOOGLE = "key_show_tag_code_google";
    private static final String KEY_NOTIFICATION_EURO_FROM_SOURCE = "key_notification_euro_from_source";
    private static final String KEY_NOTIFICATION_EURO_NOT_MATCH = "key_notification_euro_not_match";
    private static final String KEY_NOTIFICATION_EURO_MATCH = "key_notification_euro_match";
    private static final String KEY_NOTIFICATION_EURO_TEAM = "key_notification_euro_team";
    private static final String KEY_IS_TAB_NOTIFICATION_ACTIVED = "key_tab_notification_actived";
    /**
     * Holds the counter, cycling through 0–14, that setCountCpdAdvertisement advances and
     * getCountCpdAdvertisement returns.
     */
    private static final String KEY_COUNT_CPD_ADS = "key_count_cpd_ads";
    /**
     * Holds the epoch millis of the last setCountCpdAdvertisement call. The next call compares its
     * day of year against this value.
     */
    private static final String KEY_TIME_COUNT_CPD_ADS = "key_time_count_cpd_ads";
    private static final String KEY_SHOW_BOX_SUGGEST_NOTIFICATION = "key_show_box_suggest_notification";
    private static final String KEY_TIME_SHOW_BOX_SUGGEST = "key_time_show_box_suggest_notification";
    private static final String KEY_COUNT_OPEN_DETAIL_EVNE = "key_count_open_detail_evne";
    private static final String KEY_THE_FIRST_OPEN_APP_EVNE = "key_the_first_open_app_evne";
    private static final String KEY_START_NEW_CYCLE_BOX_SUGGEST_NOTIFICATION = "key_start_new_cycle_box_suggest_notification";
    /**
     * Holds a comma-separated list of category ids. getCategoryIdShowBoxSuggest reads it, and
     * setCategoryIdShowBoxSuggest rebuilds and extends it.
     */
    private static final String KEY_SAVE_CATEGORY_ID_BOX_SUGGEST_NOTIFICATION = "key_save_category_id_show_box_suggest_notification";
    /**
     * Same comma-separated format as the category list above, but for article ids.
     */
    private static final String KEY_ARTICLE_SHOW_BOX_SUGGEST_NOTIFICATION = "key_save_article_show_box_suggest_notification";
    private static final String KEY_COUNT_OPEN_DETAIL = "key_count_open_detail";
    private static final String KEY_CLICK_SKIP_SUMMARY = "key_click_skip_summary";
    private static final String KEY_CLICK_FEEDBACK_SUMMARY = "key_click_feedback_summary";
    private static final String KEY_CLICK_ALLOW_PERMISSION_NOTIFICATION = "key_click_allow_permission_notification";
    private static final String KEY_HINT_ADD_PLAYLIST_PODCAST = "key_hint_add_playlist_podcast";
    private static final String KEY_NUMBER_SHOW_HINT_ADD_PLAYLIST_PODCASt = "key_number_show_hint_add_playlist_podcast";
    private static final String KEY_IS_FIRST_DOWNLOAD_PODCAST = "key_first_download_podcast";
    private static final String KEY_TIME_UPDATE_DURATION_PODCAST = "key_time_update_duration_podcast";
    private static final String KEY_SAVE_TIME_SHOW_BLUETOOTH_PODCAST = "key_save_time_show_bluetooth_podcast";
    /**
     * Used as a preferences file name, not as a key: getSharedPreferencesVideoLike opens a
     * separate file with this name.
     */
    private static final String KEY_LIST_REACTION_VIDEO_LIKE = "key_list_reaction_video_like";
    private static final String KEY_SHOW_PERMISSION_BLUETOOTH = "show_permission_bluetooth";
    private static final String KEY_CHANGE_NIGHT_MODE_BY_DEVICE = "change_night_mode_by_device";
    /**
     * Holds the int night-mode choice that getSettingNightMode returns (default 2) and
     * setNightModeSystem interprets.
     */
    private static final String KEY_SAVE_SETTING_NIGHT_MODE = "key_save_setting_night_mode";
    /**
     * Holds the effective night flag returned by isNightMode. setNightModeSystem overwrites it
     * each time it runs.
     */
    private static final String KEY_SETTING_NIGHT_MODE = "night_mode";
    /**
     * Holds the epoch millis of the last isRenew call. isRenewNoOverride reads it but never
     * updates it.
     */
    private static final String KEY_SETTING_RENEW = "app_renew";
    private static final String KEY_SHOW_TEST_NATIVE_ADS = "key_show_test_native_ads";
    //HINT NHẮC ĐỌC SAU
    private static final String KEY_HINT_LATER_READ = "key_hint_later_read";
    private static final String KEY_NUMBER_SHOW_HINT_LATER_READ = "key_number_show_hint_later_read";
    private static final String KEY_CLICK_TEXT_LATER_VIEW = "key_click_text_later_view";
    private static final String KEY_CLICK_ITEM_ARTICLE_LATER_READ = "key_click_item_article_later_read";
    private static final String KEY_CLICK_ICON_ADD_PLAYLIST = "key_click_icon_add_playlist";
    private static final String KEY_AUTO_MOVE_VIDEO = "key_auto_move_video";
    //HINT ARROW BACK TO BACK ON DETAIL
    private static final String KEY_HINT_MENU_BACK_DETAIL = "key_hint_menu_back_detail";
    private static final String KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL = "key_number_show_hint_menu_back_detail";
    private static final String KEY_HINT_MENU_BACK_DETAIL_EVNE = "key_hint_menu_back_detail_evne";
    private static final String KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL_EVNE = "key_number_show_hint_menu_back_detail_evne";
    private static final String KEY_TIME_CHANGE_SESSION = "key_time_change_session";
    /**
     * The trailing underscore is part of the stored key. Nothing in this class appends a suffix,
     * so one single long is kept under exactly this text.
     */
    private static final String KEY_SAVE_LOGCAT_ERROR = "key_save_logcat_error_";

    private static final String KEY_SHOW_TEST_REGISTRATION_WALL = "key_show_test_registration_wall";
    private static final String KEY_SHOW_TEST_MINI_GAME_BETA = "key_show_test_mini_game_beta";
    private static final String KEY_SHOW_TEST_SUMMARY = "key_show_test_summary";
    private static final String KEY_SHOW_VIEW_ARTICLE_MY_NEWS = "show_article_my_news";
    private static final String KEY_SHOW_TRACKING_LA2 = "key_show_tracking_la2";
    private static final String SHOW_LOGIN_MY_NEWS = "show_login_my_news";
    private static final String KEY_SHOW_TEXT_SETTING_BOX_MYNEW = "key_show_text_setting_box_mynew";


    /**
     * Used exactly as written, trailing underscore included, as the key of one boolean for the
     * schedule widget setting.
     */
    private static final String KEY_WIDGET_SCHEDULE = "key_widget_schedule_";
    /**
     * Used exactly as written, trailing underscore included, as the key of one boolean for the
     * savings widget setting.
     */
    private static final String KEY_WIDGET_SAVINGS = "key_widget_saving_";

    private static final String KEY_CLICK_BACK_FROM_DETAIL = "click_back_from_detail";

    private static final String CLICK_MY_NEWS = "click_my_news";
    private static final String KEY_CLICK_COMPACT_MODE = "click_compact_mode";
    private static final String KEY_SETTING_COMPACT_MODE = "compact_mode";
    private static final String KEY_SETTING_PAGE_VIEW = "page_view";
    private static final String KEY_SHOW_TEST_ADS_VIDEO_TAGURL = "key_show_test_ads_video_tagUrl";
    private static final String KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP = "key_get_categories_the_first_update_app";
    private static final String KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP_V2 = "key_get_categories_the_first_update_app_v2";

    private static final String KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL = "key_show_hint_view_summary_detail";

    private static final String KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL_EVNE = "kkey_show_hint_view_summary_detail_evne";

    private static final String KEY_SHOW_PROMT_REQUEST_PERMISSION_NOTIFICATION = "key_show_promt_request_permission_notification";
    private static final String KEY_TAB_POSITION_FORGET_PASSWORD = "tab_position_forget_password";

    private static final String KEY_COUNT_OPEN_POPUP_FOLLOW_SUMMARY = "key_count_open_popup_follow_summary";

    private static final String KEY_TIME_CLICK_TAB_GAME = "key_time_click_tab_gmae";
    private static final String KEY_SAVE_HISTORY_TAB = "key_save_history_tabs";


    private static final String KEY_OFF_ADS_GOOGLE = "key_off_ads_google";
    private static final String KEY_TIME_UPDATE_GOOGLE_PLAY = "key_time_update_google_play";

    /**
     * After this removal, getNumberOpenApp returns null until setCountNumberOpenApp writes a list
     * again.
     */
    public static void clearCountNumberOpenApp(Context context) {
        try {
            getSharedPreferences(context).edit().remove(COUNTSHOWRATE).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the day of year (1–366) for the given epoch millis in the default time zone. The
     * year is dropped, so the same calendar date in two different years gives the same value.
     */
    public static int getDateOfYear(long time) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(time));
        return startDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Counts calendar-day boundaries between two instants in the default time zone, not 24-hour
     * spans. It starts from the difference in day of year, then, for each year start lags behind
     * end, adds the length of start's current year and advances start by one year. Example: from
     * day 360 of a 365-day year to day 5 of the next year gives 5 − 360 + 365 = 10. When to falls
     * in an earlier day, the result is negative.
     */
    private static int getDayDifference(long from, long to) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(from);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(to);
        int days = end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
        while (start.get(Calendar.YEAR) < end.get(Calendar.YEAR)) {
            days += start.getActualMaximum(Calendar.DAY_OF_YEAR);
            start.add(Calendar.YEAR, 1);
        }
        return days;
    }

    public static void saveFollowShow(Context context, boolean isFollowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_FOLLOW_SHOW, isFollowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getFollowShow(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_FOLLOW_SHOW, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void saveOpenFavoriteFromButton(Context context, boolean isOpen) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_OPEN_FAVORITE, isOpen).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getOpenFavoriteFromButton(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_OPEN_FAVORITE, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setCloseStickyAdsHome(Context context, boolean isClosed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLOSE_STICKY_ADS_HOME, isClosed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as true, as does an error, so this getter reports closed until false is
     * explicitly stored.
     */
    public static boolean isCloseStickyAdsHome(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLOSE_STICKY_ADS_HOME, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowIconNoel(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_ICON_NOEL, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false, but an error while opening the file returns true.
     */
    public static boolean isShowIconNoel(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_ICON_NOEL, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowIconNewYear(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_ICON_NEW_YEAR, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same fallbacks as isShowIconNoel: false when unset, true on error.
     */
    public static boolean isShowIconNewYear(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_ICON_NEW_YEAR, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Removes the other key of the pair and writes this one, each through its own editor and apply
     * call. Only the written key is ever read back, by isShowPoppupHpny.
     */
    public static void setShowPoppupHpny(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().remove(KEY_CHECK_SHOW_POPPUP_HPNY_2025).apply();
            getSharedPreferences(context).edit().putBoolean(KEY_CHECK_SHOW_POPPUP_HPNY_2026, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isShowPoppupHpny(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CHECK_SHOW_POPPUP_HPNY_2026, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same remove-then-write pattern as setShowPoppupHpny, applied to the _EVNE keys.
     */
    public static void setShowPoppupHpnyEVnE(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().remove(KEY_CHECK_SHOW_POPPUP_HPNY_2025_EVNE).apply();
            getSharedPreferences(context).edit().putBoolean(KEY_CHECK_SHOW_POPPUP_HPNY_2026_EVNE, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isShowPoppupHpnyEVnE(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CHECK_SHOW_POPPUP_HPNY_2026_EVNE, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isShowIconLogoMenu(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_ICON_LOGO_MENU, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowIconLogoMenu(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_ICON_LOGO_MENU, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setSelectedLanguageApp(Context context, boolean isSelected) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SELECTED_LANGUAGE_APP, isSelected).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isSelectedLanguageApp(Context context) {
        // A null context returns false before getSharedPreferences is reached, instead of relying
        // on the catch.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_SELECTED_LANGUAGE_APP, false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setChooseAppVnExpress(Context context, boolean isVnExpress) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CHOOSE_VERSION_APP_VNE_EVNE, isVnExpress).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true for a null context, a missing key or an error. Only an explicit false
     * stored by the setter above changes the answer.
     */
    public static boolean isVnExpressApp(Context context) {
        if (context == null) return true;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CHOOSE_VERSION_APP_VNE_EVNE, true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the milestone last recorded by checkShowOnBoarding. The default 0 places that method
     * in its first catch-up range, before any milestone has been reached.
     */
    public static int getDayShowOnBoarding(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_DATE_SHOW_ONBOARDING, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setDayShowOnBoarding(Context context, int day) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_DATE_SHOW_ONBOARDING, day).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles rather than sets. If the article's id is already a key in the liked-video file, the
     * entry is removed; otherwise the article is serialised with AppUtils.GSON and stored under
     * its id. Calling this twice for the same article therefore restores the original state. The
     * key is the id converted to a string, the same form isVideoLiked checks.
     */
    public static void saveArticleVideoLike(Context context, Article article) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = getSharedPreferencesVideoLike(context);
            if (sharedPreferences == null) return;
            // Returning on a null article here means articleId is dereferenced only for a real
            // article.
            if (article == null) return;
            if (sharedPreferences.contains("" + article.articleId)) {
                sharedPreferences.edit().remove("" + article.articleId).apply();
            } else {
                String jsonConvert = AppUtils.GSON.toJson(article);
                sharedPreferences.edit().putString("" + article.articleId, jsonConvert).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a list from every entry in the liked-video file. Values that do not start with '{'
     * are skipped, and values Gson fails to parse are logged and dropped, so one bad entry does
     * not lose the rest. The order is the iteration order of the map from getAll, not the order in
     * which articles were liked. Returns an empty list when nothing is stored, and null when an
     * exception escapes the inner parse.
     */
    public static ArrayList<Article> getListVideoLikes(Context context) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = getSharedPreferencesVideoLike(context);
            if (sharedPreferences == null) return null;
            Map<String, ?> listVideoLike = sharedPreferences.getAll();
            ArrayList<Article> listVideo = new ArrayList<>();
            for (Map.Entry<String, ?> beancount : listVideoLike.entrySet()) {
                String json = beancount.getValue().toString();
                if (json.startsWith("{")) { // check type json
                    Article youtubeInfo = null;
                    try {
                        youtubeInfo = AppUtils.GSON.fromJson(json, Article.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("JSON", json);

                    }
                    // A null result covers both a parse failure and JSON that Gson maps to null,
                    // so neither adds a null element to the list.
                    if (youtubeInfo != null) {
                        listVideo.add(youtubeInfo);
                    }
                }
            }
            return listVideo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears only the liked-video file. The main settings file is a different preferences name and
     * is left intact.
     */
    public static void clearListVideoLike(Context context) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = getSharedPreferencesVideoLike(context);
            if (sharedPreferences == null) return;
            sharedPreferences.edit().clear().apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formatters created lazily by the two getters below and reused by every later call. They take
     * the default locale and time zone at the time they are created.
     */
    private static SimpleDateFormat DATE_FORMAT;
    private static SimpleDateFormat HOUR_FORMAT;

    private static SimpleDateFormat getDateFormat() {
        if (DATE_FORMAT == null) {
            // The pattern keeps day, month and four-digit year but no time, so two instants format
            // equal exactly when they fall on the same local calendar day. isRenew relies on this
            // to compare days by string equality.
            DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
        }
        return DATE_FORMAT;
    }

    private static SimpleDateFormat getHourFormat() {
        if (HOUR_FORMAT == null) {
            // kk is hour of day in the range 1–24, so 07:45 formats as 07 and midnight as 24.
            // isRenew parses the result back into an int.
            HOUR_FORMAT = new SimpleDateFormat("kk");
        }
        return HOUR_FORMAT;
    }

    /**
     * Returns true when the previous recorded call was on another local calendar day, or when it
     * was the same day and the current hour is 7, and then stores now as the new reference. On a
     * fresh install lastTime is 0, which formats as the epoch day, so the first call returns true.
     * Example: a call at 09:00 and another at 10:00 on the same day give false for the second. On
     * an error nothing is stored and false is returned.
     */
    public static boolean isRenew(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            long now = System.currentTimeMillis();
            long lastTime = sharedPreferences.getLong(KEY_SETTING_RENEW, 0);
            String dateNow = getDateFormat().format(new Date(now));
            String dateLastTime = getDateFormat().format(new Date(lastTime));
            boolean isRenew = false;
            if (dateNow.equals(dateLastTime)) {
                int nowHour = Integer.parseInt(getHourFormat().format(now));
                // With kk output, the only hour that satisfies both bounds is 7, so the same-day
                // renewal window is 07:00–07:59 local time. Every call inside that hour returns
                // true.
                if (nowHour <= 7 && nowHour > 6) {
                    isRenew = true;
                }
            } else {
                isRenew = true;
            }
            // Written whatever the result, so a later call on the same day compares against this
            // one and, outside hour 7, returns false.
            sharedPreferences.edit().putLong(KEY_SETTING_RENEW, now).apply();
            return isRenew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * this function use as isRenew, but does not override current time
     */
    public static boolean isRenewNoOverride(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            long now = System.currentTimeMillis();
            long lastTime = sharedPreferences.getLong(KEY_SETTING_RENEW, 0);
            String dateNow = getDateFormat().format(new Date(now));
            String dateLastTime = getDateFormat().format(new Date(lastTime));
            boolean isRenew = false;
            if (dateNow.equals(dateLastTime)) {
                int nowHour = Integer.parseInt(getHourFormat().format(now));
                if (nowHour <= 7 && nowHour > 6) {
                    isRenew = true;
                }
            } else {
                isRenew = true;
            }
            // Makes the same decision as isRenew but leaves the stored time alone. Repeated calls
            // on a new day therefore keep returning true until isRenew itself records the time.
            return isRenew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPageView(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_SETTING_PAGE_VIEW, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setPageView(Context context, boolean isPageView) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_SETTING_PAGE_VIEW, isPageView).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOffAdsGoogle(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_OFF_ADS_GOOGLE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setOffAdsGoogle(Context context, boolean isOff) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_OFF_ADS_GOOGLE, isOff).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string both when nothing was stored and on error, so callers cannot tell
     * the two cases apart.
     */
    public static String getAdvertisingId(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getString(KEY_ADVERTISTING_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setAdvertisingId(Context context, String advertisingId) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putString(KEY_ADVERTISTING_ID, advertisingId).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setNightModeSystem overwrites this same key, so a value written here lasts only until that
     * method next runs.
     */
    public static void setNightMode(Context context, boolean nightMode) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_SETTING_NIGHT_MODE, nightMode).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNightMode(Context context) {
        // A null context gives false, the same value as an unset key.
        if (context == null) return false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_SETTING_NIGHT_MODE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Isolates the night bits of uiMode with UI_MODE_NIGHT_MASK. Only UI_MODE_NIGHT_YES returns
     * true; NO, UNDEFINED and any other value return false. There is no null check or try/catch
     * here, so a null context throws NullPointerException to the caller.
     */
    public static boolean isNightModeSystem(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * Stores a night flag derived from the device state and the choice from getSettingNightMode.
     * Choice 2 copies the device (night gives true, day gives false), choice 0 stores true
     * whatever the device reports, and choice 1 stores false whatever the device reports. Example:
     * with the device in night mode and choice 1, the first condition fails, so the else branch
     * stores false.
     */
    public static void setNightModeSystem(Context context) {
        if (isNightModeSystem(context)) {
            if (getSettingNightMode(context) == 2 || getSettingNightMode(context) == 0) {
                setNightMode(context, true);
            } else {
                setNightMode(context, false);
            }
        } else {
            if (getSettingNightMode(context) == 2 || getSettingNightMode(context) == 1) {
                setNightMode(context, false);
            } else {
                setNightMode(context, true);
            }
        }
    }

    public static void setCompactMode(Context context, boolean compactMode) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_SETTING_COMPACT_MODE, compactMode).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCompactMode(Context context) {
        // A null context returns false before any preferences access.
        if (context == null) return false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_SETTING_COMPACT_MODE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setCategoriesTheFistUpdateApp(Context context, boolean isFirst) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP, isFirst).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads its own key. The V2 flag below is independent, so setting one never changes the other;
     * both default to false.
     */
    public static boolean getCategoriesTheFirstUpdateApp(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean getCategoriesTheFirstUpdateAppV2(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            return sharedPreferences.getBoolean(KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP_V2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setCategoriesTheFistUpdateAppV2(Context context, boolean isFirst) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_GET_CATEGORIES_THE_FIRST_UPDATE_APP_V2, isFirst).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether onboarding should appear now, counting calendar days from a stored start
     * time. The very first call stores the start and returns true. Later calls return true on day
     * 7, day 14 or any positive multiple of 30 while the shown flag is false, or return true once
     * when the count has run past a milestone the stored record never reached. It reads and clears
     * the shown flag but never sets it, so setShowedBoarding(context, true) is left to whoever
     * shows onboarding. Any exception gives false.
     */
    public static boolean checkShowOnBoarding(Context context) {
        boolean isShow = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            long now = System.currentTimeMillis();
            long lastShow = sharedPreferences.getLong(KEY_CHECK_SHOW_ONBOARDING, 0);
            // This difference counts calendar days, including across year boundaries. For example,
            // a start on day 100 and today being day 107 of the same year gives 7.
            int differentDay = getDayDifference(lastShow, now);
            // The difference has already been computed, but with a zero start it would count from
            // the epoch. It is discarded here, and now becomes the start, so day counting begins
            // at 0 from this moment.
            if (lastShow == 0) {
                sharedPreferences.edit().putLong(KEY_CHECK_SHOW_ONBOARDING, now).apply();
                return true;
            }
            // For example, if the previous call recorded 7 and the flag was later set after
            // onboarding showed, a call on day 14 sees 7 ≠ 14 and clears the flag, so the day-14
            // branch can fire. A second call on the same day sees equal values and leaves the flag
            // as it is.
            if (countNumberOnBoardingOfDay(context) != differentDay) {
                // day count changed since the last check, allow showing again
                if (isShowedBoarding(context)) {
                    setShowedBoarding(context, false);
                }
            }
            // The exact-match branches store the matched day as the milestone, so the catch-up
            // ranges below know how far the user has already progressed.
            if (differentDay == 7 && !isShowedBoarding(context)) {
                setDayShowOnBoarding(context, differentDay);
                isShow = true;
            } else if (differentDay == 14 && !isShowedBoarding(context)) {
                setDayShowOnBoarding(context, differentDay);
                isShow = true;
            } else if ((differentDay == 30 || differentDay != 0 && differentDay % 30 == 0) && !isShowedBoarding(context)) {
                setDayShowOnBoarding(context, differentDay);
                isShow = true;
            } else if (getDayShowOnBoarding(context) < 7 && differentDay > 7) {
                isShow = true;
                // move the start time forward past the missed milestone
                sharedPreferences.edit().putLong(KEY_CHECK_SHOW_ONBOARDING, lastShow + ((differentDay - 7) * miliTimeDay)).apply();
            } else if (getDayShowOnBoarding(context) >= 7 && getDayShowOnBoarding(context) < 14 && differentDay > 14) {
                isShow = true;
                sharedPreferences.edit().putLong(KEY_CHECK_SHOW_ONBOARDING, lastShow + ((differentDay - 14) * miliTimeDay)).apply();
            } else if (getDayShowOnBoarding(context) >= 14 && getDayShowOnBoarding(context) < 30 && differentDay > 30) {
                isShow = true;
                sharedPreferences.edit().putLong(KEY_CHECK_SHOW_ONBOARDING, lastShow + ((differentDay - 30) * miliTimeDay)).apply();
            } else if (getDayShowOnBoarding(context) >= 30 && getDayShowOnBoarding(context) < 60 && differentDay > 60) {
                isShow = true;
                sharedPreferences.edit().putLong(KEY_CHECK_SHOW_ONBOARDING, lastShow + ((differentDay - 60) * miliTimeDay)).apply();
            }
            // Recorded on every call after the first that reaches this line, whether or not
            // onboarding shows. The value is the difference computed before any start shift made
            // above in the same call.
            setCountNumberOnBoardingInDay(context, differentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }


    /**
     * checkShowOnBoarding writes this with each call's day difference. Writing it from elsewhere
     * changes whether the next check clears the shown flag.
     */
    public static void setCountNumberOnBoardingInDay(Context context, int number) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_IS_SHOWED_ONBOARDING_IN_DAY, number).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when unset or on error. 0 also matches the difference on the start day itself.
     */
    public static int countNumberOnBoardingOfDay(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_IS_SHOWED_ONBOARDING_IN_DAY, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void setShowedBoarding(Context context, boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_IS_SHOWED_ONBOARDING, isShowed).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false, but an error returns true. In checkShowOnBoarding, true blocks
     * every exact-milestone branch.
     */
    public static boolean isShowedBoarding(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_IS_SHOWED_ONBOARDING, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Takes an already-serialised string. getNumberOpenApp expects a JSON array of SaveDataTime,
     * so any other text makes it print the parse error and return null.
     */
    public static void setCountNumberOpenApp(Context context, String isShowed) {
        try {
            getSharedPreferences(context).edit().putString(COUNTSHOWRATE, isShowed).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing or empty string, for an empty array, for JSON that parses to null
     * and for a parse error, so callers never receive an empty list.
     */
    public static ArrayList<SaveDataTime> getNumberOpenApp(Context context) {
        try {
            String json = getSharedPreferences(context).getString(COUNTSHOWRATE, "");
            if (json.length() > 0) {
                // The anonymous TypeToken subclass captures the full generic type
                // ArrayList<SaveDataTime>, which Gson needs to build SaveDataTime elements rather
                // than generic maps.
                Type type = new TypeToken<ArrayList<SaveDataTime>>() {
                }.getType();
                ArrayList<SaveDataTime> save = AppUtils.GSON.fromJson(json, type);
                if (save == null || save.size() <= 0) {
                    return null;
                } else {
                    return save;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setConfigSettingWidgetSavingsOn(Context context,boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_WIDGET_SAVINGS, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as true, but a null context or an error reads as false.
     */
    public static boolean isWidgetSavingSettingOn(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_WIDGET_SAVINGS, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setConfigSettingWidgetScheduleOn(Context context,boolean isShowed) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_WIDGET_SCHEDULE, isShowed).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same fallbacks as the savings widget getter: true when unset, false for a null context or an
     * error.
     */
    public static boolean isWidgetScheduleSettingOn(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_WIDGET_SCHEDULE, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the main file in private mode. A null context throws NullPointerException here, and
     * the callers' try/catch blocks turn that into their fallback values.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORAGE, Activity.MODE_PRIVATE);
    }

    /**
     * Opens the separate liked-video file, so clearing it or iterating all its entries never
     * involves the main settings.
     */
    private static SharedPreferences getSharedPreferencesVideoLike(Context context) {
        return context.getSharedPreferences(KEY_LIST_REACTION_VIDEO_LIKE, Activity.MODE_PRIVATE);
    }

    public static void setLoggedIn(Context context,boolean isLogin) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_IS_LOGGED_IN, isLogin).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false, but an error while reading returns true.
     */
    public static boolean isLoggedIn(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_IS_LOGGED_IN, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setFromSourceFollowEuro(Context context,String from) {
        try {
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_EURO_FROM_SOURCE, from).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The string is stored and returned as is. Neither this getter nor its setter splits or
     * validates it.
     */
    public static String getFromSourceFollowEuro(Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_NOTIFICATION_EURO_FROM_SOURCE, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the NOT_MATCH key, which getListEuroMatchFollow reads back. setMatchNotFollow and
     * getListEuroMatchNotFollow share the other key.
     */
    public static void setMatchFollow(Context context,String team) {
        try {
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_EURO_NOT_MATCH, team).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getListEuroMatchFollow(Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_NOTIFICATION_EURO_NOT_MATCH, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void setMatchNotFollow(Context context,String team) {
        try {
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_EURO_MATCH, team).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getListEuroMatchNotFollow(Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_NOTIFICATION_EURO_MATCH, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void setNotificationEuroTeam(Context context,String team) {
        try {
            getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_EURO_TEAM, team).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored team string unparsed; empty when unset or on error.
     */
    public static String getListNotificationEuroTeam(Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_NOTIFICATION_EURO_TEAM, "");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean getTheFirstLoadTabNotification(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.getBoolean(KEY_IS_TAB_NOTIFICATION_ACTIVED, false);
            return sharedPreferences.getBoolean(KEY_IS_TAB_NOTIFICATION_ACTIVED, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setTheFirstLoadTabNotification(Context context,boolean isFirstLoadTabNotification) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_IS_TAB_NOTIFICATION_ACTIVED, isFirstLoadTabNotification).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isTheFirstOpenAppEVnE(Context context) {
        // A null context, a missing key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_THE_FIRST_OPEN_APP_EVNE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setTheFirstOpenAppEVnE(Context context, boolean isFirst) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_THE_FIRST_OPEN_APP_EVNE, isFirst).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value last stored by setCountCpdAdvertisement, or 0 before its first call.
     */
    public static int getCountCpdAdvertisement(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_COUNT_CPD_ADS, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Advances a counter that cycles through 0–14. On the first call after the local day of year
     * changes, and only when isAppOpen is true, it jumps instead to a random value from 0 to 14.
     * Otherwise it adds one and wraps 14 back to 0, e.g. 13 → 14 → 0 → 1. The very first call has
     * no saved time, counts as the same day, and stores 1 from the default 0.
     */
    public static void setCountCpdAdvertisement(Context context,boolean isAppOpen) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            long now = System.currentTimeMillis(); // get the current time
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            long lastCountRandom = sharedPreferences.getLong(KEY_TIME_COUNT_CPD_ADS, 0);
            boolean isDifferentDay;
            if (lastCountRandom != 0) {
                Calendar lastTime = Calendar.getInstance();
                lastTime.setTimeInMillis(lastCountRandom);
                // Only the day-of-year numbers are compared, so two calls on the same date a year
                // apart count as the same day.
                isDifferentDay = lastTime.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR);
            } else {
                isDifferentDay = false;
            }
            int lastNumberViewCpdAdvertisement = sharedPreferences.getInt(KEY_COUNT_CPD_ADS, 0);
            int nextNumberViewCpdAdvertisement;
            if (isDifferentDay && isAppOpen) {
                // Random number view Cpd advertisement
                Integer[] list = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14};
                List<Integer> listNumberCpdAdvertisement = new ArrayList<>();
                listNumberCpdAdvertisement.addAll(Arrays.asList(list));
                // Shuffling the fifteen values and taking the first gives each value from 0 to 14
                // an equal chance.
                Collections.shuffle(listNumberCpdAdvertisement);
                nextNumberViewCpdAdvertisement = listNumberCpdAdvertisement.get(0);
            } else {
                if (lastNumberViewCpdAdvertisement == 14) {
                    nextNumberViewCpdAdvertisement = 0;
                } else {
                    nextNumberViewCpdAdvertisement = lastNumberViewCpdAdvertisement + 1;
                }
            }
            sharedPreferences.edit().putInt(KEY_COUNT_CPD_ADS, nextNumberViewCpdAdvertisement).apply();
            // The time is saved after the count on every successful call, so "different day"
            // always means different from the previous call.
            setTimeCountCpdAdvertisement(context, now);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setTimeCountCpdAdvertisement(Context context,long time) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_TIME_COUNT_CPD_ADS, time).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowPromtRequestPermissionNotification(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_PROMT_REQUEST_PERMISSION_NOTIFICATION, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowPromtRequestPermissionNotification(Context context,boolean isRequest) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_PROMT_REQUEST_PERMISSION_NOTIFICATION, isRequest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowTagCodeGoogle(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TAG_CODE_GOOGLE, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowTagCodeGoogle(Context context,boolean isShowTagCodeGoogle) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TAG_CODE_GOOGLE, isShowTagCodeGoogle).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isTestAdsVideo(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEST_ADS_VIDEO_TAGURL, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setTestAdsVideo(Context context,boolean isTest) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEST_ADS_VIDEO_TAGURL, isTest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isStartNewCycle(Context context) {
        // A null context gives false, whereas a missing key gives true.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_START_NEW_CYCLE_BOX_SUGGEST_NOTIFICATION, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setStartNewCycle(Context context,boolean isStartNewCycle) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_START_NEW_CYCLE_BOX_SUGGEST_NOTIFICATION, isStartNewCycle).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The value is kept and returned as text; this class never parses it.
     */
    public static String getShowBoxSuggestNotification(Context context) {
        if (context == null) return "";
        try {
            return getSharedPreferences(context).getString(KEY_SHOW_BOX_SUGGEST_NOTIFICATION, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setShowBoxSuggestNotification(Context context,String countNumber) {
        try {
            getSharedPreferences(context).edit().putString(KEY_SHOW_BOX_SUGGEST_NOTIFICATION, countNumber).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeShowBoxSuggest(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_TIME_SHOW_BOX_SUGGEST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowBoxSuggest(Context context,long timeShowBoxSuggest) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_TIME_SHOW_BOX_SUGGEST, timeShowBoxSuggest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getNumberOpenDetailEVnE(Context context) {
        // A null context returns 0 without touching preferences.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_COUNT_OPEN_DETAIL_EVNE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberOpenDetailEVnE(Context context,int numberOpenDetail) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_COUNT_OPEN_DETAIL_EVNE, numberOpenDetail).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This counter is separate from the EVnE one above. Neither getter nor setter increments it,
     * so counting means reading, adding and writing the value back.
     */
    public static int getNumberOpenDetail(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_COUNT_OPEN_DETAIL, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberOpenDetail(Context context,int numberOpenDetail) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_COUNT_OPEN_DETAIL, numberOpenDetail).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isClickSkipSummary(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_SKIP_SUMMARY, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setClickSkipSummary(Context context,boolean isClickSkipSummary) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_SKIP_SUMMARY, isClickSkipSummary).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isClickFeedbackSummary(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_FEEDBACK_SUMMARY, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setClickFeedbackSummary(Context context,boolean isClickFeedbackSummary) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_FEEDBACK_SUMMARY, isClickFeedbackSummary).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isClickAllowPermissionNotification(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_ALLOW_PERMISSION_NOTIFICATION, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setClickAllowPermissionNotification(Context context,boolean isClickAllowPermissionNotification) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_ALLOW_PERMISSION_NOTIFICATION, isClickAllowPermissionNotification).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Despite the key's name, it holds a long time value. A null context, an unset key and an
     * error all give 0.
     */
    public static long getTimeShowHintPlaylist(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_HINT_ADD_PLAYLIST_PODCAST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowHintPlaylist(Context context,long timeShowHint) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_HINT_ADD_PLAYLIST_PODCAST, timeShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored show count, 0 when unset; incrementing is done outside this class.
     */
    public static int getNumberShowHintPlaylist(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_NUMBER_SHOW_HINT_ADD_PLAYLIST_PODCASt, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberShowHintPlaylist(Context context,int numberShowHint) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_NUMBER_SHOW_HINT_ADD_PLAYLIST_PODCASt, numberShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True until setTheFirstDownloadPodcast stores false, and also true on error.
     */
    public static boolean isFirstDownloadPodcast(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            sharedPreferences.getBoolean(KEY_IS_FIRST_DOWNLOAD_PODCAST, true);
            return sharedPreferences.getBoolean(KEY_IS_FIRST_DOWNLOAD_PODCAST, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    public static void setTheFirstDownloadPodcast(Context context,boolean isFirstDownloadPodcast) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_IS_FIRST_DOWNLOAD_PODCAST, isFirstDownloadPodcast).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 30 when unset or on error; the setter's parameter names the value as a number of
     * seconds.
     */
    public static int getTimeUpdateDurationPodcasts(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_TIME_UPDATE_DURATION_PODCAST, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;

    }

    public static void setTimeUpdateDurationPodcast(Context context,int numberSecondUpdateDuration) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_TIME_UPDATE_DURATION_PODCAST, numberSecondUpdateDuration).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeShowMessageBluetoothPodcast(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_SAVE_TIME_SHOW_BLUETOOTH_PODCAST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowMessageBluetoothPodcast(Context context,long timeShowMessageBluetoothPodcast) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_SAVE_TIME_SHOW_BLUETOOTH_PODCAST, timeShowMessageBluetoothPodcast).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isClickIconAddPlaylist(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_ICON_ADD_PLAYLIST, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setClickIconAddPlaylist(Context context,boolean isClickIconAddPlaylist) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_ICON_ADD_PLAYLIST, isClickIconAddPlaylist).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getAutoNextVideo(Context context) {
        // A null context, an unset key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_AUTO_MOVE_VIDEO, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setAutoNextVideo(Context context,boolean isAuto) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_AUTO_MOVE_VIDEO, isAuto).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks only whether the key exists in the liked-video file, using the same string form of
     * articleId as saveArticleVideoLike. Any exception, including one from a null data or context,
     * is swallowed without printing and gives false.
     */
    public static boolean isVideoLiked(Context context, Article data) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesVideoLike(context);
            if (sharedPreferences != null && sharedPreferences.contains("" + data.articleId)) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Parses the stored comma-separated string. With a comma, it returns the split pieces
     * untrimmed, and String.split drops trailing empty pieces. Without a comma, a single id is
     * returned only when its trimmed length is exactly 7; any other single value gives null. Empty
     * text, blank text and errors also give null. Example: "1001234,1005678" returns two entries,
     * while "123" returns null.
     */
    public static String[] getCategoryIdShowBoxSuggest(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null || context == null) return null;
            String strCategoryId = sharedPreferences.getString(KEY_SAVE_CATEGORY_ID_BOX_SUGGEST_NOTIFICATION, "");
            if (strCategoryId != null && !strCategoryId.trim().equals("")) {
                if (strCategoryId.contains(",")) {
                    String[] listId = strCategoryId.split(",");
                    if (listId != null && listId.length > 0) {
                        return listId;
                    }
                } else {
                    // The length test applies only to the single-entry case; entries in a comma
                    // list are not length-checked.
                    if (strCategoryId.trim().length() == 7) {
                        return new String[]{strCategoryId};
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Zero clears the list to an empty string. Otherwise it reads the list through the getter,
     * joins the entries back with commas, and appends the new id only if no existing entry equals
     * its decimal string. Example: stored "1001234" plus 1005678 gives "1001234,1005678", while
     * adding 1001234 again leaves the list unchanged. Because the getter returns null for a single
     * entry that is not 7 characters long, such an entry is replaced: stored "123" plus 1001234
     * gives "1001234".
     */
    public static void setCategoryIdShowBoxSuggest(Context context,int categoryId) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null) return;
            String categoryIdForSaving = "";
            if (categoryId == 0) {
                sharedPreferences.edit().putString(KEY_SAVE_CATEGORY_ID_BOX_SUGGEST_NOTIFICATION, categoryIdForSaving).apply();
            } else {
                String[] listCategoryId = getCategoryIdShowBoxSuggest(context);
                if (listCategoryId != null && listCategoryId.length > 0) {
                    boolean isAdd = false;
                    for (int i = 0; i < listCategoryId.length; i++) {
                        if (listCategoryId[i].equals(String.valueOf(categoryId))) {
                            isAdd = true;
                        }
                        // Commas go between entries but not after the last one, so the rebuilt
                        // string has the same shape the getter splits.
                        if (i == listCategoryId.length - 1) {
                            categoryIdForSaving = categoryIdForSaving + listCategoryId[i];
                        } else {
                            categoryIdForSaving = categoryIdForSaving + listCategoryId[i] + ",";

                        }

                    }
                    // The match is exact string equality on the entries as split, so an entry
                    // stored with surrounding spaces never equals the new id.
                    if (!isAdd) {
                        categoryIdForSaving = categoryIdForSaving + "," + categoryId;
                    }

                } else {
                    categoryIdForSaving = categoryIdForSaving + categoryId;
                }
                sharedPreferences.edit().putString(KEY_SAVE_CATEGORY_ID_BOX_SUGGEST_NOTIFICATION, categoryIdForSaving).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as getCategoryIdShowBoxSuggest, on the article key: untrimmed split pieces for
     * a list, and a single entry only when it is 7 characters long.
     */
    public static String[] getArticleIdShowBoxSuggest(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null) return null;
            String strArticleId = sharedPreferences.getString(KEY_ARTICLE_SHOW_BOX_SUGGEST_NOTIFICATION, "");
            if (strArticleId != null && !strArticleId.trim().equals("")) {
                if (strArticleId.contains(",")) {
                    String[] listId = strArticleId.split(",");
                    if (listId != null && listId.length > 0) {
                        return listId;
                    }
                } else {
                    if (strArticleId.trim().length() == 7) {
                        return new String[]{strArticleId};
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same rebuild rules as setCategoryIdShowBoxSuggest: 0 clears the list, an id already present
     * is not appended, and a lone entry the getter rejects is replaced by the new id.
     */
    public static void setArticleIdShowBoxSuggest(Context context,int articleId) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null) return;
            String articleIdForSaving = "";
            if (articleId == 0) {
                sharedPreferences.edit().putString(KEY_ARTICLE_SHOW_BOX_SUGGEST_NOTIFICATION, articleIdForSaving).apply();
            } else {
                String[] listArticleId = getArticleIdShowBoxSuggest(context);
                if (listArticleId != null && listArticleId.length > 0) {
                    boolean isAdd = false;
                    for (int i = 0; i < listArticleId.length; i++) {
                        if (listArticleId[i].equals(String.valueOf(articleId))) {
                            isAdd = true;
                        }
                        if (i == listArticleId.length - 1) {
                            articleIdForSaving = articleIdForSaving + listArticleId[i];
                        } else {
                            articleIdForSaving = articleIdForSaving + listArticleId[i] + ",";
                        }

                    }
                    if (!isAdd) {
                        articleIdForSaving = articleIdForSaving + "," + articleId;
                    }
                } else {
                    articleIdForSaving = articleIdForSaving + articleId;
                }
                sharedPreferences.edit().putString(KEY_ARTICLE_SHOW_BOX_SUGGEST_NOTIFICATION, articleIdForSaving).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isShowTrackingLa2(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TRACKING_LA2, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowTrackingLa2(Context context,boolean isShowTrackingLa2) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TRACKING_LA2, isShowTrackingLa2).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowTestSummary(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEST_SUMMARY, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowTestSummary(Context context,boolean showSummary) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEST_SUMMARY, showSummary).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowHintViewSummary(Context context) {
        // A null context gives true, as does an error, while an unset key gives false.
        if (context == null) return true;
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowHintViewSummary(Context context,boolean hint) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL, hint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowHintViewSummaryEVNE(Context context) {
        // Same fallbacks as isShowHintViewSummary, read from the separate _EVNE key.
        if (context == null) return true;
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL_EVNE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowHintViewSummaryEVNE(Context context,boolean hint) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_HINT_VIEW_SUMMARY_DETAIL_EVNE, hint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeChangeSession(Context context) {
        // A null context, an unset key and an error all give 0.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_TIME_CHANGE_SESSION, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeChangeSession(Context context,long time) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_TIME_CHANGE_SESSION, time).apply();
            // The stored value is also passed to LogUtils.error after the write is queued.
            LogUtils.error("KEY_TIME_CHANGE_SESSION", "" + time);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isTestMiniGameBeta(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEST_MINI_GAME_BETA, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setTestminiGameBeta(Context context,boolean isTest) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEST_MINI_GAME_BETA, isTest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean getShowViewArticleMyNews(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_VIEW_ARTICLE_MY_NEWS, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowViewArticleMyNews(Context context,boolean isShowArticle) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_VIEW_ARTICLE_MY_NEWS, isShowArticle).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setSaveSettingNightMode(Context context,int type) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_SAVE_SETTING_NIGHT_MODE, type).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to 2 for a null context, a missing key or an error. setNightModeSystem treats 2 as
     * following the device, 0 as forcing the stored night flag to true and 1 as forcing it to
     * false.
     */
    public static int getSettingNightMode(Context context) {
        if (context == null) return 2;
        try {
            return getSharedPreferences(context).getInt(KEY_SAVE_SETTING_NIGHT_MODE, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static boolean isChangeNightModeByDevice(Context context) {
        // A null context, an unset key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CHANGE_NIGHT_MODE_BY_DEVICE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setChangeNightModeByDevice(Context context,boolean change) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CHANGE_NIGHT_MODE_BY_DEVICE, change).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowTestNativeAds(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEST_NATIVE_ADS, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowTestNativeAds(Context context,boolean isShowTest) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEST_NATIVE_ADS, isShowTest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isShowTestRegistrationWall(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEST_REGISTRATION_WALL, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowTestRegistrationWall(Context context,boolean isShowTest) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEST_REGISTRATION_WALL, isShowTest).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setTimeSaveLogcat(Context context,long lastTimeSaveLogcat) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_SAVE_LOGCAT_ERROR, lastTimeSaveLogcat).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no time has been stored or on error.
     */
    public static long getTimeSaveLogcat(Context context) {
        try {
            return getSharedPreferences(context).getLong(KEY_SAVE_LOGCAT_ERROR, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    // Hint Nhắc đọc sau
    public static boolean isClickTextLaterViewBoxSuggestNotification(Context context) {
        // A null context, an unset key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_TEXT_LATER_VIEW, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setClickTextLaterViewBoxSuggestNotification(Context context,boolean isClick) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_TEXT_LATER_VIEW, isClick).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeShowHintLaterRead(Context context) {
        // Returns the long stored under the later-read hint key: 0 when unset, for a null context
        // or on error.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_HINT_LATER_READ, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowHintLaterRead(Context context,long timeShowHint) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_HINT_LATER_READ, timeShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getNumberShowHintLaterRead(Context context) {
        // Returns the stored show count, 0 by default; the setter below overwrites it rather than
        // adding to it.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_NUMBER_SHOW_HINT_LATER_READ, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberShowHintLaterRead(Context context,int numberShowHint) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_NUMBER_SHOW_HINT_LATER_READ, numberShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isClickItemArticleLaterRead(Context context) {
        // A null context, an unset key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_ITEM_ARTICLE_LATER_READ, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setClickItemArticleLaterRead(Context context,boolean isClickItem) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_ITEM_ARTICLE_LATER_READ, isClickItem).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Hint BackIcon ON DETAIL

    public static long getTimeShowHintMenuBackDetail(Context context) {
        // Returns the default-variant value; the EVnE accessors below use their own keys, so the
        // two variants never share state.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_HINT_MENU_BACK_DETAIL, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowHintMenuBackDetail(Context context,long timeShowHint) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_HINT_MENU_BACK_DETAIL, timeShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getNumberShowHintMenuBackDetail(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberShowHintMenuBackDetail(Context context,int numberShowHint) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL, numberShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeShowHintMenuBackDetailEVnE(Context context) {
        // Mirrors getTimeShowHintMenuBackDetail but reads the _EVNE key, with the same 0 fallback.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_HINT_MENU_BACK_DETAIL_EVNE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeShowHintMenuBackDetailEVnE(Context context,long timeShowHint) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_HINT_MENU_BACK_DETAIL_EVNE, timeShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getNumberShowHintMenuBackDetailEVnE(Context context) {
        // Mirrors getNumberShowHintMenuBackDetail on the _EVNE key; 0 for a null context, an unset
        // key or an error.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL_EVNE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setNumberShowHintMenuBackDetailEVnE(Context context,int numberShowHint) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_NUMBER_SHOW_HINT_MENU_BACK_DETAIL_EVNE, numberShowHint).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void setClickBackFromDetail(Context context,boolean isClick) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_BACK_FROM_DETAIL, isClick).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isClickBackFromDetail(Context context) {
        // A null context, an unset key and an error all give false.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_BACK_FROM_DETAIL, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setClickMyNews(Context context,boolean isClick) {
        try {
            getSharedPreferences(context).edit().putBoolean(CLICK_MY_NEWS, isClick).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean getClickMyNews(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(CLICK_MY_NEWS, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setClickCompactMode(Context context,boolean isClick) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_COMPACT_MODE, isClick).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getClickCompactMode(Context context) {
        // A null context returns false before preferences are opened.
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_COMPACT_MODE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setShowLoginMyNews(Context context,boolean isClick) {
        try {
            getSharedPreferences(context).edit().putBoolean(SHOW_LOGIN_MY_NEWS, isClick).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean getShowLoginMyNews(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(SHOW_LOGIN_MY_NEWS, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowTextSettingBoxMynew(Context context,boolean isShow) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TEXT_SETTING_BOX_MYNEW, isShow).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isShowTextSettingMynew(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_TEXT_SETTING_BOX_MYNEW, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setShowPopupPermissionBluetooth(Context context,boolean isShow) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_SHOW_PERMISSION_BLUETOOTH, isShow).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key reads as false; an error returns true.
     */
    public static boolean isShowPopupPermissionBluetooth(Context context) {
        try {
            return getSharedPreferences(context).getBoolean(KEY_SHOW_PERMISSION_BLUETOOTH, false);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public static void setCountOpenPopupFollowSummary(Context context,int number) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_COUNT_OPEN_POPUP_FOLLOW_SUMMARY, number).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the stored count, 0 by default; the setter overwrites the value rather than
     * incrementing it.
     */
    public static int countOpenPopupFollowSummary(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_COUNT_OPEN_POPUP_FOLLOW_SUMMARY, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static long getTimeCallUpdateGooglePlay(Context context) {
        // A null context, an unset key and an error all give 0, which reads as the epoch when used
        // as a time.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_TIME_UPDATE_GOOGLE_PLAY, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeCallUpdateGooglePlay(Context context,long time) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_TIME_UPDATE_GOOGLE_PLAY, time).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getPositionTabForgetPassword(Context context) {
        // A null context, an unset key and an error all give 0, so index 0 is the fallback tab
        // position.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_TAB_POSITION_FORGET_PASSWORD, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void setPositionTabForgetPassword(Context context,int position) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_TAB_POSITION_FORGET_PASSWORD, position).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static long getTimeClickTabGame(Context context) {
        // Returns the last stored time, 0 when unset, for a null context or on error.
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_TIME_CLICK_TAB_GAME, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void setTimeClickTabGame(Context context,long time) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_TIME_CLICK_TAB_GAME, time).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With no null check here, a null context goes through getSharedPreferences, throws, and
     * returns 0 from the catch.
     */
    public static int getPositionHistoryTab(Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_SAVE_HISTORY_TAB, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the position as given; this class does not check it against any tab count.
     */
    public static void setPositionHistoryTab(Context context,int position) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_SAVE_HISTORY_TAB, position).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


}
