package fpt.vnexpress.core.model;

/**
 * Lets a holder expose its video, its thumbnail URL and a size value.
 */
public interface VideoTarget {
	String getThumbnailUrl();
	Video getVideo();
	
	int getVideoSize();
	void setThumbnailUrl(String url);
}
