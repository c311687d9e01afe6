/*
 * Holds the user's display and playback preferences. dark_mode and autoplay_video are int codes,
 * while compact_mode and podcast_remind are flags.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class Setting {
    @SerializedName("dark_mode")
    public int dark_mode;

    @SerializedName("compact_mode")
    public boolean compact_mode;

    @SerializedName("autoplay_video")
    public int autoplay_video;

    @SerializedName("podcast_remind")
    public boolean podcast_remind;
}
