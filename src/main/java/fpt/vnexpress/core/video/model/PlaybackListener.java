/*
 * Callback reporting playback completion and answering whether a stack is empty.
 */
package fpt.vnexpress.core.video.model;

public interface PlaybackListener {
  void onCompleted();
  boolean isStackEmpty();
}
