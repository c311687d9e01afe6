/*
 * Gson model of a video ad response: a top-level record with its id, zone and two signature
 * strings, plus an array of banners. Each banner carries its own text, button label, click URL,
 * video source and ratio, brand details and signatures.
 */
package fpt.vnexpress.core.eclick.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class VideoAdsModel {

    @SerializedName("id")   public int id;
    @SerializedName("signimp") public String signimp;
    @SerializedName("signtrue") public String signtrue;
    @SerializedName("zoneId") public int zoneId;
    @SerializedName("banners") public BannerAds[] bannerAds;

    public static class BannerAds {

        @SerializedName("id") public int id;
        @SerializedName("zoneId") public int zoneId;
        @SerializedName("title") public String title;
        @SerializedName("content") public String content;
        @SerializedName("button") public String button;
        @SerializedName("url") public String url;
        @SerializedName("uid") public String uid;
        @SerializedName("video_source") public String video_source;
        @SerializedName("video_ratio") public String video_ratio;
        @SerializedName("brand_name") public String brand_name;
        @SerializedName("brand_logo") public String brand_logo;
        /**
         * Kept as a raw JsonObject, so its fields are read by whoever uses it rather than mapped
         * here.
         */
        @SerializedName("image_size") public JsonObject image_size;
        @SerializedName("sign") public String sign;
        @SerializedName("signimp") public String signimp;
        @SerializedName("signtrue") public String signtrue;

    }
}
