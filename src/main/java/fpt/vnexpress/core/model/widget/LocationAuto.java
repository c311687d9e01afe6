/*
 * Gson model for a location record: IP, ISP, and country, region and province names and codes,
 * plus coordinates.
 */
package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

public class LocationAuto {

    @SerializedName("ip")
    public String ip;
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("country_code")
    public String country_code;
    @SerializedName("isp_name")
    public String isp_name;
    @SerializedName("region_name")
    public String region_name;
    @SerializedName("province_name")
    public String province_name;
    @SerializedName("province_code")
    public String province_code;
    /**
     * Longitude and latitude are kept as strings, so any numeric use needs parsing.
     */
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("latitude")
    public String latitude;
    /**
     * These numeric ids stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("region_id")
    public int region_id;
    @SerializedName("country_id")
    public int country_id;
    @SerializedName("province_id")
    public int province_id;
}
