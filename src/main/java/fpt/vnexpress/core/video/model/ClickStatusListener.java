/*
 * Single-method callback invoked when play is clicked.
 */
package fpt.vnexpress.core.video.model;

public interface ClickStatusListener {
    void onClickPlay();
}
