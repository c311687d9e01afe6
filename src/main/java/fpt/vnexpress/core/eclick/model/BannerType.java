/*
 * Wraps an ad banner id and builds the JSON request body for EClick ads. getArticle returns an
 * Article whose cellTag carries this banner as its data. getEClickData gathers app, device, user,
 * session and display settings from the Context and helper utilities into one JSON string.
 */
package fpt.vnexpress.core.eclick.model;

import android.content.Context;
import android.util.Base64;

import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerType {

    private final int id;

    public BannerType(int id) {
        this.id = id;
    }

    /**
     * Every call builds a fresh CellTag and Article, and the tag's data points at this banner
     * object itself.
     */
    public Article getArticle() {
        CellTag cellTag = new CellTag(3456789);
        cellTag.data = this;
        Article article = new Article();
        article.cellTag = cellTag;
        return article;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Builds the JSON payload sent to EClick for one ad request. Returns an empty string if JSON
     * building fails. The layout must not be null, or the Base64 step throws before any
     * JSON is built.
     */
    public String getEClickData(Context context, String url, String userAccountId, int catId,String layout, String imageRatio, boolean isLive) {
        try {
            Base64.encodeToString(layout.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // density is the scale factor (for example 3.0) while densityDpi is the dots-per-inch
            // value (for example 480); each is sent as a double under the keys below.
            float density = context.getResources().getDisplayMetrics().density;
            float densityDpi = (float) context.getResources().getDisplayMetrics().densityDpi;
            JSONObject json = new JSONObject();
            // The "" + prefix turns each helper's result into a string, so a null comes out as the
            // text "null" instead of dropping the key.
            json.put("app_id", "" + context.getPackageName());
            json.put("device_id", "" + DeviceUtils.getDeviceId(context));
            json.put("os_version", "" + AppUtils.getAppVersion(context));
            json.put("device_model", "" + DeviceUtils.getDeviceModel());
            json.put("os", "android");
            json.put("res_dp", (double) densityDpi);
            json.put("dpi", (double) density);
            json.put("url", url);
            // org.json removes a key whose value is null, so the empty string keeps norbeza_id
            // present in the payload.
            if (userAccountId == null) {
                userAccountId = "";
            }
            json.put("norbeza_id", userAccountId);
            // EClick.nextSessionId is called once per payload build, and its result is sent as
            // text.
            json.put("pageview", "" + EClick.nextSessionId());
            // Night mode goes out as the number 1 or 0, not as a boolean.
            json.put("night_mode", ConfigUtils.isNightMode(context) ? 1 : 0);
            json.put("ads_version", 5);
            json.put("category_id", catId);
            json.put("font_zoom", FontSizeUtils.getBaseSizeWeb(context));
            // Non-live layouts are sent Base64-encoded (Base64.DEFAULT, so line breaks are included); live
            // layouts are sent as given.
            json.put("eclick_layout", !isLive ? Base64.encodeToString(layout.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT): layout);
            json.put("eclick_v_img", imageRatio);
            json.put("isEcApp", true);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
