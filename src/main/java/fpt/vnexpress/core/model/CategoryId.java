package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Mỗi một category có thể có cate con
 */
public class CategoryId {
    @SerializedName("category_id")
    public int id;
    @SerializedName("child")
    public CategoryId[] child;
}
