/*
 * Gson-mapped follow record: each field is filled from the JSON key named in its SerializedName
 * annotation, with both timestamps read as long values.
 */
package fpt.vnexpress.core.model.follow;

import com.google.gson.annotations.SerializedName;

public class Follow {

    @SerializedName("author_id")
    public int authorId;

    @SerializedName("object_id")
    public int object_id;

    @SerializedName("created_at")
    public long created_at;

    @SerializedName("updated_at")
    public long updated_at;

    @SerializedName("type")
    public int type;

    @SerializedName("category_id")
    public int categoryId;

}
