/*
 * Recommends a video quality from the measured network bandwidth using Facebook's connection-class
 * library. checkRecommendMode indexes the video's qualities by name, registers a bandwidth
 * listener and starts sampling. The listener is kept in a static field shared by every call. Each
 * later bandwidth-state change maps to a target resolution, and the callback receives the best
 * available quality at or below it, or null.
 */
package fpt.vnexpress.core.video;

import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.task.SimpleCallback;

import java.util.ArrayList;
import java.util.WeakHashMap;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

public class VideoModeDetector {

    private static final String MODE_240 = "240p";
    private static final String MODE_320 = "320p";
    private static final String MODE_480 = "480p";
    private static final String MODE_720 = "720p";

    private static ConnectionClassManager.ConnectionClassStateChangeListener sListener;

    public static void checkRecommendMode(Video video, final SimpleCallback<Video.Quality> callback) {
        ArrayList<Video.Quality> modes = video.getVideoSize();
        // Qualities that share a name overwrite each other, and the last one in the list wins.
        final WeakHashMap<String, Video.Quality> map = new WeakHashMap<>();
        for (Video.Quality quality : modes) {
            map.put(quality.name, quality);
        }
        // A new listener is added on every call and replaces the previous one, so only the latest
        // callback fires on later bandwidth changes.
        if (sListener != null) {
            ConnectionClassManager.getInstance().remove(sListener);
        }
        sListener = new ConnectionClassManager.ConnectionClassStateChangeListener() {
            @Override
            public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
                // The callback runs on every bandwidth-state change, not just once, and may
                // receive null.
                String modeRecommend = null;
                switch (bandwidthState) {
                    case UNKNOWN:
                    case POOR:
                        modeRecommend = MODE_240;
                        break;
                    case MODERATE:
                        modeRecommend = MODE_320;
                        break;
                    case GOOD:
                        modeRecommend = MODE_480;
                        break;
                    case EXCELLENT:
                        modeRecommend = MODE_720;
                        break;
                }
                Video.Quality quality = modeRecommend != null ? getQuality(modeRecommend, map) : null;
                callback.onResponse(quality);
            }
        };
        ConnectionClassManager.getInstance().register(sListener);
        // The listener is registered before sampling starts, so the first measured state change
        // already reaches it; this method does not stop sampling.
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    /**
     * Steps down from the requested resolution until it finds one present: 720p, then 480p, then
     * 320p, then 240p. Example: with only 320p and 480p available, EXCELLENT yields 480p, while
     * POOR yields null because nothing steps upward. An empty map yields null.
     */
    private static Video.Quality getQuality(String mode, WeakHashMap<String, Video.Quality> modes) {
        if (modes.size() > 0) {
            if (modes.containsKey(mode)) {
                return modes.get(mode);
            }
            if (mode.equals(MODE_240)) {
                return null;
            }
            if (mode.equals(MODE_720)) {
                return getQuality(MODE_480, modes);
            }
            if (mode.equals(MODE_480)) {
                return getQuality(MODE_320, modes);
            }
            return getQuality(MODE_240, modes);
        } else {
            return null;
        }
    }
}
