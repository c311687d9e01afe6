/*
 * Handles page selection in EVnEActivityMain's pager, following the same flow as the main listener
 * but with this activity's fields and an event bus. onPageSelected resets useDarkBackground, hides
 * or restores the sticky ad through pendingFlag and pauses inline video. It then picks a branch
 * from the tag of the page's view. That branch sets useDarkBackground, which drives the bar
 * colours, the mini player type and the autoplay state of the tab on view 1236. Branches also post
 * a sticky EventBusPlayVideo carrying the shorts fragment key and whether to play.
 */
package fr.fentefen.vnexpress;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusPlayVideo;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import org.greenrobot.eventbus.EventBus;

import app.callback.CategoryPageHolder;

import items.EVneTabItem;

import app.category.HomeCategoryFragment;
import app.category.HomePagerAdapter;
import app.category.EVneGoTab;

class EVnETabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Supplies the activity and mode; the home branch runs only when mode is 0.
     */
    final EVnEPageListenerTask task;

    EVnETabPageChangeListener(EVnEPageListenerTask task) {
        this.task = task;
    }

    @Override
    public void onPageSelected(int pPosition) {
        try {
            // Reset on each selection so that only the EVneGoTab branch can turn the dark styling
            // on.
            task.activity.useDarkBackground = false;
            task.activity.setCountOpenPage();
            task.activity.checkBottomTab(pPosition);
            TrackUtils.savePageIndexBottomHome(task.activity, pPosition);
            // Positions other than 3 and 4 call setCountCpdAdvertisement with false.
            if (pPosition != 3 && pPosition != 4) {
                ConfigUtils.setCountCpdAdvertisement(task.activity, false);
            }
            // pendingFlag records that leaving page 0 hid a visible sticky ad. The next visit to
            // page 0 reshows the ad only in that case and always clears the flag. Example: going
            // from 0 to 1 hides the ad and sets the flag; going from 1 to 0 shows it and clears
            // the flag.
            if (pPosition != 0) {
                if (task.activity.getIsShowInappMessage()) {
                    task.activity.hideInappMessage();
                }
                if (task.activity.getStickyAdsView() != null && task.activity.getStickyAdsView().getVisibility() == View.VISIBLE) {
                    task.activity.pendingFlag = true;
                    task.activity.getStickyAdsView().setVisibility(View.GONE);
                }
            } else {
                if (task.activity.getStickyAdsView() != null && task.activity.getStickyAdsView().getVisibility() == View.GONE && task.activity.pendingFlag) {
                    task.activity.getStickyAdsView().setVisibility(View.VISIBLE);
                }
                task.activity.pendingFlag = false;
            }

            if (task.activity.getVideoPlayer() != null && task.activity.getVideoPlayer().isPlaying()) {
                task.activity.getVideoPlayer().pause();
                task.activity.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }
            // Looks up the page view by the viewId of the EVneTabItem at this index in
            // HomePagerAdapter's tabs. Without both a view and a tag, nothing further runs.
            View v = task.activity.viewPager.findViewById(((EVneTabItem) HomePagerAdapter.getTabs().get(pPosition)).viewId);
            if (v != null && v.getTag() != null) {
                // Home branch for mode 0. With compact-mode click off, it reloads the holder on
                // view 1234 when autoplay is on, consumes pendingLoginRefresh by calling
                // resetToHomeTab, and sends home tracking. In all mode-0 cases it returns the
                // pager to page 0 and posts a play event with false.
                if (v.getTag() instanceof CategoryPageHolder && task.mode == 0) {
                    if (!ConfigUtils.getClickCompactMode(task.activity.get())) {
                        // cap nhat lai noi dung trang chu bang 1234
                        View homeView = task.activity.viewPager.findViewById(1234);
                        if (homeView != null && homeView.getTag() != null && homeView.getTag() instanceof CategoryPageHolder) {
                            if (VideoUtils.isAutoPlayEnabled(task.activity.get())) {
                                ((CategoryPageHolder) homeView.getTag()).reload();
                            }
                            if (task.activity.pendingLoginRefresh) {
                                task.activity.pendingLoginRefresh = false;
                                task.activity.resetToHomeTab();
                            }
                        }

                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Trang chủ");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Trang chủ", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-TrangChu", "Click-Item", "PinBottom");
                        task.activity.trackFolderWithSource(task.activity, PageType.FOLDER, 1003888, 1003888, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "Home");
                        TrackUtils.savePreviousView(task.activity, "Home");
                    }
                    task.activity.viewPager.setCurrentItem(0);
                    // postSticky keeps the latest event on the bus, so a subscriber that registers
                    // later still receives this play state.
                    EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragmentEVnE.class", false));
                }

                // Besides tracking, this branch turns the dark styling on and posts a play event
                // with true.
                if (v.getTag() instanceof EVneGoTab) {
                    VnExpress.trackingClickTabFooterGTM(task.activity.get(), "evneGO");
                    VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "evneGO", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                    VnExpress.trackingClick(task.activity, "Item-Video", "Click-Item", "PinBottom");
                    task.activity.trackFolderWithSource(task.activity, PageType.FOLDER, 1000000, 1006256, Category.getUrl(task.activity, 1006256), "Bottombar");
                    TrackUtils.saveVnSourceTracking(task.activity, "vneGO");
                    TrackUtils.savePreviousView(task.activity, "vneGO");

                    task.activity.useDarkBackground = true;

                    // Post event track video
                    VnExpress.trackingEventNamevneGO("evneGO_access", "");
                    EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragmentEVnE.class", true));
                }

                // Menu branch: sends tracking under the Sidebar source and posts a play event with
                // false.
                if (v.getTag() instanceof HomeCategoryFragment) {
                    HomeCategoryFragment homeCategoryFragment = (HomeCategoryFragment) v.getTag();
                    if (homeCategoryFragment != null) {
                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Menu");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Menu", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-Menu", "Click-Item", "PinBottom");
                        task.activity.trackFolderWithSource(task.activity, PageType.OTHER, 1003888, 1006583, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "Sidebar");
                        TrackUtils.savePreviousView(task.activity, "Sidebar");
                        EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragmentEVnE.class", false));
                    }
                }

                // Bar colours and the update badge follow whatever value the branches above left
                // in useDarkBackground.
                task.activity.applyBarColors(task.activity.useDarkBackground);
                task.activity.refreshUpdateBadge(pPosition);

                // When dark styling is on, the mini player takes its vneGO type. The tab on view
                // 1236, when present, gets autoplay on and reloadIfOnFirstPage is called, and a
                // play event with true is posted again. Otherwise the tab's autoplay is turned off
                // and a play event with false is posted.
                if (task.activity.useDarkBackground) {
                    // Set type Mini Player
                    task.activity.getPodcastsMiniPlayer().setTypeMiniPlayer(PodcastsMiniPlayer.TYPE_VNEGO);
                    v = task.activity.viewPager.findViewById(1236); // ID cua tab vneGo
                    if (v != null && v.getTag() != null && v.getTag() instanceof EVneGoTab) {
                        ((EVneGoTab) v.getTag()).setAutoPlay(true);
                        ((EVneGoTab) v.getTag()).reloadIfOnFirstPage();
                        EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragmentEVnE.class", true));
                    }
                } else {
                    // Set type Mini Player
                    task.activity.getPodcastsMiniPlayer().setTypeMiniPlayer(PodcastsMiniPlayer.TYPE_STANDARD);
                    v = task.activity.viewPager.findViewById(1236); // ID cua tab vneGo
                    if (v != null && v.getTag() != null && v.getTag() instanceof EVneGoTab) {
                        ((EVneGoTab) v.getTag()).setAutoPlay(false);
                        EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragmentEVnE.class", false));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


}
