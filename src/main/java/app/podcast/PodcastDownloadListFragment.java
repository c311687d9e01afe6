/*
 * Shows the podcasts whose audio files sit in the device's download folder as a pull-to-refresh
 * list, and lets the user open, play or delete them. The position argument read in onCreate serves
 * as the sort type for loadPodcasts. Each load asks PodcastUtils for the stored download list,
 * keeps the entries whose file still exists, optionally sorts them by size, and hands them to a
 * new PodcastAdapterNew through setupAdapter. The adapter reports clicks, deletions and playback
 * resets back through CallBackPodcast. EventBus events aimed at the
 * FragmentListPodcastDownload.class target redraw rows and move the seek bar of the playing item.
 * The host activity is cast to BaseActivity for player access, and the parent fragment to
 * PodcastTabFragment.
 */
package app.podcast;

import com.scwang.smart.refresh.header.ClassicsHeader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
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

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fo.vnexpress.home.page.PodcastDownloadActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.BottomSheetCustom;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CallBackPodcast so the adapter's rows report clicks, deletions and resets back to
 * this fragment.
 */
public class PodcastDownloadListFragment extends Fragment implements CallBackPodcast {
    /**
     * Sort type for loadPodcasts: 0 keeps the stored order, 1 sorts by file size descending, and
     * any other value leaves only the empty-list placeholder. It stays -1 only when the fragment
     * is created without arguments.
     */
    private int position = -1;

    /**
     * Stores num under the key that onCreate reads back. Arguments set through setArguments
     * survive fragment re-creation, so the sort type does too.
     */
    public static PodcastDownloadListFragment newInstance(int num) {
        PodcastDownloadListFragment f = new PodcastDownloadListFragment();
        Bundle args = new Bundle();
        args.putInt("7_extra_position", num);
        f.setArguments(args);
        return f;
    }

    private RecyclerView recyclerView;
    private PodcastAdapterNew adapter;
    /**
     * Raw list of Article rows given to the adapter. Each load replaces it with a new list, and it
     * holds a single placeholder row when nothing is downloaded.
     */
    private ArrayList articles;
    /**
     * Listing of the download folder, taken at the start of each load and used to test whether an
     * article's file exists.
     */
    private File[] files;
    private int maxItems = 9999;
    private int startIndex = 0;
    private ClassicsHeader classicRefreshHeader;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout layTop;
    private String sourceScreen = "";
    private FrameLayout layoutIn;
    /**
     * Last row view found: either the first list item, from the scroll listener, or the playing
     * item, from onUpdatePodcastProcessing.
     */
    private View view;

    /**
     * Called through CallBackPodcast after an article changes. A reset or a null article just
     * redraws everything. Otherwise every row with the same articleId is dropped from articles,
     * and the local position ends as the index of the last row removed.
     */
    @Override
    public void setChangeAdapter(Article currObj, boolean isResetAllData) {
        if (isResetAllData || currObj == null) {
            adapter.notifyDataSetChanged();
        } else {
            int position = -1;
            for (int i = 0; i < articles.size(); i++) {
                if (currObj.articleId == ((Article) articles.get(i)).articleId) {
                    articles.remove(i);
                    position = i;
                }
            }
            if (position != -1) {
                // When the removed row sat at index 1, the loop below checks whether any remaining
                // article shares its show_id. If none does, the entry at index 0 is removed too.
                // For example, removing B from [A, B, C] with no matching show leaves [C].
                if (position == 1) {
                    boolean check = false;

                    for (int i = 0; i < articles.size(); i++) {
                        // A null vodcast on either side counts as no match.
                        if (((Article) articles.get(i)).vodcast == null || currObj.vodcast == null || ((Article) articles.get(i)).vodcast.show_id != currObj.vodcast.show_id) {
                            check = false;
                        } else {
                            check = true;
                            break;
                        }
                    }

                    if (!check) {
                        adapter.notifyItemRemoved(position);
                        if (position > 0 && articles.size() > 0) {
                            articles.remove(position - 1);
                            adapter.notifyItemRemoved(position - 1);
                        }

                        adapter.notifyItemRangeChanged(position - 1, adapter.getArticles().size());
                    } else {
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, adapter.getArticles().size());
                    }
                } else {
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getArticles().size());
                }
            }

