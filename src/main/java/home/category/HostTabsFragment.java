/*
 * Shows three pages, Discover, Shorts and Podcasts at indices 0, 1 and 2, in a ViewPager2 with
 * swiping turned off, so pages change only through the tab buttons, EventBus events or the public
 * methods. onCreateView finds the views and calls setupViewPager(1), which wires the tab click
 * listener, the adapter and a page-change callback. That callback keeps the buttons' checked
 * states in sync, shows or hides the miniplayer and sends tracking for each page. Child pages are
 * found by the tag "f" plus position, which FragmentStateAdapter gives pages that use default item
 * ids. EventBus delivery is active only between onStart and onStop.
 */
package home.category;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentEvisualNavigationTab;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPodcastShowMore;
import fpt.vnexpress.core.model.eventbus.EventBusPlayVideo;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastViewMore;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import app.discover.DiscoverFragment;
import app.discover.ShortsFragment;

import app.folder.PodcastTab;

/**
 * Hosts the Discover, Shorts and Podcasts tabs in a ViewPager2 driven by its
 * own tab buttons.
 */
public class HostTabsFragment extends Fragment {

    /**
     * Inflated root layout; every other view field is looked up inside it, so it must be set
     * before setupViewPager runs.
     */
    private FrameLayout rootView;
    private ViewPager2 viewPager;
    private View spacerView;
    private ComponentEvisualNavigationTab tabDiscover;
    private ComponentEvisualNavigationTab tabShorts;
    private ComponentEvisualNavigationTab tabPodcasts;
    private View miniPlayerView;
    /**
     * Set only when the context is a BaseActivity and null otherwise, which is why each use below
     * checks it first.
     */
    private BaseActivity activity;
    // Time of the last pause, used to refresh the current tab after a long absence.
    private long pausedAt = 0L;

