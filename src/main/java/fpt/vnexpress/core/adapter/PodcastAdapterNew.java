/*
 * Renders one mixed list of Article rows in a RecyclerView, where each row's look is picked from
 * the article's cellTag id. getItemViewType maps an article to a view type, the static create
 * factory builds the matching binding or custom view, and onBindViewHolder fills it, wiring clicks
 * back through CallBackPodcast. The adapter keeps the box views it binds, so the setDataBox
 * methods can push lists that arrive later. Rows of type 550 own a muted ExoPlayer kept in the
 * PlayerView tag. playVideoAtPosition and stopVideoAtPosition drive that player and onViewRecycled
 * releases it, and setRecyclerView must be called first or they do nothing.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.component.ComponentEvisualPodcastsItemSmall;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.databinding.EvisualListitemBinding;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemGridSmallBinding;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemLargeBinding;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemSeeMoreBinding;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemSmallSquareBinding;
import fpt.vnexpress.core.databinding.ItemEvisualShortsBinding;
import fpt.vnexpress.core.databinding.ItemEvisualShortsVideo2sBinding;
import fpt.vnexpress.core.databinding.ItemFilterPodcastShowVnegoBinding;
import fpt.vnexpress.core.databinding.ItemViewPodcastShowTopVnegoBinding;
import fpt.vnexpress.core.databinding.ItemViewSmallThumbnailPodcastBinding;
import fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.formatter.TimeFormatter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.OnVideoPlayListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.podcast.listener.DeleteArticleListener;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.podcast.listener.OnTabShowClickListener;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.podcast.listener.model.TabType;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.view.BoxGridViewVerticalVneGO;
import fpt.vnexpress.core.podcast.view.BoxNewsExplainerVneGO;
import fpt.vnexpress.core.podcast.view.BoxRecyclerviewVerticalVneGO;
import fpt.vnexpress.core.podcast.view.ItemListHorizontalVneGO;
import fpt.vnexpress.core.podcast.view.ItemShowHomePodcastVneGO;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves many screens from one class: the constructor used decides which optional collaborators
 * (audio player, category, show id, tab listener, toggle or video listeners) are set, and any it
 * does not set stay null or zero, so branches that read them must cope with that.
 */
public class PodcastAdapterNew extends RecyclerView.Adapter<PodcastAdapterNew.PodcastViewHolder> {
    /**
     * Index of the next prebuilt ad view to take from listAds. It is static and only ever
     * incremented, each time an ad holder is created, so every adapter instance continues from the
     * count left by earlier ones.
     */
    private static int countAds;
    /**
     * Static because the static create factory reads it. Every constructor assigns it, so building
     * a new adapter replaces the ad list seen by all instances.
     */
    private static List<Object> listAds;
    /**
     * Set by each constructor that takes a category. The show-id constructors set it to null,
     * which makes ad loading fall back to showId.
     */
    private Category category;
    /**
     * Backing list indexed directly by adapter position. getItemCount calls size() on it, so it
     * must be non-null before the RecyclerView first queries the adapter.
     */
    private List<Article> articles;
    /**
     * Fallback list for show-home rows (437) whose article carries no moreArticles, and the only
     * list given to horizontal list rows (532).
     */
    private List<Article> articlesShow;
    /**
     * Passed unchanged to the ad box each time an ad row (424) is bound.
     */
    private String tagCodeExtra;
    /**
     * Receives item clicks; some listeners null-check it before calling, while bindings and child
     * views receive it as is.
     */
    private CallBackPodcast callback;
    /**
     * Handed to the audio view of small-thumbnail podcast rows (452); setAudioPlayer changes it
     * only for rows bound afterwards.
     */
    private AudioPlayer audioPlayer;
    /**
     * Needed to look up on-screen holders by position and passed to show-home rows; stays null
     * until setRecyclerView is called.
     */
    private RecyclerView recyclerView;
    private ExoPlayer player;
    private Context mContext;
    /**
     * Called with an article and an ExoPlayer when a shorts row should start playing; without it
     * the play methods only change visibility.
     */
    private OnVideoPlayListener onBoxVneGOVideoPlayListener;
    /**
     * These list names are compared with cellTag.name in the empty-list branch to choose the
     * message and height of the placeholder row.
     */
    public static final String LIST_PODCAST_RECENT = "list_podcast_recent";
    public static final String LIST_PODCAST_FAVOURITE = "list_podcast_favourite";
    public static final String LIST_DISCOVER_FAVOURITE = "list_discover_favourite";
    public static final String LIST_DISCOVER_RECENT = "list_discover_recent";
    public static final String LIST_PODCAST_PLAYLIST = "list_podcast_playlist";
    public static final String LIST_PODCAST_DOWNLOADED = "list_podcast_downloaded";
    private String listIdsShowDots;

    private boolean isCompactMode;
    /**
     * Set to true at the start of each bind; only the 543/548 and 549 branches replace it with the
     * current theme from ConfigUtils, so other branches use the value set at the start of that
     * bind.
     */
    private boolean isNightMode;
    /**
     * Passed to the audio view of 452 rows not shown on the downloaded screen.
     */
    private List<Article> listArticleDownloading;
    private DeleteArticleListener menuListener;
    /**
     * Used as the ad target id when category is null; zero if the constructor used did not set it.
     */
    private int showId;
    /**
     * Forwarded to ad loading; one constructor also derives showId from its podcast.
     */
    private Article mCurrentArticle;
    private String BOX_MOI_CAP_NHAT = "Mới cập nhật";
    private String BOX_CAC_CHUONG_TRINH = "Các chương trình";
    private boolean hideHint;
    /**
     * Defaults to an empty string so the equals check in the 536 shorts branch cannot hit a null
     * receiver unless setFromSource is given null.
     */
    private String fromSource = "";
    private View main_hint;
    private boolean offLogoShow;
    private boolean offBottomView;
    private boolean smallThumbnail;
    /**
     * Minimum height applied to 549 item containers; the default 0 means the branch leaves the
     * minimum height unchanged.
     */
    private int currentMinHeight = 0;
    /**
     * Box lists are stored here so a box bound after the data arrives still gets it in
     * onBindViewHolder.
     */
    private List<Article> articlesBoxPrevailing; // list box thịnh hành
    private List<Article> articlesBoxDiscover; // list box khám phá
    private List<Article> articlesBoxPodcasts; // list box Podcasts hấp dẫn
    private List<Article> articlesBoxVodcasts; // list box Vodcasts hấp dẫn
    private List<Article> articlesPeopleInterested;// list box người khác cũng quan tâm

    /**
     * Captured on bind so the setDataBox methods can push new data straight into an already
     * visible box; null until the matching row is first bound.
     */
    private BoxGridViewVerticalVneGO boxPrevailing; // box thịnh hành
    private BoxGridViewVerticalVneGO boxDiscover; // box khám phá
    private BoxRecyclerviewVerticalVneGO boxPodcast; // box Podcasts hấp dẫn
    private BoxRecyclerviewVerticalVneGO boxVodcast; // box Vodcasts hấp dẫn
    private BoxRecyclerviewVerticalVneGO boxPeopleInterested; // box Người khác cũng quan tâm

    /**
     * Notified when a filter tab in a 533 row is tapped; tabType below chooses the tab shown as
     * checked on bind.
     */
    private OnTabShowClickListener tabShowClickListener;
    private TabType tabType;
    /**
     * Handed to the toggle heading in 459 rows.
     */
    private ItemToggleListener toggleCallback;

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Minimal form: only context, list, ads and callback are set; the audio player, category and
     * listeners stay null.
     */
    public PodcastAdapterNew(Context mContext, List<Article> articles, List<Object> listAds, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
    }