            // An emptied list gets the special placeholder cell, so the adapter still has one row
            // to draw.
            if (articles.size() == 0) {
                Article a = Article.newSpecialArticle(new CellTag<>(414));
                articles.add(a);
                adapter.notifyDataSetChanged();
            }

        }

        // The local index is out of scope here, so this passes the field, the sort type, to the
        // parent tab fragment.
        if (getParentListener() != null) getParentListener().selectTab(position);

    }

    private void notifyAdapterChanged(Article articleProcessing) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the fragment is hosted by any other activity, which is why callers
     * null-check the result.
     */
    public PodcastDownloadActivity getPodcastActivity() {
        return getActivity() instanceof PodcastDownloadActivity ? ((PodcastDownloadActivity) getActivity()) : null;
    }

    public PodcastTabFragment getParentListener() {
        return ((PodcastTabFragment) getParentFragment());
    }

    /**
     * Loads asynchronously: the callback rebuilds articles and then builds the adapter. Exceptions
     * thrown while starting the request are printed and swallowed.
     */
    public void loadPodcasts(boolean showProgress, int sortType) {
        try {
            PodcastUtils.getListPodcastDownload(getContext(), new Callback() {
                public void handleResult(ArrayList list, String message) {
                    if (articles != null) articles.clear();
                    // A fresh list keeps the rows rebuilt below from mixing with the previous
                    // load.
                    articles = new ArrayList();

                    if (list != null && list.size() > 0) {

                        files = PodcastUtils.getListFiles();
                        if (sortType == 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Keeps only articles whose vodcast path names a file in the
                                // folder listing; all others are dropped silently.
                                if (((Article) list.get(i)).vodcast != null && PodcastUtils.isFileExisted(files, ((Article) list.get(i)).vodcast.path)) {
                                    // The size is read from the VnExpress folder under external
                                    // storage, using the filename taken from the vodcast path, and
                                    // is stored on the article for later sorting.
                                    float size = PodcastUtils.getFileSize(Environment.getExternalStorageDirectory().toString() + "/Download/VnExpress/" + PodcastUtils.extractFilename(((Article) list.get(i)).vodcast.path));
                                    ((Article) list.get(i)).vodcast.filesize = size;
                                    ((Article) list.get(i)).cellTag = new CellTag<>(461, "Type_Downloads");
                                    ((Article) list.get(i)).vodcast.screen = "podcast_downloaded_screen";

                                    articles.add((Article) list.get(i));
                                }
                            }
                        } else if (sortType == 1) {
                            // Same filtering as sortType 0. Sorting starts only after every
                            // surviving article has its filesize set.
                            for (int i = 0; i < list.size(); i++) {
                                if (((Article) list.get(i)).vodcast != null && PodcastUtils.isFileExisted(files, ((Article) list.get(i)).vodcast.path)) {
                                    float size = PodcastUtils.getFileSize(Environment.getExternalStorageDirectory().toString() + "/Download/VnExpress/" + PodcastUtils.extractFilename(((Article) list.get(i)).vodcast.path));
                                    ((Article) list.get(i)).vodcast.filesize = size;
                                    ((Article) list.get(i)).cellTag = new CellTag<>(461, "Type_Downloads");
                                    ((Article) list.get(i)).vodcast.screen = "podcast_downloaded_screen";

                                    articles.add((Article) list.get(i));
                                }
                            }

                            if (articles.size() > 0) {
                                Collections.sort(articles, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareBySize((Article) o1, (Article) o2);
                                    }

                                    public int compareBySize(Article o1, Article o2) {
                                        // Larger files come first; for example, sizes 3.5, 12 and
                                        // 7 end up ordered 12, 7, 3.5.
                                        return o1.vodcast.filesize >= o2.vodcast.filesize ? -1 : 1;
                                    }
                                });
                            }
                        }

                        setupAdapter();
                    } else {
                        setupAdapter();
                    }

                }

                @Override
                public void onResponse(Object response, String error) {
                    // Forwards the raw response to handleResult, which treats it as a list of
                    // Article objects.
                    handleResult((ArrayList) response, error);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new adapter on each load rather than updating the old one, so any earlier adapter
     * is discarded. With no articles it first inserts the placeholder cell. If the view is not
     * created yet, no adapter is built and the refresh time is not stamped.
     */
    private void setupAdapter() {
        if (articles == null || articles.size() == 0) {
            Article a = Article.newSpecialArticle(new CellTag<>(414, "ListDownload"));
            articles.add(a);
        }

        if (recyclerView != null) {
            adapter = new PodcastAdapterNew(getActivity(),
                    ((BaseActivity) getActivity()).getAudioPlayer(), articles, null, this);
            recyclerView.setAdapter(adapter);
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        // Stamps the header with the current time, formatted by FormatUtils.DATE_FORMAT, and ends
        // the pull-to-refresh animation.
        classicRefreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Finds the on-screen row showing article by matching articleId in the adapter's list. Returns
     * the containing item view of the first match, or null when nothing matches or the lookup
     * throws.
     */
    private View findViewPlay(Article article) {
        View retval = null;

        try {
            Rect scrollBounds = new Rect();
            recyclerView.getHitRect(scrollBounds);

            final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            if (adapter != null && adapter.getArticles() != null) {
                for (int i = 0; i < adapter.getArticles().size(); i++) {
                    if (adapter.getArticles().get(i).articleId == article.articleId) {
                        layoutManager.findViewByPosition(i);
                        View item = layoutManager.findViewByPosition(i);
                        return layoutManager.findContainingItemView(item);

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retval;
    }

    /**
     * Stores position in the field, so later refreshes and reloadPodcasts reuse the same sort type.
     */
    public void reloadFromPosition(int position, Article article) {
        this.position = position;
        loadPodcasts(true, position);
    }


    public PodcastDownloadListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Without arguments, position keeps -1; with arguments, a missing key reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt("7_extra_position", 0);
        }
    }

    /**
     * Reloads the audio view of each visible row with the activity's downloading list and player,
     * stopping at the first visible position that has no view yet.
     */
    public void loadVisibleItems() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {

            View item = layoutManager.findViewByPosition(i);

            if (item == null)
                return;

            View root = layoutManager.findContainingItemView(item);
            AudioViewInItems audioView = (AudioViewInItems) root.findViewById(R.id.audio_view);
            ((BaseActivity) getActivity()).getCurrentPodcast();
            if (audioView != null)
                audioView.load(((BaseActivity) getActivity()).getListArticleDownloading(), audioView.getArticle(), ((BaseActivity) getActivity()).getAudioPlayer(), this);

        }
    }

    /**
     * Repeats the load with the stored sort type.
     */
    public void reloadPodcasts() {
        loadPodcasts(true, position);
    }

    @Override
    public void clickDownload() {

    }

    /**
     * Deletion waits for the bottom sheet: the runnable runs only if the user confirms. The guard
     * rejects out-of-range positions before the sheet opens.
     */
    @Override
    public void clickDeletePodcast(Article article, int position) {
        if (articles == null || position >= articles.size() || adapter == null)
            return;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The row is read at confirmation time, so removed is whatever sits at position
                // then. The file deleted below still comes from the article argument.
                final Article removed = (Article) PodcastDownloadListFragment.this.articles.get(position);
                PodcastDownloadListFragment.this.articles.remove(position);

                adapter.notifyItemRemoved(position);
                // Hands the shortened list to the adapter after the removal animation is
                // scheduled.
                adapter.setChangeData(articles);

                deletePodcastFile(article);
                if (getPodcastActivity() != null) {
                    getPodcastActivity().setSelectedArticle(removed);
                }
            }
        };

        BottomSheetCustom.showBottomSheetDelete(getContext(), runnable);
    }

    /**
     * Deletes the downloaded file for article and drops the article from the stored download list.
     */
    private void deletePodcastFile(Article article) {

        // Refuses with a dialog when the device is offline and the player is playing this same
        // article.
        if (!AppUtils.isNetworkAvailable(getContext()) && getPodcastActivity() != null && getPodcastActivity().getAudioPlayer() != null &&
                getPodcastActivity().getAudioPlayer().isPlaying() && getPodcastActivity().getCurrentPodcast().articleId == article.articleId) {
            AppUtils.showDialogOnlyAction(getContext(), "Podcast đang được phát.", "Bạn cần tắt podcast trước khi xóa.", "ĐÃ HIỂU");
            return;
        }

        File[] podcastFiles = PodcastUtils.getListFiles();
        File file = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(article.vodcast.path));
        // Runs only when the file exists on disk and also appears in the folder listing; otherwise
        // nothing is removed and no message shows.
        if (file.exists() && PodcastUtils.isFileExisted(podcastFiles, article.vodcast != null ? article.vodcast.path : "")) {
            PodcastUtils.deleteFiles(file.getPath());
            // Existence is checked again on a fresh listing. The success message appears only when
            // the file is really gone, while the stored entry is removed either way.
            boolean existed = PodcastUtils.isFileExisted(PodcastUtils.getListFiles(), article.vodcast.path);
            PodcastUtils.removeArticlePodcast(getContext(), article);
            if (!existed) {
                AppMessageUtils.showAlertMessage(getPodcastActivity(), getString(R.string.message_delete_podcast), "podcast_delete", "snackbar_type_positive", false);
            }
        }
    }

    /**
     * Opens the detail screen without a source prefix.
     */
    @Override
    public void clickItems(Article a, int position) {
        clickItemsNew(a, "", position);
    }

    /**
     * Ignores rapid repeated taps and articles flagged isArticleShow. Otherwise it passes the
     * article to the podcast detail activity as Gson JSON, tagged with the downloaded screen name,
     * and then logs a detail-screen tracking event.
     */
    @Override
    public void clickItemsNew(Article a, String prefixSource, int position) {
        if (AppUtils.isDoubleTap())
            return;

        if (a != null && !a.isArticleShow) {
            String jsonArticle = AppUtils.GSON.toJson(a);
            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("5_extra_articles", jsonArticle);
            intent.putExtra("45_screen", "podcast_downloaded_screen");

            // Null or empty prefixes add no source extra, which is always the case for calls
            // coming from clickItems.
            if (prefixSource != null && !prefixSource.equals("")) {
                intent.putExtra("57_vn_source_detail", prefixSource);
            }

            ((Activity) getContext()).startActivity(intent);

            String source = TrackUtils.getVnSourceTracking(getContext());
            String vn_code = "";
            // The campaign code stays empty unless the vodcast carries one.
            if (a.vodcast != null && a.vodcast.vn_campaign != null) vn_code = a.vodcast.vn_campaign;
            VnExpress.trackingScreenDetailPodcast(getContext(), a,
                    null, "Podcast", "Danh sách tải xuống", source, vn_code, "");
        }
    }

    @Override
    public void clickItemsShorts(Article articles, int position) {

    }

    @Override
    public void clickViewMore(Category registeredPushNotify) {

    }


    /**
     * Wires the refresh header, the vertical list and its scroll listener, then starts the first
     * load with the stored sort type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layoutIn = (FrameLayout) inflater.inflate(LayoutIds.fragmentPodcastDownload, container, false);
        layoutIn.setId(1002);
        layoutIn.setTag(this);
        layTop = layoutIn.findViewById(ViewIds.IdRes);
        smartRefreshLayout = layoutIn.findViewById(ViewIds.refreshLayout);
        // Only pull-to-refresh is enabled; every load already returns the whole download list.
        smartRefreshLayout.setEnableLoadMore(false);
        classicRefreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......");
        smartRefreshLayout.setRefreshHeader(classicRefreshHeader);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads with the stored sort type; setupAdapter then ends the refresh
                // animation.
                loadPodcasts(true, position);

            }
        });
        recyclerView = layoutIn.findViewById(ViewIds.recyclerView);
        // Up to 50 off-screen rows stay cached, and cached views come back without being rebound.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    Rect scrollBounds = new Rect();
                    PodcastDownloadListFragment.this.recyclerView.getHitRect(scrollBounds);
                    // Posting defers the lookup until the queued task runs. If row 0 has no view
                    // at that point, the view field keeps its old value.
                    PodcastDownloadListFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final LinearLayoutManager layoutManager = (LinearLayoutManager) PodcastDownloadListFragment.this.recyclerView.getLayoutManager();
                                if (adapter.getArticles().size() >= 0) {

                                    if (layoutManager.findViewByPosition(0) == null) {
                                        return;
                                    }

                                    View item = layoutManager.findViewByPosition(0);
                                    view = layoutManager.findContainingItemView(item);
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
        // Starts with an empty list until the first load's callback replaces it.
        articles = new ArrayList();
        loadPodcasts(true, position);
        refreshTheme();

        return layoutIn;
    }


    /**
     * Sticky events are delivered on registration in onStart, so a play/pause change posted while
     * the fragment was stopped still reaches this handler. For its own target with a Boolean
     * payload, it shows the mini player and redraws the rows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState state) {
        if (state.isTarget("FragmentListPodcastDownload.class") && state.data instanceof Boolean) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
            }

            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // The event is cleared whatever its target, so it is not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(state);
    }

    /**
     * Hands article to the activity in this order: notification icon, audio setup, current
     * podcast, service start, mini player. Then every visible row's audio view is reloaded against
     * the new state.
     */
    @Override
    public void onResetPodcast(Article article) {
        notifyAdapterChanged(article);
        ((BaseActivity) getActivity()).loadNotificationIcon(article);
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) PodcastDownloadListFragment.this.recyclerView.getLayoutManager();

        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
            View item = layoutManager.findViewByPosition(i);
            View root = layoutManager.findContainingItemView(item);
            AudioViewInItems playView = root.findViewById(R.id.audio_view);

            if (playView != null)
                playView.load(((BaseActivity) getActivity()).getListArticleDownloading(), playView.getArticle(), ((BaseActivity) getActivity()).getAudioPlayer(), PodcastDownloadListFragment.this);
        }
    }

    /**
     * Subscriptions are active only between onStart and onStop, so a stopped fragment receives no
     * events.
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
     * Redraws the existing rows on return, without reloading files from disk.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getPodcastActivity() != null) {
            getPodcastActivity().setScreenName("podcast_downloaded_screen");
        }

        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        TrackUtils.savePreviousView(getContext(), "Podcast_Download");
    }

    public void refreshTheme() {
        ConfigUtils.isNightMode(getContext());

    }

    /**
     * data is the playback position passed to playPodcast and positionSeconds is the seek bar progress. The
     * row updates only while the player is playing and its audio view shows the current article.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        // Only events aimed at this list are handled, but every event is still cleared below.
        if (event.isTarget("FragmentListPodcastDownload.class")) {
            final int current = (int) event.data;
            final Article currentArticle = ((BaseActivity) getActivity()).getCurrentPodcast();
            final int progress = (int) event.positionSeconds;

            // Searches for the current article's row; a null result, such as when the article is
            // not in this list, skips the update.
            view = findViewPlay(currentArticle);

            if (view != null) {
                final AudioViewInItems audioView = (AudioViewInItems) view.findViewById(R.id.audio_view);
                final SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.seekBar);

                if (audioView != null && seekBar != null && adapter != null && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying() ) {
                    if (audioView.getArticle().articleId == currentArticle.articleId) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setVisibility(View.VISIBLE);
                                // The bar's range is the article's duration, or 0 when it has no
                                // vodcast. For example, a duration of 300 with progress 120 puts
                                // the bar 40 percent along.
                                seekBar.setMax(currentArticle.vodcast != null ? currentArticle.vodcast.duration : 0);
                                seekBar.setProgress(progress);
                                audioView.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), currentArticle, current);
                            }
                        });
                    }
                }
            }
        }
        // Cleared even when the event was not targeted here, so a stale progress event does not
        // replay on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
