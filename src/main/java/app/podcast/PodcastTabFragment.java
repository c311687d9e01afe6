/*
 * Hosts the podcast download screen: a horizontal strip of four tab chips above a ViewPager with
 * one PodcastDownloadListFragment page per tab index. selectedIndex is the state the two share. A
 * chip tap sets it, rebinds the strip and moves the pager. A page change sets it, rebinds the
 * strip, reloads a tagged download list after 300 ms and reports the page open to the host. When
 * hosted in PodcastActivity it also hides that activity's divider line and mini player.
 */
package app.podcast;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

import items.EVneTabItem;

public class PodcastTabFragment extends Fragment implements CallBackPodcast {
    private View rootView;
    private ViewPager tabPager;
    private RecyclerView tabList;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab labels, used in order for tab indices 0 to 3 in onCreateView.
     */
    private String recentTitle = "Tải về gần đây";
    private String programTitle = "Chương trình";
    private String sizeTitle = "Dung lượng";
    private String durationTitle = "Thời lượng";
    /**
     * Index of the highlighted chip, kept in step with the pager's current page by both the chip
     * click handler and onPageSelected.
     */
    private int selectedIndex = 0;

    /**
     * Returns null under any other activity; every caller checks before use.
     */
    private PodcastActivity getPodcastActivity() {
        if (getActivity() instanceof PodcastActivity) {
            return (PodcastActivity) getActivity();
        }
        return null;
    }

