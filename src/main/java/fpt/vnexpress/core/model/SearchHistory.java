/*
 * Stores search keywords in private SharedPreferences as one string joined by ===. save writes the
 * list and get reads it back in the same order.
 */
package fpt.vnexpress.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchHistory {
    private static final String DATA_KEY = "search_history";
    private static final int LIMIT = 100;
    private static final String KEY_HISTORY = "history";
    private static final String SPLIT = "===";

    /**
     * Returns an empty list for a null context, when nothing is stored, or on a read error.
     * Trailing empty keywords are lost because String.split drops trailing empty parts.
     */
    public static ArrayList<String> get(Context context) {
        ArrayList<String> history = new ArrayList<>();
        if (context == null) {
            return history;
        }
        try {
            SharedPreferences setting = context.getSharedPreferences(DATA_KEY, Context.MODE_PRIVATE);
            String saved = setting.getString(KEY_HISTORY, "");
            if (saved != null && saved.length() > 0) {
                history.addAll(Arrays.asList(saved.split(SPLIT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    public static void save(Context context, ArrayList<String> history) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences setting = context.getSharedPreferences(DATA_KEY, Context.MODE_PRIVATE);
            String joined = "";
            for (int i = 0; i < history.size(); i++) {
                // Only the first LIMIT (100) entries are written, so anything beyond them at the
                // end of the list is dropped.
                if (i == LIMIT) {
                    break;
                }
                String keyword = history.get(i);
                // Keywords are lowercased and stripped of ===, so no keyword can break into two on
                // reading: "a===b" is stored as "ab".
                keyword = keyword.toLowerCase();
                keyword = keyword.replaceAll(SPLIT, "");
                joined += (i > 0 ? SPLIT : "") + keyword;
            }
            setting.edit().putString(KEY_HISTORY, joined).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
