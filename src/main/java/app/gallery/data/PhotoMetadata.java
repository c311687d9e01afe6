package app.gallery.data;

import org.json.JSONObject;

/**
 * Abstract class representing metadata of a photo.
 */
public abstract class PhotoMetadata {
    
    /**
     * Serialize metadata to JSON
     * @return JSONObject representing this metadata
     */
    public abstract JSONObject toJson();
}
