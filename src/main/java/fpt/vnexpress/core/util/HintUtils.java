/*
 * Keeps small UI hint flags, a show counter and a timestamp in one private SharedPreferences file.
 * Each value has a getter and a setter that share the same key. Getters fall back to 0 or false on
 * a null context, an unset key or any exception. Setters write through an editor with apply(). The
 * calls need no set order.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

public class HintUtils {
    /**
     * Each getter/setter pair must use the same key string; renaming one leaves values stored
     * under the old name unread.
     */
    private static final String KEY_HINT_FOLLOW_TOPIC = "key_hint_follow_topic";
    private static final String KEY_HINT_FOLLOW_EURO_TEAM = "key_hint_follow_euro_team";
    private static final String KEY_HINT_FOLLOW_EURO_MATCH = "key_hint_follow_euro_match";
    private static final String KEY_CLICK_ITEM_BUTTON_FOLLOW_TOPIC = "key_click_button_follow_topic";
    private static final String KEY_NUMBER_SHOW_HINT_FOLLOW_TOPIC = "key_number_show_hint_follow_topic";
    private static final String KEY_PLAYED_SUMMARY = "key_played_summary";

    /**
     * Name of the preferences file; MODE_PRIVATE keeps it to this app.
     */
    private static final String KEY_STORAGE = "vne_hint_data";
    private static final long miliTimeDay = 24L * 60 * 60 * 1000;
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("kk");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");

    /**
     * Returns 0 both when nothing was stored and when the read fails, so callers cannot tell the
     * two apart.
     */
    public static int getNumberShowHintFollowTopic(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getInt(KEY_NUMBER_SHOW_HINT_FOLLOW_TOPIC, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Every accessor goes through here, so all values share one file; the getters check for a null
     * context because this call would throw on null.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
    }

    /**
     * The timestamp lives under KEY_HINT_FOLLOW_TOPIC, the same key setTimeShowHintLaterRead
     * writes.
     */
    public static long getTimeShowHintLaterRead(Context context) {
        if (context == null) return 0;
        try {
            return getSharedPreferences(context).getLong(KEY_HINT_FOLLOW_TOPIC, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static boolean isClickButtonFollowTopic(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_CLICK_ITEM_BUTTON_FOLLOW_TOPIC, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isPlayedSummary(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_PLAYED_SUMMARY, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isShowHintFollowEuroMatch(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_HINT_FOLLOW_EURO_MATCH, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isShowHintFollowEuroTeams(Context context) {
        if (context == null) return false;
        try {
            return getSharedPreferences(context).getBoolean(KEY_HINT_FOLLOW_EURO_TEAM, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Setters have no null check: a null context throws inside the try, the trace is printed and
     * nothing is written. apply() updates the in-memory values at once and saves to disk in the
     * background.
     */
    public static void setClickButtonFollowTopic(Context context, boolean value) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_CLICK_ITEM_BUTTON_FOLLOW_TOPIC, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setNumberShowHintFollowTopic(Context context, int number) {
        try {
            getSharedPreferences(context).edit().putInt(KEY_NUMBER_SHOW_HINT_FOLLOW_TOPIC, number).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setPlayedSummary(Context context, boolean value) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_PLAYED_SUMMARY, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setShowHintFollowEuroMatch(Context context, boolean value) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_HINT_FOLLOW_EURO_MATCH, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setShowHintFollowEuroTeams(Context context, boolean value) {
        try {
            getSharedPreferences(context).edit().putBoolean(KEY_HINT_FOLLOW_EURO_TEAM, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the caller's value unchanged; the unit is whatever the caller passes, and the getter
     * returns it as is.
     */
    public static void setTimeShowHintLaterRead(Context context, long currentTime) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_HINT_FOLLOW_TOPIC, currentTime).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
