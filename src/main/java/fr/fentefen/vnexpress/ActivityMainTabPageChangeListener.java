/*
 * Reacts to page selection in the main activity's pager. onPageSelected updates the selected tab,
 * the sticky ad, inline video, per-tab tracking and the mini player; the two scroll callbacks do
 * nothing. The activity and mode come from the owning task. The listener reads and writes activity
 * flags (isTabChanged, isVneGoSelected, isBackPressed) that carry state from one selection to the
 * next. The type of the page view's tag picks which branch runs, and that choice then drives the
 * status bar, badge and mini player.
 */
package fr.fentefen.vnexpress;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import home.category.GamesFragment;
import home.category.HostTabsFragment;
import home.category.SearchFragment;
import home.weather.WeatherFragment;

import app.folder.PodcastTab;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.config.model.TabEvent;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import pager.MainPagerAdapter;

import app.callback.CategoryPageHolder;

class ActivityMainTabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Source of the activity and of mode; the home-page branch runs only when mode is 0.
     */
    final ActivityMainPageListenerTask task;

    ActivityMainTabPageChangeListener(ActivityMainPageListenerTask task) {
        this.task = task;
    }

    @Override
    public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pPosition) {
        // All work runs in one try block. An exception at any step is printed and the remaining
        // steps for this selection are skipped, so, for example, the mini player type would keep
        // its previous value.
        try {
            task.activity.setCountOpenPage();
            task.activity.selectTab(pPosition);
            TrackUtils.savePageIndexBottomHome(task.activity, pPosition);
            // Every position except 3 and 4 calls setCountCpdAdvertisement with false; on 3 and 4
            // the call is skipped.
            if (pPosition != 3 && pPosition != 4) {
                ConfigUtils.setCountCpdAdvertisement(task.activity, false);
            }
            // Sticky ad handoff: leaving page 0 hides a visible ad and sets isTabChanged, so that
            // returning to page 0 shows it again. Example: going from 0 to 2 hides the ad and sets
            // the flag; going from 2 to 0 shows it and clears the flag. If the ad was already
            // hidden when leaving 0, the flag stays false and returning leaves it hidden.
            if (pPosition != 0) {
                if (task.activity.getIsShowInappMessage()) {
                    task.activity.hideInappMessage();
                }
                if (task.activity.getStickyAdsView() != null && task.activity.getStickyAdsView().getVisibility() == View.VISIBLE) {
                    task.activity.isTabChanged = true;
                    task.activity.getStickyAdsView().setVisibility(View.GONE);
                }

            } else {
                if (task.activity.getStickyAdsView() != null && task.activity.getStickyAdsView().getVisibility() == View.GONE && task.activity.isTabChanged) {
                    task.activity.getStickyAdsView().setVisibility(View.VISIBLE);
                }
                // Cleared on every visit to page 0, whether or not the ad was shown, so an old
                // flag cannot reshow the ad on a later visit.
                task.activity.isTabChanged = false;
            }

            // On every page change, a playing inline video is paused and its controller switches
            // to the centred thumbnail.
            if (task.activity.getVideoPlayer() != null && task.activity.getVideoPlayer().isPlaying()) {
                task.activity.getVideoPlayer().pause();
                task.activity.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }
            // Reset before the tag checks. Only the HostTabsFragment branch sets it back to true,
            // and the resulting value then picks the status bar style, the vneGO tab state and the
            // mini player type below.
            task.activity.isVneGoSelected = false;
            // The view is looked up by the id of the TabEvent at the same index in
            // MainPagerAdapter's tab list. If no view or no tag is found, none of the remaining
            // steps run.
            View v = task.activity.viewPager.findViewById(((TabEvent) MainPagerAdapter.getTabs().get(pPosition)).id);
            if (v != null && v.getTag() != null) {
                // Home branch, only for mode 0. With compact-mode click off, it reloads the holder
                // on view 1234 when autoplay is on, and if isBackPressed was set it clears the
                // flag and calls resetToFirstTab; it then sends home tracking. In every mode-0
                // case it moves the pager to page 0 and clears the menu and my-news states.
                if (v.getTag() instanceof CategoryPageHolder && task.mode == 0) {
                    if (!ConfigUtils.getClickCompactMode(task.activity.get())) {
                        // cap nhat lai noi dung trang chu bang 1234
                        View homeView = task.activity.viewPager.findViewById(1234);
                        if (homeView != null && homeView.getTag() != null && homeView.getTag() instanceof CategoryPageHolder) {
                            if (VideoUtils.isAutoPlayEnabled(task.activity.get())) {
                                ((CategoryPageHolder) homeView.getTag()).reload();
                            }
                            if (task.activity.isBackPressed) {
                                task.activity.isBackPressed = false;
                                task.activity.resetToFirstTab();
                            }
                        }

                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Trang chủ");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Trang chủ", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-TrangChu", "Click-Item", "PinBottom");
                        task.activity.trackFolderPage(task.activity, PageType.FOLDER, 1000000, 1000000, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "Home");
                        TrackUtils.savePreviousView(task.activity, "Home");
                    }
                    task.activity.viewPager.setCurrentItem(0);
                    task.activity.setMenuPage(false);
                    task.activity.setMyNewsPage(false);
                }
                // Each tag type below is tested in its own if. A matching branch sends its tab's
                // tracking, records the source and previous-view names, and sets the menu and
                // my-news states. The vneGO branch also sets isVneGoSelected and calls
                // showBottomNav.
                if (v.getTag() instanceof HostTabsFragment) {
                    // Sets the vneGO onboarding hint counter to 5, as the podcast and game
                    // branches do for their own hint counters.
                    HintManager.setIntValue(HintManager.COUNT_CLOSE_ONBOARDING_VIDEO_HINT, 5);
                    VnExpress.trackingClickTabFooterGTM(task.activity.get(), "vneGO");
                    VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "vneGO", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                    VnExpress.trackingClick(task.activity, "Item-Video", "Click-Item", "PinBottom");
                    task.activity.trackFolderPage(task.activity, PageType.FOLDER, 1000000, 1006256, Category.getUrl(task.activity, 1006256), "Bottombar");
                    TrackUtils.saveVnSourceTracking(task.activity, "vneGO");
                    TrackUtils.savePreviousView(task.activity, "vneGO");
                    task.activity.setMenuPage(false);
                    task.activity.setMyNewsPage(false);

                    task.activity.isVneGoSelected = true;
                    task.activity.showBottomNav();

                    // Post event track video
                    VnExpress.trackingEventNamevneGO("vneGO_access", "");
                }
                if (v.getTag() instanceof PodcastTab) {
                    PodcastTab podcastTab = (PodcastTab) v.getTag();
                    if (podcastTab != null) {
                        // The podcast tab refreshes its audio items when the tab is selected.
                        podcastTab.pauseCurrentPage();
                        HintManager.setIntValue(HintManager.COUNT_CLOSE_ONBOARDING_PODCAST_HINT, 5);
                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Podcasts");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Podcasts", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-Podcasts", "Click-Item", "PinBottom");
                        task.activity.trackFolderPage(task.activity, PageType.FOLDER, 1000000, 1004685, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "Podcasts");
                        TrackUtils.savePreviousView(task.activity, "Podcasts");
                        task.activity.setMenuPage(false);
                        task.activity.setMyNewsPage(false);
                    }
                }
                if (v.getTag() instanceof WeatherFragment) {
                    WeatherFragment weatherFragment = (WeatherFragment) v.getTag();
                    if (weatherFragment != null) {
                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Tiện ích");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Tiện ích", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-TienIch", "Click-TienIch", "PinBottom");
                        task.activity.trackFolderPage(task.activity, PageType.OTHER, 1000000, 1000000, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "TienIch");
                        TrackUtils.savePreviousView(task.activity, "TienIch");
                        task.activity.setMenuPage(false);
                        task.activity.setMyNewsPage(false);
                    }
                }
                if (v.getTag() instanceof GamesFragment) {
                    GamesFragment gamesFragment = (GamesFragment) v.getTag();
                    if (gamesFragment != null) {
                        HintManager.setIntValue(HintManager.COUNT_CLOSE_ONBOARDING_GAME_HINT, 5);
                        // Stores the current time in milliseconds as the game-tab click time, then
                        // calls the fragment's onResume directly.
                        ConfigUtils.setTimeClickTabGame(task.activity, System.currentTimeMillis());
                        gamesFragment.onResume();
                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Trò chơi");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Trò chơi", TrackUtils.getVnSourceTracking(task.activity), "Bottom-Bar", "Item-TroChoi");
                        VnExpress.trackingClick(task.activity, "Item-TroChoi", "Click-TroChoi", "PinBottom");
                        task.activity.trackFolderPageWithTag(task.activity, PageType.FOLDER, 1000000, 1006022, "https://news.example/", "Bottom-Bar", "Item-TroChoi");
                        TrackUtils.saveVnSourceTracking(task.activity, "TroChoi");
                        TrackUtils.savePreviousView(task.activity, "TroChoi");
                        VnExpress.trackingEventName("TroChoi_access");
                        task.activity.setMenuPage(false);
                        task.activity.setMyNewsPage(false);
                    }
                }
                if (v.getTag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) v.getTag();
                    if (searchFragment != null) {
                        VnExpress.trackingClickTabFooterGTM(task.activity.get(), "Menu");
                        VnExpress.trackingViewScreenGTM(task.activity.get(), "Footer", "Menu", TrackUtils.getVnSourceTracking(task.activity), "Bottombar", "");
                        VnExpress.trackingClick(task.activity, "Item-Menu", "Click-Item", "PinBottom");
                        searchFragment.refreshMenuIcons();
                        task.activity.trackFolderPage(task.activity, PageType.OTHER, 1000000, 1000000, "https://news.example/", "Bottombar");
                        TrackUtils.saveVnSourceTracking(task.activity, "Sidebar");
                        TrackUtils.savePreviousView(task.activity, "Sidebar");
                        // The search branch is the only one that sets the menu-page state to true.
                        task.activity.setMenuPage(true);
                        task.activity.setMyNewsPage(false);
                    }
                }
                // The status bar style and tab badge are updated for every tagged page, after the
                // branches above have settled isVneGoSelected.
                task.activity.applyStatusBarStyle(task.activity.isVneGoSelected);
                task.activity.updateTabBadge(pPosition);
                // vneGO selected: mark the tab active, switch the mini player to its vneGO type,
                // and resume the video and mini player on the HostTabsFragment held by view 1236.
                if (task.activity.isVneGoSelected) {
                    task.activity.setTabVneGOActived(true);
                    // Set type Mini Player
                    task.activity.getPodcastsMiniPlayer().setTypeMiniPlayer(PodcastsMiniPlayer.TYPE_VNEGO);
                    View vneGoView = task.activity.viewPager.findViewById(1236); // ID cua tab vneGo
                    // The check is on the view with id 1236, but setShortsActive is called on v's tag;
                    // both are the same object only when page v is the vneGO tab.
                    if (vneGoView != null && vneGoView.getTag() != null && vneGoView.getTag() instanceof HostTabsFragment) {
                        ((HostTabsFragment) v.getTag()).setShortsActive(true);
                        ((HostTabsFragment) vneGoView.getTag()).resumeVideo();
                        ((HostTabsFragment) vneGoView.getTag()).updateMiniPlayer();
                    }
                } else {
                    // Any other page: mark vneGO inactive, use the standard mini player, decide
                    // whether the podcast mini player shows, then turn shorts off and pause video
                    // on the fragment of view 1236.
                    task.activity.setTabVneGOActived(false);
                    // Set type Mini Player
                    task.activity.getPodcastsMiniPlayer().setTypeMiniPlayer(PodcastsMiniPlayer.TYPE_STANDARD);
                    // The podcast mini player shows only when the bottom menu item at this
                    // position has id 1234, an audio player exists and checkResetAudio returns
                    // false. Any other case hides it; for example, a page whose item has a
                    // different id always hides it.
                    if (task.activity.bottomNavigation.getMenu().getItem(pPosition).getItemId() == 1234 && task.activity.getAudioPlayer() != null && !task.activity.getAudioPlayer().checkResetAudio()) {
                        task.activity.onShowPodcastMiniplayer();
                    } else {
                        task.activity.hideMiniPlayer();
                    }
                    // v is reused here for the view with id 1236, so the selected page's own view
                    // is no longer referenced after this point.
                    v = task.activity.viewPager.findViewById(1236); // ID cua tab vneGo
                    if (v != null && v.getTag() != null && v.getTag() instanceof HostTabsFragment) {
                        ((HostTabsFragment) v.getTag()).setShortsActive(false);
                        ((HostTabsFragment) v.getTag()).pauseVideo();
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
}
