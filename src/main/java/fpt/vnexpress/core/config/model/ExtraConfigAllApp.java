/*
 * Gson model of app-wide boolean switches, a timeCheckOnline int and per-category load-more
 * counts.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExtraConfigAllApp {
    @SerializedName("is_weather_banner")
    public boolean is_weather_banner; // sử dụng banner hay noti bar thời tiết
    @SerializedName("banner_weather_actived")
    public boolean banner_weather_actived;

    @SerializedName("off_taboola")
    public boolean off_taboola;

    @SerializedName("off_hint_onboarding_game")
    public boolean off_hint_onboarding_game;

    @SerializedName("time_check_online")
    public int timeCheckOnline;

    /**
     * loadMores is null when the key is absent, so callers must check it before iterating.
     */
    @SerializedName("loadmore")
    public ArrayList<ExtraLoadMore> loadMores;
}
