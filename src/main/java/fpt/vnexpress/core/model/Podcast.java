/*
 * Holds one podcast episode's JSON fields plus two view fields, screen and hideShowName. Its
 * helpers format the episode number and a duration in seconds as Vietnamese display text.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.podcast.model.TimeLine;

public class Podcast {
    @SerializedName("show_id")
    public int show_id;

    @SerializedName("type")
    public int type;

    @SerializedName("name_show")
    public String name_show;

    @SerializedName("episode")
    public int episode;

    @SerializedName("thumb_url")
    public String thumb_url;

    @SerializedName("path")
    public String path;

    @SerializedName("privacy")
    public int privacy;

    @SerializedName("rss_url")
    public String rss_url;

    @SerializedName("orders")
    public int orders;

    @SerializedName("vn_campaign")
    public String vn_campaign;

    @SerializedName("duration")
    public int duration;

    @SerializedName("filesize")
    public float filesize;

    @SerializedName("timeline")
    public TimeLine[] timeline;

    public String screen;

    public boolean hideShowName = false;


    /**
     * Prefixes the number with the Vietnamese word for episode, so 12 gives "Tập 12".
     */
    public String getEpisode() {
        return "Tập " + episode;
    }

    /**
     * Formats as mm:ss, an hour or more counting in the minutes. For example, 3725 gives "62:05".
     */
    public String getEpisodeTime(int second) {
        long minute = second / 60;
        // Taking % 3600 first changes nothing for non-negative input, since 3600 is a multiple of
        // 60, so this is just the seconds past the last whole minute.
        long second1 = (second % 3600) % 60;
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second1 < 10 ? "0" + second1 : "" + second1);
    }

    /**
     * Rounded whole minutes (3725 gives "62 phút"). Under one minute shows "1 phút", and more than 30 leftover
     * seconds rounds up: 150 gives "3 phút", 130 gives "2 phút".
     */
    public String getEpisodeTimeTotal(int second) {
        long minute = second / 60;
        // These are the same leftover seconds as in getEpisodeTime, and exactly 30 leftover
        // seconds still rounds down.
        long second1 = (second % 3600) % 60;

        if (minute < 1) {
            return "1 phút";
        } else if (second1 <= 30) {
            return minute + " phút";
        } else {
            return (minute + 1) + " phút";
        }

    }
}
