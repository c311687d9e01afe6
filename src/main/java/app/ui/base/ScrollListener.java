/*
 * Tracks list scrolling for the fragment: records the scroll state and adds up scrollOffset.
 * Around the top ad it hides or shows the ad and toggles pull-to-refresh, and it hides or shows
 * the bottom navigation by scroll direction. When scrolling stops it schedules a
 * ScrollSettleRunnable for 500 ms later, which reads lastDy.
 */
package app.ui.base;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.model.eventbus.EventBusShowHideAds;
import fpt.vnexpress.core.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

class ScrollListener extends RecyclerView.OnScrollListener {
    final ScrollSetupRunnable setup;
    /**
     * Last dy seen. ScrollSettleRunnable treats 0 as a check of the first item only, and uses the
     * sign of this value to sign scrollOffset.
     */
    int lastDy;

    ScrollListener(ScrollSetupRunnable setup) {
        this.setup = setup;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // wasScrolling is cleared on every state change, while isScrolling is true for both
        // dragging and settling.
        setup.fragment.wasScrolling = false;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            setup.fragment.isScrolling = false;
            // The settle runnable checks isScrolling again, so a scroll that resumes within 500 ms
            // cancels its work.
            setup.fragment.recyclerView.postDelayed(new ScrollSettleRunnable(this), 500);
            return;
        }
        setup.fragment.isScrolling = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastDy = dy;
        try {
            setup.fragment.scrollOffset += dy;
            if (setup.fragment.hasTopAds) {
                // Scrolling down past px2dp(207) hides the top ad once and disables refresh.
                // Scrolling up at or below that point posts a show event with the offset, and
                // reaching exactly 0 turns refresh back on.
                int MAX_OFFSET_SCREEN = AppUtils.px2dp(207);
                if (dy < 0) {
                    if (setup.fragment.scrollOffset <= MAX_OFFSET_SCREEN) {
                        EventBus.getDefault().postSticky(new EventBusShowHideAds("FragmentHome.class", true, setup.fragment.scrollOffset));
                        setup.fragment.refreshDisabled = false;
                    }
                    if (setup.fragment.scrollOffset == 0) {
                        setup.fragment.refreshDisabled = false;
                        setup.fragment.refreshLayout.setEnableRefresh(true);
                        EventBus.getDefault().postSticky(new EventBusShowHideAds("FragmentHome.class", true, AppUtils.px2dp(1)));
                    }
                } else if (dy > 0) {
                    if (setup.fragment.scrollOffset >= MAX_OFFSET_SCREEN && !setup.fragment.refreshDisabled) {
                        setup.fragment.refreshDisabled = true;
                        setup.fragment.refreshLayout.setEnableRefresh(false);
                        EventBus.getDefault().postSticky(new EventBusShowHideAds("FragmentHome.class", false, setup.fragment.scrollOffset));
                    }
                }
            }

            // Moves of 10 pixels or less leave the bottom navigation as it is.
            if (dy > 10) {
                setup.fragment.bottomNav.hideBottomNav();
            } else if (dy < -10) {
                setup.fragment.bottomNav.showBottomNav();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
