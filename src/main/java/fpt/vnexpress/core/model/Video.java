/*
 * Holds one video as Gson reads it and chooses which stream URL to play. getVideoSize and
 * getVideoSizeSocial lazily turn the size_format URLs into a cached list of Quality entries, the
 * first ascending and the second descending, and both fill the same videoSize field, so whichever
 * runs first fixes the order for later calls. getAutoPlayUrl and getAutoPlayUrlSocial choose an
 * entry once and store it in autoPlayUrl and qualityId. check404 drops the current entry from the
 * cached list and falls back to the first one left. getSubData lazily parses the subtitle JSON and
 * picks a default track.
 */
package fpt.vnexpress.core.model;

import android.content.Context;
import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoSettings;
import fpt.vnexpress.core.video.sub.SubCue;
import fpt.vnexpress.core.video.sub.SubData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Video {
	@SerializedName("caption")
	public String caption;
	
	@SerializedName("width")
	public String width;
	
	@SerializedName("height")
	public String height;
	
	@SerializedName("show_ad")
	public int showAd;
	
	@SerializedName("show_ads")
	public int showAds;
	
	@SerializedName("url")
	public String url;
	
	@SerializedName("video_id")
	public int videoId;
	
	/**
	 * Has no SerializedName, so Gson maps it from a JSON key named sort.
	 */
	public long sort;
	
	@SerializedName("duration")
	public int duration;
	
	@SerializedName("size_format")
	public VideoSize quality;
	
	@SerializedName("play_type")
	public int playType;
	
	/**
	 * When non-blank, getVideoSize returns null, and getAutoPlayUrl plays this URL instead of any
	 * sized stream.
	 */
	@SerializedName("url_vod")
	public String url2;
	
	@SerializedName("other_path")
	public String otherPath;
	
	@SerializedName("subtitle")
	public String subRaw;
	
	/**
	 * Parsed form of subRaw, filled by getSubData; stays null until a parse yields at least one
	 * track.
	 */
	private SubData[] subData;
	
	@Expose
	public int subPosition = -1;
	
	@SerializedName("description")
	public String description;
	
	@SerializedName("thumbnail_url")
	public String thumbnailUrl;
	
	@SerializedName("ratio_type")
	public int ratioType; // 2: 1x1
	
	@Expose
	public int qualityId = -1;
	
	@Expose
	public String autoPlayUrl;
	
	public void setAutoPlayUrl(String url) {
		autoPlayUrl = url;
	}
	
	public void setQualityId(int id) {
		qualityId = id;
	}
	
	public int getQualityId() {
		return qualityId;
	}
	
	public String getTitle() {
		// Html.fromHtml turns markup and entities in the caption into plain text, e.g. "A &amp; B"
		// gives "A & B".
		return Html.fromHtml(caption).toString();
	}
	
	public static class VideoSize {
		@SerializedName("240")
		public String q240p;
		@SerializedName("360")
		public String q360p;		 
		@SerializedName("480")
		public String q480p;		 
		@SerializedName("720")
		public String q720p;
	}
	
	public boolean check404(Context context) {
		try {
			// Returns false when url_vod is set, when no sizes exist, or when no quality was
			// picked yet.
			if(getVideoSize() == null || qualityId == -1) return false;
			ArrayList<Quality> list = getVideoSize();
			LogUtils.error("VIDEO_404", "Size = " + list.size());
			Quality remQual = null;
			for(Quality qual : list) {
				if(qual.id == qualityId) {
					remQual = qual;	
					break;
				}
			}
			
			if(remQual != null) {
				LogUtils.error("VIDEO_404", "REMO = " + autoPlayUrl);
				// Removes from the cached videoSize list itself, so the failed quality stays gone
				// for every later caller.
				list.remove(remQual);
				
				if(list.size() > 0) {
					// With getVideoSize's ascending order the first entry is the lowest size left,
					// e.g. 240p, 360p, 480p with 480p failing falls back to 240p.
					Quality best = list.get(0);
					autoPlayUrl = best.url;
					qualityId = best.id;
					
					LogUtils.error("VIDEO_404", "PATH = " + autoPlayUrl);
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public ArrayList<Quality> getVideoSize() {
		// A non-blank url_vod means a single stream, so no size list is offered and nothing is
		// cached.
		if(url2 != null && url2.trim().length() > 0) return null;
		if(videoSize == null) {
			if(quality == null) return null;
			videoSize = new ArrayList<Quality>();
			if(quality.q240p != null) {
				videoSize.add(new Quality("240p", quality.q240p, R.id.video_quality_240p));
			}
			if(quality.q360p != null) {
				videoSize.add(new Quality("360p", quality.q360p, R.id.video_quality_360p));
			}
			if(quality.q480p != null) {
				videoSize.add(new Quality("480p", quality.q480p, R.id.video_quality_480p));
			}
			if(quality.q720p != null) {
				videoSize.add(new Quality("720p", quality.q720p, R.id.video_quality_720p));
			}
			// Sorting by label text gives ascending size because every label is three digits and
			// then p: 240p, 360p, 480p, 720p.
			Collections.sort(videoSize, new Comparator<Quality>() {
				
				@Override
				public int compare(Quality q, Quality q2) {
					return q.name.compareTo(q2.name);
				}
			});
		}
		return videoSize;
	}
	
	/**
	 * Builds the same list highest first with no sort and without the url_vod check; it reuses the
	 * cache if getVideoSize built it first.
	 */
	public ArrayList<Quality> getVideoSizeSocial() {
		if(videoSize == null) {
			if(quality == null) return null;
			videoSize = new ArrayList<Quality>();
			if(quality.q720p != null) {
				videoSize.add(new Quality("720p", quality.q720p, R.id.video_quality_720p));
			}
			if(quality.q480p != null) {
				videoSize.add(new Quality("480p", quality.q480p, R.id.video_quality_480p));
			}
			if(quality.q360p != null) {
				videoSize.add(new Quality("360p", quality.q360p, R.id.video_quality_360p));
			}
			if(quality.q240p != null) {
				videoSize.add(new Quality("240p", quality.q240p, R.id.video_quality_240p));
			}
		}
		return videoSize;
	}
	
	public String getAutoPlayUrl(Context context) {
		if(autoPlayUrl == null) {
			try { 
				ArrayList<Quality> list = getVideoSize();
				if(list != null && list.size() != 0) {				
					Quality minus = null;
					for(Quality qual : list) {
						if(url2 != null && url2.trim().length() > 0) {
							autoPlayUrl = url2;
						} else if(AppUtils.getNetworkType(context).equals("wifi") && VideoSettings.isAutoPlayDisabled(context)) {
							if(qual.name.equals("480p") || qual.name.equals("720p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								// Flagship devices may keep going up to 720p
								if(!DeviceUtils.isFlagShip() || AppUtils.RANDOM.nextInt(30) % 5 == 0) {
									break;
								}
							} else {
								minus = qual;
							}
						} else {
							// Otherwise the first entry that is 360p, 240p or 480p wins; in the
							// ascending list that is the smallest present, e.g. 240p, 360p gives
							// 240p.
							if(qual.name.equals("360p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							} else if(qual.name.equals("240p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							} else if(qual.name.equals("480p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							}
						}
						
						// Runs after each entry: the first time nothing is chosen it takes the
						// latest lower size, which a later 480p or 720p can still overwrite. Trace
						// 240p, 360p, 480p on wifi on a non-flagship device: pass one takes 240p
						// here, pass two changes nothing, pass three picks 480p and breaks.
						if(autoPlayUrl == null && minus != null) {
							autoPlayUrl = minus.url;
							qualityId = minus.id;
						}
						
						// When the entry matched nothing and no lower size is known, e.g. a lone
						// 720p off wifi, the plain url is used with qualityId 0.
						if(autoPlayUrl == null) {
							autoPlayUrl = url;
							qualityId = 0;
						}
					}
				} else {
					// No size list: url_vod if it is non-blank, else url.
					autoPlayUrl = (url2 != null && url2.trim().length() > 0) ? url2 : url;
					qualityId = 0;
				}
			} catch(Exception e) {
				// An exception keeps whatever was assigned so far, possibly null, and that is
				// returned.
				e.printStackTrace();
			}
		}
		
		return autoPlayUrl;
	}
	
	public String getAutoPlayUrlSocial(Context context) {
		if(autoPlayUrl == null) {
			try { 
				ArrayList<Quality> list = getVideoSizeSocial();
				if(list != null && list.size() != 0) {			
					Quality minus = null;
					for(Quality qual : list) {
						// On wifi 480p is the target and other entries only become the fallback.
						// With 720p, 480p, 360p, 240p, pass one takes 720p through the fallback,
						// pass two replaces it with 480p, and any later passes only update minus,
						// so 480p stays.
						if(AppUtils.getNetworkType(context).equals("wifi")) {
							if(qual.name.equals("480p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								if(!DeviceUtils.isFlagShip() || AppUtils.RANDOM.nextInt(30) % 5 == 0) {
									break;
								}
							} else {
								minus = qual;
							}
						} else {
							// Off wifi the first of 480p, 360p or 240p in descending order wins; a
							// leading 720p first sets url through the fallback below and is then
							// overwritten.
							if(qual.name.equals("480p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							} else if(qual.name.equals("360p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							} else if(qual.name.equals("240p")) {
								autoPlayUrl = qual.url;
								qualityId = qual.id;
								break;
							}
						}
						
						if(autoPlayUrl == null && minus != null) {
							autoPlayUrl = minus.url;
							qualityId = minus.id;
						}						
						
						if(autoPlayUrl == null) {
							autoPlayUrl = url;
							qualityId = 0;
						}
					}
				} else {
					// Without a size list, prefers 480p, then 360p, then 240p, taking each only if
					// its trimmed text is longer than 10 characters, else url; qualityId is left
					// as it was.
					autoPlayUrl = (quality != null 
									&& (quality.q480p != null && quality.q480p.trim().length() > 10)) ? quality.q480p : 
										(quality != null 
											&& (quality.q360p != null && quality.q360p.trim().length() > 10)) ? quality.q360p : 
											(quality != null 
													&& (quality.q240p != null && quality.q240p.trim().length() > 10)) ? quality.q240p : 
												url;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return autoPlayUrl;
	}
	
	/** Subtitles */
	public SubData[] getSubData() {
		// Parses once; if subRaw is absent or the parse gives no tracks, subData stays null and
		// the next call tries again.
		if(subData == null && subRaw != null) {
			try {
				// Strips the default_ prefix from six key names before parsing; replaceAll hits
				// every occurrence in the text, and subRaw itself is overwritten.
				subRaw = subRaw.replaceAll("default_line", "line");
				subRaw = subRaw.replaceAll("default_position", "position");
				subRaw = subRaw.replaceAll("default_size", "size");
				subRaw = subRaw.replaceAll("default_align", "align");
				subRaw = subRaw.replaceAll("default_color", "color");
				subRaw = subRaw.replaceAll("default_background", "background");
				SubCue data = AppUtils.GSON.fromJson(subRaw, SubCue.class);
				if(data != null && data.data != null && data.data.length > 0) {
					subData = data.data;
					if(subData.length > 0) {
						// Defaults to the first track, then switches to the first one whose lang
						// is vi, ignoring case and surrounding spaces.
						subPosition = 0;
						for(int i = 0; i < subData.length; i++) {
							if(subData[i].lang != null && subData[i].lang.trim().toLowerCase().equals("vi")) {
								subPosition = i;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subData;
	}
	/**
	 * Minimal placeholder: only videoId is set, with caption and url as empty strings instead of
	 * null.
	 */
	public static Video getDefault(int videoId) {
		Video v = new Video();
		v.videoId = videoId;
		v.caption = "";
		v.url = "";
		return v;
	}
	/**
	 * Cache shared by getVideoSize, getVideoSizeSocial, check404 and getCurrentQuality; null until
	 * it is first built.
	 */
	public ArrayList<Quality> videoSize;
	public static class Quality {
		public String name;
		public String url;
		/**
		 * R.id value of the matching quality view, stored in qualityId when this entry is chosen.
		 */
		public int id;
		public Quality(String name, String url, int id) {
			this.name = name;
			this.url = url;
			this.id  = id;
		}
		@Override
		public String toString() {
			// Only the label, e.g. 480p.
			return name;
		}
	}

	public boolean is1x1() {
		return this.ratioType == 2;
	}
	
	public Quality getCurrentQuality() {
		// Looks only in the cached list, so it returns null before a size list is built or when
		// qualityId matches no entry, as with -1.
		if (videoSize != null) {
			for (Quality quality : videoSize) {
				if (quality.id == getQualityId()) {
					return quality;
				}
			}
		}
		return null;
	}
	
	public boolean hasAds() {
		// Either flag set to 1 counts.
		return showAds == 1 || showAd == 1;
	}
}
