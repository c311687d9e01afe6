/*
 * Holds mutable playback state for one podcast id: its positions, its duration, and flags for
 * completed and playing.
 */
package fpt.vnexpress.core.model;

public class PodcastPlayed {
    public int id;
    public long time;
    public int process;
    public int duration;
    public int currentDuration;
    public boolean isComplete;
    public boolean isPlaying;
}
