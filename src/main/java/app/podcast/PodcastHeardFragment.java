/*
 * Shows Shorts and Podcasts pages of a heard list in a ViewPager2 and handles taps on podcast
 * items by opening the detail screen. onCreateView inflates the root and links the tab strip to
 * the pager, whose HeardPagerAdapter creates one DiscoverPodcastFragment per tab. On each page
 * change it schedules a delayed reload of a page fragment located by view id and tag. Item taps
 * serialise the article to JSON for the detail activity and send a detail-screen tracking event.
 * The fragment listens on EventBus only between onStart and onStop, and its handlers remove the
 * sticky events they receive.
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

import fo.vnexpress.home.page.PodcastHeardActivity;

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
import fpt.vnexpress.core.util.TrackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a two-page pager (Shorts, Podcasts) of DiscoverPodcastFragment pages tagged
 * "FragmentDiscoverHeard". Item clicks always open the detail screen and never start playback in
 * place.
 */
public class PodcastHeardFragment extends Fragment implements CallBackPodcast {
    private FrameLayout container;
    private String lable = "";
    /**
     * Stays -1 without arguments; onCreate sets it to 0 when arguments exist but lack the key.
     */
    private int position = -1;
    private ComponentEvisualFilterSort tabFilter;
    private ViewPager2 viewPager;

    /* ✅ Log khi người dùng chọn tab */
    private static void logSelectedTab(int positionTab) {
        new StringBuilder().append("Selected tab at position: ").append(positionTab);
    }

    /**
     * The position goes into the arguments bundle under "7_extra_position", which onCreate reads
     * back after any recreation.
     */
    public static PodcastHeardFragment newInstance(int position) {
        PodcastHeardFragment fragment = new PodcastHeardFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void clickItems(Article article, int position) {
        // Passes an empty label, so taps through this path never carry the source-detail extra.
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
        // A repeated tap, as judged by AppUtils.isDoubleTap, is ignored before anything starts.
        if (AppUtils.isDoubleTap()) {
            return;
        }
        // Null articles and articles flagged isArticleShow do nothing.
        if (article != null && !article.isArticleShow) {

            // The article is passed whole as Gson JSON under "5_extra_articles".
            String jsonArticles = AppUtils.GSON.toJson(article);
            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("5_extra_articles", jsonArticles);
            // The extra is added only for a non-empty label. For example, a call from clickItems
            // with "" leaves it out.
            if (label != null && !label.equals("")) {
                intent.putExtra("57_vn_source_detail", label);
            }
            // The fragment's context must be an Activity for this cast to succeed.
            Activity activity = (Activity) getContext();
            activity.startActivity(intent);


            // The campaign is "" unless both vodcast and vn_campaign are non-null.
            VnExpress.trackingScreenDetailPodcast(getContext(), article, null,
                    "Podcast",
                    "Danh sách tải xuống",
                    TrackUtils.getVnSourceTracking(getContext()),
                    article.vodcast != null && article.vodcast.vn_campaign != null ? article.vodcast.vn_campaign : "",
                    "");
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
     * Calls the host BaseActivity in a fixed order (notification icon, audio, current podcast,
     * service); each cast requires the host to be a BaseActivity.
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
            // getInt returns 0 if the key is missing.
            position = getArguments().getInt("7_extra_position", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the container parameter for the inflated root; attachToRoot is false since the
        // framework attaches the returned view. The root must be a FrameLayout.
        container = (FrameLayout) inflater.inflate(LayoutIds.fragmentPodcastHeard, container, false);


        // A fixed id of 1003 and the fragment as tag let code holding the root find this fragment.
        container.setId(1003);
        container.setTag(this);

        // Find views
        this.container = (FrameLayout) container;
        tabFilter = container.findViewById(ViewIds.tabFilter);
        viewPager = container.findViewById(ViewIds.viewPager);

        // Index 0 is Shorts and index 1 is Podcasts. One array drives both the adapter count and
        // the tab labels, so they cannot drift apart.
        ComponentEvisualFilterSort.TabItem[] tabs = new ComponentEvisualFilterSort.TabItem[]{
                new ComponentEvisualFilterSort.TabItem("Shorts"),
                new ComponentEvisualFilterSort.TabItem("Podcasts")
        };

        tabFilter.setSelectedTextColor(Color.parseColor("#0D1013"));
        tabFilter.setUnselectedTextColor(Color.parseColor("#E0FFFFFF"));
        tabFilter.setOnTabSelectedListener(position -> logSelectedTab(position));

        HeardPagerAdapter adapter = new HeardPagerAdapter(this, tabs);
        viewPager.setAdapter(adapter);
        // With two pages and a limit of one, both pages stay alive once created.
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
                    // Runs 300 ms later on the UI thread, reloading with the selected index, for
                    // example 0 after returning to Shorts.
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
        // Subscription spans onStart to onStop; sticky events posted while the fragment is stopped
        // arrive on the next register.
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
        // Sets the screen name only inside PodcastHeardActivity; the previous view is saved
        // whatever the host.
        if (this.getHeardActivity() != null) {
            getHeardActivity().setScreenName("podcast_downloaded_screen");
        }

        TrackUtils.savePreviousView(getContext(),"Podcast_Download");
    }

    public PodcastHeardActivity getHeardActivity() {
        // Returns null for any other host and for a detached fragment, since instanceof is false
        // for null.
        if (this.getActivity() instanceof PodcastHeardActivity) {
            return (PodcastHeardActivity) this.getActivity();
        }
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            if (event.data instanceof Boolean) {

            }


        }
        // Removes the sticky event for every target, so it is not replayed at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            // Casting event.data to int unboxes it, so a targeted event must carry a non-null
            // Integer or this throws.
            int enumPlayer = (int) event.data;

            // Requires the host to be a BaseActivity.
            final Article currentPodcast = ((BaseActivity) getActivity()).getCurrentPodcast();

            int secondProcessing = (int) event.positionSeconds;
        }
        // Clears the sticky event whether or not it was targeted here.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The page count equals tabs.length, which is 2. Each position gets a new DiscoverPodcastFragment
     * tagged "FragmentDiscoverHeard".
     */
    private class HeardPagerAdapter extends FragmentStateAdapter {
        private ComponentEvisualFilterSort.TabItem[] tabs;

        public HeardPagerAdapter(@NonNull Fragment fragment, ComponentEvisualFilterSort.TabItem[] tabs) {
            super(fragment);
            this.tabs = tabs;
        }

        @Override
        public int getItemCount() {
            // The page count follows the tabs array given to the constructor.
            return tabs.length;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // FragmentStateAdapter calls this each time a page needs a fragment, so a new instance
            // is built from the index and the "FragmentDiscoverHeard" tag.
            return DiscoverPodcastFragment.newInstance(position, "FragmentDiscoverHeard");
        }
    }
}
