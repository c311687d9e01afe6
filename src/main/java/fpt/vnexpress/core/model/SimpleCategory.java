/*
 * Carries a category's id, name and code, parsed by Gson from the category_id, catename and
 * catecode keys.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class SimpleCategory {
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("catename")
    public String cateName;
    @SerializedName("catecode")
    public String cateCode;

    public SimpleCategory() {

    }
}