    /**
     * Same as the minimal form plus the listener that receives a player when a shorts row should
     * start.
     */
    public PodcastAdapterNew(Context mContext, List<Article> articles, List<Object> listAds, CallBackPodcast callback, OnVideoPlayListener onBoxVneGOVideoPlayListener) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.onBoxVneGOVideoPlayListener = onBoxVneGOVideoPlayListener;
    }

    /**
     * Adds the toggle listener used by the 459 heading row.
     */
    public PodcastAdapterNew(Context mContext, List<Article> articles, List<Object> listAds, CallBackPodcast callback, ItemToggleListener toggleCallback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.toggleCallback = toggleCallback;
    }

    /**
     * Used for show screens with a filter row: category drives the 458 heading and ad ids, and
     * tabType picks the initially checked tab.
     */
    public PodcastAdapterNew(Context mContext, List<Article> articles, Category category, List<Object> listAds, CallBackPodcast callback, OnTabShowClickListener tabShowClickListener, TabType tabType) {
        this.mContext = mContext;
        this.articles = articles;
        this.category = category;
        this.listAds = listAds;
        this.callback = callback;
        this.tabShowClickListener = tabShowClickListener;
        this.tabType = tabType;
    }

    /**
     * Supplies articlesShow for 437 and 532 rows that have no list of their own.
     */
    public PodcastAdapterNew(Context mContext, List<Article> articles, List<Article> articlesShow, List<Object> listAds, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.articlesShow = articlesShow;
        this.listAds = listAds;
        this.callback = callback;
    }

    /**
     * Sets the audio player up front, which 452 rows pass to their audio view.
     */
    public PodcastAdapterNew(Context mContext, AudioPlayer audioPlayer, List<Article> articles, List<Object> listAds, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
    }

    /**
     * Also stores the delete listener in menuListener.
     */
    public PodcastAdapterNew(Context mContext, AudioPlayer audioPlayer, List<Article> articles, List<Object> listAds, CallBackPodcast callback, DeleteArticleListener listener) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.menuListener = listener;
    }

    /**
     * Fullest form: category for headings and ads, tag code and current downloads for podcast
     * rows, and articlesShow for show rows.
     */
    public PodcastAdapterNew(Context mContext, Category category, AudioPlayer audioPlayer, List<Article> articles, List<Object> listAds, String tagCodeExtra, List<Article> articlesShow, List<Article> listArticleDownloading, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.category = category;
        this.tagCodeExtra = tagCodeExtra;
        this.articlesShow = articlesShow;
        this.listArticleDownloading = listArticleDownloading;
    }

    /**
     * Show-detail form: category is forced to null, so ad rows load with showId instead of a
     * category id.
     */
    public PodcastAdapterNew(Context mContext, int showId, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, String tagCodeExtra, ArrayList<Article> listArticleDownloading, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.showId = showId;
        this.tagCodeExtra = tagCodeExtra;
        this.category = null;
        this.listArticleDownloading = listArticleDownloading;
    }

    /**
     * Derives showId from the current article's podcast, falling back to 0 when the article or its
     * podcast is null; category is null, so ads use that derived id.
     */
    public PodcastAdapterNew(Context mContext, Article mCurrentArticle, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, String tagCodeExtra, ArrayList<Article> listArticleDownloading, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.showId = mCurrentArticle != null && mCurrentArticle.podcast != null ? mCurrentArticle.podcast.show_id : 0;
        this.tagCodeExtra = tagCodeExtra;
        this.category = null;
        this.listArticleDownloading = listArticleDownloading;
        this.mCurrentArticle = mCurrentArticle;
    }


    /**
     * Opens the comment screen for the article when the view is tapped, after a bounce animation;
     * the article is sent as JSON with its comment URL and started for result with request code 3.
     */
    private void clickCommentOnItem(View view, final Context mContext, final Article article) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiệu ứng nhấn button
                AnimationManager.startBounceAnimation(view);

                // The Runnable is executed immediately through run(), so it runs synchronously
                // inside onClick rather than being posted to a queue.
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ClassUtils resolves the comment activity class for this context; any
                            // exception there or in the JSON or URL step is caught and printed, so
                            // a failure only skips navigation.
                            Intent intent = new Intent(mContext, ClassUtils.getActivityCommentDetail(mContext));
                            intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                            intent.putExtra("13_extra_url", article.getCommentUrl(mContext));
                            ((Activity) mContext).startActivityForResult(intent, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.run();
            }
        });
    }

    /**
     * Stops then releases only the adapter-level player; the per-row players kept in PlayerView
     * tags are released in onViewRecycled instead.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Forwards the adapter-level player to the play listener; without a listener nothing happens.
     */
    public void playVideo(Article article) {
        if (onBoxVneGOVideoPlayListener != null) {
            onBoxVneGOVideoPlayListener.onPlay(article, player);
        }
    }

    /**
     * Sizes the ImageView to an aspect ratio chosen by cellId, picks the thumbnail URL variant and
     * corner radius for that cell, then loads it with Glide. It returns early when the article or
     * its thumbnailUrl is null or empty, so a recycled view keeps whatever image it showed before.
     */
    private void loadImage(ImageView imageView, Article art, boolean isSmallThumb, int cellId) {
        if (art == null) return;
        if (art.thumbnailUrl == null || art.thumbnailUrl.equals(""))
            return;
        String urlImg = "";
        ConfigUtils.isCompactMode(imageView.getContext());
        // Default corner radius; only the shorts and grid branches below change it.
        int radius = AppUtils.px2dp(8);

        // With off_thumb set, urlImg stays empty and the Glide call below loads the default
        // thumbnail drawable instead of a URL.
        if (art.off_thumb == 1) //Ẩn thumb bài
            urlImg = "";
        else if (cellId == 461) {//file download
            ImageRatio.SIZE_1x1.load(imageView, Math.max(AppUtils.px2dp(48), AppUtils.px2dp(48)));
            urlImg = ImageResize.SQUARE.getThumbnailUrl(art.thumbnailUrl, imageView.getContext());
        } else if (cellId == 537 || cellId == 536 || cellId == 535) {// shorts
            if (cellId == 536) {
                ImageRatio.SIZE_2x3.load(imageView, AppUtils.px2dp(240));
            } else if (cellId == 535) {
                ImageRatio.SIZE_2x3.load(imageView, (AppUtils.getScreenWidth() - 2 * AppUtils.px2dp(20) - 2 * AppUtils.px2dp(8)) / 2);
            } else {
                ImageRatio.SIZE_4x5.load(imageView, AppUtils.getScreenWidth() - 2 * AppUtils.px2dp(20));
            }
            radius = AppUtils.px2dp(12);
            // Uses thumbnail_url3 when it is longer than ten characters after trimming, otherwise
            // falls back to thumbnailUrl.
            urlImg = ImageResize.OTHER_LARGE.getThumbnailUrl(art.thumbnail_url3 != null && art.thumbnail_url3.trim().length() > 10 ? art.thumbnail_url3 : art.thumbnailUrl, imageView.getContext());
        } else if (cellId == 543 || cellId == 548 || cellId == 549) {// showhome podcast,tag podcast
            if (cellId == 543) {
                ImageRatio.SIZE_5x3.load(imageView, (AppUtils.getScreenWidth() - AppUtils.px2dp(56)) / 2);
            } else if (cellId == 549) {
                if (art.getVideoAutoPlay() != null) {
                    ImageRatio.SIZE_5x3.load(imageView, AppUtils.px2dp(226));
                } else {
                    ImageRatio.SIZE_1x1.load(imageView, AppUtils.px2dp(136));
                }
            } else {
                ImageRatio.SIZE_5x3.load(imageView, (AppUtils.getScreenWidth() - AppUtils.px2dp(52)) / 2);
            }
            urlImg = ImageResize.RECTANGLE.getThumbnailUrl(art.thumbnailUrl, imageView.getContext());
            // Radius comes from the design tokens; if the lookup yields 0 the 8 default is
            // restored so corners are never square here.
            radius = SystemDesignUtils.getMarginPaddingStyle(mContext, "DimensionMode1Tokens", "radii.lg.$value");
            if (radius == 0) {
                radius = AppUtils.px2dp(8);
            }
        } else {// box từ home (nằm ngang)
            if (!isSmallThumb) {
                ImageRatio.SIZE_5x3.load(imageView, (int) Math.min((AppUtils.getScreenWidth() - 2 * AppUtils.px2dp(20)), AppUtils.getScreenHeight()));
            } else {
                ImageRatio.SIZE_5x3.load(imageView, Math.max(AppUtils.px2dp(208), AppUtils.px2dp(125)));
            }
            urlImg = ImageResize.RECTANGLE.getThumbnailUrl(art.thumbnailUrl, imageView.getContext());
        }

        // An empty URL loads the default drawable, which is also the error image. transform is
        // called after dontTransform, so center crop plus rounded corners is what gets applied.
        // DATA caches the source bytes on disk, and RGB_565 decodes at two bytes per pixel instead
        // of four.
        Glide.with(imageView.getContext())
                .load(urlImg.equals("") ? R.drawable.img_article_dedault_thumb : urlImg)
                .apply(new RequestOptions()
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.img_article_dedault_thumb)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Looks up saved playback state by article id and attaches it only when the stored id matches;
     * otherwise any podcastPlayed already on the article is left as it was.
     */
    private void setPodcastPlayed(Article article) {
        PodcastPlayed podcastPlayed = PodcastUtils.getPlayedPodcast(mContext, String.valueOf(article.articleId));
        if (podcastPlayed != null && article.articleId == podcastPlayed.id)
            article.podcastPlayed = podcastPlayed;
    }

    /**
     * hiển thị thanh tiến trình
     */
    private void showProgressBar(Article article, SeekBar mSeekBar) {
        // INVISIBLE rather than GONE in the else branch keeps the bar's space, so the row height
        // does not change between played and unplayed items.
        if (article.podcastPlayed != null) {
            mSeekBar.setVisibility(View.VISIBLE);
            if (!article.podcastPlayed.isComplete) {
                mSeekBar.setMax(100);

                int timePlayed = article.podcastPlayed.duration; // thời gian đã phát
                // Reads article.podcast unguarded, so any article with saved playback state must
                // carry podcast data.
                int timeTotal = article.podcast.duration;// tổng thời gian của file

                // tính toán thanh tiến trình
                int percent = timeTotal != 0 ? (timePlayed * 100) / timeTotal : 0;
                mSeekBar.setProgress(percent);
            } else {
                // A completed episode always shows a full bar regardless of the stored duration.
                mSeekBar.setProgress(100);
                mSeekBar.setMax(100);
            }
        } else {
            mSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only affects a row currently laid out: findViewHolderForAdapterPosition returns null for
     * off-screen positions, and the player comes from the PlayerView tag set when a 550 row is
     * bound.
     */
    public void stopVideoAtPosition(int position) {
        if (recyclerView == null) return;

        PodcastViewHolder holder = (PodcastViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.shortsVideo2sBinding != null) {
            ExoPlayer player = (ExoPlayer) holder.shortsVideo2sBinding.playerView.getTag();
            if (player != null) {
                // Pausing rather than releasing keeps the prepared media, so a later play resumes
                // without reloading.
                player.pause();
                holder.shortsVideo2sBinding.thumbnail.setVisibility(View.VISIBLE);
                holder.shortsVideo2sBinding.playerView.setAlpha(0f);
            }
        }
    }

    /**
     * Shows the player for an on-screen 550 row with a 200 ms fade and hands its tagged player to
     * the listener to start. An article is required for the listener, so out-of-range positions
     * return early.
     */
    public void playVideoAtPosition(int position) {
        if (recyclerView == null) return;

        Article article = getArticleFromPosition(position);
        if (article == null) return;
        PodcastViewHolder holder = (PodcastViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.shortsVideo2sBinding != null) {
            ExoPlayer player = (ExoPlayer) holder.shortsVideo2sBinding.playerView.getTag();
            if (player != null) {
                holder.shortsVideo2sBinding.thumbnail.setVisibility(View.GONE);
                holder.shortsVideo2sBinding.playerView.animate().alpha(1f).setDuration(200).start();
                if (onBoxVneGOVideoPlayListener != null) {
                    onBoxVneGOVideoPlayListener.onPlay(article, player);
                }
                // Safety check on the main thread: if the player has not reached STATE_READY after
                // 5000 ms, the thumbnail is shown again so the card is not left blank.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (player.getPlaybackState() != Player.STATE_READY) {
                        showThumbnail(holder);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Alpha 0 instead of GONE keeps the PlayerView in the layout under the thumbnail while hiding
     * it.
     */
    private void showThumbnail(PodcastViewHolder holder) {
        holder.shortsVideo2sBinding.thumbnail.setVisibility(View.VISIBLE);
        holder.shortsVideo2sBinding.playerView.setAlpha(0f);
    }

    /**
     * Releases the row's tagged player and clears the tag, so the next bind creates a fresh player
     * and the stop and play methods find none in between.
     */
    @Override
    public void onViewRecycled(@NonNull PodcastAdapterNew.PodcastViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.shortsVideo2sBinding != null && holder.shortsVideo2sBinding.playerView != null) {
            ExoPlayer player = (ExoPlayer) holder.shortsVideo2sBinding.playerView.getTag();
            if (player != null) {
                player.stop();
                player.release();
                holder.shortsVideo2sBinding.playerView.setTag(null);
            }

            // Runs for every 550 holder even without a player, so a reused row always starts with
            // its thumbnail showing.
            showThumbnail(holder);
        }
    }

    /**
     * Like the other plain setters here, only stores the value; rows already bound keep their
     * state until they are bound again.
     */
    public void setHideHint(boolean hideHint) {
        this.hideHint = hideHint;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setOffLogoShow(boolean offLogo) {
        this.offLogoShow = offLogo;
    }

    public void setOffBottomView(boolean offBottomView) {
        this.offBottomView = offBottomView;
    }

    /**
     * Read by loadImage for horizontal box sizing and by the 543/548 branch to set a half-width
     * item.
     */
    public void setSmallThumbnail(boolean small) {
        smallThumbnail = small;
    }

    public void setListArticleDownloading(ArrayList<Article> listArticleDownloading) {
        this.listArticleDownloading = listArticleDownloading;
    }

    /**
     * Applied as minimum height to 549 containers; 0 leaves them unchanged.
     */
    public void setItemHeight(int height) {
        currentMinHeight = height;
    }

    public void setListIdShowDot(String listIdShowDot) {
        this.listIdsShowDots = listIdShowDot;
    }

    /**
     * Must be called before playVideoAtPosition and stopVideoAtPosition, which return immediately
     * while this is null.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * change the adapter's rows, then rebinds everything; a null list throws on size().
     */
    public void setChangeData(List<Article> list) {
        articles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            articles.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the list for the next bind of the discover box (540) and, if that box is already
     * bound and the list is non-empty, pushes it immediately. An empty list is stored but not
     * pushed, so a visible box keeps its old items; a null list with a bound box throws on size().
     */
    public void setDataBoxDiscover(ArrayList<Article> articlesBoxDiscover) {
        this.articlesBoxDiscover = articlesBoxDiscover;
        if (boxDiscover != null && articlesBoxDiscover.size() > 0) {
            boxDiscover.setArticle(articlesBoxDiscover);
        }
    }

    /**
     * Same pattern for the box bound by 547 rows.
     */
    public void setDataBoxPeopleInterested(ArrayList<Article> articlesPeopleInterested) {
        this.articlesPeopleInterested = articlesPeopleInterested;
        if (boxPeopleInterested != null && articlesPeopleInterested.size() > 0) {
            boxPeopleInterested.setArticle(articlesPeopleInterested);
        }
    }

    /**
     * Same pattern for the box bound by 541 rows.
     */
    public void setDataBoxPodcasts(ArrayList<Article> articlesBoxPodcasts) {
        this.articlesBoxPodcasts = articlesBoxPodcasts;
        if (boxPodcast != null && articlesBoxPodcasts.size() > 0) {
            boxPodcast.setArticle(articlesBoxPodcasts);
        }
    }

    /**
     * Same pattern for the box bound by 539 rows.
     */
    public void setDataBoxPrevailing(ArrayList<Article> articlesBoxPrevailing) {
        this.articlesBoxPrevailing = articlesBoxPrevailing;
        if (boxPrevailing != null && articlesBoxPrevailing.size() > 0) {
            boxPrevailing.setArticle(articlesBoxPrevailing);
        }
    }

    /**
     * Same pattern for the box bound by 542 rows.
     */
    public void setDataBoxVodcasts(ArrayList<Article> articlesBoxVodcasts) {
        this.articlesBoxVodcasts = articlesBoxVodcasts;
        if (boxVodcast != null && articlesBoxVodcasts.size() > 0) {
            boxVodcast.setArticle(articlesBoxVodcasts);
        }
    }

    /**
     * Returns the adapter-level player, not any per-row player held in a PlayerView tag.
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * Guards only the upper bound: a null list or a position past the end returns null, while a
     * negative position still throws from get().
     */
    public Article getArticleFromPosition(int position) {
        if (articles != null && position < articles.size()) {
            return articles.get(position);
        }
        return null;
    }

    /**
     * Throws if articles is null, so every constructor or submitList must supply a list.
     */
    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * ViewHolder Pattern
     */
    public static class PodcastViewHolder extends RecyclerView.ViewHolder {
        // PODCASTS ITEM
        private EvisualPodcastsItemLargeBinding evisualPodcastsItemLargeBinding;
        /**
         * Each holder fills exactly one binding field, the one matching its constructor, and
         * leaves the others null; bind branches must therefore use only the binding of their own
         * view type, and custom-view types use itemView instead.
         */
        private EvisualPodcastsItemGridSmallBinding evisualPodcastsItemGridSmallBinding;
        private EvisualPodcastsItemSeeMoreBinding evisualPodcastsItemSeeMoreBinding;
        private EvisualPodcastsItemSmallSquareBinding evisualPodcastsItemSmallSquareBinding;
        private ItemViewSmallThumbnailPodcastBinding bindingSmallthumbnail;
        private ViewTitleBoxPodcastVnegoBinding titleBoxBinding;
        private ItemFilterPodcastShowVnegoBinding filterShowBinding;
        private ItemViewPodcastShowTopVnegoBinding showTopBinding;
        private EvisualListitemBinding evisualListitemBinding;

        // SHORTS ITEM
        private ItemEvisualShortsBinding shortsBinding;
        /**
         * Non-null only for 550 holders, which is what the position-based play and stop methods
         * check before touching the player.
         */
        private ItemEvisualShortsVideo2sBinding shortsVideo2sBinding;
        /**
         * Holder-owned player created in the 550 constructor and used by bind, playVideo and
         * stopVideo. onBindViewHolder attaches a separately built player to the PlayerView and
         * keeps that one in the view tag.
         */
        private ExoPlayer player;

        public PodcastViewHolder(@NonNull EvisualPodcastsItemSeeMoreBinding see_moreBinding) {
            super(see_moreBinding.getRoot());
            this.evisualPodcastsItemSeeMoreBinding = see_moreBinding;
        }

        public PodcastViewHolder(@NonNull EvisualPodcastsItemLargeBinding evisualPodcastsItemLargeBinding) {
            super(evisualPodcastsItemLargeBinding.getRoot());
            this.evisualPodcastsItemLargeBinding = evisualPodcastsItemLargeBinding;
        }

        public PodcastViewHolder(@NonNull EvisualPodcastsItemGridSmallBinding evisualPodcastsItemGridSmallBinding) {
            super(evisualPodcastsItemGridSmallBinding.getRoot());
            this.evisualPodcastsItemGridSmallBinding = evisualPodcastsItemGridSmallBinding;
        }

        public PodcastViewHolder(@NonNull EvisualPodcastsItemSmallSquareBinding evisualPodcastsItemSmallSquareBinding) {
            super(evisualPodcastsItemSmallSquareBinding.getRoot());
            this.evisualPodcastsItemSmallSquareBinding = evisualPodcastsItemSmallSquareBinding;
        }

        public PodcastViewHolder(ItemViewSmallThumbnailPodcastBinding bindingSmallthumbnail) {
            super(bindingSmallthumbnail.getRoot());
            this.bindingSmallthumbnail = bindingSmallthumbnail;
        }

        public PodcastViewHolder(ViewTitleBoxPodcastVnegoBinding titleBoxBinding) {
            super(titleBoxBinding.getRoot());
            this.titleBoxBinding = titleBoxBinding;
        }

        public PodcastViewHolder(ItemFilterPodcastShowVnegoBinding filterShowBinding) {
            super(filterShowBinding.getRoot());
            this.filterShowBinding = filterShowBinding;
        }

        public PodcastViewHolder(ItemViewPodcastShowTopVnegoBinding itemViewPodcastShowTopVnegoBinding) {
            super(itemViewPodcastShowTopVnegoBinding.getRoot());
            this.showTopBinding = itemViewPodcastShowTopVnegoBinding;
        }

        public PodcastViewHolder(EvisualListitemBinding evisualListitemBinding) {
            super(evisualListitemBinding.getRoot());
            this.evisualListitemBinding = evisualListitemBinding;
        }

        /**
         * Used for custom views, message rows, ad boxes and the empty fallback; every binding
         * field stays null, so their bind branches work through itemView instanceof checks.
         */
        public PodcastViewHolder(View view) {
            super(view);
        }

        public PodcastViewHolder(ItemEvisualShortsBinding shortsBinding) {
            super(shortsBinding.getRoot());
            this.shortsBinding = shortsBinding;
        }

        /**
         * Builds a muted player with no on-screen controls; resize mode 0 is the fit mode of the
         * player view's aspect-ratio frame.
         */
        public PodcastViewHolder(ItemEvisualShortsVideo2sBinding shortsBinding) {
            super(shortsBinding.getRoot());
            this.shortsVideo2sBinding = shortsBinding;
            player = new ExoPlayer.Builder(itemView.getContext()).build();
            player.setVolume(0);
            shortsBinding.playerView.setPlayer(player);
            shortsBinding.playerView.setUseController(false);
            shortsBinding.playerView.setResizeMode(0);
        }

        /**
         * Fills a 550 row from the article and, for cell tag 550 with an autoplay URL longer than
         * ten characters, prepares the holder's player with that URL and swaps the thumbnail for a
         * transparent player view that fades in once played.
         */
        public void bind(Article article, int position, OnVideoPlayListener listener) {
            shortsVideo2sBinding.setIndex(position);
            shortsVideo2sBinding.setArticle(article);
            shortsVideo2sBinding.title.setText(Html.fromHtml(article.title));
            shortsVideo2sBinding.pageView.setText(TextUtils.formatLikeCount2(article.count_like));

            // Comment counts below 5 hide the comment block; the same threshold is used by the
            // other shorts branches.
            if (article.totalComment >= 5) {
                shortsVideo2sBinding.commentNumber.setText("" + article.totalComment);
                shortsVideo2sBinding.viewComment.setVisibility(View.VISIBLE);
            } else {
                shortsVideo2sBinding.viewComment.setVisibility(View.GONE);
            }
            if (article.category != null) {
                shortsVideo2sBinding.nameShow.setText(Html.fromHtml(article.category.cateName));
            }

            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                if (cellTag.id == 550) { // shorts 2s
                    Video video = article.getVideoAutoPlay();
                    if (video != null && video.getAutoPlayUrl(itemView.getContext()) != null) {
                        String videoUrl = video.getAutoPlayUrl(itemView.getContext());
                        // The length check rejects empty or very short URL strings before building
                        // a MediaItem.
                        if (videoUrl != null && videoUrl.trim().length() > 10) {
                            MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                            player.setMediaItem(mediaItem);
                            player.prepare();
                            shortsVideo2sBinding.thumbnail.setVisibility(View.GONE);
                            shortsVideo2sBinding.playerView.setVisibility(View.VISIBLE);
                            shortsVideo2sBinding.playerView.setAlpha(0f);
                        }
                    }
                }

                // Runs for any non-null cell tag, but only tag 550 changes the layout.
                setupLayoutByPosition(article, position);
            }
        }

        public ExoPlayer getPlayer() {
            return player;
        }

        /**
         * Maps each view type to a view or binding. Several types share a class (539/540, 541/542,
         * 531/458, the shorts types), but RecyclerView pools holders per view type, so a holder is
         * only rebound within its own type. Types with no mapping get an empty placeholder View.
         */
        private static PodcastViewHolder create(LayoutInflater inflater, ViewGroup parent, int viewType) {
            if (viewType == 534) {
                ComponentEvisualPodcastsItemSmall podcastItem = new ComponentEvisualPodcastsItemSmall(parent.getContext());
                return new PodcastViewHolder(podcastItem);
            } else if (viewType == 544 || viewType == 545) {
                ComponentEvisualPodcastsItemSmall podcastItemSmall = new ComponentEvisualPodcastsItemSmall(parent.getContext());
                return new PodcastViewHolder(podcastItemSmall);
            } else if (viewType == 543 || viewType == 548) {
                EvisualPodcastsItemGridSmallBinding binding = DataBindingUtil.inflate(inflater, R.layout.evisual_podcasts_item_grid_small, parent, false);
                return new PodcastViewHolder(binding);
            } else if (viewType == 549) {
                EvisualPodcastsItemSmallSquareBinding binding = DataBindingUtil.inflate(inflater, R.layout.evisual_podcasts_item_small_square, parent, false);
                return new PodcastViewHolder(binding);
            } else if (viewType == 533) {
                ItemFilterPodcastShowVnegoBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_filter_podcast_show_vnego, parent, false);
                return new PodcastViewHolder(binding);
            } else if (viewType == 532) {
                ItemListHorizontalVneGO itemListHorizontalVneGO = new ItemListHorizontalVneGO(parent.getContext());
                return new PodcastViewHolder(itemListHorizontalVneGO);
            } else if (viewType == 538) {
                BoxNewsExplainerVneGO boxItemNewsExplainerVneGO = new BoxNewsExplainerVneGO(parent.getContext());
                return new PodcastViewHolder(boxItemNewsExplainerVneGO);
            } else if (viewType == 539) {
                BoxGridViewVerticalVneGO boxPodcastHotItemVneGO = new BoxGridViewVerticalVneGO(parent.getContext());
                return new PodcastViewHolder(boxPodcastHotItemVneGO);
            } else if (viewType == 540) {
                BoxGridViewVerticalVneGO boxPodcastHotItemVneGO = new BoxGridViewVerticalVneGO(parent.getContext());
                return new PodcastViewHolder(boxPodcastHotItemVneGO);
            } else if (viewType == 542) {
                BoxRecyclerviewVerticalVneGO boxRecyclerview = new BoxRecyclerviewVerticalVneGO(parent.getContext());
                return new PodcastViewHolder(boxRecyclerview);
            } else if (viewType == 541) {
                BoxRecyclerviewVerticalVneGO boxRecyclerview = new BoxRecyclerviewVerticalVneGO(parent.getContext());
                return new PodcastViewHolder(boxRecyclerview);
            } else if (viewType == 547) {
                BoxRecyclerviewVerticalVneGO boxRecyclerViewPeopleInterest = new BoxRecyclerviewVerticalVneGO(parent.getContext());
                return new PodcastViewHolder(boxRecyclerViewPeopleInterest);
            } else if (viewType == 437) {
                ItemShowHomePodcastVneGO showHome = new ItemShowHomePodcastVneGO(parent.getContext());
                return new PodcastViewHolder(showHome);
            } else if (viewType == 459) {
                ComponentEvisualHeading heading = new ComponentEvisualHeading(parent.getContext());
                return new PodcastViewHolder(heading);
            } else if (viewType == 531 || viewType == 458) {
                ComponentEvisualHeading heading = new ComponentEvisualHeading(parent.getContext());
                return new PodcastViewHolder(heading);
            } else if (viewType == 537 || viewType == 536 || viewType == 535) {
                ItemEvisualShortsBinding shortsBinding = DataBindingUtil.inflate(inflater, R.layout.item_evisual_shorts, parent, false);
                return new PodcastViewHolder(shortsBinding);
            } else if (viewType == 550) {
                ItemEvisualShortsVideo2sBinding shortsBinding = DataBindingUtil.inflate(inflater, R.layout.item_evisual_shorts_video_2s, parent, false);
                return new PodcastViewHolder(shortsBinding);
            } else if (viewType == 434) {
                EvisualPodcastsItemSeeMoreBinding see_more = DataBindingUtil.inflate(inflater, R.layout.evisual_podcasts_item_see_more, parent, false);
                return new PodcastViewHolder(see_more);
            } else if (viewType == 461) {
                EvisualListitemBinding evisualListitemBinding = DataBindingUtil.inflate(inflater, R.layout.evisual_listitem, parent, false);
                return new PodcastViewHolder(evisualListitemBinding);
            } else if (viewType == 452) {
                ItemViewSmallThumbnailPodcastBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_view_small_thumbnail_podcast, parent, false);
                return new PodcastViewHolder(binding);
            } else if (viewType == 414) { // message full
                return new PodcastViewHolder(new MessageView(parent.getContext(), ""));
            } else if (viewType == 546) { // message full
                return new PodcastViewHolder(new MessageView(parent.getContext(), ""));
            } else if (viewType == 424) {
                // Hands out the prebuilt ad view at index countAds when the static list still has
                // one, otherwise a fresh DfpView. The counter grows on every ad holder created, so
                // with two prebuilt views the third ad holder gets a new view; it counts holder
                // creations, not list positions.
                DfpView dfpView;
                if (listAds != null && listAds.size() > 0 && listAds.size() > countAds) {
                    LogUtils.error("BannerAdapter1", "Adapter :" + listAds.size() + "+ " + countAds);
                    dfpView = (DfpView) listAds.get(countAds);
                } else {
                    dfpView = new DfpView(parent.getContext());
                }
                dfpView.getDfpBanner();
                AdBoxDfpView adBoxDfpView = new AdBoxDfpView(parent.getContext(), dfpView, true);
                // Ad boxes span the list width with a 12 top margin so they sit apart from the row
                // above.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = AppUtils.px2dp(12);
                adBoxDfpView.setLayoutParams(layoutParams);
                adBoxDfpView.applyAdView(dfpView);
                countAds=countAds+1;
                return new PodcastViewHolder(adBoxDfpView);
            } else {
                View view = new View(parent.getContext());
                return new PodcastViewHolder(view);
            }
        }

        /**
         * Gives the 550 carousel its edge spacing by adapter position: position 0 gets a 20 left
         * pad, position 6 a 20 right pad and others 16 left. Widths follow the padding so content
         * stays the same: 260 - 20 = 240, 276 - 16 - 20 = 240 and 256 - 16 = 240.
         */
        private void setupLayoutByPosition(Article article, int position) {
            CellTag cellTag = article.cellTag;
            if (cellTag == null) return;

            switch (cellTag.id) {
                case 550: // shorts 2s
                    if (position == 0) {
                        shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(260);
                        shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                    } else if (position == 6) {
                        shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(276);
                        shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(20), AppUtils.px2dp(16));
                    } else {
                        shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(256);
                        shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                    }

                    break;
            }

        }

        /**
         * Uses the holder-owned player; does nothing after releasePlayer has cleared it.
         */
        public void playVideo(Article article, OnVideoPlayListener listener) {
            if (player != null) {
                shortsVideo2sBinding.thumbnail.setVisibility(View.GONE);
                shortsVideo2sBinding.playerView.setVisibility(View.VISIBLE);
                shortsVideo2sBinding.playerView.animate().alpha(1f).setDuration(200).start();
                if (listener != null) {
                    listener.onPlay(article, player);
                }
            }
        }

        /**
         * Clears the field after release so repeated calls and later play or stop calls become
         * no-ops.
         */
        public void releasePlayer() {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }

        /**
         * Pauses without releasing and puts the thumbnail back over the transparent player view.
         */
        public void stopVideo() {
            if (player != null) {
                player.pause();
                shortsVideo2sBinding.thumbnail.setVisibility(View.VISIBLE);
                shortsVideo2sBinding.playerView.setAlpha(0f);
            }
        }
    }

    /**
     * Delegates to the static factory, which depends on the static ad list and counter rather than
     * on this instance.
     */
    @NonNull
    @Override
    public PodcastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PodcastAdapterNew.PodcastViewHolder.create(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    /**
     * Keeps the caller's list by reference, unlike setChangeData which copies, so later changes to
     * that list show up on the next bind or notify.
     */
    public void submitList(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the holder's view type, which getItemViewType derived from the same article,
     * so each branch can rely on the binding created for that type. A null article returns early
     * and the row keeps its previous content.
     */
    @Override
    public void onBindViewHolder(@NonNull PodcastAdapterNew.PodcastViewHolder holder, int position) {
        isNightMode = true;
        isCompactMode = ConfigUtils.isCompactMode(mContext);

        Article article = articles.get(position);
        if (article == null)
            return;

        // Empty-list placeholder: cellTag is non-null here because type 414 only comes from a cell
        // tag. The name picks the message and height; ListShowDetail uses a third of the screen,
        // the others the full height, and an unmatched name leaves an empty message at full
        // height.
        if (holder.getItemViewType() == 414) { // thông báo danh sách trống
            int hs = (int) AppUtils.getScreenHeight();

            String noti = "";

            if (article.cellTag.name.equals("ListShowDetail")) {
                hs = (int) (AppUtils.getScreenHeight() / 3);
                noti = "Chương trình đang được cập nhật nội dung";
            } else if (article.cellTag.name.equals("ListDownload")) {
                hs = (int) (AppUtils.getScreenHeight() / 1);
                noti = "Bạn chưa tải về podcast nào";
            } else if (article.cellTag.name.equals(LIST_PODCAST_RECENT)) {
                hs = (int) (AppUtils.getScreenHeight() / 1);
                noti = "Bạn chưa nghe podcast nào";
            } else if (article.cellTag.name.equals(LIST_PODCAST_FAVOURITE)) {
                hs = (int) (AppUtils.getScreenHeight() / 1);
                noti = "Bạn chưa thích podcast nào";
            } else if (article.cellTag.name.equals(LIST_DISCOVER_FAVOURITE)) {// khám phá - thích
                hs = (int) (AppUtils.getScreenHeight() / 1);
                noti = "Bạn chưa thích nội dung nào";
            } else if (article.cellTag.name.equals(LIST_DISCOVER_RECENT)) {// khám phá - xem gần đây
                hs = (int) (AppUtils.getScreenHeight() / 1);
                noti = "Bạn chưa xem nội dung nào";
            }

            // The shown height is reduced by 128 and a 64 top padding pushes the text down from
            // the top edge.
            if (holder.itemView instanceof MessageView) {
                ((MessageView) holder.itemView).setMessageText(noti);
                ((MessageView) holder.itemView).setHeightView(hs - AppUtils.px2dp(128));
                ((MessageView) holder.itemView).setGravity(Gravity.CENTER | Gravity.TOP);
                ((MessageView) holder.itemView).setPadding(AppUtils.px2dp(0), AppUtils.px2dp(64), AppUtils.px2dp(0), AppUtils.px2dp(0));
                ((MessageView) holder.itemView).setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (holder.getItemViewType() == 424) { // BANNER_AD_DFP
            if (holder.itemView instanceof AdBoxDfpView) {
                DfpView dfpView = new DfpView(holder.itemView.getContext());
                // gọi quảng cáo
                AdBoxDfpView adBoxDfpView = (AdBoxDfpView) holder.itemView;
                adBoxDfpView.loadAdDfpPodcast(holder.itemView.getContext(), category != null ? category.categoryId : showId, articles.get(position), tagCodeExtra, mCurrentArticle);

                if (dfpView.getAdSize() == null) {
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                } else
                    ((AdBoxDfpView) holder.itemView).applyAdView(dfpView);
            }
        } else if (holder.getItemViewType() == 434) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.px2dp(208), AppUtils.px2dp(125));
            layoutParams.topMargin = layoutParams.leftMargin = AppUtils.px2dp(16);
            holder.evisualPodcastsItemSeeMoreBinding.viewContainer.setLayoutParams(layoutParams);
            holder.evisualPodcastsItemSeeMoreBinding.tvWatchAll.setText(article.cellTag != null ? article.cellTag.name : "Xem thêm");
            holder.evisualPodcastsItemSeeMoreBinding.setHandleClick(callback);
            String contentColor = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, "ColorLightTokens", "text.on-color.regular-lighter.$value");
            holder.evisualPodcastsItemSeeMoreBinding.tvWatchAll.setTextColor(Color.parseColor(contentColor));
            SystemDesignUtils.setStyleTextView(mContext, holder.evisualPodcastsItemSeeMoreBinding.tvWatchAll, "TextStylesTokens", "microcopy.label.bold.md.$value");
            String colorFill = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, "ColorLightTokens", "component.state-layer.on-color.rest.$value");
            holder.evisualPodcastsItemSeeMoreBinding.viewContainer.getBackground().setColorFilter(Color.parseColor(colorFill), PorterDuff.Mode.SRC_IN);
        } else if (holder.getItemViewType() == 437) {
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setCallBack(callback);
                Article[] moreArticles = article.moreArticles;
                if (moreArticles != null && moreArticles.length > 0) {
                    List<Article> articles = new ArrayList<>();
                    articles.addAll(Arrays.asList(article.moreArticles));
                    ((ShowItemListener) holder.itemView).setArticle(articles);
                } else {
                    if (articlesShow != null && articlesShow.size() > 0) {
                        ((ShowItemListener) holder.itemView).setArticle(articlesShow);
                    }
                }
                ((ShowItemListener) holder.itemView).loadDataFolder(recyclerView, article.category, position);
            }
        } else if (holder.getItemViewType() == 452) {
            setPodcastPlayed(article);
            ItemViewSmallThumbnailPodcastBinding bindingSmallthumbnail = holder.bindingSmallthumbnail;
            bindingSmallthumbnail.setArticle(article);
            bindingSmallthumbnail.setHandle(callback);
            if (article.title != null)
                bindingSmallthumbnail.title.setText(Html.fromHtml(article.title));

            // Adds 2dp of extra line spacing converted to pixels with the display metrics, keeping
            // the multiplier at 1.
            bindingSmallthumbnail.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, bindingSmallthumbnail.title.getResources().getDisplayMetrics()), 1f);
            TextUtils.setTextSize(bindingSmallthumbnail.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 18)));
            bindingSmallthumbnail.title.setTypeface(bindingSmallthumbnail.title.getTypeface(), Typeface.BOLD);

            MerriweatherFontUtils.validateFonts(bindingSmallthumbnail.title);

            // Dòng trích dẫn
            TextUtils.handleLeadViewPodcast(article, bindingSmallthumbnail.lead, mContext);
            bindingSmallthumbnail.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));

            // Các icon
            if (article.podcast != null && article.podcast.screen != null && (article.podcast.screen).equals("podcast_downloaded_screen")) {
                bindingSmallthumbnail.audioView.loadItemDownload(article, audioPlayer, callback);
            } else {
                bindingSmallthumbnail.audioView.load(listArticleDownloading, article, audioPlayer, callback);
            }

            // hiển thị đường kẻ ngang phân cách
            if (!article.divider)
                bindingSmallthumbnail.lineBottom.setVisibility(View.GONE);

            // The square thumbnail uses thumbnail_url2 and is only loaded for podcast articles;
            // other articles keep whatever the view showed before.
            if (article.podcast != null) {
                // Hình ảnh thumbnail
                String thumb2Url = ImageResize.SQUARE.getThumbnailUrl(article.thumbnail_url2, mContext);
                Glide.with(mContext)
                        .load(thumb2Url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                        .into(bindingSmallthumbnail.thumbnail);
            }
            TextUtils.setTextSize(bindingSmallthumbnail.timePublished, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 13)));
            TextUtils.setTextSize(bindingSmallthumbnail.nameShow, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 13)));
            // Hiển thị thời gian xuất bản
            if (article.podcast != null && article.podcast.screen != null) {
                if (article.publishTime != 0) {
                    if (article.podcast.screen != "show_screen") {
                        String timeRemainStr = new TimeRemain(article.publishTime, false).toStringFullTime();
                        if (timeRemainStr != null && !timeRemainStr.equals("")) {
                            bindingSmallthumbnail.timePublished.setText(timeRemainStr);
                            bindingSmallthumbnail.timePublished.setVisibility(View.VISIBLE);
                            bindingSmallthumbnail.lineVertical1.setVisibility(View.VISIBLE);
                        } else {
                            bindingSmallthumbnail.timePublished.setVisibility(View.GONE);
                            bindingSmallthumbnail.lineVertical1.setVisibility(View.GONE);
                        }
                    } else {
                        String timeRemainStr = new TimeRemain(article.publishTime, false).toStringTimeShow();
                        if (timeRemainStr != null && !timeRemainStr.equals("")) {
                            bindingSmallthumbnail.timePublished.setText(timeRemainStr);
                            bindingSmallthumbnail.timePublished.setVisibility(View.VISIBLE);
                        } else {
                            bindingSmallthumbnail.timePublished.setVisibility(View.GONE);
                        }
                        bindingSmallthumbnail.nameShow.setVisibility(View.GONE);
                        bindingSmallthumbnail.lineVertical1.setVisibility(View.GONE);
                    }
                }

                // The show name is only set when the podcast carries name_show; the row containing
                // time and name is made visible whenever a podcast screen is known.
                if (article.podcast != null && article.podcast.name_show != null)
                    bindingSmallthumbnail.nameShow.setText(article.podcast.name_show);

                bindingSmallthumbnail.viewTimeAndName.setVisibility(View.VISIBLE);
            }

            // đọc rồi thì đổi màu chữ
            if (ReadUtils.isRead(mContext, article.articleId)) {
                if (bindingSmallthumbnail.title != null)
                    bindingSmallthumbnail.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_read_nm : R.color.text_title_read));
            } else {
                if (bindingSmallthumbnail.title != null)
                    bindingSmallthumbnail.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
            }

            bindingSmallthumbnail.lineVertical1.setImageResource(isNightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);
        } else if (holder.getItemViewType() == 461) {
            EvisualListitemBinding evisualListitemBindingBinding = holder.evisualListitemBinding;
            evisualListitemBindingBinding.setArticle(article);
            evisualListitemBindingBinding.setHandle(callback);
            int widthTitle = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(100));

            if (article.cellTag != null) {
                if (article.cellTag.name.equals("Type_Downloads")) {
                    widthTitle = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(210));
                    // Download rows read vodcast.filesize unguarded, so every Type_Downloads
                    // article must carry vodcast data; the size is rounded to a whole number.
                    holder.evisualListitemBinding.fileSize.setText("" + Math.round(article.vodcast.filesize));
                    holder.evisualListitemBinding.fileUnit.setVisibility(View.VISIBLE);
                    holder.evisualListitemBinding.fileSize.setVisibility(View.VISIBLE);
                    holder.evisualListitemBinding.close.setVisibility(View.VISIBLE);
                    holder.evisualListitemBinding.close.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    holder.evisualListitemBinding.close.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                    holder.evisualListitemBinding.close.getImgButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the article and the position it was bound at, which may
                            // differ from its current position if the list changed without a
                            // rebind.
                            if (callback != null)
                                callback.clickDeletePodcast(article, position);
                        }
                    });
                    String fillColor = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, "ColorLightTokens", "text.on-color.regular-lighter.$value");
                    holder.evisualListitemBinding.fileSize.setTextColor(Color.parseColor(fillColor));
                    holder.evisualListitemBinding.fileUnit.setTextColor(Color.parseColor(fillColor));
                } else if (article.cellTag.name.equals("Type_Queue")) {
                    widthTitle = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(190));
                    holder.evisualListitemBinding.close.setVisibility(View.VISIBLE);
                    holder.evisualListitemBinding.close.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    holder.evisualListitemBinding.close.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);

                    holder.evisualListitemBinding.imgDrag.setVisibility(View.VISIBLE);
                    holder.evisualListitemBinding.imgDrag.setButtonIcon(R.drawable.cpn_ic_list_drag);
                    holder.evisualListitemBinding.imgDrag.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    holder.evisualListitemBinding.imgDrag.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
                }
            }
            String title = TextUtils.processTextWithEllipsis(article.title, widthTitle, holder.evisualListitemBinding.title, 2);
            holder.evisualListitemBinding.title.setText(title);
            String titleColor = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, "ColorLightTokens", "text.on-color.regular.$value");
            holder.evisualListitemBinding.title.setTextColor(Color.parseColor(titleColor));
            String strokeColor = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, "ColorLightTokens", "component.divider.fill.on-color.regular.$value");
            holder.evisualListitemBinding.lineBottom.setLineBackgroundColor(strokeColor);
            holder.evisualListitemBinding.lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);
            loadImage(holder.evisualListitemBinding.thumbnail, article, smallThumbnail, holder.getItemViewType());
            holder.evisualListitemBinding.close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }
            );
            // Square (1x1) autoplay videos open through the shorts callback; other items call
            // clickItems only when the article has vodcast data, so a tap on anything else does
            // nothing.
            holder.evisualListitemBinding.containerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Video video = article.getVideoAutoPlay();
                    if (video != null && video.is1x1()) {
                        if (callback != null) {
                            callback.clickItemsShorts(article, position);
                        }
                    } else {
                        if (article.vodcast != null && callback != null)
                            callback.clickItems(article, position);
                    }
                }
            });
        } else if (holder.getItemViewType() == 458) {
            if (holder.itemView instanceof ComponentEvisualHeading) {
                ComponentEvisualHeading component = (ComponentEvisualHeading) holder.itemView;
                if (component != null) {
                    component.setDataComponent(ComponentEvisualHeading.TYPE_SHOW_FULL);
                    component.setHideLineBottom(false);
                    if (category != null) {
                        component.setTextHeader(category.cateName, "");
                        component.setLogoShow(category.thumnailurl != null ? category.thumnailurl : "");
                    }
                    if (category != null && category.description != null)
                        component.setTextDescription(category.description);
                }
            }
        } else if (holder.getItemViewType() == 459) {
            if (holder.itemView instanceof ComponentEvisualHeading) {
                ComponentEvisualHeading componentHeading = (ComponentEvisualHeading) holder.itemView;
                if (componentHeading != null) {
                    componentHeading.setDataComponent(ComponentEvisualHeading.TYPE_TOGGLE);
                    componentHeading.setTextLableToggle("Tự động chuyển", "microcopy.player.autoplay.$value");
                    componentHeading.setTextHeader("Tiếp theo", "microcopy.player.up-next.$value");
                    componentHeading.setCallbackToggle(toggleCallback);
                }
            }
        } else if (holder.getItemViewType() == 531) {// tiêu đề cho Home
            if (holder.itemView instanceof ComponentEvisualHeading) {

                ComponentEvisualHeading component = (ComponentEvisualHeading) holder.itemView;
                if (component != null) {
                    component.setDataComponent(ComponentEvisualHeading.TYPE_STANDARD);
                    String banner = "";
                    if (article.cellTag != null) {
                        if (article.cellTag.name.equals("Thịnh hành")) {
                            banner = "name.section.evisual.trending.$value";
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) component.getViewTitleContainer().getLayoutParams();
                            if (layoutParams != null)
                                layoutParams.bottomMargin = AppUtils.px2dp(16);
                        } else if (article.cellTag.name.equals("Khám phá")) {
                            banner = "name.section.evisual.discover-box.$value";
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) component.getViewTitleContainer().getLayoutParams();
                            if (layoutParams != null)
                                layoutParams.bottomMargin = AppUtils.px2dp(16);
                        }
                    }
                    component.setTextHeader(article.cellTag != null ? article.cellTag.name : "", banner);
                    component.setHideLineTop(false);
                    if (component.getViewDetailShow() != null) {
                        component.getViewDetailShow().setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder.getItemViewType() == 532) {
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setCallBack(callback);
                if (articlesShow != null && articlesShow.size() > 0) {
                    ((ShowItemListener) holder.itemView).setArticle(articlesShow);
                }
            }
        } else if (holder.getItemViewType() == 533) {
            ItemFilterPodcastShowVnegoBinding filterShowBinding = holder.filterShowBinding;

            filterShowBinding.btnAll.setStyleTextButtonTab(filterShowBinding.btnAll, 15, 22);
            filterShowBinding.btnAll.setStyleTextButtonTab(filterShowBinding.btnAudio, 15, 22);
            filterShowBinding.btnAll.setStyleTextButtonTab(filterShowBinding.btnVideo, 15, 22);

            // Arrays.asList gives a fixed-size list, used only for iteration here.
            List<MaterialButton> tabs = Arrays.asList(filterShowBinding.btnAll, filterShowBinding.btnAudio, filterShowBinding.btnVideo);

            new Runnable() {
                public void run() {
                    for (MaterialButton item : tabs) {
                        item.setChecked(false);
                    }
                    if (tabType != null) {
                        if (tabType.equals(TabType.AUDIO)) {
                            filterShowBinding.btnAudio.setChecked(true);
                        } else if (tabType.equals(TabType.VIDEO)) {
                            filterShowBinding.btnVideo.setChecked(true);
                        } else {
                            filterShowBinding.btnAll.setChecked(true);
                        }
                    } else {
                        filterShowBinding.btnAll.setChecked(true);
                    }
                }
            }.run();

            // Each tap maps the tapped button to VIDEO, AUDIO or ALL and notifies
            // tabShowClickListener if set.
            for (MaterialButton item : tabs) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (MaterialButton t : tabs) {
                            if (t == view)
                                t.setChecked(t == view);
                        }
                        TabType selectedTabType = view == filterShowBinding.btnVideo ? TabType.VIDEO : view == filterShowBinding.btnAudio ? TabType.AUDIO : TabType.ALL;
                        if (tabShowClickListener != null)
                            tabShowClickListener.onTabClick(selectedTabType);
                    }
                });
            }
        } else if (holder.getItemViewType() == 534) {
            if (holder.itemView instanceof ComponentEvisualPodcastsItemSmall) {
                ComponentEvisualPodcastsItemSmall componentPodcast = (ComponentEvisualPodcastsItemSmall) holder.itemView;
                if (componentPodcast != null) {
                    componentPodcast.setCallbackPodcast(callback);
                    componentPodcast.setDataComponent(ComponentEvisualPodcastsItemSmall.TYPE_LARGE);
                    componentPodcast.setArticleItem(article);
                    componentPodcast.setPositionItem(position);
                }
            }
        } else if (holder.getItemViewType() == 535 || holder.getItemViewType() == 536
                || holder.getItemViewType() == 537) { // shorts
            holder.shortsBinding.setIndex(position);
            holder.shortsBinding.setArticle(article);
            holder.shortsBinding.setHandle(callback);
            holder.shortsBinding.title.setText(Html.fromHtml(article.title));
            holder.shortsBinding.pageView.setText(TextUtils.formatLikeCount2(article.count_like));

            if (article.totalComment >= 5) {
                holder.shortsBinding.commentNumber.setText("" + article.totalComment);
                holder.shortsBinding.viewComment.setVisibility(View.VISIBLE);
            } else {
                holder.shortsBinding.viewComment.setVisibility(View.GONE);
            }
            if (article.category != null) {
                holder.shortsBinding.nameShow.setText(Html.fromHtml(article.category.cateName));
            }

            if (article.cellTag != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.shortsBinding.maskBottom.getLayoutParams();

                // 537 is the full-width card with a 200 bottom mask and title text pinned to the
                // bottom.
                if (article.cellTag.id == 537) {
                    LinearLayout.LayoutParams viewTieParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewTieParams.gravity = Gravity.BOTTOM;
                    viewTieParams.bottomMargin = SystemDesignUtils.getSpacingSM();
                    holder.shortsBinding.viewTie.setLayoutParams(viewTieParams);

                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.title, "TextStylesTokens", "article.title.secondary.bold.md.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.nameShow, "TextStylesTokens", "microcopy.label.bold.sm.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.pageView, "TextStylesTokens", "microcopy.label.regular.md.$value");
                    String colorRegular = SystemDesignUtils.getColorOnColorRegular();

                    if (colorRegular != null && colorRegular.trim().length() > 3) {
                        holder.shortsBinding.title.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.nameShow.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.pageView.setTextColor(Color.parseColor(colorRegular));
                    }
                    if (layoutParams != null)
                        layoutParams.height = AppUtils.px2dp(200);

                    holder.shortsBinding.title.setGravity(Gravity.BOTTOM);
                    holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(20), 0);

                    // load ảnh
                    loadImage(holder.shortsBinding.thumbnail, article, false, 537);
                } else if (article.cellTag.id == 536) {  // shorts 2:3 ảnh dọc
                    // The show name stays visible only when the adapter was set up for the podcast
                    // home box.
                    if (!fromSource.equals("box_podcast_home"))
                        holder.shortsBinding.nameShow.setVisibility(View.GONE);
                    if (layoutParams != null)
                        layoutParams.height = AppUtils.px2dp(240);
                    holder.shortsBinding.viewMain.getLayoutParams().height = AppUtils.px2dp(360);

                    if (article.position == 0) {
                        holder.shortsBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(260);
                        holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                    } else if (article.position == 6) {
                        holder.shortsBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(276);
                        holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(20), AppUtils.px2dp(16));
                    } else {
                        holder.shortsBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(256);
                        holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                    }

                    loadImage(holder.shortsBinding.thumbnail, article, false, 536);
                    FrameLayout.LayoutParams viewInfoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewInfoParams.gravity = Gravity.BOTTOM;
                    holder.shortsBinding.viewInfo.setLayoutParams(viewInfoParams);
                    holder.shortsBinding.viewInfo.setMinimumHeight(AppUtils.px2dp(392) - AppUtils.px2dp(224));

                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.title, "TextStylesTokens", "article.title.secondary.bold.smd.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.nameShow, "TextStylesTokens", "microcopy.label.bold.xsm.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.pageView, "TextStylesTokens", "microcopy.label.regular.md.$value");

                    String colorRegular = SystemDesignUtils.getColorOnColorRegular();

                    if (colorRegular != null && colorRegular.trim().length() > 3) {
                        holder.shortsBinding.title.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.nameShow.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.pageView.setTextColor(Color.parseColor(colorRegular));
                    }
                } else if (article.cellTag.id == 535) { // shorts lưới 2 cột
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.title, "TextStylesTokens", "article.title.secondary.bold.xsm.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.nameShow, "TextStylesTokens", "microcopy.label.bold.xs.$value");
                    SystemDesignUtils.setStyleTextView(mContext, holder.shortsBinding.pageView, "TextStylesTokens", "microcopy.label.regular.sm.$value");
                    String colorRegular = SystemDesignUtils.getColorOnColorRegular();

                    if (colorRegular != null && colorRegular.trim().length() > 3) {
                        holder.shortsBinding.title.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.nameShow.setTextColor(Color.parseColor(colorRegular));
                        holder.shortsBinding.pageView.setTextColor(Color.parseColor(colorRegular));
                    }
                    // Matches the image width loadImage computes for 535, so the info panel and
                    // mask line up with the thumbnail.
                    int mWidth = (int) ((AppUtils.getScreenWidth() - 2 * AppUtils.px2dp(20) - 2 * AppUtils.px2dp(8))/2.0);
                    holder.shortsBinding.viewMain.getLayoutParams().width = (int) (AppUtils.getScreenWidth() /2.0);
                    if (article.position % 2 == 0) {
                        holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(8), AppUtils.px2dp(8), AppUtils.px2dp(8));
                    } else {
                        holder.shortsBinding.viewMain.setPadding(AppUtils.px2dp(8), AppUtils.px2dp(8), AppUtils.px2dp(20), AppUtils.px2dp(8));
                    }
                    if (layoutParams != null)
                        layoutParams.height = mWidth * 3/2;

                    loadImage(holder.shortsBinding.thumbnail, article, false, 535);
                    FrameLayout.LayoutParams viewInfoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewInfoParams.width = mWidth;
                    viewInfoParams.gravity = Gravity.BOTTOM;
                    holder.shortsBinding.viewInfo.setLayoutParams(viewInfoParams);
                    holder.shortsBinding.viewInfo.setMinimumHeight(AppUtils.px2dp(286) - AppUtils.px2dp(140));
                    int padding = SystemDesignUtils.getSpacingXS();

                    holder.shortsBinding.viewInfo.setPadding(padding, 0, padding, padding);
                }
            }
        } else if (holder.getItemViewType() == 538) {
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setCallBack(callback);
                ((ShowItemListener) holder.itemView).setArticle(articles);
            }

            if (holder.itemView instanceof BoxNewsExplainerVneGO) {
                BoxNewsExplainerVneGO boxNewsExplainerVneGO = (BoxNewsExplainerVneGO) holder.itemView;
                boxNewsExplainerVneGO.getLineBottom().setVisibility(View.VISIBLE);
                boxNewsExplainerVneGO.getLineTop().setVisibility(View.VISIBLE);
            }
        } else if (holder.getItemViewType() == 539) {// Thịnh hành
            if (holder.itemView instanceof BoxGridViewVerticalVneGO) {
                boxPrevailing = (BoxGridViewVerticalVneGO) holder.itemView;
                boxPrevailing.setCallBack(callback);
                boxPrevailing.setHeaderComponent("Thịnh hành", "name.section.evisual.trending.$value");
                boxPrevailing.getLineTop().setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
                boxPrevailing.getLineTop().setVisibility(View.VISIBLE);
            }
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setArticle(articlesBoxPrevailing);
            }
        } else if (holder.getItemViewType() == 540) {
            if (holder.itemView instanceof BoxGridViewVerticalVneGO) {
                boxDiscover = (BoxGridViewVerticalVneGO) holder.itemView;
                boxDiscover.setCallBack(callback);
                boxDiscover.setHeaderComponent("Khám phá", "name.section.evisual.discover-box.$value");
                boxDiscover.getLineTop().setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
                boxDiscover.getLineTop().setVisibility(View.VISIBLE);
            }
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setArticle(articlesBoxDiscover);
            }
        } else if (holder.getItemViewType() == 541) {
            if (holder.itemView instanceof BoxRecyclerviewVerticalVneGO) {
                boxPodcast = (BoxRecyclerviewVerticalVneGO) holder.itemView;
                boxPodcast.setCallBack(callback);
                boxPodcast.setHeaderComponent("Podcasts hấp dẫn", "name.section.evisual.podcasts-box.$value");
                boxPodcast.getLineTop().setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
                boxPodcast.getLineTop().setVisibility(View.VISIBLE);
            }

            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setArticle(articlesBoxPodcasts);
            }
        } else if (holder.getItemViewType() == 542) {
            if (holder.itemView instanceof BoxRecyclerviewVerticalVneGO) {
                boxVodcast = (BoxRecyclerviewVerticalVneGO) holder.itemView;
                boxVodcast.setCallBack(callback);
                boxVodcast.setHeaderComponent("Vodcasts hấp dẫn", "name.section.evisual.vodcasts-box.$value");
                boxVodcast.getLineTop().setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
                boxVodcast.getLineTop().setVisibility(View.VISIBLE);
            }
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setArticle(articlesBoxVodcasts);
            }
        } else if (holder.getItemViewType() == 543
                || holder.getItemViewType() == 548) {
            isNightMode = ConfigUtils.isNightMode(mContext);
            setPodcastPlayed(article);
            // Width Item
            if (smallThumbnail)
                holder.evisualPodcastsItemGridSmallBinding.bgItems.setLayoutParams(new LinearLayout.LayoutParams((int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(52)) / 2.0), ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.evisualPodcastsItemGridSmallBinding.containerItems.setBackgroundColor(Color.TRANSPARENT);
            if (article.category != null) {
                holder.evisualPodcastsItemGridSmallBinding.nameShow.setText(Html.fromHtml(article.category.cateName));
            }
            holder.evisualPodcastsItemGridSmallBinding.viewBottom.setVisibility(View.VISIBLE);
            holder.evisualPodcastsItemGridSmallBinding.title.setText(Html.fromHtml(article.title));
            holder.evisualPodcastsItemGridSmallBinding.title.setVisibility(View.VISIBLE);
            TextUtils.setTextSize(holder.evisualPodcastsItemGridSmallBinding.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 16)));

            // 543 is a two-column grid with parity padding and fixed on-colour text; 548 pads the
            // first item 20 on the left and others 20 on the right, with theme colours from design
            // tokens.
            if (article.cellTag.id == 543) {
                if (article.position % 2 == 0) {
                    holder.evisualPodcastsItemGridSmallBinding.viewClickItems.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(8), AppUtils.px2dp(8), AppUtils.px2dp(8));
                } else {
                    holder.evisualPodcastsItemGridSmallBinding.viewClickItems.setPadding(AppUtils.px2dp(8), AppUtils.px2dp(8), AppUtils.px2dp(20), AppUtils.px2dp(8));
                }
                holder.evisualPodcastsItemGridSmallBinding.title.setTextColor(mContext.getColor(R.color.text_on_color_regular));
                holder.evisualPodcastsItemGridSmallBinding.nameShow.setTextColor(mContext.getColor(R.color.text_on_color_subdued));
            } else {
                if (article.position == 0)
                    holder.evisualPodcastsItemGridSmallBinding.viewClickItems.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(6), AppUtils.px2dp(24));
                else
                    holder.evisualPodcastsItemGridSmallBinding.viewClickItems.setPadding(AppUtils.px2dp(6), 0, AppUtils.px2dp(20), AppUtils.px2dp(24));

                String colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
                if (colorString != null && colorString.trim().length() > 3)
                    holder.evisualPodcastsItemGridSmallBinding.title.setTextColor(Color.parseColor(colorString));

                colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.subdued-lighter.$value");
                if (colorString != null && colorString.trim().length() > 3)
                    holder.evisualPodcastsItemGridSmallBinding.nameShow.setTextColor(Color.parseColor(colorString));
            }

            loadImage(holder.evisualPodcastsItemGridSmallBinding.thumbnail, article, smallThumbnail, holder.getItemViewType());
            // Duration text is set only for vodcast articles; the badge style depends on whether
            // an autoplay video exists.
            if (holder.evisualPodcastsItemGridSmallBinding.viewTime != null) {
                if (article.vodcast != null) {
                    holder.evisualPodcastsItemGridSmallBinding.viewTime.setTimeText(TimeFormatter.formatTime(article.vodcast.duration));
                }
                if (article.getVideoAutoPlay() != null) {
                    holder.evisualPodcastsItemGridSmallBinding.viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_VIDEO);
                } else {
                    holder.evisualPodcastsItemGridSmallBinding.viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_PODCAST_STANDARD);
                }
            }
            holder.evisualPodcastsItemGridSmallBinding.viewClickItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null)
                        callback.clickItems(article, position);
                }
            });
            SystemDesignUtils.setStyleTextView(mContext, holder.evisualPodcastsItemGridSmallBinding.title, "TextStylesTokens", "article.title.secondary.bold.sm.$value");
            SystemDesignUtils.setStyleTextView(mContext, holder.evisualPodcastsItemGridSmallBinding.nameShow, "TextStylesTokens", "microcopy.label.regular.sm.$value");
        } else if (holder.getItemViewType() == 544) {
            if (holder.itemView instanceof ComponentEvisualPodcastsItemSmall) {
                ComponentEvisualPodcastsItemSmall componentPodcast = (ComponentEvisualPodcastsItemSmall) holder.itemView;
                if (componentPodcast != null) {
                    componentPodcast.setCallbackPodcast(callback);
                    componentPodcast.setDataComponent(ComponentEvisualPodcastsItemSmall.TYPE_SMALL);
                    componentPodcast.setArticleItem(article);
                    componentPodcast.setPositionItem(position);
                }
            }
        } else if (holder.getItemViewType() == 545) {
            if (holder.itemView instanceof ComponentEvisualPodcastsItemSmall) {
                ComponentEvisualPodcastsItemSmall componentPodcast = (ComponentEvisualPodcastsItemSmall) holder.itemView;
                if (componentPodcast != null) {
                    componentPodcast.setCallbackPodcast(callback);
                    componentPodcast.setDataComponent(ComponentEvisualPodcastsItemSmall.TYPE_VIEW_MORE);
                    componentPodcast.setArticleItem(article);
                    componentPodcast.setPositionItem(position);
                }
            }
        } else if (holder.getItemViewType() == 546) { // khoảng trống cuối danh sách
            if (holder.itemView instanceof MessageView) {
                ((MessageView) holder.itemView).setHeightView(AppUtils.px2dp(68));
                ((MessageView) holder.itemView).setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (holder.getItemViewType() == 547) {
            if (holder.itemView instanceof BoxRecyclerviewVerticalVneGO) {
                boxPeopleInterested = (BoxRecyclerviewVerticalVneGO) holder.itemView;
                boxPeopleInterested.setCallBack(callback);
                boxPeopleInterested.setHeaderComponent(article.cellTag.name, "name.section.evisual.popular.$value");
                boxPeopleInterested.getLineTop().setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
                boxPeopleInterested.getLineTop().setVisibility(View.VISIBLE);
            }
            if (holder.itemView instanceof ShowItemListener) {
                ((ShowItemListener) holder.itemView).setArticle(articlesPeopleInterested);
            }
        } else if (holder.getItemViewType() == 549) {
            isNightMode = ConfigUtils.isNightMode(mContext);
            setPodcastPlayed(article);
            if (currentMinHeight != 0)
                holder.evisualPodcastsItemSmallSquareBinding.containerItems.setMinimumHeight(currentMinHeight);

            holder.evisualPodcastsItemSmallSquareBinding.containerItems.setBackgroundColor(Color.TRANSPARENT);
            if (article.category != null) {
                holder.evisualPodcastsItemSmallSquareBinding.nameShow.setText(Html.fromHtml(article.category.cateName));
            }
            holder.evisualPodcastsItemSmallSquareBinding.viewBottom.setVisibility(View.VISIBLE);
            holder.evisualPodcastsItemSmallSquareBinding.title.setVisibility(View.VISIBLE);
            TextUtils.setTextSize(holder.evisualPodcastsItemSmallSquareBinding.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 16)));

            // Width Item
            int imageWidth = AppUtils.px2dp(article.getVideoAutoPlay() != null ? 226 : 136);
            if (article.position == 0) {
                holder.evisualPodcastsItemSmallSquareBinding.bgItems.setLayoutParams(new LinearLayout.LayoutParams(imageWidth + AppUtils.px2dp(26), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.evisualPodcastsItemSmallSquareBinding.viewClickItems.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(6), AppUtils.px2dp(24));
            } else if (article.position == articles.size() - 1) {
                holder.evisualPodcastsItemSmallSquareBinding.bgItems.setLayoutParams(new LinearLayout.LayoutParams(imageWidth + AppUtils.px2dp(26), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.evisualPodcastsItemSmallSquareBinding.viewClickItems.setPadding(AppUtils.px2dp(6), 0, AppUtils.px2dp(6), AppUtils.px2dp(24));
            } else {
                holder.evisualPodcastsItemSmallSquareBinding.bgItems.setLayoutParams(new LinearLayout.LayoutParams(imageWidth + AppUtils.px2dp(12), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.evisualPodcastsItemSmallSquareBinding.viewClickItems.setPadding(AppUtils.px2dp(6), 0, AppUtils.px2dp(6), AppUtils.px2dp(24));
            }

            String colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
            if (colorString != null && colorString.trim().length() > 3)
                holder.evisualPodcastsItemSmallSquareBinding.title.setTextColor(Color.parseColor(colorString));

            colorString = SystemDesignUtils.parseJsonStyleDictionaryColor(mContext, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.subdued-lighter.$value");
            if (colorString != null && colorString.trim().length() > 3)
                holder.evisualPodcastsItemSmallSquareBinding.nameShow.setTextColor(Color.parseColor(colorString));

            loadImage(holder.evisualPodcastsItemSmallSquareBinding.thumbnail, article, smallThumbnail, holder.getItemViewType());

            if (holder.evisualPodcastsItemSmallSquareBinding.viewTime != null) {
                if (article.vodcast != null) {
                    holder.evisualPodcastsItemSmallSquareBinding.viewTime.setTimeText(TimeFormatter.formatTime(article.vodcast.duration));
                }
                if (article.getVideoAutoPlay() != null) {
                    holder.evisualPodcastsItemSmallSquareBinding.viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_VIDEO);
                } else {
                    holder.evisualPodcastsItemSmallSquareBinding.viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_PODCAST_STANDARD);
                }
            }

            holder.evisualPodcastsItemSmallSquareBinding.viewClickItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.clickItems(article, position);
                    }
                }
            });
            // The title is set from getTitleSpanComment rather than from the raw title used by the
            // other tile branches.
            holder.evisualPodcastsItemSmallSquareBinding.title.setText(article.getTitleSpanComment(mContext, 10));
            SystemDesignUtils.setStyleTextView(mContext, holder.evisualPodcastsItemSmallSquareBinding.nameShow, "TextStylesTokens", "microcopy.label.regular.sm.$value");
        } else if (holder.getItemViewType() == 550) { // shorts 2s
            holder.shortsVideo2sBinding.setIndex(position);
            holder.shortsVideo2sBinding.setArticle(article);
            holder.shortsVideo2sBinding.setHandle(callback);
            holder.shortsVideo2sBinding.title.setText(Html.fromHtml(article.title));
            holder.shortsVideo2sBinding.pageView.setText(TextUtils.formatLikeCount2(article.count_like));

            if (article.totalComment >= 5) {
                holder.shortsVideo2sBinding.commentNumber.setText("" + article.totalComment);
                holder.shortsVideo2sBinding.viewComment.setVisibility(View.VISIBLE);
            } else {
                holder.shortsVideo2sBinding.viewComment.setVisibility(View.GONE);
            }
            if (article.category != null) {
                holder.shortsVideo2sBinding.nameShow.setText(Html.fromHtml(article.category.cateName));
            }

            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                FrameLayout.LayoutParams maskLayoutParams = (FrameLayout.LayoutParams) holder.shortsVideo2sBinding.maskBottom.getLayoutParams();
                if (maskLayoutParams != null) {
                    maskLayoutParams.height = AppUtils.px2dp(240);
                }
                holder.shortsVideo2sBinding.viewMain.getLayoutParams().height = AppUtils.px2dp(392);

                if (article.position == 0) {
                    holder.shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(260);
                    holder.shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                } else if (article.position == 6) {
                    holder.shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(276);
                    holder.shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(20), AppUtils.px2dp(16));
                } else {
                    holder.shortsVideo2sBinding.viewMain.getLayoutParams().width = AppUtils.px2dp(256);
                    holder.shortsVideo2sBinding.viewMain.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16));
                }
                loadImage(holder.shortsVideo2sBinding.thumbnail, article, false, 536);
                holder.shortsVideo2sBinding.viewInfo.setMinimumHeight(AppUtils.px2dp(152));
                String colorRegular = SystemDesignUtils.getColorOnColorRegular();

                if (colorRegular != null && colorRegular.trim().length() > 3) {
                    holder.shortsVideo2sBinding.title.setTextColor(Color.parseColor(colorRegular));
                    holder.shortsVideo2sBinding.nameShow.setTextColor(Color.parseColor(colorRegular));
                    holder.shortsVideo2sBinding.pageView.setTextColor(Color.parseColor(colorRegular));
                }
                Video video = article.getVideoAutoPlay();
                if (video != null && video.getAutoPlayUrl(mContext) != null) {
                    String videoUrl = video.getAutoPlayUrl(mContext);
                    if (videoUrl != null && videoUrl.trim().length() > 10) {

                        // Short buffers suit brief muted previews: at least 2000 ms and at most
                        // 5000 ms are buffered, and playback starts after 1500 ms, or 2000 ms
                        // after a rebuffer.
                        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                                .setBufferDurationsMs(2000, 5000, 1500, 2000)
                                .build();

                        // Any player left in the tag from an earlier bind is stopped and released
                        // before a new one is built, so a rebind never leaves a second live player
                        // on the row.
                        ExoPlayer previousPlayer = (ExoPlayer) holder.shortsVideo2sBinding.playerView.getTag();
                        if (previousPlayer != null) {
                            previousPlayer.stop();
                            previousPlayer.release();
                        }

                        // Decoder fallback lets playback try another decoder if the first fails to
                        // initialise, and extension renderer mode 2 prefers extension renderers
                        // when present.
                        ExoPlayer player = new ExoPlayer.Builder(mContext)
                                .setLoadControl(loadControl)
                                .setRenderersFactory(new DefaultRenderersFactory(mContext)
                                        .setEnableDecoderFallback(true)
                                        .setExtensionRendererMode(2)
                                )
                                .build();

                        player.setVolume(0);
                        // STATE_READY hides the thumbnail and shows the player; ended, idle or any
                        // playback error restores the thumbnail, so a failed video still shows an
                        // image.
                        player.addListener(new Player.Listener() {
                            @Override
                            public void onPlaybackStateChanged(int state) {
                                if (state == Player.STATE_READY) {
                                    holder.shortsVideo2sBinding.thumbnail.setVisibility(View.GONE);
                                    holder.shortsVideo2sBinding.playerView.setAlpha(1f);
                                } else if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                                    showThumbnail(holder);
                                }
                            }

                            @Override
                            public void onPlayerError(@NonNull PlaybackException error) {
                                showThumbnail(holder);
                            }
                        });
                        holder.shortsVideo2sBinding.playerView.setPlayer(player);
                        holder.shortsVideo2sBinding.playerView.setUseController(false);
                        // Resize mode 4 is the zoom mode, which fills the card and crops the video
                        // instead of letterboxing it.
                        holder.shortsVideo2sBinding.playerView.setResizeMode(4);
                        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                        player.setMediaItem(mediaItem);
                        // The player is prepared but never told to play here; playback starts only
                        // when playVideoAtPosition passes it to the play listener.
                        player.prepare();
                        holder.shortsVideo2sBinding.playerView.setTag(player);
                        // The thumbnail is shown straight after prepare; state changes are
                        // delivered later, so the READY callback is what finally uncovers the
                        // video.
                        showThumbnail(holder);
                        holder.shortsVideo2sBinding.playerView.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    }

    /**
     * Titled articles can only reach the titled types in the first switch, and untitled ones only
     * the layout types in the second, with 534 as the fallback on both sides. For example an
     * article with a title and cell tag 531 becomes 534, not a section heading. articles.get
     * throws if the list is shorter than the position.
     */
    @Override
    public int getItemViewType(int position) {
        final Article article = articles.get(position);
        if (article.title != null) {
            if (article.cellTag != null) {
                switch (article.cellTag.id) {
                    case 452:
                        return 452;
                    case 461:
                        return 461;
                    case 537:
                        return 537;
                    case 536:
                        return 536;
                    case 550:
                        return 550;
                    case 535:
                        return 535;
                    case 543:
                        return 543;
                    case 548:
                        return 548;
                    case 544:
                        return 544;
                    case 549:
                        return 549;
                }
            }
            return 534;
        }
        CellTag cellTag = article.cellTag;
        if (cellTag != null) {
            switch (cellTag.id) {
                case 414:
                    return 414;
                case 424:
                    return 424;
                case 434:
                    return 434;
                case 437:
                    return 437;
                case 458:
                    return 458;
                case 459:
                    return 459;
                case 531:
                    return 531;
                case 532:
                    return 532;
                case 533:
                    return 533;
                case 538:
                    return 538;
                case 539:
                    return 539;
                case 540:
                    return 540;
                case 541:
                    return 541;
                case 542:
                    return 542;
                case 545:
                    return 545;
                case 546:
                    return 546;
                case 547:
                    return 547;
                default:
                    return 534;
            }
        }
        return 534;
    }
}
