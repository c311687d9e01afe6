/*
 * Three tab kinds passed to OnTabShowClickListener: all, audio and video.
 */
package fpt.vnexpress.core.podcast.listener.model;

public enum TabType {
    ALL,
    AUDIO,
    VIDEO
}
