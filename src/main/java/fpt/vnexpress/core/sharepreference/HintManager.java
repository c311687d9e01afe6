/*
 * Keeps hint and onboarding state in a static SharedPreferences file named "hint_manager", keyed
 * by the public constant strings below. Boolean keys mean "may show": unset reads as true,
 * closeHint stores false and resetHint stores true again. Counters and close dates are stored as
 * ints and longs that default to 0. initializeSharePre must run before any accessor. Most
 * accessors dereference the static field directly and throw NullPointerException before that call.
 * The language-app and preventive-tab methods instead catch exceptions and fall back to defaults.
 */
package fpt.vnexpress.core.sharepreference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class HintManager {
    /**
     * Shared by every static method; null until initializeSharePre assigns it.
     */
    private static SharedPreferences mSharedPreferences;

    public static String NEWS_READ = "news_read";

    public static String HOME_HINT = "home_hint";

    public static String VIDEO_HINT = "video_hint";

    public static String COUNT_CLOSE_ONBOARDING_VIDEO_HINT = "count_close_onboarding_video_hint_v2";

    public static String ONBOARDING_VIDEO_HINT = "onboarding_video_hint_v2";


    public static String COUNT_CLOSE_ONBOARDING_PODCAST_HINT = "count_close_onboarding_podcast_hint";

    public static String ONBOARDING_PODCAST_HINT = "onboarding_podcast_hint";


    public static String COUNT_CLOSE_ONBOARDING_GAME_HINT = "count_close_onboarding_game_hint_v2";

    public static String ONBOARDING_GAME_HINT = "onboarding_game_hint_v2";

    public static String SAVE_DATE = "save_date";

    public static String SAVE_DATE_ONBOARDING_VIDEO_HINT = "save_date_onboarding_video_hint_v2";

    public static String SAVE_DATE_ONBOARDING_GAME_HINT = "save_date_onboarding_game_hint_v2";


    public static String SAVE_DATE_ONBOARDING_PODCAST_HINT = "save_date_onboarding_podcast_hint";

    public static String UPDATE_APP_HINT = "update_app_hint";

    public static String PODCAST_HINT = "podcast_hint";

    public static String PODCAST_DOWNLOADEd_HINT = "podcast_download_hint";

    public static String ARTICLE_DETAIL_HINT = "article_detail_hint";

    public static String ARTICLE_DETAIL_HINT_EVNE = "article_detail_hint_evne";

    public static String SHOW_HINT_LANGUAGE_APP = "show_hint_language_app";

    public static String SHOW_HINT_LANGUAGE_APP_EVNE = "show_hint_language_app_evne";

    public static String SUMMARY_HINT = "summary_hint";

    public static String COUNT_CLOSE_SUMMARY_HINT = "count_close_summary_hint";

    public static String SAVE_DATE_SUMMARY_HINT = "save_date_summary_hint";

    public static String CARE_SHOW_HINT = "care_show_hint";


    public static String FOLLOWING_AUTHOR_HINT = "following_author_hint";


    public static String CATEGORY_SETTING_HINT = "category_setting_hint";

    public static String ENABLE_NOTIFICATION_HINT = "enable_notification_hint";

    public static String SAVE_NOTIFICATION_DATE = "save_notification_date";

    public static String FAST_NEWS_HINT = "fast_news_hint";

    public static String COUNT_CLOSE_FAST_NEWS_HINT = "count_close_fast_news_hint";

    public static String SAVE_DATE_FAST_NEWS_HINT = "save_date_fast_news_hint";

    public static String FAST_NEWS_SUGGEST_FOLLOW = "fast_news_suggest_follow";

    public static String COUNT_CLOSE_FAST_NEWS_SUGGEST_FOLLOW = "count_close_fast_news_suggest_follow";

    public static String SAVE_DATE_FAST_NEWS_SUGGEST_FOLLOW = "save_date_fast_news_suggest_follow";

    public static String VISITED_MY_NEWS_PAGE = "visited_my_news_page";

    public static String CLOSE_PREVENTIVE_HINT_HOME = "close_preventive_hint_home";

    public static String NAME_PREVENTIVE_HINT_HOME = "name_preventive_hint_home";

    /**
     * The preference file is app-wide, so any Activity yields the same store, and calling this
     * again just replaces the reference.
     */
    public static void initializeSharePre(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences(
                "hint_manager", Context.MODE_PRIVATE);
    }

    /**
     * The same long slots are read and written by getLongDate and by the TimeCloseHintDownload
     * pair, so either pair can be used on one key.
     */
    public static void saveLongDate(String type, long date) {
        mSharedPreferences.edit().putLong(type, date).apply();
    }

    /**
     * Returns 0 for a key never saved, which callers see as "no date recorded".
     */
    public static long getLongDate(String type) {
        return mSharedPreferences.getLong(type, 0);
    }

    public static void setIntValue(String type, int value) {
        mSharedPreferences.edit().putInt(type, value).apply();
    }

    /**
     * Returns 0 for a key never set, so a close counter starts from zero.
     */
    public static int getIntValue(String type) {
        return mSharedPreferences.getInt(type, 0);
    }

    /**
     * The count is kept as a String, so callers must convert it themselves; getNumberNewsRead
     * yields an empty string when nothing is stored.
     */
    public static void setCountNumberNewsRead(String type, String count) {
        mSharedPreferences.edit().putString(type, count).apply();
    }

    public static String getNumberNewsRead(String type) {
        return mSharedPreferences.getString(type, "");
    }

    public static void closeHint(String type) {
        mSharedPreferences.edit().putBoolean(type, false).apply();
    }

    public static void setTimeCloseHintDownload(String type, long time) {
        mSharedPreferences.edit().putLong(type, time).apply();
    }

    /**
     * Defaults to true, so a hint that was never closed counts as allowed to show.
     * SharedPreferences throws ClassCastException if the key holds a non-boolean value.
     */
    public static boolean isAcceptedShow(String type) {
        return mSharedPreferences.getBoolean(type, true);
    }

    public static void resetHint(String type) {
        mSharedPreferences.edit().putBoolean(type, true).apply();
    }

    public static long getTimeCloseHintDownload(String type) {
        return mSharedPreferences.getLong(type, 0);
    }

    /**
     * Unlike isAcceptedShow this defaults to false, and it also returns false when the store is
     * not initialized or the stored value has the wrong type, because the exception is caught.
     */
    public static boolean isShowLanguageApp(Context context) {
        boolean isShow = false;

        try {
            if (mSharedPreferences != null) {
                isShow = mSharedPreferences.getBoolean(
                        HintManager.SHOW_HINT_LANGUAGE_APP, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }
    /**
     * Same rules as isShowLanguageApp, applied to the EVNE key.
     */
    public static boolean isShowLanguageAppEvNE(Context context) {
        boolean isShow = false;

        try {
            if (mSharedPreferences != null) {
                isShow = mSharedPreferences.getBoolean(
                        HintManager.SHOW_HINT_LANGUAGE_APP_EVNE, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShow;
    }
    /**
     * When initializeSharePre has not run yet the write is silently skipped.
     */
    public static void setShowHintLanguageApp(Context context, boolean isShow) {
        try {
            if (mSharedPreferences != null) {
                mSharedPreferences.edit()
                        .putBoolean(HintManager.SHOW_HINT_LANGUAGE_APP, isShow)
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowHintLanguageAppEVnE(Context context, boolean isShow) {
        try {
            if (mSharedPreferences != null) {
                mSharedPreferences.edit()
                        .putBoolean(HintManager.SHOW_HINT_LANGUAGE_APP_EVNE, isShow)
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * There is no null check here; a NullPointerException from an uninitialized store is caught
     * and printed, so the value is lost.
     */
    public static void setNamePreventiveHintHome(Context context, String positionTab){
        try {
            mSharedPreferences.edit()
                    .putString(HintManager.NAME_PREVENTIVE_HINT_HOME, positionTab)
                    .apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when nothing is saved or the read fails.
     */
    public static String getNamePreventiveHintHome(Context context){
        String tabPosition = "";
        try {
           tabPosition = mSharedPreferences.getString(HintManager.NAME_PREVENTIVE_HINT_HOME, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return tabPosition;
    }
    /**
     * Always writes the fixed VISITED_MY_NEWS_PAGE key as true.
     */
    public static void setVisitYourNewsPage() {
        mSharedPreferences.edit()
                .putBoolean(HintManager.VISITED_MY_NEWS_PAGE, true)
                .apply();
    }

    /**
     * Reads whatever key is passed, defaulting to false; it only reflects setVisitYourNewsPage
     * when code equals VISITED_MY_NEWS_PAGE.
     */
    public static boolean isVisitYourNewsPage(String code) {
        return mSharedPreferences.getBoolean(code, false);
    }
}
