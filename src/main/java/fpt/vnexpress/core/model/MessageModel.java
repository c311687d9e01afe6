/*
 * Holds one message record whose fields carry the JSON key names, plus static int constants that
 * step up and down by 1000 and one set at 6000. getFromJson copies each key that is present from
 * an org.json object into a new instance, one field at a time, and returns null if any read
 * throws. Most values are kept as strings, even ids and dates, while folder_setting becomes a
 * String array through Gson.
 */
package fpt.vnexpress.core.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel {
    @SerializedName("message_id")
    public String message_id;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("article_id")
    public String article_id;

    @SerializedName("segment_id")
    public String segment_id;

    @SerializedName("from_date")
    public String from_date;

    @SerializedName("to_date")
    public String to_date;

    @SerializedName("author_id")
    public String author_id;

    @SerializedName("status")
    public String status;

    @SerializedName("create_time")
    public String create_time;

    @SerializedName("update_time")
    public String update_time;

    @SerializedName("user_update")
    public String user_update;

    @SerializedName("target_link")
    public String target_link;

    @SerializedName("page")
    public String page;

    @SerializedName("trigger")
    public String trigger;

    @SerializedName("vote_id")
    public String vote_id;

    @SerializedName("icon")
    public String icon;

    /**
     * getFromJson never reads skip_number, so on that path it stays 0 and only a reader that
     * honours the SerializedName fills it.
     */
    @SerializedName("skip_number")
    public int skip_number;

    @SerializedName("label")
    public String label;

    @SerializedName("fixposition")
    public String fixposition;

    @SerializedName("folder_setting")
    public String[] folder_setting;

    @SerializedName("time_delay")
    public String time_delay;

    /**
     * Like skip_number, time_skip is not read by getFromJson and stays 0 on that path.
     */
    @SerializedName("time_skip")
    public long time_skip;

    @SerializedName("category_id")
    public String category_id;

    public static int SCROLL_UP_1000 = 1000;
    public static int SCROLL_UP_2000 = 2000;
    public static int SCROLL_UP_3000 = 3000;
    public static int SCROLL_UP_4000 = 4000;
    public static int SCROLL_DOWN_1000 = -1000;
    public static int SCROLL_DOWN_2000 = -2000;
    public static int SCROLL_DOWN_3000 = -3000;

    public static int HEIGHT_MENU_PAGE = 6000;

    /**
     * A missing key leaves its field null, so callers must check each field. The result is null,
     * not a partial model, when any read throws, for example on a null msgObject or when
     * folder_setting holds something other than an array.
     */
    public static MessageModel getFromJson(JSONObject msgObject) {
        try {
            MessageModel messageModel = new MessageModel();
            if (msgObject.has("message_id")) {
                messageModel.message_id = msgObject.getString("message_id");
            }

            if (msgObject.has("title")) {
                messageModel.title = msgObject.getString("title");
            }

            if (msgObject.has("type")) {
                messageModel.type = msgObject.getString("type");
            }

            // article_id, vote_id, icon, label, fixposition and folder_setting also skip an
            // explicit JSON null, which leaves the field null as if the key were missing.
            if (msgObject.has("article_id") && !msgObject.isNull("article_id")) {
                messageModel.article_id = msgObject.getString("article_id");
            }

            if (msgObject.has("from_date")) {
                messageModel.from_date = msgObject.getString("from_date");
            }

            if (msgObject.has("to_date")) {
                messageModel.to_date = msgObject.getString("to_date");
            }

            if (msgObject.has("segment_id")) {
                messageModel.segment_id = msgObject.getString("segment_id");
            }

            if (msgObject.has("author_id")) {
                messageModel.author_id = msgObject.getString("author_id");
            }

            if (msgObject.has("status")) {
                messageModel.status = msgObject.getString("status");
            }

            if (msgObject.has("create_time")) {
                messageModel.create_time = msgObject.getString("create_time");
            }

            if (msgObject.has("update_time")) {
                messageModel.update_time = msgObject.getString("update_time");
            }

            if (msgObject.has("user_update")) {
                messageModel.user_update = msgObject.getString("user_update");
            }

            if (msgObject.has("target_link")) {
                messageModel.target_link = msgObject.getString("target_link");
            }

            // page has three states: a missing key leaves null, an explicit JSON null becomes an
            // empty string, and any other value is stored as text.
            if (msgObject.has("page")) {
                if (!msgObject.isNull("page")) {
                    messageModel.page = msgObject.getString("page");
                } else {
                    messageModel.page = "";
                }
            }

            if (msgObject.has("trigger")) {
                messageModel.trigger = msgObject.getString("trigger");
            }

            if (msgObject.has("vote_id") && !msgObject.isNull("vote_id")) {
                messageModel.vote_id = msgObject.getString("vote_id");
            }

            if (msgObject.has("icon") && !msgObject.isNull("icon")) {
                messageModel.icon = msgObject.getString("icon");
            }

            if (msgObject.has("label") && !msgObject.isNull("label")) {
                messageModel.label = msgObject.getString("label");
            }

            if (msgObject.has("fixposition") && !msgObject.isNull("fixposition")) {
                messageModel.fixposition = msgObject.getString("fixposition");
            }

            // An empty array leaves folder_setting null, so this path never yields a zero-length
            // array. A non-empty one passes through its JSON text into a String array by way of a
            // new Gson instance.
            if (msgObject.has("folder_setting") && !msgObject.isNull("folder_setting")) {
                JSONArray array = msgObject.getJSONArray("folder_setting");
                if (array != null && array.length() > 0)
                    messageModel.folder_setting = new Gson().fromJson(array.toString(), String[].class);
            }
            if (msgObject.has("time_delay")) {
                messageModel.time_delay = msgObject.getString("time_delay");
            }
            if (msgObject.has("category_id")) {
                messageModel.category_id = msgObject.getString("category_id");
            }
            return messageModel;
        } catch (Exception e) {
            return null;
        }
    }
}