    public static HostTabsFragment newInstance() {
        HostTabsFragment fragment = new HostTabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView, miniPlayerView and the three tab views to be assigned already, as
     * onCreateView does. Any exception, such as from a missing view, is caught and printed, so
     * setup can stop partway. It can also run again from the item-index event when viewPager is
     * still null.
     */
    private void setupViewPager(final int defaultPage) {
        try {
            viewPager = rootView.findViewById(ViewIds.viewPager);
            // Keeps one page on each side of the current one, so from Shorts at index 1 both
            // neighbours stay created.
            viewPager.setOffscreenPageLimit(1);

            miniPlayerView.setVisibility(View.GONE);
            // With swiping off, page changes come only from code, so onPageSelected sees every
            // change made through setCurrentItem.
            viewPager.setUserInputEnabled(false);

            MaterialButton[] tabButtons = {tabDiscover, tabShorts, tabPodcasts};
            final List<MaterialButton> buttons = Arrays.asList(tabButtons);

            Runnable clearTabs = new Runnable() {
                @Override
                public void run() {
                    for (MaterialButton btn : buttons) {
                        btn.setChecked(false);
                    }
                    // Checks Shorts whatever defaultPage is; the page-change callback rechecks
                    // buttons when another page is selected.
                    tabShorts.setChecked(true);
                }
            };
            clearTabs.run();

            // Clicking the already-selected tab refreshes that tab's content;
            // any other tab click switches the page.
            View.OnClickListener tabClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the clicked button first, so it shows as selected even when the click
                    // only refreshes the current page.
                    for (MaterialButton button : buttons) {
                        button.setChecked(button == v);
                    }
                    // Maps the clicked view to a page: Discover is 0, Shorts is 1 and any other
                    // button is 2.
                    int pos = v == tabDiscover ? 0 : (v == tabShorts ? 1 : 2);
                    if (viewPager != null) {
                        if (v == tabDiscover && viewPager.getCurrentItem() == pos) {
                            // When this returns true the refresh is skipped, which throttles
                            // repeated taps on the already-selected tab.
                            if (AppUtils.isDelayTwoSeconds())
                                return;
                            // Tag "f0" finds the Discover page; if it has not been created, the
                            // instanceof check fails and nothing happens.
                            Fragment discoverFragment = getChildFragmentManager().findFragmentByTag("f" + 0);
                            if (discoverFragment instanceof DiscoverFragment) {
                                ((DiscoverFragment) discoverFragment).refreshArticles(true);
                            }
                        } else if (v == tabShorts && viewPager.getCurrentItem() == pos) {
                            if (AppUtils.isDelayTwoSeconds())
                                return;
                            Fragment shortsFragment = getChildFragmentManager().findFragmentByTag("f" + 1);
                            if (shortsFragment instanceof ShortsFragment) {
                                ((ShortsFragment) shortsFragment).resetToLatest();
                            }
                        } else if (v == tabPodcasts && viewPager.getCurrentItem() == pos) {
                            if (AppUtils.isDelayTwoSeconds())
                                return;
                            Fragment podcastFragment = getChildFragmentManager().findFragmentByTag("f" + 2);
                            if (podcastFragment instanceof PodcastTab) {
                                ((PodcastTab) podcastFragment).resumeCurrentPage();
                            }
                        } else {
                            // Smooth switch to another page; the page-change callback below does
                            // the miniplayer and tracking work.
                            viewPager.setCurrentItem(pos, true);
                        }
                    }
                }
            };
            for (MaterialButton btn : buttons) {
                btn.setOnClickListener(tabClickListener);
            }

            // Posted so it runs after layout, when the spacer has been measured.
            spacerView.post(() -> applyTopPadding());

            TabPagerAdapter adapter = new TabPagerAdapter(this);
            viewPager.setAdapter(adapter);
            // Set before the callback is registered below.
            viewPager.setCurrentItem(defaultPage);

            if (activity != null) {
                activity.hideMiniPlayer();
                // On setup the miniplayer is hidden and audio is paused unless checkResetAudio
                // reports true.
                if (activity.getAudioPlayer() != null && !activity.getAudioPlayer().checkResetAudio()) {
                    activity.getAudioPlayer().pause();
                }
            }

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < buttons.size(); i++) {
                        // Syncs the buttons for every page change, whatever its source.
                        buttons.get(i).setChecked(i == position);
                    }
                    // A page not yet created gives null here, and then no branch runs.
                    Fragment current = getChildFragmentManager().findFragmentByTag("f" + position);
                    if (current instanceof ShortsFragment) {
                        if (activity != null) {
                            activity.hideMiniPlayer();
                        }
                        miniPlayerView.setVisibility(View.GONE);
                        VnExpress.trackingEventNamevneGO("vneGO_subfolder_access", "Shorts");
                        TrackUtils.saveVnSourceTracking(getContext(), "Shorts");
                        ShortsFragment shortsFragment = (ShortsFragment) current;
                        // Selecting Shorts turns its autoplay on and starts a new ad pageview id,
                        // with the miniplayer hidden so it cannot overlap the video.
                        shortsFragment.setAutoPlayEnabled(true);
                        shortsFragment.newPageviewAdsId();
                    } else if (current instanceof PodcastTab) {
                        ((PodcastTab) current).loadCategoriesIfNeeded();
                        miniPlayerView.setVisibility(View.VISIBLE);

                        // The podcast miniplayer is shown only if a player exists and
                        // checkResetAudio is false.
                        if (activity != null && activity.getAudioPlayer() != null) {
                            if (!activity.getAudioPlayer().checkResetAudio()) {
                                activity.onShowPodcastMiniplayer();
                            }
                        }
                        VnExpress.trackingEventNamevneGO("vneGO_subfolder_access", "Podcasts");
                        // Reads the previously saved source for this folder event before the next
                        // line overwrites it with "Podcasts", so the event records where the user
                        // came from.
                        EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1000000, 1006257, Category.getUrl(getContext(), 1006256), TrackUtils.getVnSourceTracking(getContext()), "Bottombar", "");
                        TrackUtils.saveVnSourceTracking(getContext(), "Podcasts");
                    } else if (current instanceof DiscoverFragment) {
                        ((DiscoverFragment) current).loadIfNeeded();
                        miniPlayerView.setVisibility(View.VISIBLE);

                        if (activity != null && activity.getAudioPlayer() != null) {
                            if (!activity.getAudioPlayer().checkResetAudio()) {
                                activity.onShowPodcastMiniplayer();
                            }
                        }
                        VnExpress.trackingEventNamevneGO("vneGO_subfolder_access", "Discover");
                        TrackUtils.saveVnSourceTracking(getContext(), "Discover");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system display density, not the fragment's own resources; for example, dp 12 at
     * density 2.75 gives round(33.0) = 33 px.
     */
    static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Runs after the spacer is laid out and clears the pager's padding on all four sides.
     */
    private void applyTopPadding() {
        spacerView.getHeight();
        dpToPx(12);
        viewPager.setPadding(0, 0, 0, 0);
    }

    /**
     * Returns null until setupViewPager has run.
     */
    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Changes autoplay only when Shorts is the current page; on any other page nothing changes.
     */
    public void setShortsActive(boolean active) {
        if (viewPager != null) {
            Fragment current = getChildFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
            if (current instanceof ShortsFragment) {
                ((ShortsFragment) current).setAutoPlayEnabled(active);
            }
        }
    }

    /**
     * Shows the shared miniplayer when audio is loaded, except on the Shorts
     * tab (index 1) or before the pager exists, where it is hidden.
     */
    public void updateMiniPlayer() {
        if (activity != null) {
            if (viewPager != null && viewPager.getCurrentItem() != 1) {
                // On a non-Shorts page the miniplayer is allowed and shown only if a player exists
                // and checkResetAudio is false; otherwise nothing changes.
                if (activity.getAudioPlayer() != null && !activity.getAudioPlayer().checkResetAudio()) {
                    activity.setCanShowMiniPlayer(true);
                    activity.onShowPodcastMiniplayer();
                }
            } else {
                activity.hideMiniPlayer();
            }
        }
    }

    /**
     * Null checks let this be called before the views exist without failing.
     */
    public void setBarsHidden(boolean hidden) {
        if (spacerView != null)
            spacerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (miniPlayerView != null)
            miniPlayerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the Shorts page to pause its video.
     */
    public void pauseVideo() {
        // Sticky, so a subscriber that registers later still gets the latest request; the first
        // argument names the target receiver.
        EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragment.class", Boolean.FALSE));
    }

    /**
     * Asks the Shorts page to resume its video, only when Shorts is the current tab.
     */
    public void resumeVideo() {
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            EventBus.getDefault().postSticky(new EventBusPlayVideo<>("ShortsFragment.class", Boolean.TRUE));
        }
    }

    // Switches to the Shorts tab and restarts its list from the first item.
    public void openShortsPage(boolean shouldTrack) {
        // Does nothing if the Shorts page has not been created yet, because the tag lookup then
        // returns null.
        Fragment f = getChildFragmentManager().findFragmentByTag("f" + 1);
        if (f instanceof ShortsFragment) {
            ShortsFragment shortsFragment = (ShortsFragment) f;
            // The shouldTrack flag is passed straight through as the autoplay switch.
            shortsFragment.setAutoPlayEnabled(shouldTrack);
            if (viewPager != null) {
                // Switches without smooth scrolling, then marks item 0 as played and tracks its
                // impression, so the list restarts at the first item.
                viewPager.setCurrentItem(1);
                shortsFragment.saveArticlePlayed(0);
                shortsFragment.trackImpression(0);
                shortsFragment.refreshAdsIfVisible();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the ViewPager2 host adds the view itself; the cast requires the
        // layout root to be a FrameLayout.
        rootView = (FrameLayout) inflater.inflate(LayoutIds.tabsHost, container, false);

        spacerView = rootView.findViewById(ViewIds.spacer);
        miniPlayerView = rootView.findViewById(ViewIds.miniPlayer);
        tabDiscover = rootView.findViewById(ViewIds.tabDiscover);
        tabShorts = rootView.findViewById(ViewIds.tabShorts);
        tabPodcasts = rootView.findViewById(ViewIds.tabPodcasts);

        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        }

        if (tabDiscover != null) {
            // Each tab is styled in a posted runnable, so styling runs after the button has been
            // attached and laid out.
            tabDiscover.post(new Runnable() {
                @Override
                public void run() {
                    tabDiscover.setStyleTextButtonTab(tabDiscover, 12, 18);
                }
            });
        }
        if (tabPodcasts != null) {
            tabPodcasts.post(new Runnable() {
                @Override
                public void run() {
                    tabPodcasts.setStyleTextButtonTab(tabPodcasts, 12, 18);
                }
            });
        }
        if (tabShorts != null) {
            tabShorts.post(new Runnable() {
                @Override
                public void run() {
                    tabShorts.setStyleTextButtonTab(tabShorts, 12, 18);
                }
            });
        }

        // Shorts, index 1, is the starting page.
        setupViewPager(1);

        rootView.setId(1236);
        // Tags the root with this fragment so code holding the view can reach the fragment.
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause time used by onResume; it stays 0 until the first pause.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activity != null) {
            // The screen name is set to "podcast" whenever a BaseActivity is present, whichever
            // tab is showing.
            BaseActivity.setScreenName("podcast");
        }

        if (viewPager != null) {
            int currentTab = viewPager.getCurrentItem();
            // Refresh the current tab when coming back after 30 minutes or more.
            if (pausedAt != 0 && System.currentTimeMillis() - pausedAt >= 1800000L) {
                try {
                    Fragment f = getChildFragmentManager().findFragmentByTag("f" + currentTab);
                    if (f != null) {
                        if (f instanceof DiscoverFragment) {
                            ((DiscoverFragment) f).refreshArticles(true);
                        } else if (f instanceof ShortsFragment) {
                            ((ShortsFragment) f).resetToLatest();
                        } else if (f instanceof PodcastTab) {
                            ((PodcastTab) f).resumeCurrentPage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Records the resume time; the next onPause overwrites it.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice when onStart runs again without onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setCurrentItemBottomNavigation(EventBusItemIndex event) {
        // Acts only on events whose target string matches; others are just removed below.
        if (event.isTarget("VneGOTabFragment.class")) {
            if (event.data instanceof Integer) {
                int itemIndex = (int) event.data;
                // If the pager has not been built yet, it is built with the requested page as its
                // default.
                if (viewPager == null) {
                    setupViewPager(itemIndex);
                } else {
                    viewPager.setCurrentItem(itemIndex);
                }
            }
        }
        // Removing the sticky event makes it apply once and keeps it from being replayed at the
        // next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void viewMoreShowPodcast(EventBusPodcastViewMore event) {
        if (event.isTarget("VneGOTabFragment.class")) {
            // Needs both a Category and an Integer page position; a missing position becomes the
            // sentinel -1, and then nothing happens.
            Category cate = event.data instanceof Category ? (Category) event.data : null;
            if (cate != null) {
                int position = event.pagePosition instanceof Integer ? (Integer) event.pagePosition : -1;
                if (position != -1) {
                    ViewPager2 pager = viewPager;
                    if (pager != null) {
                        if (pager == null) {
                            setupViewPager(position);
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().postSticky(new EventBusOpenPodcastShowMore<>("FragmentPodcastHome.class", cate));
                                    miniPlayerView.setVisibility(View.VISIBLE);
                                }
                            }, 1000L);
                        } else {
                            // Switches to the requested page, then posts a sticky show-more
                            // request for that category, so the podcast home page receives it even
                            // if it registers later.
                            pager.setCurrentItem(position);
                            EventBus.getDefault().postSticky(new EventBusOpenPodcastShowMore<>("FragmentPodcastHome.class", cate));
                            miniPlayerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Removed whether or not it was handled, so it is not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Fixed at three pages; FragmentStateAdapter creates each page when it is first needed and
     * saves its state when it is removed.
     */
    static class TabPagerAdapter extends FragmentStateAdapter {
        TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 1 builds Shorts with a fixed category and its own position; any position
            // other than 0 and 1 gives the podcast tab.
            if (position == 0) return new DiscoverFragment();
            if (position == 1)
                return ShortsFragment.newInstance(Category.newCate(1003834, "Video"), position);
            return PodcastTab.newInstance();
        }
    }

}
