/*
 * Runs 500 ms after the list goes idle and does nothing if scrolling has resumed meanwhile. It may
 * show the activity's sticky ad, rechecks video autoplay, and reports the signed scroll offset to
 * the activity.
 */
package app.ui.base;

import android.view.View;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.video.VideoUtils;

class ScrollSettleRunnable implements Runnable {
    final ScrollListener listener;

    ScrollSettleRunnable(ScrollListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (!listener.setup.fragment.isScrolling) {
            if (listener.setup.fragment.stickyAdsShown && !ConfigUtils.isCloseStickyAdsHome(listener.setup.fragment.getHostActivity()) && (listener.setup.fragment.getContext() instanceof BaseActivity)) {
                BaseActivity baseActivity = (BaseActivity) listener.setup.fragment.getContext();
                if (baseActivity != null) {
                    boolean isPodcastsMiniPlayerVisible = false;
                    if (baseActivity.getPodcastsMiniPlayer() != null && baseActivity.getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                        isPodcastsMiniPlayerVisible = true;
                    }
                    // The sticky ad appears only after scrolling at least one screen height, while
                    // the podcast mini player is hidden and the sticky view exists but is gone.
                    if (listener.setup.fragment.scrollOffset >= AppUtils.getScreenHeight() && !isPodcastsMiniPlayerVisible && (baseActivity.getStickyAdsView() != null && baseActivity.getStickyAdsView().getVisibility() == View.GONE)) {
                        baseActivity.showStickyAds();
                    }
                }
            }

            if (VideoUtils.isAutoPlayEnabled(listener.setup.fragment.getContext())) {
                // A lastDy of 0 makes the autoplay check cover position 0 only.
                listener.setup.fragment.autoPlayVideos(listener.lastDy == 0);
            }
            BaseActivity activity = (BaseActivity) listener.setup.fragment.getActivity();
            if (activity != null) {
                // Positive after a downward scroll (dy > 0), negative otherwise; example:
                // scrollOffset 800 with lastDy -5 reports -800.
                int scroll = listener.lastDy > 0 ? listener.setup.fragment.scrollOffset : -listener.setup.fragment.scrollOffset;
                activity.setScrollLenght(scroll);
            }
        }
    }
}
