/*
 * Gson model for an optional block with name, active flag, title, sub text, button text, an order
 * string and a bottom flag; absent strings stay null and absent flags false.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class ExtraConfig {
    @SerializedName("name")
    public String name;
    @SerializedName("active")
    public boolean active;

    @SerializedName("title")
    public String title;

    @SerializedName("sub")
    public String sub;

    @SerializedName("order")
    public String order;

    @SerializedName("button")
    public String button;

    @SerializedName("bottom")
    public boolean bottom;
}
