/*
 * Holds a tax entry parsed by Gson. getKey gives tax_id as a decimal string, so 15 becomes "15".
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Tax {
    @SerializedName("tax_id")
    public int tax_id;
    @SerializedName("tax_name")
    public String tax_name;
    @SerializedName("share_url")
    public String share_url;
    @SerializedName("tax_name_format")
    public String tax_name_format;
    @SerializedName("custom_title")
    public String custom_title;
    @SerializedName("actived")
    public boolean actived;
    @SerializedName("order")
    public int order;
    /**
     * Has no SerializedName annotation and no value from the shown JSON keys. It starts false.
     */
    public boolean checkArticle;

    public String getKey() {
        return "" + tax_id;
    }
}
