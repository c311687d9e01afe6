/*
 * Drives autoplay for video items in a RecyclerView list that uses a LinearLayoutManager. While
 * the list scrolls, onScrolled pauses the player that VideoPlayerManager holds as current once
 * less than 75% of its parent's height is visible, and shows a centered thumbnail over it. When
 * scrolling settles, checkAndPlayVideo picks the most visible ArticleItemView player that has a
 * video, registers it as current, and starts it only if shouldAutoPlay agrees. The two callbacks
 * share the manager's current player: the idle pass sets it and later scroll events read it.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AppUtils;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Fraction of a view's height that must be on screen: a 400 px item needs at least 300 px
     * visible to be chosen, and a playing one is paused below that.
     */
    private static final float VISIBILITY_THRESHOLD = 0.75f;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Selection runs only once scrolling has settled, not on every scroll event.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkAndPlayVideo(recyclerView);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        VideoPlayer currentPlayer = VideoPlayerManager.getInstance().getCurrentPlayer();
        // Only a playing player is checked, and its visibility is measured on its parent view
        // rather than on the player itself.
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            View parent = (View) currentPlayer.getParent();
            float visibility = calculateVisibility(recyclerView, parent);
            if (visibility < VISIBILITY_THRESHOLD) {
                currentPlayer.pause();
                currentPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }
        }
    }


    private void checkAndPlayVideo(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        VideoPlayer videoToPlay = null;
        float maxVisibility = 0;

        for (int i = firstVisible; i <= lastVisible; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) continue;

            VideoPlayer videoPlayer = findVideoPlayer(view);
            if (videoPlayer != null && videoPlayer.getVideo() != null) {
                float visibility = calculateVisibility(recyclerView, view);
                // The strict greater-than keeps the earlier position on a tie, so of two fully
                // visible players the upper one wins; items under 75% never qualify.
                if (visibility > maxVisibility && visibility >= VISIBILITY_THRESHOLD) {
                    maxVisibility = visibility;
                    videoToPlay = videoPlayer;
                }
            }
        }

        // A player that is already playing is left alone. The chosen player becomes current even
        // when autoplay is refused.
        if (videoToPlay != null && !videoToPlay.isPlaying()) {
            VideoPlayerManager.getInstance().setCurrentPlayer(videoToPlay);
            if (shouldAutoPlay(videoToPlay)) {
                videoToPlay.startWithButton();
            }
        }
    }

    /**
     * Ratio of the on-screen height to the full height, taken from getGlobalVisibleRect: a 400 px
     * view with 100 px cut off gives 300 / 400 = 0.75. A null view or zero height returns 0, which
     * also avoids dividing by zero.
     */
    private float calculateVisibility(RecyclerView recyclerView, View view) {
        if (view == null || view.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        // If the view is fully off screen the call returns false, which gives 0 visibility.
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        int visibleHeight = rect.height();
        int totalHeight = view.getHeight();
        return (float) visibleHeight / totalHeight;
    }

    private VideoPlayer findVideoPlayer(View view) {
        if (view instanceof ArticleItemView) {
            return ((ArticleItemView) view).getVideoPlayer();
        }
        return null;
    }

    /**
     * Checks run in order: low battery or the disabled setting refuse at once. Otherwise the
     * all-connections setting, or any network type other than "mobile", allows play. With the
     * default only-Wi-Fi setting on "mobile", it returns false.
     */
    private boolean shouldAutoPlay(VideoPlayer videoPlayer) {
        Context context = videoPlayer.getContext();
        if (!BatteryReceiver.batteryIsOk()) {
            return false;
        }

        if (VideoSettings.isAutoPlayDisabled(context)) {
            return false;
        }

        return VideoSettings.isAutoPlayEnabledAllConnection(context) ||
                !AppUtils.getNetworkType(context).equals("mobile");
    }
}
