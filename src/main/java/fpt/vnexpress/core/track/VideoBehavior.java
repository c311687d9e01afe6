/*
 * Video playback milestones, each paired with an underscore-style event name held in event.
 */
package fpt.vnexpress.core.track;

public enum VideoBehavior {
    START("video_start"),
    PROGRESS("video_progress"),
    COMPLETE("video_complete");

    public final String event;

    VideoBehavior(String event) {
        this.event = event;
    }
}
