/*
 * Public field bag with no behaviour: ids, texts, category and site data, a share URL and two
 * bitmaps.
 */
package fpt.vnexpress.core.notify.model;

import android.graphics.Bitmap;

public class NotifyHolder {
    public int id;
    public String title;
    public String content;
    public int category_id;
    public String category_name;
    public int originalCate;
    public int siteId;
    public String shareUrl;
    public Bitmap bitmap;
    public Bitmap thumbnail;
}
