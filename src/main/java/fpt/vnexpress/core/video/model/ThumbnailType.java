/*
 * Enumerates three thumbnail modes: DEFAULT, DISABLE and VIDEO_CENTER.
 */
package fpt.vnexpress.core.video.model;

public enum ThumbnailType {
  DEFAULT, DISABLE, VIDEO_CENTER;
}
