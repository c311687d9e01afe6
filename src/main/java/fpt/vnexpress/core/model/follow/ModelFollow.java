/*
 * Gson-mapped follow record that adds a status and author display fields (name, thumbnail URL,
 * job) to the identifiers, type and timestamps.
 */
package fpt.vnexpress.core.model.follow;

import com.google.gson.annotations.SerializedName;

public class ModelFollow {

    @SerializedName("author_id")
    public int authorId;

    @SerializedName("object_id")
    public int object_id;

    @SerializedName("created_at")
    public int created_at;

    @SerializedName("updated_at")
    public long updated_at;

    @SerializedName("type")
    public int type;

    /**
     * Unlike Follow, categoryId here is filled from the JSON key folder_id, not category_id.
     */
    @SerializedName("folder_id")
    public int categoryId;

    @SerializedName("status")
    public int status;
    @SerializedName("author_name")
    public String authorName;
    @SerializedName("thumbnail_url")
    public String avatar_author;
    @SerializedName("norbeza_id")
    public String norbeza_id;
    @SerializedName("job")
    public String job_author;
}
