/*
 * Gson-populated settings (contact, license and email texts and flags, limit, expire and a debug
 * device list), with helpers that act on them. validate must run after parsing to copy the devices
 * array into deviceIds, because isDebugDevice reads only deviceIds. Without that call, only debug
 * builds count as debug devices. validateDebug turns a set of ConfigUtils test options off when
 * off_debug_dialog_info is true.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AppConfig {
    @SerializedName("off_inapp_rating_app")
    public boolean off_inapp_rating_app;
    @SerializedName("time_update_duration_podcast")
    public int time_update_duration_podcast;
    @SerializedName("contact")
    public String contact;
    @SerializedName("email")
    public String email;
    @SerializedName("contact_bottom")
    public String contact_bottom;
    @SerializedName("contact_bottom_evne")
    public String contact_bottom_evne;
    @SerializedName("contact_podcast")
    public String contact_podcast;
    @SerializedName("license")
    public String license;
    @SerializedName("license_evne")
    public String license_evne;
    @SerializedName("show_license")
    public boolean show_license;
    @SerializedName("show_license_evne")
    public boolean show_license_evne;
    @SerializedName("show_email")
    public boolean show_email;
    @SerializedName("show_email_evne")
    public boolean show_email_evne;
    @SerializedName("copyright")
    public String copyright;
    @SerializedName("contact_ads")
    public String contact_ads;
    @SerializedName("email_evne")
    public String email_evne;
    @SerializedName("off_debug_dialog_info")
    public boolean off_debug_dialog_info;
    @SerializedName("use_personalize")
    public boolean usePersonalize;
    @SerializedName("debug_device")
    public String[] devices; // danh sách id các thiết bị debug

    @SerializedName("limit")
    public int limit;
    @SerializedName("expire")
    public long expire;

    /**
     * Built by validate from devices; stays null until validate runs, or when devices is null.
     */
    private ArrayList<String> deviceIds; // danh sách id các thiết bị debug
    @SerializedName("type_retina")
    public int type_retina;


    /**
     * Kiểm tra có phải thiết bị debug không
     * @param context context
     * @return có phải thiết bị debug không
     */
    public boolean isDebugDevice(Context context) {
        try {
            // A debug build counts as a debug device before any id lookup runs.
            if (AppUtils.isDebugMode()) return true;
            // Returns false when validate never ran or the id is not in the list; any exception
            // thrown during the lookup also yields false.
            String imei = DeviceUtils.getDeviceId(context);
            return deviceIds != null && deviceIds.contains(imei);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies devices into a fresh list on each call; when devices is null, the previous deviceIds
     * is kept.
     */
    public void validate() {
        if(devices != null) {
            deviceIds = new ArrayList<>();
            deviceIds.addAll(Arrays.asList(devices));
        }
    }

    /**
     * Setup các cấu hình test
     * trường hợp true: tắt các cấu hình test
     *
     * @param context context
     */
    public void validateDebug(Context context) {
        // When the flag is false, nothing is changed, so earlier test settings persist.
        if (off_debug_dialog_info) {
            ConfigUtils.setTestminiGameBeta(context, false);
            ConfigUtils.setOffAdsGoogle(context, false);
            ConfigUtils.setShowTagCodeGoogle(context, false);
            ConfigUtils.setShowTrackingLa2(context, false);
            ConfigUtils.setShowTestNativeAds(context, false);
            ConfigUtils.setShowTestSummary(context, false);
            ConfigUtils.setShowTestRegistrationWall(context, false);
            ConfigUtils.setTestAdsVideo(context, false);
        }
    }
}
