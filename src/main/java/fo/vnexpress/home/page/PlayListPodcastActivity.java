/*
 * Shows a podcast play queue above a player bar with seek, play/pause, ten-second skip and
 * previous/next controls. Loaders fill suggestedArticles from the saved playlist, the auto-next
 * playlist, downloads or a show feed, then copy it through Gson into allArticles, whose order
 * previous and next walk. buildPlaylist and updateQueue derive displayList from allArticles: a
 * playing header, the current article, an up-next header, then the articles after the current one.
 * Sticky EventBus events drive the seek bar, end-of-episode advance and next-track updates, while
 * PlaylistArticleProvider lets the drag adapter reorder displayList below its first three rows.
 */
package fo.vnexpress.home.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementControl;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.DeleteArticleListener;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * The activity hands itself to PlaylistAdapter both as the ItemToggleListener and as the
 * DeleteArticleListener, so row taps come back through clickItems and delete taps through
 * setDeleteArticle followed by handleClickDeleteArticle.
 */
public class PlayListPodcastActivity extends BaseActivity implements CallBackPodcast, ItemToggleListener, DeleteArticleListener {


    //Declare UI
    private LinearLayout topLayout;
    private LinearLayout rootLayout;
    private View dividerView;
    private boolean isNightMode;
    /**
     * Package-private so PlaylistArticleProvider can read and reorder it by position. The adapter
     * is built over this same list instance, so clear, add and remove on it show up after a notify
     * call; once insertSpecialItems has run, positions 0 to 2 hold the two headers and the current
     * article.
     */
    ArrayList<Article> displayList;
    private RecyclerView recyclerView;
    /**
     * Drag manager that wraps the adapter in setupRecyclerView; wrappedAdapter, not adapter, is
     * what the RecyclerView is given.
     */
    private RecyclerViewDragDropManager itemTouchHelper;
    private PlaylistAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private MaterialToolbar toolbar;

    // Podcast control UI
    private ComponentEvisualAudioPlayerElementControl playPauseButton, previousButton, rewindButton, forwardButton, nextButton;
    private SeekBar seekBar;
    private TextView currentTimeText, durationText;
    private LinearLayout playerContainer;
    private TextView seekTimeText;

    // Declare variable
    private boolean autoNextEnabled = true;
    /**
     * Holds the player's own current podcast object; the seek listener reads it when sending seek
     * events.
     */
    private Article playingArticle;
    /**
     * The article the queue is centred on. In onCreate it is a Gson copy of the player's current
     * podcast, so retagging it for display leaves the player's object untouched; updateQueue and
     * selectArticle move it.
     */
    private Article currentArticle;
    /**
     * suggestedArticles is the staging list the loaders append to or rebuild; allArticles is a
     * Gson copy of it taken after each load, and is the order the previous, next and
     * end-of-episode handlers search by articleId.
     */
    private ArrayList<Article> suggestedArticles, allArticles;
    /**
     * Set by setDeleteArticle and read by both delete paths; it stays set after a delete, so a
     * later context-menu delete uses the last value.
     */
    private Article articleToDelete;
    /**
     * Set by checkNavigationBar and added to the RecyclerView bottom margin in updatePlayerView.
     */
    private int navigationBarHeight;
    /**
     * Set on the first tracked play and also on every pause, so the podcastPlay event goes out at
     * most once per activity instance and never after a pause.
     */
    private boolean hasTrackedPlay = false;
    /**
     * Set in onStop and cleared in onResume, which then resyncs the queue and player bar to
     * whatever podcast the player holds on return.
     */
    private boolean needsRefresh = false;

    // Update queue
    private void updateQueue(Article selectedArticle, boolean isPrevious ) {

        // Rebuilds displayList around a new current article found by articleId in allArticles;
        // with no loaded articles, displayList and the buttons are left untouched. Going forward,
        // selectedArticle itself becomes current and only later articles follow. With isPrevious,
        // the article before it becomes current and the queue starts at selectedArticle. Example
        // with allArticles [A, B, C, D]: updateQueue(C, true) makes B current and gives [playing
        // header, B, up-next header, C, D]; updateQueue(D, false) gives [playing header, D,
        // up-next header]. Callers pass isPrevious only for an article above index 0, since index
        // 0 would read position -1.
        if (allArticles != null && allArticles.size() > 0) {

            displayList.clear();
            Article targetArticle = null;
            int foundIndex = -1;

            for (int i = 0; i < allArticles.size(); i++) {
                // Matched by id rather than by reference because allArticles holds Gson copies, so
                // one episode can exist as several objects. If no id matches, targetArticle stays
                // null, displayList stays empty and currentArticle is unchanged.
                if (selectedArticle.articleId == allArticles.get(i).articleId) {
                    targetArticle = isPrevious ? allArticles.get(i - 1) : allArticles.get(i);
                    foundIndex = i;
                }

                // Forward moves copy only what comes after the match; previous moves include the
                // match itself, so the article being stepped back from heads the up-next part.
                if (!isPrevious) {
                    if (foundIndex != -1 && i > foundIndex) {
                        allArticles.get(i).cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                        displayList.add(allArticles.get(i));
                    }
                } else {
                    if (foundIndex != -1) {
                        allArticles.get(i).cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                        displayList.add(allArticles.get(i));
                    }
                }
            }

            // Button states are set here only for forward moves; the previous click handler sets
            // both buttons itself after changeArticle. The last-index test comes first, so a
            // one-article list ends with next disabled and previous enabled, and a missing id (-1)
            // falls to the last branch and enables both.
            if (!isPrevious) {
                if (foundIndex == allArticles.size() - 1) {
                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                } else if (foundIndex == 0) {
                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);
                } else {
                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                }
            }

            // currentArticle is assigned here, which changeArticle relies on when it renders and
            // plays currentArticle right after this call.
            if (targetArticle != null) {
                insertSpecialItems(targetArticle);
                currentArticle = targetArticle;
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // update UI play bar
    private void updatePlayerView(Article selectedArticle) {

        // Renders the player bar for one article: duration label, seek bar range and saved
        // position, play/pause icon from the live player, and previous/next enablement; a null
        // article hides the bar instead. The seek bar max and progress take podcast.duration and
        // PodcastPlayed.currentDuration as they are, with max 0 when the article has no podcast.
        if (selectedArticle != null) {

            // Render duration text
            durationText.setText(selectedArticle.podcast != null ? selectedArticle.podcast.getEpisodeTime(selectedArticle.podcast.duration) : "");
            seekBar.setMax(selectedArticle.podcast != null ? selectedArticle.podcast.duration : 0);
            // A fresh listener is installed on every render, which also starts its startTime and
            // endTime at 0.
            seekBar.setOnSeekBarChangeListener(createSeekBarListener());
            // The saved position is looked up by the article id as a string; with no saved record
            // the progress keeps its previous value.
            PodcastPlayed podcastPlayed =  PodcastUtils.getPlayedPodcast(PlayListPodcastActivity.this, selectedArticle.articleId + "");

            if (podcastPlayed != null) {
                seekBar.setProgress(podcastPlayed.currentDuration);
            }
            playerContainer.setVisibility(View.VISIBLE);

            // Dynamic position RecyclerView
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The margin is AppUtils.px2dp(130.0) plus the navigation bar height while the bar
            // shows, and AppUtils.px2dp(50.0) when it is hidden, keeping the last rows clear of
            // the bar; the params object is changed in place.
            if (params != null) {
                params.bottomMargin = AppUtils.px2dp(130.0) + navigationBarHeight;
            }

            // Render play/pause and next/prev
            if (getAudioPlayer() != null) {
                if (getAudioPlayer().isPlaying()) {
                    // Playing
                    playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                } else {
                    // Paused
                    playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                }

            } else {
                // With no player the icon shows play, since a tap then starts playback through
                // startPlayback.
                playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
            }

            // Previous is disabled when the article is first in allArticles, whose order next and
            // previous follow.
            if (displayList != null && displayList.size() > 0) {
                if (allArticles != null && allArticles.size() > 0 && allArticles.get(0).articleId == selectedArticle.articleId) {
                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);
                } else {
                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                }

                // Next is disabled when the selected article is the last entry of displayList,
                // compared by articleId.
                if (displayList.get(displayList.size() - 1).articleId == selectedArticle.articleId) {
                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                } else {
                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                }
            }

        } else {
            playerContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            if (params != null) {
                params.bottomMargin = AppUtils.px2dp(50.0);
            }
        }
    }

    // Build playlist
    private void insertSpecialItems(Article selectedArticle) {
        // Prepends the three fixed rows: the playing header at 0, selectedArticle retagged as
        // ITEM_PLAYLIST_TOP at 1 and the up-next header at 2. The adapter's getHeaderCount() of 2
        // plus one depends on exactly this layout, so it refuses drags and drops at positions
        // under 3. selectedArticle.podcast must be non-null, because its screen name is set
        // without a check.
        if (selectedArticle == null || displayList == null) return;

        // The row that was first now follows the up-next header, so its divider flag is cleared.
        if (displayList.size() > 0) {
            displayList.get(0).divider = false;
        }

        Article playingHeader = Article.newSpecialArticle(new CellTag<String>(SpecialItemId.TITLE_BOX, "\u0110ang ph\u00e1t"));
        // Header rows carry no divider flag of their own either.
        playingHeader.divider = false;
        displayList.add(0, playingHeader);

        selectedArticle.cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST_TOP);
        selectedArticle.podcast.screen = "podcast_playlist_screen";
        displayList.add(1, selectedArticle);

        Article nextHeader = Article.newSpecialArticle(new CellTag<String>(SpecialItemId.TITLE_BOX_CONTINUE_PODCATS, "Ti\u1ebfp theo"));
        nextHeader.divider = false;
        displayList.add(2, nextHeader);
    }

