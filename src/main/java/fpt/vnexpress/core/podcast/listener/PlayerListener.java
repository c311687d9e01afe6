/*
 * Single callback with no arguments, signalled when audio reaches its end.
 */
package fpt.vnexpress.core.podcast.listener;

public interface PlayerListener {
    void onEndAudio();
}
