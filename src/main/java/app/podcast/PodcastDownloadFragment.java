/*
 * Shows the podcasts returned by PodcastUtils.getListPodcastFavourite in a pull-to-refresh
 * RecyclerView, filtered by a tab position (0 keeps all, 1 keeps entries with no auto-play video,
 * 2 keeps entries with one) and reversed before display. The fragment is the CallBackPodcast of
 * its PodcastAdapterNew, so taps, deletions and playback resets from rows come back here. A tap
 * either starts playback through the host BaseActivity or opens the podcast detail screen. While
 * started, it receives sticky EventBus events targeted at "FragmentListPodcastDownload.class" and
 * uses them to redraw the list or to move the seek bar of the row showing the current podcast.
 * onCreateView must run before any load, because it creates the articles list and the RecyclerView
 * that updateList fills.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastFavouriteActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Vodcast;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastDownloadFragment extends Fragment implements CallBackPodcast {
    private int index = 0;
    /**
     * Tab filter passed to loadPodcasts. It is -1 until onCreate reads the argument, is changed by
     * selectPosition, and is read again on pull-to-refresh and in setChangeAdapter.
     */
    private int position = -1;
    private FrameLayout rootLayout;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private int emptyPosition = 9999;
    private String tag = "";
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader refreshHeader;
    /**
     * Raw list that is handed to the adapter and mutated in place by loadPodcasts,
     * clickDeletePodcast and setChangeAdapter; it is created in onCreateView.
     */
    private ArrayList articles;


    private PodcastAdapterNew adapter;
    /**
     * Last resolved row view: the view at adapter position 0 after a scroll, or the row of the
     * current podcast after a progress event.
     */
    private View firstItemView;

    /**
     * Ends the pull-to-refresh animation; updateList calls it after every data change.
     */
    private void finishRefreshing() {
        RefreshUtils.finishRefreshed(refreshLayout);
    }

    /**
     * Matches articleId against the adapter's own list, so the matching index is the adapter
     * position used for the view lookup. Any exception during the lookup is printed and yields
     * null.
     */
    private View findArticleView(Article article) {
        try {
            Rect globalVisibleRect = new Rect();
            this.recyclerView.getHitRect(globalVisibleRect);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            // Before the first updateList there is no adapter, so no row can be found.
            if (this.adapter == null || this.adapter.getArticles() == null) {
                return null;
            }
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                if (adapter.getArticles().get(i).articleId == article.articleId) {
                    View itemView = linearLayoutManager.findViewByPosition(i);
                    return linearLayoutManager.findContainingItemView(itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty list gets a single special cell (CellTag 414, "list_podcast_favourite") so the
     * adapter renders one placeholder row. The first call builds the adapter around the host
     * BaseActivity's audio player with this fragment as callback; later calls pass the list
     * through setChangeData. Nothing is bound while recyclerView is still null.
     */
    private void updateList() {
        if (articles == null || articles.size() == 0) {
            articles.add(Article.newSpecialArticle(new CellTag(414, "list_podcast_favourite")));
        }
        if (recyclerView != null) {
            if (adapter != null) {
                adapter.setChangeData(articles);
            } else {
                adapter = new PodcastAdapterNew(getActivity(), ((BaseActivity) getActivity()).getAudioPlayer(), articles, null, this);
                recyclerView.setAdapter(adapter);
            }

            finishRefreshing();

        }

    }

    /**
     * Ignores the article and redraws every row.
     */
    private void notifyArticleChanged(Article article) {
        adapter.notifyDataSetChanged();

    }

    /**
     * Stores the tab position in the arguments under "7_extra_position", which onCreate reads
     * back.
     */
    public static PodcastDownloadFragment newInstance(int position) {
        PodcastDownloadFragment f = new PodcastDownloadFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", position);
        f.setArguments(args);
        return f;
    }

    /**
     * Returns null under any other host; onResume uses this to decide whether to set the screen
     * name.
     */
    public PodcastFavouriteActivity getPodcastActivity() {
        if (getActivity() instanceof PodcastFavouriteActivity) {
            return (PodcastFavouriteActivity) getActivity();
        }
        return null;
    }

    public PodcastTabFragment getParentPodcastFragment() {
        return (PodcastTabFragment) getParentFragment();
    }

    /**
     * Clears articles and refills it from the stored list. Every stored entry, kept or not, gets
     * CellTag 461 "Type_Standard" and the screen tag "podcast_downloaded_screen", which
     * clickItemsNew later passes to PodcastUtils.getItemEmbed for tracking. Example: stored [A
     * audio, B video, C audio] with position 1 gives [A, C], reversed to [C, A]; position 2 gives
     * [B]. Any other position leaves the list empty, so only the placeholder shows.
     */
    public void loadPodcasts(boolean isReLoad, int position) {
        try {
            ArrayList<Article> listDownloading = PodcastUtils.getListPodcastFavourite(getContext());
            if (listDownloading != null && listDownloading.size() > 0) {
                if (articles != null)
                    articles.clear();
                if (position == 0) {
                    for (int i = 0; i < listDownloading.size(); i++) {
                        listDownloading.get(i).cellTag = new CellTag(461, "Type_Standard");
                        listDownloading.get(i).vodcast.screen = "podcast_downloaded_screen";
                        articles.add(listDownloading.get(i));
                    }
                } else if (position == 1) {
                    for (int i = 0; i < listDownloading.size(); i++) {
                        listDownloading.get(i).cellTag = new CellTag(461, "Type_Standard");
                        listDownloading.get(i).vodcast.screen = "podcast_downloaded_screen";
                        if (listDownloading.get(i).getVideoAutoPlay() == null) {
                            articles.add(listDownloading.get(i));
                        }
                    }
                } else if (position == 2) {
                    for (int i = 0; i < listDownloading.size(); i++) {
                        listDownloading.get(i).cellTag = new CellTag(461, "Type_Standard");
                        listDownloading.get(i).vodcast.screen = "podcast_downloaded_screen";
                        if (listDownloading.get(i).getVideoAutoPlay() != null) {
                            articles.add(listDownloading.get(i));
                        }
                    }
                }

                // Reverses the stored order, so the last stored entry is shown first.
                if (articles != null && articles.size() > 0) {
                    Collections.reverse(articles);
                }
                updateList();
            } else {
                if (articles != null)
                    articles.clear();
                updateList();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches the filter and reloads; the saved value also drives later pull-to-refresh and the
     * parent tab selection.
     */
    public void selectPosition(int position) {
        this.position = position;
        loadPodcasts(true, position);
    }


    @Override
    public void clickDeletePodcast(Article article, int position) {
        if (articles != null && articles.size() > position&&adapter != null) {
            articles.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void clickItems(Article article, int holderPosition) {
        clickItemsNew(article, "", holderPosition);
    }

    /**
     * Rapid repeat taps are dropped, and so are articles flagged isArticleShow. With no current
     * podcast the tapped one plays inline through onResetPodcast, two tracking events are sent
     * (podcastPlay, then podcastStart), and the flags mark it as started from the list rather than
     * by auto-play. Otherwise the article is serialised with Gson and the detail activity chosen
     * by ClassUtils is opened.
     */
    @Override
    public void clickItemsNew(Article article, String params, int holderPosition) {
        if (AppUtils.isDoubleTap()) {
            return;
        }
        if (article != null && !article.isArticleShow) {
            if (((BaseActivity) getActivity()).getCurrentPodcast() == null) {
                this.onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", PodcastUtils.getItemEmbed(article.vodcast.screen) + "", "podcastPlay");
                VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", PodcastUtils.getItemEmbed(article.vodcast.screen) + "", "podcastStart");

                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;

            } else {
                String json = AppUtils.GSON.toJson(article);
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("5_extra_articles", json);
                // The source parameter is attached only when it is non-empty.
                if (params != null && !params.equals("")) {
                    intent.putExtra("57_vn_source_detail", params);
                }
                ((Activity) getContext()).startActivity(intent);
                // The campaign falls back to an empty string when the vodcast or its campaign is
                // missing.
                String vn_campaign = "";
                if (article.vodcast != null && article.vodcast.vn_campaign != null)
                    vn_campaign = article.vodcast.vn_campaign;
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Danh sách tải xuống", TrackUtils.getVnSourceTracking(getContext()), vn_campaign, "");
            }

        }
    }

    @Override
    public void clickItemsShorts(Article article, int holderPosition) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("7_extra_position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.podcastListFragment, container, false);
        rootLayout.setId(1003);
        rootLayout.setTag(this);
        contentLayout = rootLayout.findViewById(ViewIds.contentLayout);
        refreshLayout = rootLayout.findViewById(ViewIds.refreshLayout);
        // Only pull-down refresh is used: load-more is off, and the content does not slide with
        // the header.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshHeader = new MaterialHeader(getContext()).setShowBezierWave(true);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Reads the position field at refresh time, so a later selectPosition takes effect.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPodcasts(true, position);
            }
        });

        recyclerView = rootLayout.findViewById(ViewIds.recyclerView);
        // Keeps up to 50 off-screen rows bound so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutLoyMng = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutLoyMng);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // After each scroll, a task posted to the next UI frame records the view at adapter
            // position 0. Once that row is off screen, findViewByPosition returns null and
            // firstItemView keeps its previous value.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    Rect globalVisibleRect = new Rect();
                    PodcastDownloadFragment.this.recyclerView.getHitRect(globalVisibleRect);
                    PodcastDownloadFragment.this.recyclerView.post(new Runnable() {
                        public void run() {
                            try {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) PodcastDownloadFragment.this.recyclerView.getLayoutManager();
                                if (adapter.getArticles().size() >= 0) {
                                    View itemView = linearLayoutManager.findViewByPosition(0);
                                    if (itemView == null) {
                                        return;
                                    }
                                    firstItemView = linearLayoutManager.findContainingItemView(itemView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Must exist before the first loadPodcasts, which adds into it.
        articles = new ArrayList();
        loadPodcasts(true, position);
        refreshTheme();
        return rootLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only events aimed at this list whose data is a Boolean trigger a full redraw. Every
     * delivered event, whatever its target, is then removed from the sticky store, so a later
     * registration does not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            if ((event.data instanceof Boolean)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResetPodcast(Article currentPodcast) {
        this.notifyArticleChanged(currentPodcast);
        ((BaseActivity) getActivity()).loadNotificationIcon(currentPodcast);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(currentPodcast);
        ((BaseActivity) getActivity()).startServicePodcast(currentPodcast);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();

        // The bounds are inclusive, so the last visible row is included.
        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i <= linearLayoutManager.findLastVisibleItemPosition(); i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            View view = linearLayoutManager.findContainingItemView(itemView);
            AudioViewInItems audioView = view.findViewById(R.id.audio_view);

            // Rows without an audio view, such as the placeholder, are skipped.
            if (audioView != null) {
                audioView.load(((BaseActivity) getActivity()).getListArticleDownloading(), audioView.getArticle(), ((BaseActivity) getActivity()).getAudioPlayer(), this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPodcastActivity() != null) {
            BaseActivity.setScreenName("podcast_downloaded_screen");

        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        TrackUtils.savePreviousView(getContext(), "Podcast_Download");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the fragment is started.
        // Because the subscribers are sticky, an event posted while stopped is delivered on the
        // next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        // Finds the on-screen row of the host's current podcast. That row is updated only if it is
        // laid out, has both the audio view and the seek bar, the adapter exists, the player is
        // playing, and the row's article id matches the current one. The seek bar max is the
        // vodcast duration, or 0 without a vodcast. Example: duration 300 and positionSeconds 120
        // put the bar at 120 of 300.
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            // data is the player position passed to playPodcast, and positionSeconds is the seek bar
            // progress. Both must be non-null Integers or the unboxing throws.
            int musicPosition = (Integer) event.data;
            Article currPodcast = ((BaseActivity) this.getActivity()).getCurrentPodcast();
            int timeToUpdate = (Integer) event.positionSeconds;

            firstItemView = findArticleView(currPodcast);

            if (firstItemView != null) {
                final AudioViewInItems audioView = firstItemView.findViewById(R.id.audio_view);
                final SeekBar sbPodcastTime = firstItemView.findViewById(ViewIds.podcastSeekBar);

                final Article article = currPodcast;
                final int progress = timeToUpdate;

                if (audioView != null && sbPodcastTime != null) {
                    if (adapter != null) {
                        if (((BaseActivity) getActivity()).getAudioPlayer().isPlaying()) {
                            if (audioView.getArticle().articleId == article.articleId) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sbPodcastTime.setVisibility(View.VISIBLE);
                                        sbPodcastTime.setMax(article.vodcast != null ? article.vodcast.duration : 0);
                                        sbPodcastTime.setProgress(progress);
                                        audioView.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), article, musicPosition);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        // Consumed after handling, whether or not it matched this list.
        EventBus.getDefault().removeStickyEvent(event);
    }


    public void refreshTheme() {
        ConfigUtils.isNightMode(getContext());
    }

    @Override
    public void setChangeAdapter(Article article, boolean isDeleteAll) {
        if (!isDeleteAll && article != null) {
            int pos = -1;
            for (int i = 0; i < this.articles.size(); i++) {
                if (article.articleId == ((Article) this.articles.get(i)).articleId) {
                    articles.remove(i);
                    pos = i;
                }
            }
            // pos stays -1 when no entry matched, so no animation is issued.
            if (pos != -1) {
                if (pos == 1) {
                    boolean check = false;
                    for (int j = 0; j < this.articles.size(); j++) {
                        if (((Article) this.articles.get(j)).vodcast != null && article.vodcast != null && ((Article) this.articles.get(j)).vodcast.show_id == article.vodcast.show_id) {
                            check = true;
                            break;
                        }
                    }
                    if (!check) {
                        this.adapter.notifyItemRemoved(pos);
                        if (pos > 0 && articles.size() > 0) {
                            articles.remove(pos - 1);
                            this.adapter.notifyItemRemoved(pos - 1);
                        }

                        // The range starts at pos - 1 because both rows were taken out.
                        this.adapter.notifyItemRangeChanged(pos - 1, this.adapter.getArticles().size());
                    } else {
                        this.adapter.notifyItemRemoved(pos);
                        this.adapter.notifyItemRangeChanged(pos, this.adapter.getArticles().size());
                    }
                } else {
                    this.adapter.notifyItemRemoved(pos);
                    this.adapter.notifyItemRangeChanged(pos, this.adapter.getArticles().size());

                }
            }
            // Keeps the list from rendering blank after its last entry is removed.
            if (articles.size() == 0) {
                articles.add(Article.newSpecialArticle(new CellTag(414)));
                adapter.notifyDataSetChanged();
            }
        } else {
            // A delete-all or a null article only redraws; the list is left as it is.
            this.adapter.notifyDataSetChanged();
        }
        if (getParentPodcastFragment() != null)
            getParentPodcastFragment().selectTab(position);
    }
}
