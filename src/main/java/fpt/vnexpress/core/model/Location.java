/*
 * Gson model with two uses: list entries fill location_id and name, and an address fills city and
 * country; a field missing from the JSON stays 0 or null.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country or province of the location lists (account edit), and the address worked out from
 * the device's position (city and country), which is saved for the weather box.
 */
public class Location {
    @SerializedName("location_id")
    public int location_id;

    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;
}
