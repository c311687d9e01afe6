/*
 * Gson wrapper for the cue array; getSubTitle returns the first track's cues, else null.
 */
package fpt.vnexpress.core.video.sub;

import com.google.gson.annotations.SerializedName;

public class SubCue {

    @SerializedName("cue")
    public SubData[] data;

    public SubText[] getSubTitle() {
        return (data != null && data.length > 0) ? data[0].subTexts : null;
    }
}
