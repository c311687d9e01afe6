/*
 * Describes one tab, either mapped by Gson from JSON or built in code through the constructor. It
 * holds a label, icon, link and active flags, a redirect target id and a start and end time. It
 * also holds a fragment name, an order value and flags for opening in-app or natively.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class TabEvent {
    @SerializedName("id")
    public int id;

    @SerializedName("text")
    public String text;

    @SerializedName("icon")
    public String icon;

    @SerializedName("link")
    public String link;

    @SerializedName("active")
    public boolean active;

    @SerializedName("is_normal_tab")
    public boolean isNormalTab;

    @SerializedName("redirectToTabId")
    public int redirectToTabId;

    @SerializedName("time_start")
    public long time_start;

    @SerializedName("time_end")
    public long time_end;

    @SerializedName("fragment")
    public String fragment;

    @SerializedName("order")
    public int order;

    @SerializedName("open_inapp")
    public boolean open_inapp;

    @SerializedName("open_native")
    public boolean open_native;

    /**
     * Sets only these five fields; link, times, fragment, order, redirect and the open flags keep
     * the Java defaults of null, 0 or false.
     */
    public TabEvent(int id, String text, String icon, boolean active, boolean isNormalTab) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.active = active;
        this.isNormalTab = isNormalTab;
    }
}
