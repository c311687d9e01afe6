/*
 * Gson model of one forecast day; date stays as the server's text, and a half missing from the
 * JSON stays null.
 */
package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the 10-day forecast, with its day and night weather.
 */
public class WeatherDay {
    @SerializedName("date")
    public String date;

    @SerializedName("day")
    public WeatherTime day;

    @SerializedName("night")
    public WeatherTime night;
}
