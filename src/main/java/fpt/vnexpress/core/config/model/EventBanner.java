package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the event settings ("banners" of the event config): an image that opens its url,
 * or a web widget page.
 */
public class EventBanner {
    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("url")
    public String url;

    @SerializedName("widget")
    public String widget;

    /**
     * A banner is a widget when its type says so, or when it has a widget page and no type.
     */
    public boolean typeIsWidget() {
        if (type != null && type.length() > 0) {
            return "widget".equalsIgnoreCase(type);
        }
        return widget != null && widget.trim().length() > 0;
    }
}
