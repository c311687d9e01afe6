/*
 * Models one article photo and reduces the several shapes its thumbnail can arrive in to one or
 * two url fields plus a type. PhotoDeserializer reads photo_type before thumbnail_url because the
 * array handling branches on it and may change a plain photo to before-after or gallery. A gallery
 * is stored as a base url followed by JSON array text, which PhotoResolver later splits into
 * separate photos. getType lets the string type win over the number, the caption getters unwrap
 * JSON captions, and the Parcelable methods carry all eight fields in a fixed order.
 */
package fpt.vnexpress.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class Photo implements Parcelable {

    /**
     * A custom Gson deserializer, because thumbnail_url may be a string, a JSON array, or a string
     * that itself holds a JSON array.
     */
    public static class PhotoDeserializer implements JsonDeserializer<Photo> {

        /**
         * A missing key or a JSON null gives 0. A value that is present but not numeric makes
         * getAsInt throw out of deserialize.
         */
        private int getInt(JsonObject objReader, String key) {
            return objReader.has(key) && !objReader.get(key).isJsonNull() ? objReader.get(key).getAsInt() : 0;
        }

        private String getString(JsonObject objReader, String key) {
            return objReader.has(key) && !objReader.get(key).isJsonNull() ? objReader.get(key).getAsString() : null;
        }

        /**
         * For a null or "photo" type, the array length picks the layout: one entry is a plain
         * thumbnail, two become a before-after pair, and three or more become a gallery. For any
         * other type, entries 0 and 1 fill the two url fields and the type is left alone. An empty
         * array sets nothing.
         */
        private void parseFromJsonArray(JsonArray array, Photo photo) {
            if (photo.photoTypeStr == null || photo.photoTypeStr.equals("photo")) {
                int size = array.size();
                if (size == 1) {
                    if (!array.get(0).isJsonNull()) {
                        photo.thumbnailUrl = array.get(0).getAsString();
                    }
                } else if (size == 2) {
                    if (!array.get(0).isJsonNull()) {
                        photo.thumbnailUrl = array.get(0).getAsString();
                    }
                    if (!array.get(1).isJsonNull()) {
                        photo.thumbnailUrl2 = array.get(1).getAsString();
                    }
                    photo.type = TYPE_BEFORE_AFTER;
                    photo.photoTypeStr = "before-after";
                } else if (size > 2) {
                    try {
                        String url = array.get(0).getAsString();
                        int i = url.indexOf("/", 8);
                        String baseUrl = url.substring(0, i + 1);
                        JSONArray relativeUrls = new JSONArray();
                        // Each non-null entry is copied whole, the first one included.
                        // PhotoResolver.expandGallery later cuts off the base and unescapes \/
                        // before it reads the entries.
                        for (i = 0; i < array.size(); ++i) {
                            if (!array.get(i).isJsonNull()) {
                                relativeUrls.put(array.get(i).getAsString());
                            }
                        }
                        //full urls with comma separated in json array
                        photo.thumbnailUrl = baseUrl + relativeUrls.toString();
                        photo.type = TYPE_GALLERY;
                        photo.photoTypeStr = "gallery";
                    } catch (Exception e) {
                        if (!array.get(0).isJsonNull()) {
                            photo.thumbnailUrl = array.get(0).getAsString();
                        }
                    }
                }
            } else {
                if (array.size() > 0) {
                    if (!array.get(0).isJsonNull()) {
                        photo.thumbnailUrl = array.get(0).getAsString();
                    }
                }
                if (array.size() > 1) {
                    if (!array.get(1).isJsonNull()) {
                        photo.thumbnailUrl2 = array.get(1).getAsString();
                    }
                }
            }
        }

        /**
         * JSON objects are ignored here, so thumbnailUrl stays null. A string that parses as a
         * JSON array follows the array rules, and a failed parse drops through to the string
         * checks below.
         */
        private void parseThumbnailUrl(JsonElement thumbnailEl, Photo photo) {
            if (thumbnailEl.isJsonArray()) { // deserialize to json array
                parseFromJsonArray(thumbnailEl.getAsJsonArray(), photo);
            } else if (thumbnailEl.isJsonPrimitive()) {
                String photoStr = thumbnailEl.getAsString();
                if (photoStr == null) {
                    return;
                }
                photoStr = photoStr.trim();
                if (photoStr.startsWith("[")) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement json = parser.parse(photoStr);
                        parseFromJsonArray(json.getAsJsonArray(), photo);
                        return;
                    } catch (Exception ignore) {}
                }
                // A string that only contains [" is stored untrimmed as a gallery string. Only an
                // explicit "photo" type is promoted here, whereas the array path also treats a
                // null type as a photo.
                if (photoStr.contains("[\"")) { //deserialize to json string
                    photo.thumbnailUrl = thumbnailEl.getAsString();
                    if ("photo".equals(photo.photoTypeStr)) {
                        photo.type = TYPE_GALLERY;
                        photo.photoTypeStr = "gallery";
                    }
                } else {
                    photo.thumbnailUrl = thumbnailEl.getAsString();
                }
            }
        }

        @Override
        public Photo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject objReader = json.getAsJsonObject();
            Photo photo = new Photo();

            photo.photoId = getInt(objReader, "photo_id");
            photo.articleId = getInt(objReader, "article_id");
            photo.caption = getString(objReader, "caption");
            photo.shareUrl = getString(objReader, "share_url");
            photo.photoTypeStr = getString(objReader, "photo_type");
            photo.type = getInt(objReader, "type");
            if (objReader.has("thumbnail_url") && !objReader.get("thumbnail_url").isJsonNull()) {
                parseThumbnailUrl(objReader.get("thumbnail_url"), photo);
            }
            // thumbnail_url2 is only a fallback: a second url taken from a thumbnail array takes
            // precedence over it.
            if (photo.thumbnailUrl2 == null) {
                String thumbnail2Url = getString(objReader, "thumbnail_url2");
                if (thumbnail2Url != null) {
                    photo.thumbnailUrl2 = thumbnail2Url;
                }
            }
            return photo;
        }
    }

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("thumbnail_url2")
    public String thumbnailUrl2;

    @SerializedName("caption")
    public String caption;

    @SerializedName("photo_id")
    public int photoId;

    @SerializedName("type")
    public int type = TYPE_NORMAL;

    /**
     * This field has no SerializedName, yet the deserializer reads it from article_id, and
     * PhotoResolver.resolve overwrites it with the caller's id.
     */
    public int articleId;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("photo_type")
    public String photoTypeStr;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_FLIP = 2;
    public static final int TYPE_SLIDER = 3;
    public static final int TYPE_BEFORE_AFTER = 4;
    public static final int TYPE_GALLERY = 5;

    public Photo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When the caption is a JSON object with a non-empty caption_all, that value is returned as
     * is, still as HTML. Otherwise, including on a parse error, the trimmed caption is returned.
     * For example, {"caption_all":"<b>Hi</b>"} gives <b>Hi</b>.
     */
    public String getCaptionHtml() {
        if (caption == null) {
            return null;
        }
        String trimmed = caption.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject myJson = new JSONObject(trimmed);
                String text = myJson.optString("caption_all", "");
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            } catch (Exception e) {
            }
        }
        return trimmed;
    }

    /**
     * Returns the caption as plain text, with HTML rendered and tabs removed. A JSON array caption
     * is joined line by line and an object caption uses caption_all. Anything else, or a form that
     * yields no text, falls back to rendering the whole trimmed caption.
     */
    public String getContent() {
        if (caption == null) {
            return null;
        }
        String trimmed = caption.trim();
        if (trimmed.startsWith("[")) {
            try {
                JSONArray jsonArray = new JSONArray(trimmed);
                StringBuilder sb = new StringBuilder();
                String last = null;

                for (int i = 0; i < jsonArray.length(); i++) {
                    String line = jsonArray.optString(i, "");

                    if (line == null || line.trim().isEmpty()) {
                        continue;
                    }
                    // Only a line equal to the one kept just before it is dropped, compared as raw
                    // HTML: ["A","A","","A","B"] gives "A\nB", while ["A","B","A"] keeps all three
                    // lines.
                    if (line.equals(last)) {
                        continue;
                    }
                    last = line;

                    if (sb.length() > 0) {
                        sb.append('\n');
                    }

                    sb.append(Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY)
                            .toString()
                            .replaceAll("\t", ""));
                }

                if (sb.length() > 0) {
                    return sb.toString();
                }
            } catch (Exception e) {
            }
        }
        if (trimmed.startsWith("{")) {
            try {
                JSONObject myJson = new JSONObject(trimmed);
                String text = myJson.optString("caption_all", "");
                if (!TextUtils.isEmpty(text)) {
                    return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\t", "");
                }
            } catch (Exception e) {
            }
        }
        return Html.fromHtml(trimmed, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\t", "");
    }

    /**
     * A stored share url takes precedence. Otherwise a url is built from articleId, with photoId
     * as the refer part unless it is 0, in which case articleId is used twice: article 123 with
     * photoId 0 refers to 123.
     */
    public String getShareUrl() {
        if (shareUrl != null) {
            return shareUrl;
        }
        return "http://vnexpress.net/detail/photoshare/id/" + articleId + "/refer/" + (photoId == 0 ? articleId : photoId);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * photoTypeStr overrides the numeric field, and "photo", an unknown string or null falls back
     * to type. For example, type 0 with photo_type "gallery" returns 5.
     */
    public int getType() {
        if (photoTypeStr != null) {
            switch (photoTypeStr) {
                case "video": return TYPE_VIDEO;
                case "flip": return TYPE_FLIP;
                case "slide": return TYPE_SLIDER;
                case "before-after": return TYPE_BEFORE_AFTER;
                case "gallery": return TYPE_GALLERY;
                default: break;
            }
        }
        return this.type;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Writes the strings and ints in the exact order the Parcel constructor reads them, so adding
     * a field means changing both methods in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.thumbnailUrl2);
        parcel.writeString(this.caption);
        parcel.writeInt(this.photoId);
        parcel.writeInt(this.type);
        parcel.writeInt(this.articleId);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.photoTypeStr);
    }

    protected Photo(Parcel in) {
        this.thumbnailUrl = in.readString();
        this.thumbnailUrl2 = in.readString();
        this.caption = in.readString();
        this.photoId = in.readInt();
        this.type = in.readInt();
        this.articleId = in.readInt();
        this.shareUrl = in.readString();
        this.photoTypeStr = in.readString();
    }
}
