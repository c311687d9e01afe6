/*
 * Lets the user switch between Shorts and Podcasts pages of a favourite list and reacts to taps on
 * podcast items. onCreateView inflates the root and binds the tab strip to a ViewPager2 whose
 * FavouritePagerAdapter builds one page per tab. On each page change it schedules a delayed reload
 * of a page fragment that it finds by view id and tag. A tap in clickItemsNew starts playback in
 * place through the host BaseActivity when nothing is playing yet; otherwise it opens the podcast
 * detail screen with the article serialised as JSON. EventBus subscription is tied to onStart and
 * onStop, and both handlers remove the sticky event they receive.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastFavouriteActivity;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a two-page pager (Shorts, Podcasts) of DiscoverPodcastFragment pages tagged
 * "FragmentDiscoverFavourite" and receives item clicks from podcast lists through CallBackPodcast.
 */
public class PodcastFavouriteFragment extends Fragment implements CallBackPodcast {
    /**
     * Holds the inflated root view; it is assigned in onCreateView.
     */
    private FrameLayout container;
    /**
     * Stays -1 when the fragment has no arguments; if arguments exist but lack the key, onCreate
     * sets it to 0.
     */
    private int position = -1;
    private ComponentEvisualFilterSort tabFilter;
    private ViewPager2 viewPager;

    /* ✅ Log khi người dùng chọn tab */
    private static void logSelectedTab(int position) {
        new StringBuilder().append("Selected tab at position: ").append(position);
    }

