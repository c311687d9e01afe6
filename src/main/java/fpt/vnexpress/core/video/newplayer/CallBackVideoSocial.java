/*
 * Callbacks to reload a layout, hide item controls, set a subtitle, and leave full screen.
 */
package fpt.vnexpress.core.video.newplayer;

public interface CallBackVideoSocial {
    void reloadLayout();
    void hideControllerItemView(boolean isPlaying);
    void setSubTitleVideo(String subTitle);
    void offFullScreenVideo();
}
