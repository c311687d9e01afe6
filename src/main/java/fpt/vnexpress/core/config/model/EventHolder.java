/*
 * Per-position layout record that EventConfig.init fills and EventSetting reads. init overwrites
 * every flag, so these defaults apply only to holders built directly.
 */
package fpt.vnexpress.core.config.model;

import java.util.ArrayList;

public class EventHolder {
    public int categoryId = -1;
    public int position = 0;
    public boolean line_top = false;
    public boolean line_bottom = false;
    public boolean is_full = false;
    public boolean is_padding = true;
    public boolean is_topic_webview = false;
    public boolean isOpenAllInAppBrowser = false;

    public int width;
    public int height;
    public final ArrayList<EventBanner> banners = new ArrayList<>();
}
