// Stand-in for com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// a position and length in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