    public static PodcastTabFragment newInstance() {
        PodcastTabFragment fragment = new PodcastTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PodcastTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Builds the chip strip adapter over the tab list; each bind reads selectedIndex to pick the
     * highlight.
     */
    private void setupTabList(ArrayList tabs) {
        final RecyclerView.Adapter<TabViewHolder> adapter = new RecyclerView.Adapter<TabViewHolder>() {
            @Override
            public int getItemCount() {
                return tabs.size();
            }

            @Override
            public void onBindViewHolder(TabViewHolder holder, int position) {
                bindTabViewHolder(holder, position);
            }

            @Override
            public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TabViewHolder(
                        LayoutInflater.from(getContext()).inflate(ConfigUtils.isNightMode(getContext()) ? R.layout.item_view_tab_download : R.layout.item_view_tab_download, null));
            }

            public void bindTabViewHolder(TabViewHolder holder, int position) {
                final boolean isNightMode = ConfigUtils.isNightMode(getContext());

                EVneTabItem item = (EVneTabItem) tabs.get(position);
                // The title is wrapped in a bold tag and parsed as HTML, so any markup inside the
                // title is parsed too.
                holder.tabText.setText(Html.fromHtml("<b>" + item.title + "</b>"));

                // Selected chip: blue background with white text; other chips: a night or day gray
                // background with gray text.
                if (selectedIndex == position) {
                    holder.tabLayout.setBackground(getContext().getDrawable(R.drawable.background_tab_download_blue));
                    holder.tabText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    holder.tabLayout.setBackground(
                            getContext().getDrawable(
                                    isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray
                            )
                    );
                    holder.tabText.setTextColor(Color.parseColor("#9F9F9F"));
                }

                holder.tabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // position is the index captured when this holder was bound;
                            // notifyDataSetChanged rebinds every chip, which refreshes the
                            // highlight and the captured indices.
                            selectedIndex = position;
                            notifyDataSetChanged();
                            // Moving the pager fires onPageSelected when the page actually
                            // changes, which sets selectedIndex again and triggers the
                            // download-list reload.
                            selectTab(position);
                        } catch (Exception  innerEx)
                        {
                            innerEx.printStackTrace();
                        }

                    }
                });
            }
        };

        tabList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentPodcastTab, container, false);
        tabPager = rootView.findViewById(ViewIds.tabPager);
        tabList = rootView.findViewById(ViewIds.tabList);
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Requests a smooth scroll that centers the chip at selectedIndex, using
        // CenterSmoothScroller.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(getContext());
        smoothScroller.setTargetPosition(this.selectedIndex);
        if (tabList != null) {
            if (tabList.getLayoutManager() != null) {
                tabList.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }

        // Keeps one page on each side of the current one alive.
        tabPager.setOffscreenPageLimit(1);

        if (getPodcastActivity() != null) {
            getPodcastActivity().getDividerLine().setVisibility(View.GONE);
        }

        // Four tab items with ids 0 to 3; the pager adapter makes one page per item.
        final ArrayList tabs = new ArrayList();
        tabs.add(new EVneTabItem(0, recentTitle, 0));
        tabs.add(new EVneTabItem(1, programTitle, 0));
        tabs.add(new EVneTabItem(2, sizeTitle, 0));
        tabs.add(new EVneTabItem(3, durationTitle, 0));

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        tabPager.setAdapter(pagerAdapter);

        // selectTab(0) runs before the page-change listener is added, so this first selection
        // sends no onPageSelected callback.
        this.selectTab(0);
        this.setupTabList(tabs);

        // hide mini player
        if(getPodcastActivity() != null) {
            getPodcastActivity().hideMiniPlayer();
        }

        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(final int position) {
                selectedIndex = position;
                tabList.getAdapter().notifyDataSetChanged();
                // Looks up the view with id 1002 inside the pager; if its tag holds a
                // PodcastDownloadListFragment, that fragment is reloaded for the new page index
                // 300 ms later, with null as the second argument.
                final View tagged = tabPager.findViewById(1002);
                if (tagged != null && tagged.getTag() != null) {
                    if (tagged.getTag() instanceof PodcastDownloadListFragment) {
                        tabPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((PodcastDownloadListFragment) tagged.getTag()).reloadFromPosition(position, null);
                            }
                        }, 300);
                    }
                }

                if (getPodcastActivity() != null) {
                    // Notifies the host activity on every page change.
                    getPodcastActivity().setCountOpenPage();
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // Makes this fragment reachable from its root view through getTag().
        rootView.setTag(this);
        return rootView;
    }

    // select tab depend on index of item click
    public void selectTab(int index) {
        // Calls made before onCreateView, while tabPager is null, are ignored.
        if (tabPager != null) {
            tabPager.setCurrentItem(index);
        }
    }
    /**
     * Pages are built on demand: getItem makes a new PodcastDownloadListFragment for the page
     * index, and the page count is the size of the tab list, or 0 when that list is null.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList items;

        public TabPagerAdapter(FragmentManager fm, ArrayList items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            return PodcastDownloadListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }


    }

    @Override
    public void setChangeAdapter(Article article, boolean isPlaying) {
    }

    /**
     * Finds the chip container and label, then sets the label's size, font and a night- or
     * day-mode starting color; bindTabViewHolder then sets the final color on each bind.
     */
    static class TabViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tabLayout;
        TextView tabText;

        TabViewHolder(View itemView) {
            super(itemView);
            this.tabLayout = itemView.findViewById(R.id.view_tab_download);
            this.tabText = itemView.findViewById(R.id.text_tab_download);
            this.tabText.setTextColor(Color.parseColor(ConfigUtils.isNightMode(itemView.getContext()) ? "#DCDCDC" : "#757575"));
            TextUtils.setTextSize(this.tabText, R.dimen.text_size_7pt);
            ArialFontUtils.validateFonts(this.tabText);
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's center to the box's center, so the target ends
            // up centered: a box from 0 to 1000 and a view from 100 to 300 give 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    @Override
    public void clickDownload() {
    }

    @Override
    public void clickItems(Article article, int pos) {

    }

    @Override
    public void clickItemsNew(Article article, String screen, int pos) {

    }

    @Override
    public void clickViewMore(Category article) {

    }

    @Override
    public void onResetPodcast(Article article) {

    }

    @Override
    public void clickItemsShorts(Article article, int pos) {

    }

    @Override
    public void clickDeletePodcast(Article article, int pos) {

    }
}
