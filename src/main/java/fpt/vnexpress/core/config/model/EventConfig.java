/*
 * Builds an event banner layout from one JSON document with settings, banners and display
 * sections. init parses settings into an EventSetting and indexes banners by their id as a string.
 * Each display key is a category id; init turns its array into a SparseArray of EventHolder keyed
 * by pos and attaches the listed banners. getEvents returns that array for a category, and
 * getSetting returns the shared EventSetting. Any parse failure makes init return null instead of
 * a partial config.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventConfig {
    private HashMap<String, SparseArray<EventHolder>> holders;
    private HashMap<String, EventBanner> banners;
    private EventSetting setting;

    public static EventConfig init(final String json) {
        // Inputs shorter than 10 characters after trimming are rejected without parsing; for
        // example, "{}" returns null.
        if (json == null
                || json.trim().length() < 10) {
            return null;
        }
        try {
            EventConfig config = new EventConfig();
            JSONObject jsonObject = new JSONObject(json);
            config.setting = AppUtils.GSON.fromJson(jsonObject.getString("settings"), EventSetting.class);
            config.banners = new HashMap<>();
            config.holders = new HashMap<>();
            EventBanner[] bns = AppUtils.GSON.fromJson(jsonObject.getString("banners"), EventBanner[].class);
            // Banners that share an id keep only the last one in the map.
            for (EventBanner bn : bns) {
                config.banners.put(bn.id + "", bn);
            }
            JSONObject cfg = jsonObject.getJSONObject("display");
            // names() returns null for an empty display object, so the config then has banners but
            // no holders.
            JSONArray keys = cfg.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.getString(i);
                    JSONArray arr = cfg.getJSONArray(key);
                    SparseArray<EventHolder> events = new SparseArray<>();
                    for (int j = 0; j < arr.length(); j++) {
                        EventHolder holder = new EventHolder();
                        JSONObject obj = arr.getJSONObject(j);

                        // pos, width, height and bns are required, and a missing one discards the
                        // whole config; the boolean flags are false when absent.
                        int pos = obj.getInt("pos");
                        int w = obj.getInt("width");
                        int h = obj.getInt("height");
                        boolean line_top = obj.has("line_top") && obj.getBoolean("line_top");
                        boolean line_bottom = obj.has("line_bottom") && obj.getBoolean("line_bottom");
                        boolean full = obj.has("is_full") && obj.getBoolean("is_full");
                        boolean padding = obj.has("is_padding") && obj.getBoolean("is_padding");
                        boolean isOpenInApp = obj.has("is_topic_webview") && obj.getBoolean("is_topic_webview");
                        boolean isOpenAllInAppBrowser = obj.has("isOpenAllInAppBrowser") && obj.getBoolean("isOpenAllInAppBrowser");
                        Integer[] ids = AppUtils.GSON.fromJson(obj.getString("bns"), Integer[].class);
                        // Display keys must be numeric, because parseInt throws on any other key
                        // and init then returns null.
                        holder.categoryId = Integer.parseInt(key);
                        for (int id : ids) {
                            // Ids not found in banners are skipped silently, so a holder can end
                            // up with no banners.
                            if(config.banners.containsKey(id + "")) {
                                holder.banners.add(config.banners.get(id + ""));
                            }
                        }
                        holder.position = pos;
                        holder.width = w;
                        holder.height = h;
                        holder.line_top = line_top;
                        holder.line_bottom = line_bottom;
                        holder.is_full = full;
                        holder.is_padding = padding;
                        holder.is_topic_webview = isOpenInApp;
                        holder.isOpenAllInAppBrowser = isOpenAllInAppBrowser;
                        // Two entries with the same pos overwrite each other, and the later one
                        // wins.
                        events.put(pos, holder);
                    }
                    config.holders.put(key, events);
                }
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SparseArray<EventHolder> getEvents(Context context, Category category) {
        // Returns null for a null category or for one without a display entry, so callers must
        // check for null.
        if (category != null
                && holders.containsKey(category.categoryId + "")) {
            return holders.get(category.categoryId + "");
        }
        return null;
    }

    public EventSetting getSetting() {
        return setting;
    }
}
