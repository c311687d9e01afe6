/*
 * Describes a menu that Gson parses from JSON keys such as items, order, header and type. Each
 * entry can carry nested child entries, a selected entry and a web event. getDebugMenu builds one
 * such menu in code, titled Debug, from the four debug id constants rather than from JSON.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class MenuConfig {
    public static final String DEBUG_WEB = "debug_web";
    public static final String DEBUG_URL = "debug_url";
    public static final String DEBUG_NOTIFICATION = "debug_notification";
    public static final String DEBUG_INFO = "debug_info";

    public static class Item {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("action")
        public String action;
        @SerializedName("selected")
        public Item selected;
        @SerializedName("data")
        public Item[] data;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("event")
        public WebEvent event;
        @SerializedName("toggle")
        public boolean toggle;

        public Item() {
        }

        /**
         * Called only by getDebugMenu; copying id into action makes each built debug entry report
         * the same constant through both fields.
         */
        private Item(String id, String title) {
            this.id = id;
            this.title = title;
            this.action = id;
        }
    }

    @SerializedName("items")
    public Item[] items;

    @SerializedName("order")
    public String order;

    /**
     * The JSON key is header but the Java field is title, so the two names differ.
     */
    @SerializedName("header")
    public String title;

    @SerializedName("type")
    public String type;

    public static MenuConfig getDebugMenu() {
        MenuConfig menu = new MenuConfig();
        menu.title = "Debug";
        menu.items = new Item[] {
                new Item(DEBUG_WEB, "Thiết lập WebView"),
                new Item(DEBUG_URL, "Thiết lập URL"),
                new Item(DEBUG_NOTIFICATION, "Thiết lập Notification"),
                new Item(DEBUG_INFO, "Thông tin thiết bị")
        };
        return menu;
    }
}
