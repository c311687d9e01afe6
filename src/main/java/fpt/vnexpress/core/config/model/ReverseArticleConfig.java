/*
 * Gson-mapped settings holding an active flag plus two integers, number_article and pin_top, read
 * from the JSON keys of the same names.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class ReverseArticleConfig {
    @SerializedName("active")
    public boolean active;
    @SerializedName("number_article")
    public int number_article;
    @SerializedName("pin_top")
    public int pin_top;

    public ReverseArticleConfig(String json) {
    }
}
