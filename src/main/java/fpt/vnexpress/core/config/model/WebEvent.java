/*
 * Describes a web event that Gson maps from JSON, with ids, names, a url, a thumbnail, a show
 * value and a list of items. Each item is linked to a parent id and has its own title,
 * notification title, url and time.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class WebEvent {
    public static class Item {
        @SerializedName("id")
        public int id;

        @SerializedName("parent")
        public int parent;

        @SerializedName("title")
        public String title;

        @SerializedName("notify_title")
        public String notifyTitle;

        @SerializedName("url")
        public String url;

        @SerializedName("time")
        public long time;

        public Item() {

        }

        /**
         * Combines parent and id into one string key; for example, parent 3 and id 12 give "3_12".
         */
        public String getKey() {
            return this.parent + "_" + this.id;
        }
    }

    @SerializedName("id")
    public String id;

    @SerializedName("id_int")
    public int idInt;

    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("show")
    public int show;

    @SerializedName("items")
    public Item[] items;
}
