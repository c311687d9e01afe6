/*
 * Pairs a category id with a number, as one item of the loadmore JSON array.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class ExtraLoadMore {
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("number")
    public int number;
}
