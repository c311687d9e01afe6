package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.podcast.model.TimeLine;

public class Vodcast {
	@SerializedName("video_id")
	public int video_id;
	
	@SerializedName("privacy")
	public int privacy;
	
	@SerializedName("filesize")
	public float filesize;
	
	@SerializedName("show_id")
	public int show_id;
	
	@SerializedName("duration")
	public int duration;
	
	@SerializedName("thumb_url")
	public String thumb_url;
	
	@SerializedName("thumb_extend_url")
	public String thumb_extend_url;
	
	@SerializedName("vn_campaign")
	public String vn_campaign;
	
	@SerializedName("screen")
	public String screen;
	
	@SerializedName("path_mp3")
	public String path;
	
	@SerializedName("name_show")
	public String name_show;
	
	@SerializedName("timeline")
	public TimeLine[] timeline;

	@SerializedName("episode")
	public int episode;
	
	public boolean hideShowName = false;
	
	/**
	 * Whole minutes and seconds; an hour or more counts in the minutes. E.g. 3725 s gives
	 * "62:05".
	 */
	public String getEpisodeTime(int duration) {
		long minutes = duration / 60;
		long seconds = (duration % 60);
		return (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
	}
	
	/**
	 * Whole minutes, rounded: under 60 s gives "1 phút", 150 s gives "2 phút", 155 s gives
	 * "3 phút", 3725 s gives "62 phút".
	 */
	public String getEpisodeTimeTotal(int duration) {
		long minutes = duration / 60;
		long seconds = (duration % 60);
		return minutes < 1 ? "1 phút" : (seconds <= 30 ?minutes + " phút" : minutes + 1 + " phút");
	}
}
