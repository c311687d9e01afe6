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

/**
 * Falls back to reading fields one by one when Gson cannot map the whole object, so one mistyped
 * field does not drop the podcast.
 */
public class ResponseTimelineDeserializer implements JsonDeserializer<Podcast> {
    private final Gson gson = new Gson();

    @Override
    public Podcast deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A separate plain Gson instance avoids recursing into this deserializer.
            return gson.fromJson(json, Podcast.class);
        } catch (JsonSyntaxException e) {
            // Fields not present keep the defaults of a new Podcast.
            Podcast podcast = new Podcast();
            if (json != null && json.getAsJsonObject().get("duration") != null) {
                // A JSON null here makes getAsInt throw, which escapes this method; only path and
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
            if (json != null && json.getAsJsonObject().get("episode") != null) {
                podcast.episode = json.getAsJsonObject().get("episode").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("type") != null) {
                podcast.type = json.getAsJsonObject().get("type").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("show_id") != null) {
                podcast.show_id = json.getAsJsonObject().get("show_id").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("privacy") != null) {
                podcast.privacy = json.getAsJsonObject().get("privacy").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("orders") != null) {
                podcast.orders = json.getAsJsonObject().get("orders").getAsInt();
            }
            if (json != null && json.getAsJsonObject().get("filesize") != null) {
                podcast.filesize = json.getAsJsonObject().get("filesize").getAsFloat();
            }
            return podcast;
        }
    }
}