    /**
     * Puts the position in the arguments bundle under "7_extra_position", so it outlives fragment
     * recreation and onCreate can read it back.
     */
    public static PodcastFavouriteFragment newInstance(int position) {
        PodcastFavouriteFragment fragment = new PodcastFavouriteFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void clickItems(Article article, int position) {
        // Delegates with an empty label, so taps arriving through this method never add the
        // source-detail extra.
        clickItemsNew(article, "", position);
    }

    @Override
    public void clickDeletePodcast(Article article, int position) {
    }

    @Override
    public void clickDownload() {
    }

    @Override
    public void clickItemsNew(Article article, String label, int position) {
        // A tap that AppUtils.isDoubleTap reports as a repeat is dropped before any state changes.
        if (AppUtils.isDoubleTap()) {
            return;
        }
        // Null articles and articles with isArticleShow set are ignored.
        if (article != null && !article.isArticleShow) {

            // The host must be a BaseActivity or this cast throws. With no current podcast the
            // tapped item starts playing here; otherwise the detail screen opens.
            if (((BaseActivity) getActivity()).getCurrentPodcast() == null) {
                // Hands the article to the activity's audio setup and podcast service before the
                // state flag and tracking calls below.
                onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);

                // This branch reads article.vodcast.screen only when article.vodcast is
                // non-null.
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + (article.vodcast != null ? PodcastUtils.getItemEmbed(article.vodcast.screen) : ""), "podcastPlay");
                // Sends a second event with the same arguments but the "podcastStart" action, so a
                // first play from the list logs both play and start.
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + (article.vodcast != null ? PodcastUtils.getItemEmbed(article.vodcast.screen) : ""), "podcastStart");
                // Static flags on PodcastUtils record that this playback came from a list tap and
                // not from auto-play.
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;
            } else {
                // The whole article travels to the detail activity as Gson JSON in the
                // "5_extra_articles" extra.
                String jsonArticles = AppUtils.GSON.toJson(article);
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("5_extra_articles", jsonArticles);
                // A null or empty label skips this extra. For example, clickItems passes "", so
                // only callers of clickItemsNew with a real label forward a source.
                if (label != null && !label.equals("")) {
                    intent.putExtra("57_vn_source_detail", label);
                }
                // Assumes the fragment's context is an Activity; the cast throws otherwise.
                Activity activity = (Activity) getContext();
                activity.startActivity(intent);

                // The campaign argument falls back to "" when vodcast or its vn_campaign is null.
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null,
                        "Podcast",
                        "Danh sách tải xuống",
                        TrackUtils.getVnSourceTracking(getContext()),
                        article.vodcast != null && article.vodcast.vn_campaign != null ? article.vodcast.vn_campaign : "",
                        "");
            }
        }
    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isDelete) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    /**
     * Runs four steps on the host BaseActivity in order: notification icon, audio initialisation,
     * current podcast, then service start. Each step casts getActivity, so the fragment must be
     * attached to a BaseActivity.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt falls back to 0 when the key is absent.
            position = getArguments().getInt("7_extra_position", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container parameter is reassigned to the inflated root. attachToRoot is false
        // because the view is returned to the framework, which attaches it. The layout root must
        // be a FrameLayout or the cast throws.
        container = (FrameLayout) inflater.inflate(LayoutIds.fragmentPodcastFavourite, container, false);


        // The root gets fixed id 1005 and the fragment itself as its tag, so code holding the view
        // can reach this fragment.
        container.setId(1005);
        container.setTag(this);

        // Find views
        this.container = (FrameLayout) container;
        tabFilter = container.findViewById(ViewIds.tabFilter);
        viewPager = container.findViewById(ViewIds.viewPager);
        // Array order sets page order: index 0 is Shorts and index 1 is Podcasts. The same array
        // feeds both the adapter's page count and setupWithViewPager, which keeps pages and labels
        // aligned.
        ComponentEvisualFilterSort.TabItem[] tabs = new ComponentEvisualFilterSort.TabItem[]{
                new ComponentEvisualFilterSort.TabItem("Shorts"),
                new ComponentEvisualFilterSort.TabItem("Podcasts")
        };


        // Color.parseColor reads the eight-digit form as alpha first, then red, green and blue.
        tabFilter.setSelectedTextColor(android.graphics.Color.parseColor("#0D1013"));
        tabFilter.setUnselectedTextColor(android.graphics.Color.parseColor("#E0FFFFFF"));

        tabFilter.setOnTabSelectedListener(position -> logSelectedTab(position));
        // Setup ViewPager adapter
        FavouritePagerAdapter adapter = new FavouritePagerAdapter(this, tabs);
        viewPager.setAdapter(adapter);
        // Keeps one page alive on each side of the current one; with two pages, both stay alive
        // once created.
        viewPager.setOffscreenPageLimit(1);
        // Link tabs with ViewPager
        tabFilter.setupWithViewPager(viewPager, tabs);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);


            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Look up the page whose root carries id 1003 and its fragment as tag
                View viewLayout = viewPager.findViewById(1003);
                if (viewLayout != null && viewLayout.getTag() != null && viewLayout.getTag() instanceof DiscoverPodcastFragment) {
                    // The reload runs 300 ms later on the UI thread and re-reads the tag then.
                    // position is the newly selected index, for example 1 after moving to
                    // Podcasts.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DiscoverPodcastFragment homeAdapter = (DiscoverPodcastFragment) viewLayout.getTag();
                            homeAdapter.reload(position);
                        }
                    }, 300);
                }
            }
        });
        return container;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop; a sticky event posted while the fragment is
        // stopped is delivered on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getFavouriteActivity is null when the host is another activity or the fragment is
        // detached, so the screen name is set only inside PodcastFavouriteActivity. The previous
        // view is saved in every case.
        if (this.getFavouriteActivity() != null) {
            getFavouriteActivity().setScreenName("podcast_downloaded_screen");
        }

        TrackUtils.savePreviousView(getContext(),"Podcast_Download");
    }

    public PodcastFavouriteActivity getFavouriteActivity() {
        // instanceof is false for null, so a detached fragment also gets null.
        if (this.getActivity() instanceof PodcastFavouriteActivity) {
            return (PodcastFavouriteActivity) this.getActivity();
        }
        return null;
    }

    /**
     * Runs on the main thread and, being sticky, also receives the last such event when the
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            if (event.data instanceof Boolean) {

            }


        }
        // Removes the event whatever its target, so it is not delivered again at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        event.isTarget("FragmentListPodcastDownload.class");
        // Clears the sticky event unconditionally, for the same reason as in onPlayOrPause.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The page count equals tabs.length, which is 2. Every position gets a fresh DiscoverPodcastFragment
     * built from its index and the "FragmentDiscoverFavourite" tag.
     */
    private class FavouritePagerAdapter extends FragmentStateAdapter {
        private ComponentEvisualFilterSort.TabItem[] tabs;

        public FavouritePagerAdapter(@NonNull Fragment fragment, ComponentEvisualFilterSort.TabItem[] tabs) {
            super(fragment);
            this.tabs = tabs;
        }

        @Override
        public int getItemCount() {
            // The page count follows the tabs array passed to the constructor.
            return tabs.length;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // FragmentStateAdapter calls this whenever a page needs a fragment, including after an
            // earlier one was destroyed. Each call therefore builds a new instance from the index
            // (0 Shorts, 1 Podcasts) and the list tag.
            return DiscoverPodcastFragment.newInstance(position, "FragmentDiscoverFavourite");
        }
    }
}
