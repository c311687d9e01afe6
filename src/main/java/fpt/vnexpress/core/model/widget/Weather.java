/*
 * Gson model of one weather answer, plus the lookup from a condition code to an icon resource.
 * conditionName turns the cloud status text into an icon name by indexing LARGE, smallName applies
 * the small set's spellings, and drawable finds the resource id by reflection on R.drawable. The
 * two public getters join these steps with a size prefix and fall back to the partly cloudy icon
 * when a name has no drawable. The lookup keeps no state, so the getters can be called in any
 * order.
 */
package fpt.vnexpress.core.model.widget;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.R;

import java.util.ArrayList;

/**
 * Weather answer for one place: current conditions (all values as text, as the server sends
 * them), the next 24 hours, the next 10 days and the air quality. The cloud status is the
 * numeric condition code of the forecast (0 tornado ... 47 scattered thunderstorms at night),
 * which picks the large and small icons.
 */
public class Weather {
    @SerializedName("location")
    public String location;

    @SerializedName("cloud_status")
    public String cloud_status;

    @SerializedName("phrase")
    public String phrase;

    @SerializedName("temperature")
    public String temperature;

    @SerializedName("temperature_max")
    public String temperature_max;

    @SerializedName("temperature_min")
    public String temperature_min;

    @SerializedName("temperature_feels_like")
    public String temperature_feels_like;

    @SerializedName("humidity")
    public String humidity;

    @SerializedName("wind")
    public String wind;

    @SerializedName("next_24h")
    public WeatherTime[] next_24h;

    @SerializedName("next_10days")
    public WeatherDay[] next_10days;

    @SerializedName("air_quality_history")
    public WeatherExtral air_quality_history;

    /** Today's hours, filled by the weather screen from the date-keyed answer. */
    public ArrayList today_time;

    /** The date-keyed part of the answer, parsed by the weather screen. */
    public Weather date_temperature;

    /** Icon names by condition code; the small set spells a few names differently. */
    private static final String[] LARGE = {
            "tornado", "tropical_storm", "tropical_storm", "storm", "thunderstorm",
            "sleet", "sleet", "sleet", "freezing_drizzle", "drizzle",
            "freezing_drizzle", "showers", "rain", "flurries", "snow_showers",
            "blowing_snow", "snow", "hail", "sleet", "haze",
            "foggy", "haze", "haze", "wind", "wind",
            "overcast", "cloudy", "mostly_cloudy_night", "mostly_cloudy", "partly_cloudy_night",
            "partly_cloudy", "clear_night", "sunny", "mostly_clear_night", "mostly_sunny",
            "rain_hail", "sunny", "isolated_thumderstorm", "scattered_thunderstorms", "scattered_showers",
            "heavy_rain", "scattered_snow_showers", "heavy_snow", "heavy_snow", "fair",
            "scattered_showers_night", "scattered_snow_night", "scattered_thunderstorms_night"};

    /**
     * Maps a large icon name to the name used by the small icon set; names not listed are the same
     * in both sets. Example: code 4 gives "thunderstorm", whose small icon is
     * "weather_icon_small_thumderstorm", and code 44 ("fair") uses the small partly cloudy icon.
     */
    private static String smallName(String large) {
        switch (large) {
            case "tornado":
                return "tomado";
            case "thunderstorm":
                return "thumderstorm";
            case "scattered_thunderstorms":
                return "scattered_thumderstorms";
            case "scattered_thunderstorms_night":
                return "scattered_thumderstorms_night";
            case "fair":
                return "partly_cloudy";
            default:
                return large;
        }
    }

    /**
     * Any text that is not a whole number from 0 to LARGE.length - 1 (47) falls back to
     * "partly_cloudy"; null throws inside the try and takes the same path. Example: " 32 " trims
     * to 32 and gives "sunny", while "48" or "rain" give "partly_cloudy".
     */
    private static String conditionName(String cloudStatus) {
        try {
            int code = Integer.parseInt(cloudStatus.trim());
            if (code >= 0 && code < LARGE.length) return LARGE[code];
        } catch (Exception e) {
            // not a code: the default icon
        }
        return "partly_cloudy";
    }

    /**
     * Looks the resource id up by field name on the generated R.drawable class, so a new icon
     * needs only a drawable with the matching name; a missing name gives 0 instead of an
     * exception.
     */
    private static int drawable(Context context, String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIconLargeWeather(Context context, String cloudStatus) {
        int id = drawable(context, "weather_icon_large_" + conditionName(cloudStatus));
        // When the chosen icon has no drawable, the partly cloudy one is used; 0 comes back only
        // if that one is missing too.
        return id != 0 ? id : drawable(context, "weather_icon_large_partly_cloudy");
    }

    public static int getIconSmallWeather(Context context, String cloudStatus) {
        // smallName runs after conditionName, so both the fallback name and the spelling map apply
        // before the prefix is added.
        int id = drawable(context, "weather_icon_small_" + smallName(conditionName(cloudStatus)));
        return id != 0 ? id : drawable(context, "weather_icon_small_partly_cloudy");
    }
}
