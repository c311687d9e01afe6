/*
 * Holds one bank's data as parsed by Gson and reads stored banks back from two private
 * SharedPreferences files, an offline one and an online one, where each bank is a JSON string
 * stored under its id as the key. getAllBankOffline walks every offline entry, skips the expiry
 * key and an optional id, decodes each entry and sorts the result by the numeric order field. The
 * single-bank getters look up one id in either file. No method in this class writes to either
 * file.
 */
package fpt.vnexpress.core.model.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Bank {

    /**
     * Names of the two preferences files; in this class the online file is read only by
     * getBankOnline.
     */
    private static final String KEY_BANKS_OFFLONE = "key_banks_offline";
    private static final String KEY_BANKS_ONLINE = "key_banks_online";

    /**
     * The listing skips this key, so a non-bank entry stored under it is never decoded as a Bank.
     */
    private static final String KEY_TIME = "key_match_expire";
    private static final long EXPIRE_TIME = TimeUtils.TIME_24H * 3;
    /**
     * Kept as a string, but the list sort parses it with Integer.parseInt, so it must hold a
     * decimal integer for ordering to work.
     */
    @SerializedName("stt")
    public String order;
    @SerializedName("bank")
    public String name_bank;
    @SerializedName("logo_1")
    public String logo_1;
    @SerializedName("logo_2")
    public String logo_2;
    /**
     * Each rate_N float pairs with the special_N string of the same suffix; a rate missing from
     * the JSON stays 0.
     */
    @SerializedName("rate_1")
    public float rate_1;
    @SerializedName("special_1")
    public String special_1;
    @SerializedName("rate_3")
    public float rate_3;
    @SerializedName("special_3")
    public String special_3;
    @SerializedName("rate_6")
    public float rate_6;
    @SerializedName("special_6")
    public String special_6;
    @SerializedName("rate_9")
    public float rate_9;
    @SerializedName("special_9")
    public String special_9;
    @SerializedName("rate_12")
    public float rate_12;
    @SerializedName("special_12")
    public String special_12;
    @SerializedName("news")
    public String news;
    @SerializedName("bg_color")
    public String bg_color;
    @SerializedName("note")
    public String note;

    /**
     * Returns up to limit offline banks sorted by order. A limit of zero or below never equals the
     * list size after an add, so no cap applies. An ignoreFor of -1 skips no key. A null context
     * yields null rather than an empty list.
     */
    public static ArrayList<Bank> getAllBankOffline(Context context, int limit, int ignoreFor) {
        ArrayList<Bank> listBanks = new ArrayList<>();
        if (context == null) {
            return null;
        }
        SharedPreferences pre = getSharedPreferencesOffline(context);
        if (pre == null) {
            return listBanks;
        } else {
            try {
                Map<String, ?> allEntries = pre.getAll();
                Set set = allEntries.entrySet();// Get list bank
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    String key = (String) mentry.getKey();
                    // Keys are ids in decimal text, so an ignoreFor of 42 skips the key "42".
                    if (ignoreFor != -1 && key.equals("" + ignoreFor)) {
                        continue;
                    }
                    if (key.equals(KEY_TIME)) {
                        continue;
                    }
                    // Values are stored as JSON strings, so toString hands the stored text to Gson
                    // as it is.
                    String json = mentry.getValue().toString();
                    Gson gs = AppUtils.GSON;
                    Bank dt = gs.fromJson(json, Bank.class);
                    listBanks.add(dt);
                    // The cap is checked before sorting, so it keeps the first entries met while
                    // iterating getAll, not the banks with the lowest order.
                    if (listBanks.size() == limit) {
                        break;
                    }
                }
                // sort by order
                if (listBanks.size() > 0) {
                    // Returns -1 only when both orders are non-empty and the first parses to a
                    // smaller number; in every other case, including equal or missing orders, it
                    // returns 1. A non-numeric order makes parseInt throw, and the catch below
                    // then returns the list as collected.
                    Collections.sort(listBanks, new Comparator<Bank>() {
                        public int compare(Bank s1, Bank s2) {
                            return (s1.order == null || s1.order.equals("")
                                    || s2.order == null || s2.order.equals("")) ? 1
                                    : (Integer.parseInt(s1.order) < Integer
                                    .parseInt(s2.order)) ? -1 : 1;
                        }
                    });
                }
                return listBanks;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return listBanks;
        }
    }

    /**
     * Looks up one bank by id in the offline file; returns null when the key is absent or decoding
     * throws.
     */
    public static Bank getBankOffline(Context context, int match_id) {
        SharedPreferences pre = getSharedPreferencesOffline(context);
        try {
            if (pre.contains(match_id + "")) {
                String valueJson = pre.getString(match_id + "", null);
                if (valueJson != null) {
                    Gson gs = AppUtils.GSON;
                    return gs.fromJson(valueJson, Bank.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getBankOffline, but against the online file.
     */
    public static Bank getBankOnline(Context context, int match_id) {
        SharedPreferences pre = getSharedPreferencesOnline(context);
        try {
            if (pre.contains(match_id + "")) {
                String valueJson = pre.getString(match_id + "", null);
                if (valueJson != null) {
                    return AppUtils.GSON.fromJson(valueJson, Bank.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * MODE_PRIVATE limits access to the file to this app.
     */
    public static SharedPreferences getSharedPreferencesOffline(Context context) {
        return context.getSharedPreferences(KEY_BANKS_OFFLONE,
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferencesOnline(Context context) {
        return context.getSharedPreferences(KEY_BANKS_ONLINE,
                Context.MODE_PRIVATE);
    }
}
