/*
 * Shows the podcasts stored by PodcastUtils.getListPodcastReaded as one tab of a parent
 * PodcastTabFragment, filtered by the tab position: 0 keeps every item, 1 keeps items without an
 * auto-play video and 2 keeps only those with one. Loading runs in onCreateView and on
 * pull-to-refresh. It refills the articles list in place and then updateAdapter hands that list to
 * a PodcastAdapterNew, which reports clicks, deletions and playback resets back through the
 * CallBackPodcast methods. Between onStart and onStop the fragment is registered on EventBus for
 * sticky play/pause and progress events addressed to "FragmentListPodcastDownload.class". These
 * redraw rows or move the seek bar of the row showing the podcast now playing. Most calls cast the
 * host activity to BaseActivity, so the fragment must live inside one.
 */
package app.podcast;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fo.vnexpress.home.page.PodcastHeardActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadedPodcastFragment extends Fragment implements CallBackPodcast {

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    /**
     * Rows for the adapter; created in onCreateView before the first load, then cleared and
     * refilled in place by each load, with the adapter notified after every edit.
     */
    private ArrayList articles;
    private LinearLayout containerLayout;
    private PodcastAdapterNew adapter;
    private RecyclerView recyclerView;
    private int pendingIndex = 0;
    private int defaultPosition = 9999;
    private String sourceTag = "";
    /**
     * Tab filter position: -1 until onCreate reads the argument, replaced by reloadAt.
     * Pull-to-refresh reloads with it, and setChangeAdapter reselects this tab in the parent.
     */
    private int currentPosition = -1;
    /**
     * Cached row view, written both by the scroll listener (the row at adapter position 0) and by
     * onUpdatePodcastProcessing (the row of the playing podcast).
     */
    private View firstVisibleItemView;
    private FrameLayout rootLayout;



    /**
     * Stamps the header with the current time formatted by FormatUtils.DATE_FORMAT and ends the
     * refresh animation. Because updateAdapter calls it after each load, this also closes a
     * refresh started by pulling down.
     */
    private void updateRefreshTime() {
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshLayout.finishRefresh();
    }
    /**
     * Scans the adapter's articles for the first one with the same articleId and returns the
     * attached item view at that position. The result is null when the adapter or its list is
     * null, when no id matches, or when the matching row is not laid out, for example when
     * scrolled off screen. Exceptions are printed and also leave the result null.
     */
    private View findArticleView(Article article) {

        View view = null;
        try {
            Rect scrollBounds = new Rect();
            recyclerView.getHitRect(scrollBounds);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (adapter != null && adapter.getArticles() != null) {
                for (int i = 0; i < adapter.getArticles().size(); i++) {
                    if (adapter.getArticles().get(i).articleId == article.articleId) {
                        layoutManager.findViewByPosition(i);

                        try {
                            view = layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                }
                return view;
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Adds a single special placeholder article when the list is empty, so the recycler shows one
     * row instead of none. The adapter is built on the first call from the host's audio player,
     * with this fragment as its callback, and later calls only pass it the refilled list. Nothing
     * happens before the recycler view exists.
     */
    private void updateAdapter() {
        if (articles == null || articles.size() == 0) {
            articles.add(Article.newSpecialArticle(new CellTag<>(414, "list_podcast_recent")));
        }
        if (recyclerView != null) {
            if (adapter != null) {
                adapter.setChangeData(articles);
            } else {
                adapter = new PodcastAdapterNew(getActivity(), (((BaseActivity) getActivity()).getAudioPlayer()), articles, null, this);
                recyclerView.setAdapter(adapter);
            }
            updateRefreshTime();
        }
    }


    /**
     * The position is stored under "7_extra_position", the key onCreate reads back.
     */
    public static DownloadedPodcastFragment newInstance(int position) {
        DownloadedPodcastFragment downloadedPodcastFragment = new DownloadedPodcastFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", position);
        downloadedPodcastFragment.setArguments(args);
        return downloadedPodcastFragment;
    }

    /**
     * The article argument is not used; every row is rebound.
     */
    private void notifyArticleChanged(Article article) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the host only when it is a PodcastHeardActivity, otherwise null, so callers must
     * check.
     */
    public PodcastHeardActivity getHeardActivity() {
        if (getActivity() instanceof PodcastHeardActivity) {

            return (PodcastHeardActivity) getActivity();
        }
        return null;
    }

    /**
     * Null when the fragment is not nested in a parent fragment.
     */
    public PodcastTabFragment getParentPodcastFragment() {
        return (PodcastTabFragment) getParentFragment();
    }


    /**
     * Each stored item is tagged with the standard cell type and the downloaded screen name before
     * filtering; items that a tab leaves out are still tagged. Example: three stored items, one
     * with an auto-play video, give 3 rows at position 0, 2 at position 1 and 1 at position 2. Any
     * other position leaves the list empty, so updateAdapter shows the placeholder. Exceptions are
     * printed and stop the load where they occur.
     */
    public void loadDownloadedPodcasts(boolean isLoadingPodcast, int position) {
        try {
            ArrayList<Article> list = PodcastUtils.getListPodcastReaded(getContext());
            if (list != null && list.size() > 0) {
                if (articles != null) articles.clear();
                // Position 0 copies every item, 1 only items whose getVideoAutoPlay() is null, 2
                // only items where it is set.
                if (position == 0){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).cellTag = new CellTag<>(461, "Type_Standard");
                        list.get(i).vodcast.screen = "podcast_downloaded_screen";
                        articles.add(list.get(i));
                    }
                }else if (position == 1){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).cellTag = new CellTag<>(461, "Type_Standard");
                        list.get(i).vodcast.screen = "podcast_downloaded_screen";
                        if (list.get(i).getVideoAutoPlay()==null){
                            articles.add(list.get(i));
                        }

                    }
                }else if (position == 2){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).cellTag = new CellTag<>(461, "Type_Standard");
                        list.get(i).vodcast.screen = "podcast_downloaded_screen";
                        if (list.get(i).getVideoAutoPlay()!=null){
                            articles.add(list.get(i));
                        }
                    }
                }
                updateAdapter();
            } else {
                // An empty or null stored list still goes through updateAdapter, which shows the
                // placeholder and stamps the refresh time.
                if (articles != null) articles.clear();
                updateAdapter();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the position first so later pull-to-refresh loads and tab reselection use the same
     * filter.
     */
    public void reloadAt(int position) {
        currentPosition = position;
        loadDownloadedPodcasts(true, position);

    }

    /**
     * Removes by position only; the article argument is ignored. The bounds check turns a stale or
     * out-of-range position into a no-op. The entry is removed from the list before
     * notifyItemRemoved so the adapter's count already matches when it animates.
     */
    @Override
    public void clickDeletePodcast(Article article, int position) {
        if (articles != null && articles.size() > position && adapter != null) {
            articles.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void clickDownload() {

    }

    /**
     * Routes to clickItemsNew with an empty source, which that method treats as no source.
     */
    @Override
    public void clickItems(Article article, int position) {
        clickItemsNew(article, "", position);
    }

    @Override
    public void clickItemsNew(Article article, String vnSource, int currentPos) {
        // A second tap in quick succession is dropped so the detail screen is not opened twice.
        if (AppUtils.isDoubleTap()) {
            return;
        }
        // Articles flagged isArticleShow do not open; the rest are serialized with Gson into the
        // "5_extra_articles" extra of the detail activity that ClassUtils picks for this context.
        if (article != null && !article.isArticleShow) {
            Intent intent = null;
            String data = AppUtils.GSON.toJson(article);
            intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("5_extra_articles", data);

            if (vnSource != null && !vnSource.equals("")) {
                intent.putExtra("57_vn_source_detail", vnSource);
            }

            ((Activity) getContext()).startActivity(intent);
            // Tracking runs after the activity starts; the campaign is an empty string when the
            // article has no vodcast or no vn_campaign.
            VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Danh sách tải xuống", TrackUtils.getVnSourceTracking(getContext()), (article.vodcast != null && article.vodcast.vn_campaign != null) ? article.vodcast.vn_campaign : "", "");

        }
    }

    @Override
    public void clickItemsShorts(Article articles, int currentPosition) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Missing arguments leave currentPosition at -1, and arguments without the key give 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPosition = getArguments().getInt("7_extra_position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.podcastDownloadList, container, false);
        rootLayout.setId(1003);
        rootLayout.setTag(this);
        containerLayout= rootLayout.findViewById(ViewIds.podcastContainer);
        refreshLayout = (SmartRefreshLayout) rootLayout.findViewById(ViewIds.refreshLayout);
        // Load-more is off because each load reads the whole stored list at once.
        refreshLayout.setEnableLoadMore(false);
        refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        // A pull reloads with the current tab position; the load ends with updateRefreshTime,
        // which finishes the refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadDownloadedPodcasts(true, currentPosition);
            }
        });


        recyclerView = (RecyclerView) rootLayout.findViewById(ViewIds.recyclerView);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // The lookup is posted to run after the current layout pass, so it sees the rows laid
            // out after this scroll. It keeps the view of adapter position 0 and returns early
            // once that row has scrolled out.
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    Rect scrollBounds = new Rect();
                    DownloadedPodcastFragment.this.recyclerView.getHitRect(scrollBounds);
                    DownloadedPodcastFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) DownloadedPodcastFragment.this.recyclerView.getLayoutManager();
                                if (adapter.getArticles().size() >= 0) {

                                    if (layoutManager.findViewByPosition(0) == null)
                                        return;
                                    firstVisibleItemView = layoutManager.findContainingItemView(layoutManager.findViewByPosition(0));

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
        // The list must exist before the first load, which clears and appends to it; a recreated
        // view starts from a new list.
        articles = new ArrayList<>();
        loadDownloadedPodcasts(true, currentPosition);
        refreshTheme();
        return rootLayout;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sticky events are delivered on the main thread, including one posted while the fragment was
     * stopped, as soon as onStart registers it. Only Boolean data addressed to this list shows the
     * mini player and rebinds every row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            if (event.data instanceof Boolean) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
                }
                if (adapter!= null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Removed in every case so the same sticky event is not replayed on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Rebinds all rows, then the host runs its steps in this order: notification icon, audio
     * setup, current podcast, playback service, mini player. Afterwards each visible row with an
     * audio view is reloaded with the host's downloading list and that row's own article, so its
     * controls reflect the new playback state. Positions with no attached view are skipped.
     */
    @Override
    public void onResetPodcast(Article article) {
        notifyArticleChanged(article);
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) DownloadedPodcastFragment.this.recyclerView.getLayoutManager();
        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i <= linearLayoutManager.findLastVisibleItemPosition(); i++) {
            if (linearLayoutManager.findViewByPosition(i) == null) continue;
            View currentVideoItem = linearLayoutManager.findContainingItemView(linearLayoutManager.findViewByPosition(i));
            AudioViewInItems audioPlayView = (AudioViewInItems) currentVideoItem.findViewById(R.id.audio_view);

            if (audioPlayView != null) {
                audioPlayView.load(((BaseActivity) getActivity()).getListArticleDownloading(), audioPlayView.getArticle(), ((BaseActivity) getActivity()).getAudioPlayer(), this);
            }

        }
    }

    /**
     * The screen name is set only when the host is a PodcastHeardActivity. Rebinding here picks up
     * any change made while the fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getHeardActivity() != null)
            getHeardActivity().setScreenName("podcast_downloaded_screen");
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

        TrackUtils.savePreviousView(getContext(), "Podcast_Download");
    }

    /**
     * Registration is paired with onStop, so events reach this fragment only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event carries the playback speed in data and the progress in positionSeconds. The seek bar is only
     * updated while the player is playing and the row found shows the podcast now playing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            int speed = (int) event.data;
            Article podcastPlaying = ((BaseActivity) getActivity()).getCurrentPodcast();
            // Seconds are truncated to a whole number for the seek bar.
            int progress = (int) event.positionSeconds;

            // The row is found by article id rather than by position, so progress reaches the
            // playing podcast wherever it sits; with no laid-out row nothing is updated.
            firstVisibleItemView = findArticleView(podcastPlaying);
            if (firstVisibleItemView != null) {
                AudioViewInItems currentPodcastView = firstVisibleItemView.findViewById(R.id.audio_view);
                final SeekBar processPlayingBar = (SeekBar) firstVisibleItemView.findViewById(ViewIds.seekBarPlaying);
                if (currentPodcastView != null && processPlayingBar != null) {

                    if (null != adapter && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying() && currentPodcastView.getArticle().articleId == podcastPlaying.articleId) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processPlayingBar.setVisibility(View.VISIBLE);
                                // The bar's maximum is the vodcast duration, or 0 without one.
                                // Example: a duration of 600 with a progress of 150 fills a
                                // quarter of the bar.
                                processPlayingBar.setMax((podcastPlaying.vodcast != null) ? podcastPlaying.vodcast.duration : 0);
                                processPlayingBar.setProgress(progress);
                                currentPodcastView.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), podcastPlaying, speed);

                            }
                        });

                    }
                }
            }
        }

        // Cleared after handling so a later registration does not redeliver a stale position.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

    }

    /**
     * Without delete-all and with an article, every entry with that article's id is removed, and
     * indexDelete keeps the last removed index.
     */
    @Override
    public void setChangeAdapter(Article article, boolean isDeleteAll) {

        int indexDelete = -1;
        if (!isDeleteAll && article != null) {
            for (int i = 0; i < articles.size(); i++) {
                if (article.articleId == ((Article) articles.get(i)).articleId) {
                    articles.remove(i);
                    indexDelete = i;
                }
            }
            if (indexDelete != -1) {
                // At index 1, if no remaining article shares the deleted one's show_id, the entry
                // before it is removed too. Example: rows [A, B(show 7), C(show 9)] with B
                // deleted: B goes at 1, A at 0, and rows from index 0 are rebound.
                if (indexDelete == 1) {
                    boolean found = false;
                    for (int i = 0; i < articles.size(); i++) {
                        if (((Article) articles.get(i)).vodcast != null && article.vodcast != null &&
                                ((Article) articles.get(i)).vodcast.show_id == article.vodcast.show_id) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // No other article of the same show remains, so the item before it goes as well
                        adapter.notifyItemRemoved(indexDelete);
                        if (indexDelete > 0 && articles.size() > 0) {
                            articles.remove(indexDelete - 1);
                            adapter.notifyItemRemoved(indexDelete - 1);
                        }
                        adapter.notifyItemRangeChanged(indexDelete - 1, adapter.getArticles().size());
                    } else {
                        adapter.notifyItemRemoved(indexDelete);
                        adapter.notifyItemRangeChanged(indexDelete, adapter.getArticles().size());
                    }
                } else {
                    adapter.notifyItemRemoved(indexDelete);
                    adapter.notifyItemRangeChanged(indexDelete, adapter.getArticles().size());
                }
            }

            // An emptied list gets a special placeholder article so the recycler still has a row.
            if (articles.size() == 0) {
                articles.add(Article.newSpecialArticle(new CellTag<>(414)));
                adapter.notifyDataSetChanged();
            }
        } else {
            // Delete-all, or a null article, only rebinds the rows as they stand.
            adapter.notifyDataSetChanged();
        }

        // The parent tab host, when present, reselects this fragment's position after the change.
        if (getParentPodcastFragment() != null) {
            getParentPodcastFragment().selectTab(currentPosition);
        }
    }


}
