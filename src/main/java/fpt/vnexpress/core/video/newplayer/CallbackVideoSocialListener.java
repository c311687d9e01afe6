/*
 * Listener for moving to the next video, toggling full screen, and opening an article's comments.
 */
package fpt.vnexpress.core.video.newplayer;

import fpt.vnexpress.core.model.Article;

public interface CallbackVideoSocialListener {
    void nextVideo();
    void onOffFullScreenVideo(boolean isFull);
    void openBottomSheetComment(Article article);
}
