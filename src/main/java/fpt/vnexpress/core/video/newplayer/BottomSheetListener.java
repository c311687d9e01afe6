/*
 * Callbacks a bottom sheet uses to report outside taps, forward play, volume, caption and like
 * clicks, and pass heights and controller visibility.
 */
package fpt.vnexpress.core.video.newplayer;

public interface BottomSheetListener {
    void clickOutSideBottomSheet();
    void triggerEventPlay();
    void triggerEventClickVolume();
    void triggerEventClickCaption();
    void triggerEventClickLike();
    void setHeightBottomSheet(int height);
    void setHeightBottomSheetDefault(int height);
    void setVisibilityController(boolean visibility);
}