    // Preload data API show
    private void loadArticlesByShow(int showId) {
        // Fills the queue from a show feed and the user's saved playlist. Two asynchronous
        // requests start: the saved-list callback rebuilds suggestedArticles from scratch while
        // the show callbacks append to it, so the final content depends on which answers first.
        // Each show callback prepends currentArticle, copies suggestedArticles into allArticles
        // through Gson, and either notifies the adapter or calls buildPlaylist when no adapter
        // exists yet. Exceptions thrown while starting the requests are printed and ignored.
        try {

            PodcastUtils.getListPodcastPlaylistUserSaved(PlayListPodcastActivity.this, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> savedArticles, String error) {

                    if (savedArticles != null && savedArticles.size() > 0) {
                        if (suggestedArticles != null) {
                            suggestedArticles.clear();
                        } else {
                            suggestedArticles =  new ArrayList();
                        }

                        // Walked from the end, so the last saved article comes first; the current
                        // article is left out.
                        for (int i = savedArticles.size() - 1; i >= 0; i--) {
                            if (currentArticle == null || (currentArticle != null &&  currentArticle.articleId != savedArticles.get(i).articleId)) {
                                suggestedArticles.add(savedArticles.get(i));
                            }
                        }
                    }

                }
            });

            // Any show id other than the three listed here loads up to 30 articles of that show;
            // the listed ids take the branch below.
            if (showId != 1006355 && showId != 1006462 && showId != 26) {
                ApiAdapter.getArticlesByShow(PlayListPodcastActivity.this, showId + "", 30, 0, true, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] result,  String error) {
                        if (result != null && result.length > 0) {
                            if (suggestedArticles == null) {
                                suggestedArticles = new ArrayList();
                            }

                            ArrayList postArticles = new ArrayList();
                            ArrayList shuffleArticles = new ArrayList();

                            for (int i = 0; i < result.length; i++) {
                                // Feed entries without a podcast are dropped; the others are
                                // tagged as queue rows for the playlist screen.
                                if (result[i].podcast != null) {
                                    result[i].cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                                    result[i].podcast.screen = "podcast_playlist_screen";
                                    if (currentArticle == null || (currentArticle != null && currentArticle.articleId != result[i].articleId)) {
                                        // Only feed indexes 0 to 15 are considered, so at most 16
                                        // articles enter. Articles published after the current one
                                        // go to postArticles; everything else, including every
                                        // article when currentArticle is null, goes to
                                        // shuffleArticles.
                                        if (i <= 15) {
                                            if (currentArticle != null && result[i].publishTime > currentArticle.publishTime) {
                                                postArticles.add(result[i]);
                                            } else {
                                                shuffleArticles.add(result[i]);
                                            }
                                        }
                                    }
                                }
                            }

                            // Newer articles are appended in reverse feed order, and each position
                            // is its index in suggestedArticles at that moment. Example: with two
                            // saved articles already present and postArticles [P1, P2], P2 gets
                            // position 2 and P1 position 3.
                            if (postArticles.size() > 0) {
                                for (int i = postArticles.size() - 1; i >= 0; i--) {
                                    ((Article) postArticles.get(i)).position = suggestedArticles.size();
                                    suggestedArticles.add((Article) postArticles.get(i));
                                }
                            }

                            // The remaining articles are appended in random order after the newer
                            // ones.
                            if (shuffleArticles.size() > 0) {
                                Collections.shuffle(shuffleArticles);
                                for (int i = 0; i < shuffleArticles.size(); i++) {
                                    ((Article) shuffleArticles.get(i)).position = suggestedArticles.size();
                                    suggestedArticles.add((Article) shuffleArticles.get(i));
                                }
                            }

                            if (suggestedArticles.size() > 0) {
                                // currentArticle is prepended before the copy, so allArticles
                                // also starts with the playing article and buildPlaylist finds it.
                                if (currentArticle != null) {
                                    suggestedArticles.add(0, currentArticle);
                                }
                                // The Gson round trip gives allArticles fresh Article objects, so
                                // later retagging in buildPlaylist or updateQueue does not touch
                                // the objects in suggestedArticles.
                                Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                if (allArticles == null) {
                                    allArticles = new ArrayList();
                                } else {
                                    allArticles.clear();
                                }
                                allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // The feed answers after onCreate's buildPlaylist, which found no list yet.
                                buildPlaylist();
                            }
                        }

                    }
                });
            } else {
                // Show 26 requests 15 articles from its own feed; each position is assigned before
                // the index check, and the current article is skipped.
                if (showId == 26) {
                    ApiAdapter.getArticlesByShow(PlayListPodcastActivity.this, 26 + "", 15, 0, true, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String error) {
                            if (result != null && result.length > 0) {
                                if (suggestedArticles == null) {
                                    suggestedArticles = new ArrayList();
                                }

                                for (int i = 0; i < result.length; i++) {
                                    if (currentArticle == null || (currentArticle != null && currentArticle.articleId != result[i].articleId)) {
                                        result[i].position = suggestedArticles.size();
                                        if (i <= 15) {
                                            suggestedArticles.add(result[i]);
                                        }
                                    }
                                }

                                if (suggestedArticles.size() > 0) {
                                    if (currentArticle != null) {
                                        suggestedArticles.add(0, currentArticle);
                                    }
                                    Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                    if (allArticles == null) {
                                        allArticles = new ArrayList();
                                    } else {
                                        allArticles.clear();
                                    }
                                    allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    buildPlaylist();
                                }

                                // The count here includes the prepended current article. Below 15,
                                // articles from show 1006355 are appended while the list has at
                                // most 15 entries, so it can reach 16. This second callback does
                                // not prepend currentArticle again; when the first pass produced
                                // any entries it already sits at index 0.
                                if (suggestedArticles.size() < 15) {
                                    ApiAdapter.getArticlesByShow(PlayListPodcastActivity.this, 1006355 + "", 30, 0, true, new Callback<Article[]>() {
                                        @Override
                                        public void onResponse(Article[] result, String error) {
                                            if (result != null && result.length > 0) {
                                                if (suggestedArticles == null) {
                                                    suggestedArticles = new ArrayList();
                                                }

                                                for (int i = 0; i < result.length; i++) {
                                                    if (currentArticle == null || (currentArticle != null && currentArticle.articleId != result[i].articleId)) {
                                                        result[i].position = suggestedArticles.size();
                                                        if (suggestedArticles.size() <= 15) {
                                                            suggestedArticles.add(result[i]);
                                                        }
                                                    }
                                                }

                                                if (suggestedArticles.size() > 0) {
                                                    Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                                    if (allArticles == null) {
                                                        allArticles = new ArrayList();
                                                    } else {
                                                        allArticles.clear();
                                                    }
                                                    allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                                                }

                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    buildPlaylist();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // Show ids 1006355 and 1006462 both read the 1006355 feed, keeping feed
                    // indexes 0 to 15 apart from the current article.
                    ApiAdapter.getArticlesByShow(PlayListPodcastActivity.this, 1006355 + "", 30, 0, true, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String error) {
                            if (result != null && result.length > 0) {
                                if (suggestedArticles == null) {
                                    suggestedArticles = new ArrayList();
                                }

                                for (int i = 0; i < result.length; i++) {
                                    if (currentArticle == null || (currentArticle != null && currentArticle.articleId != result[i].articleId)) {
                                        result[i].position = suggestedArticles.size();
                                        if (i <= 15) {
                                            suggestedArticles.add(result[i]);
                                        }
                                    }
                                }

                                if (suggestedArticles.size() > 0) {
                                    if (currentArticle != null) {
                                        suggestedArticles.add(0, currentArticle);
                                    }
                                    Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                    if (allArticles == null) {
                                        allArticles = new ArrayList();
                                    } else {
                                        allArticles.clear();
                                    }
                                    allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    buildPlaylist();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Load playlist downloaded
    private void loadDownloadedPodcasts(Article selected) {
        // Builds the queue offline from downloaded podcasts whose audio file is still present
        // among PodcastUtils.getListFiles(). Each kept article gets its file size from the
        // Download/VnExpress folder of external storage, and the growing list of kept articles is
        // written as the auto-next playlist after each one. Articles other than selected are then
        // retagged as queue rows and appended, selected is prepended, and the result is copied
        // into allArticles. The callback neither notifies the adapter nor calls buildPlaylist; it
        // only fills the lists.
        try {
            PodcastUtils.getListPodcastDownload(PlayListPodcastActivity.this, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> downloadArticles, String error) {

                    if ((downloadArticles != null && downloadArticles.size() > 0)) {

                        if (suggestedArticles == null) {
                            suggestedArticles = new ArrayList();
                        }

                        ArrayList listDownload = new ArrayList();

                        File[] musicFiles = PodcastUtils.getListFiles();
                        for (int i = 0; i < downloadArticles.size(); i++) {

                            // An article with no podcast or no matching file is skipped entirely,
                            // so it enters neither the saved auto-next list nor the queue.
                            boolean isPodacstExisted = (downloadArticles.get(i).podcast != null && PodcastUtils.isFileExisted(musicFiles, downloadArticles.get(i).podcast.path));
                            if (isPodacstExisted) {

                                String partFilePodcastPath = Environment.getExternalStorageDirectory().toString() + "/Download/VnExpress/";
                                float filesize = PodcastUtils.getFileSize(partFilePodcastPath + PodcastUtils.extractFilename(downloadArticles.get(i).podcast.path));
                                downloadArticles.get(i).podcast.filesize = filesize;
                                downloadArticles.get(i).cellTag = new CellTag(SpecialItemId.ITEM_SMALL_THUMBNAIL_VIEW);
                                downloadArticles.get(i).podcast.screen = "podcast_downloaded_screen";
                                listDownload.add(downloadArticles.get(i));

                                PodcastUtils.saveArticlePlaylistAutoNext(PlayListPodcastActivity.this, AppUtils.GSON.toJson(listDownload));
                                if (selected == null || (selected != null && downloadArticles.get(i).articleId != selected.articleId)) {
                                    if (downloadArticles.get(i).podcast != null) {
                                        downloadArticles.get(i).cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                                        downloadArticles.get(i).podcast.screen = "podcast_playlist_screen";
                                    }
                                    downloadArticles.get(i).position = suggestedArticles.size();
                                    suggestedArticles.add(downloadArticles.get(i));
                                }
                            }
                        }

                        // Nothing is prepended or copied while suggestedArticles is empty, even
                        // when selected is set.
                        if (suggestedArticles.size() > 0) {
                            if (selected != null) {
                                suggestedArticles.add(0, selected);
                            }
                            Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                            if (allArticles == null) {
                                allArticles = new ArrayList();
                            } else {
                                allArticles.clear();
                            }
                            allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Load playlist by network
    private void loadPlaylistData() {
        // Chooses the queue source by connectivity. onCreate runs this before buildPlaylist, which
        // only builds if allArticles has been filled by then; a show feed that answers later
        // builds the list itself.
        if (!AppUtils.isNetworkAvailable(PlayListPodcastActivity.this)) {
            // selected is currentArticle, which is null when the player had no podcast as the
            // screen opened.
            loadDownloadedPodcasts(currentArticle);
        } else {
            loadAutoNextPlaylist(currentArticle);
        }
    }

    // Setup playbar sizes
    private void setupPlayerControls() {
        // Sets sizes and starting icons for the five controls: play/pause at SIZE_72 showing
        // pause, the rest at SIZE_48. When there is a current article, onCreate then calls
        // updatePlayerView, which replaces the play/pause and previous/next icons from the real
        // state. Exceptions are printed and ignored.
        try {
            playPauseButton.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_72);
            playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
            rewindButton.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            rewindButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_10);
            previousButton.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
            nextButton.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
            forwardButton.setSizeElementView(ComponentEvisualAudioPlayerElementControl.SIZE_48);
            forwardButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Load article NET
    private void loadAutoNextPlaylist(Article selected) {
        // Online source. When the player already has a podcast, the stored auto-next playlist is
        // used in saved order, with no exclusion of the current article and no prepend; an empty
        // stored list falls back to loadArticlesByShow with the show of selected, which then needs
        // selected and its podcast to be non-null. Without a playing podcast the user's saved
        // playlist is copied as is. Neither callback refreshes the adapter directly.
        try {


            if (getCurrentPodcast() != null && getAudioPlayer() != null) {
                PodcastUtils.getListPodcastPlaylistAutoNext(PlayListPodcastActivity.this, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(ArrayList<Article> downloadArticles, String error) {
                        if ((downloadArticles != null && downloadArticles.size() > 0)) {

                            if (suggestedArticles == null) {
                                suggestedArticles = new ArrayList();
                            }

                            for (Article article : downloadArticles) {
                                if (article.podcast != null) {
                                    article.cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                                    article.podcast.screen = "podcast_playlist_screen";
                                }
                                article.position = suggestedArticles.size();
                                suggestedArticles.add(article);
                            }

                            if (suggestedArticles.size() > 0) {
                                // Here allArticles mirrors the stored order exactly; buildPlaylist
                                // later shows only what follows the current article in it.
                                Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                if (allArticles == null) {
                                    allArticles = new ArrayList();
                                } else {
                                    allArticles.clear();
                                }
                                allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                            }

                        } else {
                            // The show-feed fallback notifies the adapter or calls buildPlaylist
                            // itself once its feed answers.
                            loadArticlesByShow(selected.podcast.show_id);
                        }
                    }
                });
            } else {
                PodcastUtils.getListPodcastPlaylistUserSaved(PlayListPodcastActivity.this, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(ArrayList<Article> savedArticles, String error) {

                        if ((savedArticles != null && savedArticles.size() > 0)) {

                            // suggestedArticles is replaced by a new list, so articles from
                            // earlier loads are dropped before the saved ones are copied in order.
                            if (suggestedArticles != null) {
                                suggestedArticles.clear();
                            }

                            suggestedArticles = new ArrayList();
                            for (int i = 0; i < savedArticles.size(); i++) {
                                suggestedArticles.add(savedArticles.get(i));
                            }

                            if (suggestedArticles.size() > 0) {
                                Article[] allArticlesTypedArray = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(suggestedArticles), Article[].class);
                                if (allArticles == null) {
                                    allArticles = new ArrayList();
                                } else {
                                    allArticles.clear();
                                }
                                allArticles.addAll(Arrays.asList(allArticlesTypedArray));
                            }
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches the queue to the RecyclerView. It runs only from buildPlaylist after displayList
     * holds the queue rows, and prepends the fixed rows for currentArticle first. allArticles must
     * be non-null here, which buildPlaylist ensures before calling. Each call builds a new
     * PlaylistAdapter over displayList, wraps it for dragging and attaches the drag manager after
     * setAdapter and setItemAnimator.
     */
    private void setupRecyclerView() {

        if (currentArticle != null) {
            insertSpecialItems(currentArticle);
        }

        // An empty allArticles means nothing can follow, so next starts disabled.
        if (allArticles.size() == 0) {
            nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Divider
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint;
            private final int lineHeight = AppUtils.px2dp(1.0);
            private final int inset = AppUtils.px2dp(20.0);

            {
                paint = createPaint(get(), Color.parseColor("#EEEEEF"));
            }

            private Paint createPaint(Context context, int color) {
                try {
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            lineHeight,
                            context.getResources().getDisplayMetrics()
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Paint p = new Paint();
                p.setColor(color);
                p.setStrokeWidth(0f);
                return p;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The paint's stroke width is 0, so each row gets a bottom offset of 0 pixels; a
                // view whose adapter position is not below the item count gets an empty rect.
                int holderPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getAbsoluteAdapterPosition();
                if (holderPosition < state.getItemCount()) {
                    outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
                } else {
                    outRect.setEmpty();
                }
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                paint.getStrokeWidth();
            }
        });

        // Implement drag
        itemTouchHelper = new RecyclerViewDragDropManager();
        // The adapter field is assigned inside the call, so later notifyDataSetChanged calls reach
        // this adapter; autoNextEnabled is passed by value and is not refreshed when ChangeData
        // changes the field.
        wrappedAdapter = itemTouchHelper.createWrappedAdapter(adapter = new PlaylistAdapter(new PlaylistArticleProvider(PlayListPodcastActivity.this), displayList, PlayListPodcastActivity.this, PlayListPodcastActivity.this, autoNextEnabled));
        recyclerView.setAdapter(wrappedAdapter);
        final DraggableItemAnimator animator = new DraggableItemAnimator();
        recyclerView.setItemAnimator(animator);
        itemTouchHelper.attachRecyclerView(recyclerView);
    }

    // START PODCASTS
    private void startPlayback(Article article) {
        // Starts or resumes playback of article, defaulting an empty screen name to
        // detail_podcast_screen. When article is already the player's current podcast by id, only
        // the play/pause icon is synced to the player. Otherwise the podcast state is stored as
        // playing and the player is reset with the article, or, with no player yet, audio is
        // initialised and the podcast service started. article must be non-null whenever the
        // player has a current podcast, since its id is read without a check.
        if (article != null && article.podcast != null && article.podcast.screen != null) {
            if (article.podcast.screen.equals("")) {
                article.podcast.screen = "detail_podcast_screen";
            }
        }

        if (getCurrentPodcast() != null && article.articleId == getCurrentPodcast().articleId) {
            if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                // Playing
                playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
            } else {
                // Paused
                playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
            }
        } else {
            playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
            PodcastUtils.setPodcastState(PlayListPodcastActivity.this, true);
            setCurrentPodcast(article);
            if (article != null) {
                if (getAudioPlayer() != null) {
                    getAudioPlayer().resetPodcast(PlayListPodcastActivity.this, article, true);
                } else {
                    initializeAudio();
                    setCurrentPodcast(article);
                    startServicePodcast(article);
                }
            }
        }
    }

    // Move to a new audio for playback
    private void changeArticle(Article nextArticle, boolean reverse) {
        // Order matters: updateQueue first moves currentArticle (one step back when reverse is
        // true), and only then are the bar and playback driven from the new currentArticle. Any
        // exception from the three calls is printed and ignored, leaving whatever state was
        // reached.
        try {
            updateQueue(nextArticle, reverse);
            updatePlayerView(currentArticle);
            startPlayback(currentArticle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Event in recycleView
    private void selectArticle(Article clickedArticle) {
        // Unlike changeArticle, currentArticle is set to the clicked row before rendering;
        // updateQueue then rebuilds the queue after it and playback starts.
        currentArticle = clickedArticle;
        updatePlayerView(currentArticle);
        updateQueue(clickedArticle, false);
        startPlayback(clickedArticle);

        // The bottom_up animation runs for 300 ms, and the bar is made visible only when it ends.
        if (playerContainer != null && playerContainer.getVisibility() == View.GONE) {
            Animation bottomUp = AnimationUtils.loadAnimation(PlayListPodcastActivity.this, R.anim.bottom_up);
            bottomUp.setDuration(300);
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            playerContainer.startAnimation(bottomUp);
        }

    }

    /**
     * Builds the seek bar listener used by updatePlayerView. startTime and endTime hold player
     * positions in whole seconds, taken as the millisecond position cast to int and then divided
     * by 1000, so 95,400 ms gives 95. Every user step seeks the player and moves the floating time
     * label over the thumb, while at most one seek tracking event is sent per drag.
     */
    private SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {

            String itemEmbed = "";
            int startTime = 0;
            int endTime = 0;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                try {
                    if (fromUser) {
                        if (getAudioPlayer() != null ) {
                            playingArticle = getCurrentPodcast();

                             // The first user step after a touch that began at a non-zero second
                             // sends one event, podcastSeekingNext when progress is past startTime
                             // and podcastSeekingBack otherwise, then zeroes both times so later
                             // steps of the same drag send nothing. Example: touching at 95 s and
                             // stepping to 96 sends 95 to 96 as seeking next. A drag that begins
                             // at 0 s sends no event.
                             if (startTime != 0 && endTime != 0) {

                                // The embed code is the autoplay one when PodcastUtils.isAutoPlay
                                // is set, otherwise the one for the podcast's screen name, or for
                                // an empty name when the podcast is missing.
                                if (PodcastUtils.isAutoPlay) {
                                    itemEmbed = PodcastUtils.item_embed_autoplay;
                                } else {
                                    itemEmbed = PodcastUtils.getItemEmbed(playingArticle.podcast != null ? playingArticle.podcast.screen : "");
                                }

                                if (startTime < progress) {

                                    VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", startTime + "", progress + "", itemEmbed, "podcastSeekingNext");

                                    startTime = 0;
                                    endTime = 0;

                                } else {

                                    VnExpress.trackingPlayEventPodcast(get(), playingArticle , "Article", startTime + "", progress + "", itemEmbed, "podcastSeekingBack");
                                    startTime = 0;
                                    endTime = 0;
                                }

                            } else if (startTime != 0 && endTime == 0) {


                                if (PodcastUtils.isAutoPlay) {
                                    itemEmbed = PodcastUtils.item_embed_autoplay;
                                } else {
                                    itemEmbed = PodcastUtils.getItemEmbed(playingArticle.podcast != null ? playingArticle.podcast.screen : "");
                                }
                                if (startTime < progress) {

                                    VnExpress.trackingPlayEventPodcast(get(), playingArticle, "Article", startTime + "", progress + "", itemEmbed, "podcastSeekingNext");

                                    startTime = 0;
                                    endTime = 0;

                                } else {
                                    VnExpress.trackingPlayEventPodcast(get(), playingArticle , "Article", startTime + "", progress + "", itemEmbed, "podcastSeekingBack");

                                    startTime = 0;
                                    endTime = 0;
                                }


                            }

                            if (getAudioPlayer() != null) {
                                // Progress is in seconds, so it is scaled to milliseconds for the
                                // player.
                                getAudioPlayer().seek(progress * 1000);
                            }


                            if (seekTimeText != null) {
                                // Show and position the TextView
                                seekTimeText.setVisibility(View.VISIBLE);

                                // Calculate position for the TextView
                                int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                                // The thumb offset is the left padding plus the same fraction of
                                // the track width as progress is of max, and the label is centred
                                // on it by subtracting half its measured width. Example: track
                                // width 600 px, progress 30, max 120 gives the padding plus 150
                                // px.
                                int thumbOffset = seekBar.getPaddingLeft() + (width * seekBar.getProgress() / seekBar.getMax());

                                // Set the TextView position
                                seekTimeText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                int textWidth = seekTimeText.getMeasuredWidth();
                                seekTimeText.setX(seekBar.getX() + thumbOffset - (textWidth / 2));

                                // Update the text
                                String time = AppUtils.formatTimeIntervalHourMinSec2(progress * 1000L);
                                seekTimeText.setText(time);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (getAudioPlayer() != null) {

                    // Records where the drag began; onProgressChanged compares against this value.
                    startTime = (int) getAudioPlayer().getCurrentPosition() / 1000;

                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hide the TextView when touch is released
                if (getAudioPlayer() != null) {

                    // Records the release position in seconds; onProgressChanged zeroes it after
                    // sending an event.
                    endTime = (int) getAudioPlayer().getCurrentPosition() / 1000;
                }
                seekTimeText.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Persists the auto-next toggle and updates the field onEndAudio reads; the adapter's own copy
     * taken at construction is not changed.
     */
    @Override
    public void ChangeData(boolean bool) {
        autoNextEnabled = bool;
        PodcastUtils.setPodcastAutoNext(this, bool);
    }

    /**
     * Only later updatePlayerView calls use the new height; the current margin is left as is.
     */
    @Override
    protected void checkNavigationBar(int h) {
        navigationBarHeight = h;
    }

    /**
     * A row tap becomes a full selection: bar render, queue rebuild and playback.
     */
    @Override
    public void clickItems(Article article, int position) {
        selectArticle(article);
    }

    /**
     * Deletes articleToDelete from the saved playlist, then removes every entry with the same
     * articleId from displayList and allArticles, matching by id because the two lists can hold
     * different copies of one episode. When a list would become empty it is cleared and the field
     * gets a new empty list. With no article set nothing happens; exceptions are printed and
     * ignored.
     */
    @Override
    public void handleClickDeleteArticle() {
        try {
            if (articleToDelete != null) {

                PodcastUtils.removeArticlePlaylistUserSaved(PlayListPodcastActivity.this, articleToDelete);

                if (displayList != null && displayList.size() > 0) {
                    ArrayList  filteredDisplayList = new ArrayList();
                    for (int i = 0; i < displayList.size(); i++) {
                        if (displayList.get(i).articleId !=  articleToDelete.articleId) {
                            filteredDisplayList.add(displayList.get(i));
                        }
                    }

                    if (filteredDisplayList.size() > 0) {
                        displayList.clear();

                        displayList.addAll(filteredDisplayList);
                    } else {
                        displayList.clear();
                        displayList = new ArrayList();
                    }

                }

                if (allArticles != null && allArticles.size() > 0) {
                    ArrayList  filteredAllArticles = new ArrayList();
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (allArticles.get(i).articleId !=  articleToDelete.articleId) {
                            filteredAllArticles.add(allArticles.get(i));
                        }
                    }

                    if (filteredAllArticles.size() > 0) {
                        allArticles.clear();

                        allArticles.addAll(filteredAllArticles);
                    } else {
                        allArticles.clear();
                        allArticles = new ArrayList();
                    }

                }


                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current article goes back to the caller as JSON under the 5_extra_articles extra with
     * RESULT_OK; a null currentArticle is sent as the JSON text null.
     */
    @Override
    public void onBackPressed() {
        String currentArticleJson = AppUtils.GSON.toJson(currentArticle);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("5_extra_articles", currentArticleJson);
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    /**
     * Handles the delete entry of the long-press menu with the same id filtering as
     * handleClickDeleteArticle, except that a list whose filtering would leave nothing is kept as
     * it was. It returns true for every menu item, so the selection is always reported as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.delete) {
            if (articleToDelete != null) {

                PodcastUtils.removeArticlePlaylistUserSaved(PlayListPodcastActivity.this, articleToDelete);

                if (displayList != null && displayList.size() > 0) {
                    ArrayList  filteredDisplayList = new ArrayList();
                    for (int i = 0; i < displayList.size(); i++) {
                        if (displayList.get(i).articleId !=  articleToDelete.articleId) {
                            filteredDisplayList.add(displayList.get(i));
                        }
                    }

                    if (filteredDisplayList.size() > 0) {
                        displayList.clear();

                        displayList.addAll(filteredDisplayList);
                    }

                }

                if (allArticles != null && allArticles.size() > 0) {
                    ArrayList  filteredAllArticles = new ArrayList();
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (allArticles.get(i).articleId !=  articleToDelete.articleId) {
                            filteredAllArticles.add(allArticles.get(i));
                        }
                    }

                    if (filteredAllArticles.size() > 0) {
                        allArticles.clear();

                        allArticles.addAll(filteredAllArticles);
                    }

                }


                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        return true;
    }

    /**
     * Setup order matters. The player's current podcast is copied into currentArticle before
     * loadPlaylistData so the loaders can exclude or prepend it; autoNextEnabled is read before
     * buildPlaylist so the new adapter gets the stored value; setupPlayerControls sets default
     * icons that updatePlayerView then replaces when there is a current article. Button listeners
     * are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_playlist_podcast);

        // Load UI
        topLayout = (LinearLayout) findViewById(ViewIds.top_layout);
        rootLayout = (LinearLayout) findViewById(ViewIds.root_layout);
        dividerView = findViewById(ViewIds.divider_view);
        toolbar = (MaterialToolbar) findViewById(ViewIds.toolbar);
        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);

        playPauseButton = findViewById(ViewIds.btn_play_pause);  // Play/Pause button
        previousButton = findViewById(ViewIds.btn_previous);   // Previous button
        rewindButton = findViewById(ViewIds.btn_rewind);     // Rewind button
        forwardButton = findViewById(ViewIds.btn_forward);    // Forward button
        nextButton = findViewById(ViewIds.btn_next);       // Next button
        seekBar = findViewById(ViewIds.seek_bar);
        currentTimeText = findViewById(ViewIds.tv_current_time);
        durationText = findViewById(ViewIds.tv_duration);
        playerContainer = findViewById(ViewIds.player_container);
        seekTimeText = findViewById(ViewIds.tv_seek_time);

        isNightMode = ConfigUtils.isNightMode(PlayListPodcastActivity.this);
        // Long presses on the list open the menu built in onCreateContextMenu, handled in
        // onContextItemSelected.
        registerForContextMenu(recyclerView); // Regis on long press context menu

        if (getAudioPlayer() != null && getCurrentPodcast() != null) {
            playingArticle = getCurrentPodcast();
            String json = AppUtils.GSON.toJson(playingArticle);
            if (json != null) {
                currentArticle = AppUtils.GSON.fromJson(json, Article.class);
            }
        }

        loadPlaylistData();
        autoNextEnabled = PodcastUtils.isAutoNext(PlayListPodcastActivity.this);
        setScreenName("podcast_playlist_screen");
        buildPlaylist();
        setupPlayerControls();

        // Init UI event
        if (currentArticle != null) {
            updatePlayerView(currentArticle);
        } else {
            playerContainer.setVisibility(View.GONE);
        }

        toolbar.setNavigationOnClickListener(new BackButtonListener(PlayListPodcastActivity.this));

        // Previous button
        previousButton.setOnClickListener(new View.OnClickListener() {
            // Finds the current article in allArticles and, unless it is first, passes that same
            // article with reverse set, so updateQueue makes the one before it current. Example:
            // allArticles [A, B, C] with C current plays B. When i is 1 the new current sits at
            // index 0, so previous is disabled; next is enabled after any move. The loop stops at
            // the first match.
            @Override
            public void onClick(View v) {

                if (allArticles != null && allArticles.size() > 0) {
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (currentArticle != null && currentArticle.articleId == allArticles.get(i).articleId) {
                            if (i > 0) {
                                changeArticle(allArticles.get(i), true);
                                if (i == 1) {
                                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS_DISABLE);
                                } else {
                                    previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                                }
                                nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Next button
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Plays the article after the current one in allArticles. Example: four articles with
            // the current at index 2 plays index 3, and since i equals the size minus 2 the new
            // current is last, so next is disabled. Previous is enabled after any move; nothing
            // happens when the current article is last or not found.
            @Override
            public void onClick(View v) {

                if (allArticles != null && allArticles.size() > 0) {
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (currentArticle != null && currentArticle.articleId == allArticles.get(i).articleId) {
                            if (i < allArticles.size() - 1) {
                                changeArticle(allArticles.get(i + 1), false);
                                if (i == allArticles.size() - 2) {
                                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                                } else {
                                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                                }
                                previousButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_PREVIOUS);
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Rewind button
        rewindButton.setOnClickListener(new View.OnClickListener() {
            // Taps that AppUtils.isDoubleTap() reports are dropped; otherwise the player's
            // replayTenSeconds runs when a player exists.
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                if (getAudioPlayer() != null) {
                    getAudioPlayer().replayTenSeconds();
                }
            }
        });

        // Forward button
        forwardButton.setOnClickListener(new View.OnClickListener() {
            // Same guard as rewind; forwardTenSeconds runs only when a player exists.
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) {
                    return;
                }
                if (getAudioPlayer() != null) {
                    getAudioPlayer().forwardTenSeconds();
                }
            }
        });

        // Toggles playback. With no player it starts currentArticle through startPlayback. Pausing
        // sets the play icon, pauses the player, stores the paused state and marks play tracking
        // as done. Resuming reloads the player with currentArticle when checkResetAudio reports
        // true and plain-resumes otherwise, stores the playing state, sends podcastPlay at most
        // once, and sends an EClick view event stamped with the current time in milliseconds on
        // every resume.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            String itemEmbed = "";

            @Override
            public void onClick(View v) {

                if (AppUtils.isDoubleTap()) {
                    return;
                }

                    if (getAudioPlayer() == null) {
                        if (currentArticle != null) {
                            startPlayback(currentArticle);
                        }
                    } else {
                        if (getAudioPlayer().isPlaying()) {

                            playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
                            onPausePodCastPlayer();
                            PodcastUtils.setPodcastState(PlayListPodcastActivity.this, false);
                            hasTrackedPlay = true;

                        } else {

                            playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);

                            if (getAudioPlayer() != null && getAudioPlayer().checkResetAudio()) {
                                getAudioPlayer().resetPodcast(PlayListPodcastActivity.this, currentArticle, true);
                            } else {
                                onPlayPodCast();
                            }
                            PodcastUtils.setPodcastState(PlayListPodcastActivity.this, true);


                            if (hasTrackedPlay == false) {

                                itemEmbed = PodcastUtils.getItemEmbed(currentArticle.podcast != null ? currentArticle.podcast.screen : "");

                                    VnExpress.trackingPlayEventPodcast(get(), currentArticle, "Article", "", "", itemEmbed, "podcastPlay ");


                                hasTrackedPlay = true;
                            }

                            EClick.trackingLA3View(PlayListPodcastActivity.this, currentArticle, System.currentTimeMillis() + "", null, null, false);
                        }

                    }
            }
        });
    }
    /**
     * Inflates the menu whose delete entry onContextItemSelected handles.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.layout_context_menu, menu);
    }

    /**
     * Unregisters from EventBus, pairing with the registration in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PlayListPodcastActivity.this);
    }

    /**
     * Sticky event on the main thread, acted on only when its target names this activity, and
     * removed afterwards in every case so it is not delivered again on a later registration. With
     * auto-next on, at least one queue row beyond the three fixed rows (size above 3) and the
     * episode not marked as the end, the queue moves to the next article in allArticles and next
     * is disabled when that article is last; playback itself is not started here. Otherwise the
     * icon switches to play.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("PlayListPodcastActivity.class")) {
            if (autoNextEnabled && displayList.size() > 3 && !PodcastUtils.getPodcastIsEndEpisode(PlayListPodcastActivity.this)) {
                playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                if (allArticles != null && allArticles.size() > 0) {
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (currentArticle != null && currentArticle.articleId == allArticles.get(i).articleId) {
                            if (i < allArticles.size() - 1) {
                                updateQueue(allArticles.get(i + 1), false);
                                if (i == allArticles.size() - 2) {
                                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT_DISABLE);
                                } else {
                                    nextButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_NEXT);
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PLAY);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Acts when the event targets this activity, the stored auto-next setting is on and the
     * episode is not marked as the end. The bar is re-rendered from the player's current podcast,
     * and 1000 ms later the icon is set to pause if the player is playing by then. The sticky
     * event is removed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNextAudio(EventBusNextPodcast event) {

        if (event.isTarget("PlayListPodcastActivity.class") && PodcastUtils.isAutoNext(PlayListPodcastActivity.this) && !PodcastUtils.getPodcastIsEndEpisode(PlayListPodcastActivity.this)) {
            updatePlayerView(getCurrentPodcast());
            playPauseButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                        playPauseButton.setTypeButton(ComponentEvisualAudioPlayerElementControl.TYPE_CONTROL_PAUSE);
                    }
                }
            }, 1000);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * After a stop, the bar and queue are resynced to the player's current podcast; when that
     * podcast is found in allArticles, the startPlayback inside changeArticle only syncs the icon
     * because the article is already the player's. Tracking then reports the screen with the saved
     * source, clears that source and records this screen as the previous view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();

        setCurrentActivityName(ActivityType.PLAYLIST_PODCAST_ACTIVITY);

        if (needsRefresh) {
            needsRefresh = false;
            updatePlayerView(getCurrentPodcast());
            changeArticle(getCurrentPodcast(), false);
        }
        
        VnExpress.trackingScreenPodcast(this, "PlayListPodcast", "PlayListPodcast", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "PlayListPodcast");
    }

    /**
     * EventBus rejects registering the same subscriber twice, so registration is checked first;
     * since the subscriptions are sticky, the latest matching events are delivered as soon as
     * registration happens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(PlayListPodcastActivity.this)) {
            EventBus.getDefault().register(PlayListPodcastActivity.this);
        }
    }

    /**
     * Makes the next onResume resync with the player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        needsRefresh = true;
    }

    /**
     * The seek bar and elapsed label change only while a player exists; the sticky event is
     * removed afterwards in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("PlayListPodcastActivity.class")) {

            // data is formatted in the same unit the seek label uses (progress * 1000L). positionSeconds is
            // in seek bar units (seconds).
            String time = AppUtils.formatTimeIntervalHourMinSec2(((Integer) event.data).intValue());
            int currentDuration = (Integer) event.positionSeconds;

            // Update UI start here
            if (getAudioPlayer() != null) {
                seekBar.setProgress(currentDuration);
                currentTimeText.setText(time);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    // Cập nhật tất cả views khi theme thay đổi
    @Override
    protected void refreshTheme() {
        super.refreshTheme();
    }

    /**
     * Both delete paths read this value, and the adapter's delete button calls this right before
     * handleClickDeleteArticle.
     */
    @Override
    public void setDeleteArticle(Article article) {
        articleToDelete = article;
    }


    @Override
    public void clickItemsNew(Article article, String parentBlockName, int positionItem) {

    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }

    @Override
    public void clickViewMore(Category category) {

    }

    @Override
    public void clickDeletePodcast(Article article, int position) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void setChangeAdapter(Article article, boolean isNewPodcast) {

    }

    @Override
    public void onResetPodcast(Article article) {

    }

    // ==================================================
    // Giao diện tải bài báo vào RecyclerView
    // ==================================================
    abstract class ArticleProvider {
        /**
         * ArticleProvider is an inner, non-static class, so each subclass needs an enclosing
         * activity instance. The adapter reads rows by adapter position through getArticle for its
         * stable ids and reorders through moveArticle during drags.
         */
        public abstract Article getArticle(int position);

        public abstract void moveArticle(int fromPosition, int toPosition);
    }

    /**
     * Drag-enabled adapter over the list given at construction, which is displayList. Binding and
     * view typing read rows from that list, while ids and moves go through the provider, which
     * reads activity.displayList; both refer to the same list as long as that field keeps the
     * instance the adapter was built with. Positions 0 to 2 hold the fixed rows and can be neither
     * dragged nor dropped onto.
     */
    private class PlaylistAdapter extends RecyclerView.Adapter implements com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter {
        ArticleProvider provider;
        private ItemToggleListener listener;
        private DeleteArticleListener deleteArticleListener;
        private ArrayList articles;
        private boolean autoNextEnabled;

        public PlaylistAdapter(ArticleProvider provider, ArrayList articles, ItemToggleListener listener, DeleteArticleListener handler, boolean autoNextEnabled) {
            this.provider = provider;
            this.listener = listener;
            this.deleteArticleListener = handler;
            this.articles = articles;
            this.autoNextEnabled = autoNextEnabled;
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are each row's articleId, or 0 when the provider returns null.
            return this.provider.getArticle(position) == null ? 0 : this.provider.getArticle(position).articleId;
        }

        /**
         * The view type is compared with SpecialItemId constants: the playing header gets a
         * TitleViewHolder, the up-next header an AutoMoveViewHolder, and every other type,
         * including the top item, a PlaylistItemViewHolder sized to the screen width. Layouts are
         * inflated without a parent.
         */
        @Override
        public AbstractDraggableItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == SpecialItemId.TITLE_BOX) {
                View itemActionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title_box, null);
                return new TitleViewHolder(itemActionView);
            } else if (viewType == SpecialItemId.TITLE_BOX_CONTINUE_PODCATS) {
                View itemActionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title_box_continue, null);
                return new AutoMoveViewHolder(itemActionView);
            } else if (viewType == SpecialItemId.ITEM_PLAYLIST_TOP) {
                View itemActionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evisual_listitem, null);
                return new PlaylistItemViewHolder(itemActionView, (int) AppUtils.getScreenWidth());
            } else {
                View itemActionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evisual_listitem, null);
                return new PlaylistItemViewHolder(itemActionView, (int) AppUtils.getScreenWidth());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((AbstractDraggableItemViewHolder) holder, position);
        }

        /**
         * Binds by the row's cellTag and casts the holder to the class onCreateViewHolder made for
         * that tag, so a row's tag must not change between view typing and binding. Any exception
         * is printed and leaves only that row partly bound. Click listeners capture the row's item
         * and position at bind time.
         */
        public void bindViewHolder(AbstractDraggableItemViewHolder holder, int position) {

            Article item = (Article) articles.get(position);
            Context context = holder.itemView.getContext();
            // A null row keeps whatever the recycled holder last showed.
            if (item == null) return;

            try {

                if (item.cellTag != null && item.cellTag.id == SpecialItemId.TITLE_BOX) {  // Playing header
                    SystemDesignUtils.setTextContentView(context, ((TitleViewHolder) holder).titleText, "microcopy.player.playing.$value");
                    Typeface typefaceBold = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/MerriweatherSans-600.ttf");
                    ((TitleViewHolder) holder).titleText.setTypeface(typefaceBold);
                    ((TitleViewHolder) holder).bottomLine.setVisibility(View.GONE);
                    SystemDesignUtils.setStyleTextView(context, ((TitleViewHolder) holder).titleText, "TextStylesTokens", "heading.sm.$value"); // Set font, font size, leading, tracking

                    String textColorStateDefault = SystemDesignUtils.parseJsonStyleDictionaryColor(holder.itemView.getContext(), "ColorLightTokens", "text.on-color.regular.$value");
                    ((TitleViewHolder) holder).titleText.setTextColor(Color.parseColor(textColorStateDefault));
                } else if (item.cellTag != null && item.cellTag.id == SpecialItemId.TITLE_BOX_CONTINUE_PODCATS) {
                    ((AutoMoveViewHolder) holder).autoMoveLayout.setVisibility(View.GONE);
                    ((AutoMoveViewHolder) holder).lineBox.setVisibility(View.GONE);
                    SystemDesignUtils.setTextContentView(context, ((AutoMoveViewHolder) holder).titleText, "microcopy.player.up-next.$value");
                    Typeface typefaceBold = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/MerriweatherSans-600.ttf");
                    ((AutoMoveViewHolder) holder).titleText.setTypeface(typefaceBold);
                    ((AutoMoveViewHolder) holder).lineBox.setVisibility(View.GONE);
                    SystemDesignUtils.setStyleTextView(context, ((AutoMoveViewHolder) holder).titleText, "TextStylesTokens", "heading.sm.$value"); // Set font, font size, leading, tracking

                    String textColorStateDefault = SystemDesignUtils.parseJsonStyleDictionaryColor(holder.itemView.getContext(), "ColorLightTokens", "text.on-color.regular.$value");
                    ((AutoMoveViewHolder) holder).titleText.setTextColor(Color.parseColor(textColorStateDefault));
                } else if (item.cellTag != null && item.cellTag.id == SpecialItemId.ITEM_PLAYLIST_TOP) {
                    // The playing row shows thumbnail and title and reselects itself on tap, but
                    // its delete and drag buttons are hidden, so the current article has no delete
                    // or drag control.
                    String imageThumbUrl = ImageResize.SQUARE.getThumbnailUrl(item.thumbnail_url2, PlayListPodcastActivity.this);

                    com.bumptech.glide.Glide.with(((PlaylistItemViewHolder) holder).itemView.getContext()).load(imageThumbUrl).error(R.drawable.bg_article_default_no_image).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8.0))).into(((PlaylistItemViewHolder) holder).thumbnail);

                    ((PlaylistItemViewHolder) holder).titleText.setText(Html.fromHtml(item.title));

                    ((PlaylistItemViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteArticleListener != null) {
                                deleteArticleListener.setDeleteArticle(item);
                                deleteArticleListener.handleClickDeleteArticle();
                            }
                        }
                    });
                    ((PlaylistItemViewHolder) holder).deleteButton.setVisibility(View.GONE);
                    ((PlaylistItemViewHolder) holder).dragButton.setVisibility(View.GONE);

                    ((PlaylistItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickItems(item, position);
                        }
                    });
                } else {
                    // Queue rows show both buttons; the title is set from HTML and then replaced
                    // by a version cut to two lines within the screen width minus
                    // AppUtils.px2dp(190.0).
                    String imageThumbUrl = ImageResize.SQUARE.getThumbnailUrl(item.thumbnail_url2, ((PlaylistItemViewHolder) holder).itemView.getContext());
                    com.bumptech.glide.Glide.with(((PlaylistItemViewHolder) holder).itemView.getContext()).load(imageThumbUrl).error(R.drawable.bg_article_default_no_image).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8.0))).into(((PlaylistItemViewHolder) holder).thumbnail);
                    ((PlaylistItemViewHolder) holder).titleText.setText(Html.fromHtml(item.title));

                    ((PlaylistItemViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteArticleListener != null) {
                                deleteArticleListener.setDeleteArticle(item);
                                deleteArticleListener.handleClickDeleteArticle();
                            }
                        }
                    });

                    ((PlaylistItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickItems(item, position);
                        }
                    });

                    // Multiline title handler
                    int maxWidth = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(190.0) );
                    ((PlaylistItemViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    ((PlaylistItemViewHolder) holder).deleteButton.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    ((PlaylistItemViewHolder) holder).deleteButton.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                    ((PlaylistItemViewHolder) holder).dragButton.setVisibility(View.VISIBLE);
                    ((PlaylistItemViewHolder) holder).dragButton.setButtonIcon(R.drawable.cpn_ic_list_drag);
                    ((PlaylistItemViewHolder) holder).dragButton.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    ((PlaylistItemViewHolder) holder).dragButton.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                    // This truncated text replaces the title set a few lines above, so the row
                    // ends up showing it.
                    String truncated = TextUtils.processTextWithEllipsis(item.title, maxWidth, ((PlaylistItemViewHolder) holder).titleText, 2);

                    ((PlaylistItemViewHolder) holder).titleText.setText(truncated);
                    String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(holder.itemView.getContext(), "ColorLightTokens", "text.on-color.regular.$value");
                    ((PlaylistItemViewHolder) holder).titleText.setTextColor(Color.parseColor(textColor));

                    String colorDivider = SystemDesignUtils.parseJsonStyleDictionaryColor(holder.itemView.getContext(), "ColorLightTokens", "component.divider.fill.on-color.regular.$value");
                    ((PlaylistItemViewHolder) holder).divider.setLineBackgroundColor(colorDivider);
                    ((PlaylistItemViewHolder) holder).divider.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (articles == null) ? 0 : (articles.size());
        }

        @Override
        public int getItemViewType(int position) {
            // Passes through the four listed cell ids and maps any other id, or a missing tag, to
            // 461. For a header row to get its own holder, the id returned here must equal the
            // SpecialItemId constant onCreateViewHolder checks.
            if (((Article) articles.get(position)).cellTag != null) {
                int cellId = ((Article) articles.get(position)).cellTag.id;
                if (cellId == 461) {
                    return 461;
                } else if (cellId == 462) {
                    return 462;
                } else if (cellId == 433) {
                    return 433;
                } else if (cellId == 459) {
                    return 459;
                } else {
                    return 461;
                }
            }
            return 461;
        }

        class PlaylistItemViewHolder extends AbstractDraggableItemViewHolder {
            private ImageView thumbnail;
            private TextView titleText;
            private ComponentButtonTouch dragButton;
            private ComponentButtonTouch deleteButton;
            private View background;
            private ComponentDividerHorizontal divider;


            /**
             * The background's minimum width is set to the given screen width so the row spans the
             * screen.
             */
            PlaylistItemViewHolder(View itemActionView, int widthScreen) {
                super(itemActionView);
                titleText = (TextView) itemActionView.findViewById(ViewIds.tv_title);
                dragButton = (ComponentButtonTouch) itemActionView.findViewById(R.id.img_drag);
                background = itemActionView.findViewById(R.id.bg_items);
                deleteButton = (ComponentButtonTouch) itemActionView.findViewById(ViewIds.btn_delete);
                thumbnail = (ImageView) itemActionView.findViewById(ViewIds.img_thumbnail);
                divider = (ComponentDividerHorizontal) itemActionView.findViewById(ViewIds.item_divider);
                background.setMinimumWidth(widthScreen);
            }

        }

        /**
         * Holder for the up-next header; binding hides its auto-move layout and line box and keeps
         * only the title.
         */
        class AutoMoveViewHolder extends AbstractDraggableItemViewHolder {
            private LinearLayout autoMoveLayout;
            private TextView titleText;
            private ImageView toggleIcon;
            private View lineBox;

            public AutoMoveViewHolder(View item) {
                super(item);
                autoMoveLayout = (LinearLayout) item.findViewById(R.id.view_auto_move);
                toggleIcon = (ImageView) item.findViewById(R.id.img_toggle_auto_move);
                lineBox = item.findViewById(R.id.line_box);
                titleText = (TextView) item.findViewById(R.id.title_box);
            }
        }

        /**
         * Holder for the playing header; binding hides its bottom line.
         */
        class TitleViewHolder extends AbstractDraggableItemViewHolder {
            private TextView titleText;
            private View bottomLine;

            public TitleViewHolder(View item) {
                super(item);
                titleText = (TextView) item.findViewById(R.id.title_box);
                bottomLine = item.findViewById(ViewIds.bottom_line);
            }
        }

        /**
         * Whether a drag may start is decided entirely by canDropAt.
         */
        @Override
        public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int dropPosition, int xCoordinate, int yCoordinate) {
            final AbstractDraggableItemViewHolder item = (AbstractDraggableItemViewHolder) holder;
            return canDropAt(item, dropPosition, xCoordinate, yCoordinate);
        }

        /**
         * Positions under 3 (two headers plus the playing row) are never moved, even if a drag
         * reaches them. Example: moving 5 to 3 reorders displayList, while 4 to 2 is ignored.
         */
        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) {
                return;
            }

            if (fromPosition < (getHeaderCount() + 1) || toPosition < (getHeaderCount() + 1)){
                return;
            }

            this.provider.moveArticle(fromPosition, toPosition);
            // The notify follows the list change, so the moved row animates to where the data now
            // has it.
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Rebinding every row after a drag refreshes the item and position captured by click
         * listeners and lets rows render for their new places.
         */
        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            notifyDataSetChanged();
        }

        /**
         * Rows 3 to the last index can be dragged; with 7 rows the range is 3 to 6.
         */
        public ItemDraggableRange getDragRange(AbstractDraggableItemViewHolder holder, int position) {
            return new ItemDraggableRange(getHeaderCount() + 1, getItemCount() - 1);
        }

        /**
         * A drag starts only on rows after position 2 and only when the touch x falls within the
         * last AppUtils.px2dp(64.0) of the screen width, a strip at the right edge.
         */
        public boolean canDropAt(AbstractDraggableItemViewHolder item, int dropPosition, int xCoordinate, int yCoordinate) {
            int startX = (int) AppUtils.getScreenWidth() - AppUtils.px2dp(64.0); //minus drag width 
            int endX = (int) AppUtils.getScreenWidth();

            //prevent dragging to header
            if (dropPosition > getHeaderCount() && xCoordinate >= startX && xCoordinate <= endX) {
                return true;
            }
            return false;

        }

        /**
         * Both ends must be past position 2, matching the range from getDragRange.
         */
        @Override
        public boolean onCheckCanDrop(int fromPosition, int toPosition) {
            //prevent dragging from/to header
            if (fromPosition <= getHeaderCount() || toPosition <= getHeaderCount()) {
                return false;
            }
            return true;
        }

        @Override
        public void onItemDragStarted(int fromPosition) {

        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
            final AbstractDraggableItemViewHolder item = (AbstractDraggableItemViewHolder) holder;
            return getDragRange(item, position);
        }

        /**
         * Counts the two header rows; callers add one for the playing article between them, so the
         * fixed block is positions 0 to 2.
         */
        private int getHeaderCount() {
            return 2;
        }

    }

    /**
     * Hook PlaylistArticleProvider calls after each reorder of displayList.
     */
    final void onItemMoved(int oldPosition, int newPosition){

    }

    /**
     * Rebuilds displayList from allArticles around currentArticle and attaches a new adapter. With
     * no connection a warning is shown, but the build still runs from whatever is loaded. Nothing
     * is built while allArticles is still null. Articles without a podcast are skipped; the rest
     * are retagged as queue rows for the playlist screen.
     */
    public void buildPlaylist() {

        try {
            if (!AppUtils.isNetworkAvailable(PlayListPodcastActivity.this)) {
                AppMessageUtils.showAlertMessage(PlayListPodcastActivity.this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
            }

            if (allArticles != null) {

                if (displayList == null) {
                    displayList = new ArrayList();
                } else {
                    displayList.clear();
                }

                if (allArticles.size() > 0) {
                    int foundIndex = -1;
                    for (int i = 0; i < allArticles.size(); i++) {
                        if (allArticles.get(i).podcast != null) {
                            allArticles.get(i).cellTag = new CellTag(SpecialItemId.ITEM_PLAYLIST);
                            allArticles.get(i).podcast.screen = "podcast_playlist_screen";

                            // Only articles after the current one, found by articleId, enter
                            // displayList; with no current article all of them do. Example:
                            // allArticles [A, B, C, D] with B current gives [C, D], which
                            // setupRecyclerView turns into [playing header, B, up-next header, C,
                            // D], where the B at position 1 is currentArticle itself rather than
                            // the allArticles copy. If the current article is not in allArticles,
                            // displayList gets none of them.
                            if (currentArticle != null && currentArticle.articleId == allArticles.get(i).articleId) {
                                foundIndex = i;
                            } else {

                                if (currentArticle == null || (foundIndex != -1 && i > foundIndex)) {
                                    displayList.add(allArticles.get(i));
                                }
                            }
                        }
                    }
                }

                setupRecyclerView();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
