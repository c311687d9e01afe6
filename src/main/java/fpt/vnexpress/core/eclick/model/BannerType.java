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

/**
 * Wraps an ad slot id so an ad can sit in an article list as a cell.
 */
public class BannerType {

    private final int id;

    public BannerType(int id) {
        this.id = id;
    }

    /**
     * The banner rides in a placeholder Article: its CellTag carries this object as data, so a
     * list adapter can tell it apart by the tag id.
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
     * building fails. The layout (str3) must not be null, or the Base64 step throws before any
     * JSON is built.
     */
    public String getEClickData(Context context, String str, String str2, int catId,String str3, String str4, boolean isLive) {
        try {
            Base64.encodeToString(str3.getBytes(StandardCharsets.UTF_8), 0);
            float f = context.getResources().getDisplayMetrics().density;
            float f2 = (float) context.getResources().getDisplayMetrics().densityDpi;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("app_id", "" + context.getPackageName());
            jSONObject.put("device_id", "" + DeviceUtils.getDeviceId(context));
            jSONObject.put("os_version", "" + AppUtils.getAppVersion(context));
            jSONObject.put("device_model", "" + DeviceUtils.getDeviceModel());
            jSONObject.put("os", "android");
            jSONObject.put("res_dp", (double) f2);
            jSONObject.put("dpi", (double) f);
            jSONObject.put("url", str);
            // A null MyVnExpress id is sent as an empty string, so the key is always present.
            if (str2 == null) {
                str2 = "";
            }
            jSONObject.put("norbeza_id", str2);
            // Each call takes a new session id, so every payload counts as a new pageview.
            jSONObject.put("pageview", "" + EClick.nextSessionId());
            jSONObject.put("night_mode", ConfigUtils.isNightMode(context) ? 1 : 0);
            jSONObject.put("ads_version", 5);
            jSONObject.put("category_id", catId);
            jSONObject.put("font_zoom", FontSizeUtils.getBaseSizeWeb(context));
            // Non-live layouts are sent Base64-encoded (flag 0, so line breaks are included); live
            // layouts are sent as given.
            jSONObject.put("eclick_layout", !isLive ? Base64.encodeToString(str3.getBytes(StandardCharsets.UTF_8), 0): str3);
            jSONObject.put("eclick_v_img", str4);
            jSONObject.put("isEcApp", true);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
