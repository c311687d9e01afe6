/*
 * Deserializes a Podcast in two stages: a plain Gson conversion first and, only when that throws
 * JsonSyntaxException, a field-by-field rebuild so one badly typed value does not lose the whole
 * object. In the rebuild, integer fields are copied only when readsAsInt shows they convert, path
 * and thumb_url turn JSON null into an empty string, and filesize is read as a float with failures
 * ignored. Absent or unreadable fields keep the values a new Podcast starts with.
 */
package fpt.vnexpress.core.http.resp;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import fpt.vnexpress.core.model.Podcast;

import java.lang.reflect.Type;

public class ResponseTimelineDeserializer implements JsonDeserializer<Podcast> {
    /**
     * Has no adapters registered, so converting to Podcast.class here does not call back into this
     * deserializer.
     */
    private final Gson gson = new Gson();

    @Override
    public Podcast deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return gson.fromJson(json, Podcast.class);
        } catch (JsonSyntaxException e) {
            Podcast podcast = new Podcast();
            // json must be a JSON object in this branch, since getAsJsonObject throws for arrays
            // and primitives.
            if (json != null && readsAsInt(json.getAsJsonObject().get("duration"))) {
                // A JSON null or non-numeric value here keeps the default; only path and
                // thumb_url map null to an empty string.
                podcast.duration = json.getAsJsonObject().get("duration").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("path") != null) {
                if (json.getAsJsonObject().get("path") instanceof JsonNull)
                    podcast.path = "";
                else podcast.path = json.getAsJsonObject().get("path").getAsString();
            }
            if (json != null && json.getAsJsonObject().get("thumb_url") != null) {
                if (json.getAsJsonObject().get("thumb_url") instanceof JsonNull)
                    podcast.thumb_url = "";
                else podcast.thumb_url = json.getAsJsonObject().get("thumb_url").getAsString();
            }
            // For example, an episode of "12" yields 12 because numeric strings convert, while
            // "twelve" fails readsAsInt and keeps the default.
            if (json != null && readsAsInt(json.getAsJsonObject().get("episode"))) {
                podcast.episode = json.getAsJsonObject().get("episode").getAsInt();
            }
            if (json != null && readsAsInt(json.getAsJsonObject().get("type"))) {
                podcast.type = json.getAsJsonObject().get("type").getAsInt();
            }
            if (json != null && readsAsInt(json.getAsJsonObject().get("show_id"))) {
                podcast.show_id = json.getAsJsonObject().get("show_id").getAsInt();
            }
            if (json != null && readsAsInt(json.getAsJsonObject().get("privacy"))) {
                podcast.privacy = json.getAsJsonObject().get("privacy").getAsInt();
            }
            if (json != null && readsAsInt(json.getAsJsonObject().get("orders"))) {
                podcast.orders = json.getAsJsonObject().get("orders").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("filesize") != null) {
                try {
                    podcast.filesize = json.getAsJsonObject().get("filesize").getAsFloat();
                } catch (RuntimeException ignored) {
                    // A JSON null or non-numeric value keeps the default, as for the fields above.
                }
            }
            return podcast;
        }
    }

    /**
     * Probes by converting and discarding the result: it returns false for a missing element, JSON
     * null, an object or non-numeric text.
     */
    private static boolean readsAsInt(JsonElement element) {
        if (element == null) return false;
        try {
            element.getAsInt();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
