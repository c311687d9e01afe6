/*
 * Builds one list cell for an article inside a FrameLayout. setUpViews chooses a layout kind
 * (itemType), taken from a detector or worked out from the article, and creates the title, lead,
 * thumbnail, video player and bottom bar for it. load then fills those views with text and images,
 * wires the tap, bookmark and comment handlers, and may fetch the full article detail to replace
 * the bound article. The setters for articles, category, source and box position should run before
 * setUpViews and load, because both read those fields. setUpViews must come before load, whose
 * first statement dereferences bottomView; validateColors recolors the text by read state and
 * night mode.
 */
package fpt.vnexpress.core.vaccine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

/**
 * Holds all of its state in fields that setUpViews creates and load later reads. Any view that the
 * chosen layout does not build stays null, and most reads are guarded against that.
 */
public class VaccineArticleItemView extends FrameLayout implements ItemListener<Article> {
    /**
     * The bound article. The detail-fetch callbacks in load replace it, so later taps and the
     * bookmark handler act on the fetched copy rather than the one passed to the constructor.
     */
    protected Article article;
    /**
     * The surrounding list. Taps use it to build the detail-page list, and setUpViews reads its
     * last element to decide the divider when article.divider is set.
     */
    protected ArrayList<Article> articles;
    protected BottomCellView bottomView;
    protected Category category;
    /**
     * The layout kind decided in setUpViews. It also picks the thumbnail resize in
     * getThumbnailUrl, routes taps in the click listener and chooses the unread title color in
     * validateColors.
     */
    protected ArticleItemType itemType;
    /**
     * The badge drawn over the start of the title. load reserves room for it by prefixing the
     * title text with spaces and resizes it for live and podcast articles.
     */
    protected ImageView iconTitle;
    protected RecyclerView recyclerView;
    protected TextView titleView;
    /**
     * Built on the first load and reused on later loads, so its debounce flag survives rebinding.
     * It is attached both to the cell and, for non-video articles, to the comment icon.
     */
    private View.OnClickListener clickListener;
    /**
     * The constructor context, used for BaseActivity checks, video players and tracking.
     * setUpViews shadows it with a local taken from getContext().
     */
    private Context context;
    private AutoPlayChecker autoPlayChecker;
    protected TextView leadView;
    protected ThumbnailView imageView;
    protected VideoPlayer videoPlayer;
    protected View lineView;
    protected View lineViewThin;
    private boolean openDetailVideo = false;
    /**
     * Set together with category in setCategory. Unlike category, the video detail response in
     * load does not overwrite it, so the bottom bar keeps the category the list was opened with.
     */
    private Category categoryCheckBottom = null;
    /**
     * A source tag that is forwarded to the detail screen and bottom bar. The value
     * "box_video_vaccine" also narrows the SMALL_THUMBNAIL and VIDEO layouts and triggers the
     * video reload in load.
     */
    private String fromSource = "";
    /**
     * Created only in the VIDEO layout. changeVideo swaps players inside it, so that method needs
     * a VIDEO cell.
     */
    private FrameLayout videoContainer;
    /**
     * The list position captured in setUpViews. It is copied back onto the detail response in load
     * so the replacement article keeps its row index.
     */
    private int positionArticleOld;
    /**
     * Zero-based index inside a recommendation box. Tracking sends it as positionInBox + 1, so the
     * first item reports 1.
     */
    private int positionInBox;
    private boolean imageLoaded;


    /**
     * Only stores the article and context; no child views exist until setUpViews runs.
     */
    public VaccineArticleItemView(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }
    /**
     * Returns true when the cell should show no thumbnail: off_thumb is 1, or thumbnailUrl is null
     * or empty. Only the recommendation-box layout uses it, to drop the image and show the lead at
     * full width instead.
     */
    private boolean checkOffThumb() {
        if (article.off_thumb == 1) {
            return true;
        } else {
            return ((article.thumbnailUrl == null) || (article.thumbnailUrl.equals("")));
        }
    }
    /**
     * Maps a podcast screen key to a display label. The two known keys get fixed labels; null,
     * empty or any other key gives an empty string, which the tracking call in the click listener
     * treats as "no label" and replaces with the category name.
     */
    private String getScreenArticle(String screen) {
        String name = "";
        if (screen == null || (screen != null && screen.equals(""))) {
            return name;
        } else if (screen.equals("podcast_readed_screen")) {
            return "Tin đã đọc";
        } else if (screen.equals("podcast_saved_screen")) {
            return "Tin đã lưu";
        }

        return name;
    }
    /**
     * Chooses which image URL to load for the current layout. VIDEO and BIG_THUMBNAIL use the
     * RECTANGLE resize, SMALL_THUMBNAIL uses RECTANGLE_SMALL, PER_THUMBNAIL uses the author's
     * avatar with the SQUARE resize, PER_TEXT gets null because it has no image, and every other
     * kind gets the raw URL.
     */
    private String getThumbnailUrl(Article article) {
        switch (itemType) {
            case VIDEO:
            case BIG_THUMBNAIL:
                return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
            case SMALL_THUMBNAIL:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
            case PER_THUMBNAIL:
                return ImageResize.SQUARE.getThumbnailUrl(article.getAuthor().thumbnailUrl, getContext());
            case PER_TEXT:
                return null;
            default:
                return article.thumbnailUrl;
        }
    }

    /**
     * Swaps the player in videoContainer for a fresh one showing video. The old player is stopped
     * and released before the container is emptied, and the new one is registered with a hosting
     * BaseActivity. It ends paused with its thumbnail shown, so playback waits for the user.
     */
    public void changeVideo(Video video, int position) {
        String cateName = "Video Detail";
        VideoPlayer videoPlayerOld = getVideoPlayer();
        if (videoPlayerOld != null) {
            videoPlayerOld.stop();
            videoPlayerOld.releasePlayer();
        }

        // The container is cleared before the new player is added, so it ends up with one child.
        ViewUtils.cleanView(videoContainer);

        videoPlayer = new VideoPlayer(context);
        videoPlayer.setId(R.id.video_player);
        videoContainer.addView(videoPlayer);
        videoPlayer.bringToFront();
        // Sizes the player to 16:9 from the shorter screen side, so the size stays the same in
        // either orientation; for example, a 1080 by 2340 screen uses 1080.
        ImageRatio.SIZE_16x9.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));

        videoPlayer.setArticle(article, cateName);
        videoPlayer.setVolume(VideoUtils.isMute() ? 0f : 1f);
        VideoThumb.DisplayType displayType = VideoThumb.DisplayType.CENTER;
        videoPlayer.load(video, displayType, false, false);
        videoPlayer.setVideo(video);

        // Lets the activity track the current player; hosts that are not a BaseActivity are not
        // told about it.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity != null) {
                baseActivity.setVideoPlayer(videoPlayer);
            }
        }
        videoPlayer.getVideoController().showThumbnail(displayType);

        videoPlayer.requestLayout();
        // Paused right after loading, so a swapped-in video does not start by itself.
        videoPlayer.pause();
    }

    public Article getArticle() {
        return article;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public Category getCategory() {
        return category;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Binds the article field, not the item argument, to views made by setUpViews. In order it
     * wires the bookmark icon, builds or reuses the tap listener, chooses the comment-icon
     * behavior, then fills the title, lead and image. Finally it may fetch the article detail for
     * podcasts and videos. Everything after the listeners runs inside one try block, so an
     * exception stops the rest of the binding and is only printed.
     */
    @Override
    public void load(final RecyclerView recyclerView, Article item) {

        // Bookmark taps are ignored for placeholder articles whose id is -1 and for hosts that are
        // not a BaseActivity.
        bottomView.getIvMark().setOnClickListener(v -> {
            if (article.articleId != -1) {
                if (getContext() != null && getContext() instanceof BaseActivity) {
                    final BaseActivity activity = (BaseActivity) getContext();
                    // Toggles the saved state. The bookmark icon is hidden and the progress bar
                    // shown while BookmarkSlider works. onResponse then reloads the bottom bar and
                    // passes the article to the activity if it is a SimpleCallback.
                    final Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            Runnable onResponse = new Runnable() {
                                @Override
                                public void run() {
                                    bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);

                                    if (activity instanceof SimpleCallback) {
                                        SimpleCallback callback = (SimpleCallback) activity;
                                        callback.onResponse(article);
                                    }
                                }
                            };

                            // The saved check decides direction: a saved article is deleted, an
                            // unsaved one is saved under the current category.
                            if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                bottomView.getBookmarkView().setVisibility(GONE);
                                bottomView.getProgressBar().setVisibility(VISIBLE);
                                BookmarkSlider.get(getContext()).deleteSavedArticle(article, onResponse, bottomView);
                            } else {
                                bottomView.getBookmarkView().setVisibility(GONE);
                                bottomView.getProgressBar().setVisibility(VISIBLE);
                                BookmarkSlider.get(getContext()).saveArticle(article, category, onResponse, bottomView);
                            }
                        }
                    };

                    // Logged-in users toggle at once. Others see a login dialog, whose confirm
                    // action registers a one-off activity result callback and then opens the login
                    // screen, so the toggle replays only after a successful login.
                    if (MyVnExpress.isLoggedIn(getContext())) {
                        action.run();
                    } else {
                        LoginDialog.loadDialog(getContext(),
                                "Chưa đăng nhập",
                                "Bạn cần đăng nhập để lưu tin.",
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.setCallback(new BaseActivity.ActivityCallback() {
                                            @Override
                                            public void onCallback(int requestCode, int resultCode) {
                                                // Only request code 2 with Activity.RESULT_OK
                                                // counts as a finished login; any other pair drops
                                                // the pending save.
                                                if (requestCode == CodeUtils.LOGIN
                                                        && resultCode == Activity.RESULT_OK) {
                                                    action.run();
                                                }
                                                // The callback is cleared after any result, so
                                                // later, unrelated activity results cannot replay
                                                // the toggle.
                                                activity.setCallback(null);
                                            }
                                        });
                                        ActivityLogin.show(activity);
                                    }
                                });
                    }
                }
            }
        });

        if (clickListener == null) {
            clickListener = new OnClickListener() {
                // Debounce flag. After a tap it stays false for 1000 ms, so a double tap within a
                // second opens only one detail screen.
                boolean acceptedClick = true;
                // Set to the article detail screen on each tap, before the Intent is built.
                Class classActivity = null;

                @Override
                public void onClick(View v) {
                    try {
                        if (!acceptedClick) return;

                        // BIG_TITLE cells open shareUrl in the web view. This branch needs no list
                        // and skips the debounce.
                        if (itemType == ArticleItemType.BIG_TITLE) {
                            if (context instanceof BaseActivity) {
                                ActivityWebView.show((BaseActivity) context, article.shareUrl);
                            }
                        } else if (articles != null) {
                            // Placeholder articles with id -1 do nothing. A null articles list
                            // also makes non-BIG_TITLE taps do nothing, because no branch handles
                            // it.
                            if (article.articleId == -1) {
                                return;
                            }

                            acceptedClick = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }, 1000);

                            int pos = 0;
                            ArrayList<SimpleArticle> list = new ArrayList<>();

                            // A live article tapped while the video tab is active sends a one-item
                            // list with pos 0, so the detail pager has nothing to swipe to.
                            if (article.isLive() && CommonUtils.isVideoTabActive) {
                                list.add(article.getToDetail());
                            } else {
                                // Builds the pager list without podcasts or untitled items. pos
                                // becomes the tapped article's index in that filtered list. For
                                // example, with articles [podcast, B, C] and C tapped, the list is
                                // [B, C] and pos is 1.
                                for (Article articleItem : articles) {
                                    if ((articleItem.getArticleType() == ArticleType.PODCAST) || articleItem.title == null)
                                        continue;

                                    // pos is read before the add, so list.size() is exactly the
                                    // index this article is about to take, even when the size
                                    // window below skips items.
                                    if (articleItem.articleId == article.articleId) {
                                        pos = list.size();
                                    }

                                    // Large lists only pass the neighbouring articles to the detail page
                                    if (articles.size() > 80) {
                                        // Keeps only rows within 24 positions on either side. For
                                        // a tapped article at position 50 that is 26 through 74,
                                        // which bounds the JSON size sent through the Intent.
                                        if (articleItem.position > article.position - 25 && articleItem.position < article.position + 25) {
                                            list.add(articleItem.getToDetail());
                                        }
                                    } else {
                                        list.add(articleItem.getToDetail());
                                    }
                                }
                            }

                            if (getContext() == null) {
                                return;
                            }

                            // The list, article and category travel as JSON strings in extras. The
                            // detail screen receives the tapped index separately as pos.
                            String extra_data = AppUtils.GSON.toJson(list.toArray());
                            String extra_article = AppUtils.GSON.toJson(article);
                            String extra_category = AppUtils.GSON.toJson(category);
                            classActivity = ClassUtils.getActivityArticleDetail(getContext());
                            Intent intent = new Intent(VaccineArticleItemView.this.getContext(), classActivity);

                            // When the tap came from another view, such as the comment icon that
                            // shares this listener, the detail screen is told to open at comments.
                            if (!v.equals(VaccineArticleItemView.this)) {
                                intent.putExtra("11_extra_comment", true);
                            }

                            intent.putExtra("12_extra_data", extra_data);
                            intent.putExtra("35_extra_source", fromSource);
                            intent.putExtra("34_extra_package", getContext().getClass().getName());
                            intent.putExtra("6_extra_category", extra_category);
                            intent.putExtra("7_extra_position", pos);
                            intent.putExtra("5_extra_articles", extra_article);

                            DevUtils.initSingleTimeCounter();

                            // Podcasts need a network connection; without one a warning is shown
                            // and nothing opens. With one, the intent is rebuilt for the podcast
                            // detail screen, carrying only the article extra.
                            if (article.getArticleType() == ArticleType.PODCAST) {

                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                    return;
                                }

                                // The detail intent built above is discarded here, so the list,
                                // position and category extras are not sent for podcasts.
                                intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                intent.putExtra("5_extra_articles", extra_article);
                                ((Activity) getContext()).startActivity(intent);

                            } else if (!openDetailVideo) {
                                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }

                            // Tracking runs 300 ms after the launch. Podcasts report the screen
                            // label, falling back to the category name and then to an empty
                            // string. Box recommendations report their 1-based box position, and
                            // every other tap uses the general article tracker.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (article.getArticleType() == ArticleType.PODCAST) {
                                        VnExpress.trackingScreenDetailPodcast(
                                                getContext(),
                                                article,
                                                null,
                                                VnExpress.getBoxPodcastName(article),
                                                (article.podcast != null && !getScreenArticle(article.podcast.screen).equals(""))
                                                        ? getScreenArticle(article.podcast.screen)
                                                        : (category != null) ? category.cateName : "",
                                                TrackUtils.getVnSourceTracking(context),
                                                (article.podcast != null && article.podcast.vn_campaign != null)
                                                        ? article.podcast.vn_campaign
                                                        : "",
                                                "");
                                    } else if (itemType == ArticleItemType.SMALL_THUMBNAIL_BOX_RECOMMENDATION) {
                                        VnExpress.clickArticleBoxRecommendation(context, article, positionInBox + 1, "Home");
                                    } else {
                                        VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);
                                    }

                                    // The read counter is keyed by the category id, or by
                                    // originalCate when no category is set, together with the
                                    // article id.
                                    PodcastUtils.setCountReadOnCategoty(
                                            context,
                                            ((category != null) ? (category.categoryId + "") : (article.originalCate + "")),
                                            article.articleId + "");
                                }
                            }, 300);
                        }
                    } catch (Exception ex) {
                        // Any failure while building or starting the intent is printed and
                        // dropped. The debounce still resets, because its delayed reset was posted
                        // earlier.
                        ex.printStackTrace();
                    }
                }
            };
        }

        if (bottomView != null) {
            boolean isVideoTab = false;
            // Treats the article as video-style when any of these hold: it is a personalized video
            // article, it has siteId 1003834, the category is the video category, the layout is
            // VIDEO, or displayType is "video".
            if ((article.isArticleVideoPersonalize(getContext()) || article.siteId == 1003834 || (category != null && category.categoryId == Category.C_VIDEO_ID) || itemType == ArticleItemType.VIDEO) || ((article.displayType != null && article.displayType.equals("video")))) {
                isVideoTab = true;
            }

            if (isVideoTab) {
                // Video-style cells open the comment screen directly with request code 3. Every
                // other cell sends comment taps through clickListener, which opens the detail
                // screen with the comment flag.
                bottomView.getCommentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        AnimationManager.startBounceAnimation(v);
                        // The Runnable is built and run at once on the calling thread, so this is
                        // the same as inline code wrapped in its own try block.
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                    intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                    intent.putExtra("13_extra_url", article.getCommentUrl(getContext()));
                                    ((Activity) getContext()).startActivityForResult(intent, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.run();
                    }
                });
            } else {
                bottomView.getCommentView().setOnClickListener(clickListener);
            }
        }

        setOnClickListener(clickListener);

        try {
            Gender gender = Gender.getGender(article);
            // Colors are applied before the text is set, so validateColors depends only on read
            // state, night mode, position and itemType.
            validateColors();
            boolean isCompact = ConfigUtils.isCompactMode(context);

            // The source must be set before bottomView.load so the bottom bar sees it while
            // binding.
            bottomView.setFromSource(fromSource);
            bottomView.load(article, article != null && article.getAuthor() != null,
                    categoryCheckBottom);

            bottomView.checkViews(article, itemType, categoryCheckBottom);

            if (titleView != null && article.title != null) {
                // Leading spaces leave room for the badge that overlays the title's first line:
                // five for a gender icon, thirteen for the live badge and seven for the podcast
                // icon. Other articles get no prefix.
                String emptyTitle = "";
                if (gender != Gender.NONE) emptyTitle = "     ";
                else if (iconTitle != null) {
                    // The cast relies on setUpViews having given iconTitle FrameLayout params.
                    // When a layout leaves it unset, the cast fails and is caught by the
                    // surrounding try.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                    if (article.isLive() || (article.getArticleType() != null && article.getArticleType() == ArticleType.LIVE)) {
                        // Non-first BIG_THUMBNAIL live articles push the badge down to line up
                        // with their title, which sits below a 12-unit top margin.
                        if (article.position != 0 && itemType == ArticleItemType.BIG_THUMBNAIL) {
                            layoutParams.topMargin = AppUtils.px2dp(18);
                        }

                        if (itemType == ArticleItemType.BIG_THUMBNAIL) {
                            // Live badge size for BIG_THUMBNAIL is 50 by 15 on full-HD screens or
                            // at dpi of 3 or more or 2.5 or less. Only dpi strictly between 2.5
                            // and 3 on other screens gets 60 by 18; every other layout always uses
                            // 50 by 15.
                            if (AppUtils.isFullHDScreen() || (AppUtils.getDpi() >= 3) || (AppUtils.getDpi() <= 2.5)) {
                                iconTitle.getLayoutParams().height = AppUtils.px2dp(15);
                                iconTitle.getLayoutParams().width = AppUtils.px2dp(50);
                            } else {
                                iconTitle.getLayoutParams().height = AppUtils.px2dp(18);
                                iconTitle.getLayoutParams().width = AppUtils.px2dp(60);
                            }
                        } else {
                            iconTitle.getLayoutParams().height = AppUtils.px2dp(15);
                            iconTitle.getLayoutParams().width = AppUtils.px2dp(50);
                        }

                        iconTitle.setImageResource(ArticleType.LIVE.getRes());
                        emptyTitle = "             ";

                    } else {
                        if (article.getArticleType() == ArticleType.PODCAST) {
                            // The podcast icon shows only when the thumbnail is off or compact
                            // mode is on. The first article gets a larger 22 icon with an 18 top
                            // margin; other positions get 20 with 16.
                            if (article.off_thumb == 1 || isCompact) {
                                emptyTitle = "       ";
                                if (article.position != 0) {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(20);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(20);
                                    layoutParams.topMargin = AppUtils.px2dp(16);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(22);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(22);
                                    layoutParams.topMargin = AppUtils.px2dp(18);

                                }
                                iconTitle.setImageResource(!ConfigUtils.isNightMode(getContext()) ? ArticleType.PODCAST.getVector() : R.drawable.vector_article_podcast_nm);
                            }
                        }
                    }
                }

                // Html.fromHtml(...).toString() strips markup and entities to plain text before
                // the padding is prepended.
                titleView.setText(emptyTitle + Html.fromHtml(article.title).toString());
            }

            if (leadView != null) {
                String locationStamp = "";
                if (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) {
                    // Builds the stamp prefix in upper case with a dash; for example, a stamp name
                    // "Hanoi" becomes "HANOI- ".
                    locationStamp = article.getLocationStampName().toUpperCase() + "- ";
                }

                // Perspective articles (outside PER_TEXT) show shortLead, falling back to lead and
                // then to an empty string, as plain text truncated with an ellipsis.
                if (article.originalCate == Category.C_PERSPECTIVE_ID && itemType != ArticleItemType.PER_TEXT) {
                    String text = "";
                    if (article.shortLead != null) {
                        text = article.shortLead;
                    } else if (article.lead != null) {
                        text = article.lead;
                    }

                    leadView.setText(Html.fromHtml(text).toString());
                    leadView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (article.lead != null) {
                    // With a stamp, the prefix is styled at 16 dip in a muted color and the
                    // Merriweather regular font, and the HTML lead is appended after it unstyled.
                    if (!locationStamp.equals("")) {
                        SpannableStringBuilder emptySpanBuilder = new SpannableStringBuilder();
                        emptySpanBuilder.append(Html.fromHtml(article.lead));
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(locationStamp.toUpperCase());
                        spanBuilder.setSpan(new AbsoluteSizeSpan(16, true),
                                0, locationStamp.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spanBuilder.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575", MerriweatherFontUtils.getFontRegular()),
                                0,
                                locationStamp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder wrap = spanBuilder.append(emptySpanBuilder);
                        leadView.setText(wrap);
                    } else {
                        leadView.setText(Html.fromHtml(article.lead));

                    }
                } else {
                    // No lead at all hides the view, so it takes no space in the cell.
                    leadView.setVisibility(GONE);
                }
            }

            // Images load only when the layout built a thumbnail view and the URL is not null; a
            // null URL leaves the grey placeholder background.
            if (imageView != null && article.thumbnailUrl != null) {
                if (itemType == ArticleItemType.SMALL_THUMBNAIL) {
                    imageView.setShowThumbVideo(true);
                }

                imageView.checkArticle(article);

                // GIF URLs load unresized. Unlike the default branch this request has no
                // dontAnimate, so the image can animate. The error drawable covers failed loads.
                if (article.thumbnailUrl.endsWith("gif")) {
                    // skipMemoryCache(position > 2) is passed to Glide request options for rows past index 2.
                    // The placeholder is shown while loading and RGB_565 halves bitmap memory.
                    Glide.with(getContext()).load(!article.thumbnailUrl.equals("") ? article.thumbnailUrl : Integer.valueOf(R.drawable.img_article_dedault_thumb)).apply((new RequestOptions()).dontTransform()
                            .error(R.drawable.img_article_dedault_thumb).skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                } else if (itemType == ArticleItemType.PER_THUMBNAIL) {
                    // The avatar comes from article.author, falling back to listObject's full
                    // author. A missing author leaves the URL empty, which loads the default
                    // drawable.
                    String url = "";
                    Author author = article.author;
                    if (author == null) {
                        author = article.listObject.getFullAuthor();
                    }
                    if (author != null) {
                        url = author.thumbnailUrl;
                    }

                    url = ImageResize.SQUARE_SMALL.getThumbnailUrl(url, getContext());

                    Glide.with(getContext()).load(url.equals("") ? Integer.valueOf(R.drawable.img_article_dedault_thumb) : url).apply((RequestOptions.noTransformation())
                            .error(R.drawable.img_article_dedault_thumb).skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

                } else {
                    getThumbnailUrl(article);

                    // An empty thumbnailUrl loads the default drawable; otherwise the URL is
                    // resized for the layout through getThumbnailUrl.
                    Glide.with(getContext()).load((!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : Integer.valueOf(R.drawable.img_article_dedault_thumb))).apply((new RequestOptions()).dontTransform().dontAnimate()
                            .error(R.drawable.img_article_dedault_thumb).skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
                }
            }

            // The podcast screen label follows this order: the category name when the show name is
            // already known, then the podcast's own screen, then the category name. A null
            // category gives an empty string.
            if (getArticle().getArticleType() == ArticleType.PODCAST) {
                String screen = "";
                if (article.podcast != null && article.podcast.name_show != null && !article.podcast.name_show.equals("")) {
                    screen = (category != null) ? category.cateName : "";
                } else if (getArticle().podcast != null) {
                    screen = getArticle().podcast.screen;
                } else {
                    screen = (category != null) ? category.cateName : "";
                }

                String finalScreen = screen;
                // Fetches the full article and replaces the bound one, copying in the screen label
                // and, when the show is found locally, the show title and thumbnail. Views are not
                // rebound here, so the new data reaches only later taps and tracking.
                ApiAdapter.getArticleDetail(
                        getContext(),
                        article.articleId,
                        1,
                        false,
                        new Callback<fpt.vnexpress.core.model.Article<Article>>() {
                            @Override
                            public void onResponse(fpt.vnexpress.core.model.Article<Article> data, String errorMessage) throws Exception {
                                if (data != null) {
                                    article = data;
                                    if (article.podcast != null) {
                                        article.podcast.screen = finalScreen;

                                        ShowPodcast showPodcast = PodcastUtils.getShowByShowId(
                                                getContext(),
                                                article.podcast.show_id);
                                        if (showPodcast != null) {
                                            article.podcast.name_show = showPodcast.title;
                                            article.thumb_icon_show = showPodcast.thumb;
                                        }
                                    }
                                }
                            }
                        });
            }

            // Video handling runs when a player exists or when the article counts as video by
            // siteId 1003834, the sub-video check, or the box source.
            if (videoPlayer != null || (article.siteId == 1003834 || article.isArticleSubVideo(getContext()) || fromSource.equals("box_video_vaccine"))) {
                Video video = article.getVideoAutoPlay();
                if (videoPlayer != null && video != null) {
                    // A video thumbnail that is missing or does not start with "http" is replaced
                    // by the article's thumbnail.
                    if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http")) {
                        video.thumbnailUrl = article.thumbnailUrl;
                    }
                    videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                    videoPlayer.getVideoEngine().setArticle(article);
                    videoPlayer.getVideoEngine().setVideo(video);
                }

                // Without an auto-play video, reload the article detail to find one
                if ((video == null && article.displayType != null) || (video == null && videoPlayer == null && (article.siteId == 1003834 || article.isArticleSubVideo(getContext()) || fromSource.equals("box_video_vaccine"))) || (video == null && article.checkArticleVideo())) {
                    // Runs when no auto-play video was found in these cases: displayType is set,
                    // or this is a video-source article with no player, or the article's own video
                    // check passes. The fetched detail is then used to find a video.
                    ApiAdapter.getArticleDetail(
                            getContext(),
                            article.articleId,
                            1,
                            false,
                            new Callback<fpt.vnexpress.core.model.Article<Article>>() {
                                @Override
                                public void onResponse(fpt.vnexpress.core.model.Article<Article> data, String errorMessage) throws Exception {
                                    if (data != null) {

                                        // The response replaces the article and its category. The
                                        // first element of videos stands in when video is null,
                                        // the saved list position is restored, and displayType is
                                        // forced to "video".
                                        article = data;
                                        if (article.video == null && article.videos != null) {
                                            article.video = article.videos[0];
                                        }
                                        data.position = positionArticleOld;
                                        article.displayType = "video";
                                        category = article.category;
                                        Video video = article.getVideoAutoPlay();

                                        if (video != null) {
                                            if (imageView != null && fromSource.equals("box_video_vaccine")) {
                                                imageView.checkArticle(article);
                                            }
                                            if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http")) {
                                                video.thumbnailUrl = article.thumbnailUrl;
                                            }
                                            // A player created here is not added to any container
                                            // by this code; it only receives the video and
                                            // article.
                                            if (videoPlayer == null) {
                                                videoPlayer = new VideoPlayer(getContext());
                                            }

                                            videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                                            videoPlayer.getVideoEngine().setArticle(article);
                                            videoPlayer.getVideoEngine().setVideo(video);
                                        }
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    /**
     * Sets both category fields. Only category can later be replaced by a detail response.
     */
    public void setCategory(Category category) {
        this.category = category;
        categoryCheckBottom = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setPositionInBox(int positionInBox) {
        this.positionInBox = positionInBox;
    }

    /**
     * Only a player that already exists gets the RecyclerView. Call this after setUpViews for
     * VIDEO cells so their player receives it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        if (videoPlayer != null) {
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    /**
     * Without a detector, setUpViews works out the layout kind from the article itself.
     */
    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Builds the cell's view tree. It returns at once if article is null and records its list
     * position first. It picks itemType from the detector or from the article's video, live,
     * position and cellTag data, then builds the layout for that kind. It assigns view ids and
     * backgrounds, adds the optional divider, wraps the content in a cellTag container when one
     * exists, and applies fonts. Any exception is printed and leaves the cell partly built.
     */
    public void setUpViews(ItemTypeDetector detector) {
        try {
            if (article == null) return;
            positionArticleOld = article.position;
            Context context = getContext();
            final boolean isNightMode = ConfigUtils.isNightMode(context);
            boolean isCompact = ConfigUtils.isCompactMode(context);
            ViewGroup viewGroup;
            if (context instanceof AutoPlayChecker) {
                autoPlayChecker = (AutoPlayChecker) context;
            }

            // A detector's type overrides every rule below.
            if (detector != null) {
                itemType = detector.getType();
            } else {
                ArticleType articleType = article.getArticleType();
                Video video = article.getVideoAutoPlay();

                boolean isLive = article.isLive();

                // The video branch applies when the article is not live and either has an
                // auto-play video and is not a gallery or infographic, or has a positive
                // videoDuration or siteId 1003834.
                if ((video != null && articleType != ArticleType.GALlERY && articleType != ArticleType.INFOGRAPHIC && !isLive) ||
                        ((article.videoDuration > 0 || article.siteId == 1003834) && !isLive)) {
                    // Articles with more than one video always get the big thumbnail.
                    if (article.getVideoSize() > 1) {
                        itemType = ArticleItemType.BIG_THUMBNAIL;
                    } else {
                        // A shareUrl without the video-site host and no cellTag clears video and
                        // checkObject, so the article is shown as plain. Social-page hosts then
                        // get small thumbnails except for a first row that is not noTop; other
                        // hosts get big ones.
                        if (!article.shareUrl.contains("video.vnexpress.net") && article.cellTag == null) {
                            article.video = null;
                            article.checkObject = null;
                            if (context instanceof PageSocialListener) {
                                itemType = ArticleItemType.SMALL_THUMBNAIL;
                                if (article.position == 0 && !article.noTop) {
                                    itemType = ArticleItemType.BIG_THUMBNAIL;
                                }
                            } else {
                                itemType = ArticleItemType.BIG_THUMBNAIL;
                            }
                        } else {
                            // playType 1 or a videoDuration of exactly 3 forces the big thumbnail.
                            // Otherwise the layout is VIDEO, or SMALL_THUMBNAIL in compact mode.
                            if (video != null && video.playType == 1 || article.videoDuration == 3) {
                                itemType = ArticleItemType.BIG_THUMBNAIL;
                            } else {
                                itemType = !isCompact ? ArticleItemType.VIDEO : ArticleItemType.SMALL_THUMBNAIL;
                            }
                        }
                    }
                } else if ((article.position == 0 && !article.noTop)
                        || (isLive && (article.siteId == 1003834 || article.isArticleSubVideo(getContext())))) {
                    // The first row (unless noTop) and live articles that qualify as video both
                    // use the big thumbnail.
                    itemType = ArticleItemType.BIG_THUMBNAIL;
                } else if (articleType == ArticleType.GALlERY) {
                    itemType = ArticleItemType.BIG_THUMBNAIL;
                } else {
                    // Outside social-page hosts, cellTag ids 415 and 416 get small thumbnails and
                    // every other tag gets big ones. Social-page hosts always get small thumbnails
                    // here.
                    if (!(context instanceof PageSocialListener)) {
                        if (article.cellTag != null) {
                            int cellTagId = article.cellTag.id;
                            if (cellTagId == 415 || cellTagId == 416)
                                itemType = ArticleItemType.SMALL_THUMBNAIL;
                            else itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        }
                    } else {
                        itemType = ArticleItemType.SMALL_THUMBNAIL;
                    }
                }
            }

            Gender gender = Gender.getGender(article);

            if (isNightMode) {
                setBackgroundColor(Color.parseColor("#212121"));
            }

            // Every layout gets a title and a bottom bar. params is the bottom bar's own
            // LayoutParams object, so later edits to params in a case change the bottom bar's
            // margins until that case assigns a new object to params.
            titleView = new ExViewText(context);
            bottomView = new BottomCellView(context);
            ViewGroup.LayoutParams viewGroupParams;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = AppUtils.px2dp(12);
            params.topMargin = AppUtils.px2dp(8);
            params.bottomMargin = AppUtils.px2dp(15);
            bottomView.setLayoutParams(params);

            LinearLayout contentLayout = new LinearLayout(context);
            contentLayout.setId(R.id.article);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams layoutParams;
            View icon;
            switch (itemType) {
                // Text column on the left, thumbnail on the right. The column width is the screen
                // width minus 164, which matches the 140 thumbnail plus its 12 left and 12 right
                // margins; the box source subtracts 184.
                case SMALL_THUMBNAIL:
                    viewGroup = new FrameLayout(context);

                    float displayDensity = getResources().getDisplayMetrics().density;

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    // On screens with density of 1.5 or less, both the title's minimum height and
                    // the thumbnail are smaller.
                    if (displayDensity <= 1.5) {
                        titleView.setMinHeight(AppUtils.px2dp(50));
                    } else {
                        titleView.setMinHeight(AppUtils.px2dp(60));
                    }

                    iconTitle = new ImageView(context);
                    LinearLayout content = new LinearLayout(context);
                    content.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsTitle.leftMargin = AppUtils.px2dp(12);
                    paramsTitle.topMargin = AppUtils.px2dp(8);
                    content.addView(titleView, paramsTitle);
                    content.addView(bottomView);

                    // With a gender, its icon overlays the content in the FrameLayout. Otherwise a
                    // 22 by 22 iconTitle at left 12 and top 14 overlays the title start, and load
                    // fills and resizes it.
                    if (gender != Gender.NONE) {
                        viewGroup.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        viewGroup.addView(gender.getIconView(context));
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(fromSource.equals("box_video_vaccine") ? 184 : 164), -2);
                    } else {
                        viewGroup.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        iconTitle = new ImageView(context);
                        layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams);
                        viewGroup.addView(iconTitle);
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(fromSource.equals("box_video_vaccine") ? 184 : 164), -2);
                    }

                    linearLayout.addView(viewGroup, viewGroupParams);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams thumbParams;
                    if (displayDensity <= 1.5) {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }
                    thumbParams.rightMargin = thumbParams.bottomMargin = thumbParams.leftMargin = thumbParams.topMargin = AppUtils.px2dp(12);
                    linearLayout.addView(imageView, thumbParams);

                    contentLayout.addView(linearLayout);
                    break;

                // Same shape as SMALL_THUMBNAIL, except that articles without a thumbnail drop the
                // image, take the full screen width and show the lead under the title.
                case SMALL_THUMBNAIL_BOX_RECOMMENDATION:
                    viewGroup = new FrameLayout(context);

                    displayDensity = getResources().getDisplayMetrics().density;

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    // The minimum title height only applies when a thumbnail sits beside the
                    // title, so text-only rows stay compact.
                    if (!checkOffThumb()) {
                        if (displayDensity <= 1.5) {
                            titleView.setMinHeight(AppUtils.px2dp(50));
                        } else {
                            titleView.setMinHeight(AppUtils.px2dp(60));
                        }
                    }


                    iconTitle = new ImageView(context);
                    content = new LinearLayout(context);
                    content.setOrientation(LinearLayout.VERTICAL);

                    paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (checkOffThumb()) {
                        paramsTitle.rightMargin = AppUtils.px2dp(12);
                    }
                    paramsTitle.leftMargin = AppUtils.px2dp(12);
                    paramsTitle.topMargin = AppUtils.px2dp(8);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams paramsLead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsLead.leftMargin = paramsLead.rightMargin = AppUtils.px2dp(12);
                    paramsLead.topMargin = AppUtils.px2dp(12);

                    content.addView(titleView, paramsTitle);
                    // The lead is attached only for articles without a thumbnail; otherwise
                    // leadView exists but stays detached.
                    if (checkOffThumb()) {
                        content.addView(leadView, paramsLead);
                    }

                    content.addView(bottomView);

                    if (gender != Gender.NONE) {
                        viewGroup.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        viewGroup.addView(gender.getIconView(context));
                        // With checkOffThumb true, 0 is subtracted, so the column spans the whole
                        // screen width.
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), -2);
                    } else {
                        viewGroup.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        iconTitle = new ImageView(context);
                        layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams);
                        viewGroup.addView(iconTitle);
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), -2);
                    }

                    linearLayout.addView(viewGroup, viewGroupParams);

                    if (displayDensity <= 1.5) {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }

                    thumbParams.rightMargin = thumbParams.bottomMargin = thumbParams.leftMargin = thumbParams.topMargin = AppUtils.px2dp(12);
                    if (!checkOffThumb()) {
                        imageView = new ThumbnailView(context);
                        linearLayout.addView(imageView, thumbParams);
                    }

                    contentLayout.addView(linearLayout);
                    break;
                // Vertical card: the image is on top, half the screen width minus 16, with height
                // three fifths of that. For example, if the screen width is 1080 and px2dp(16) is
                // 48, the image is 492 by 295.
                case SMALL_THUMBNAIL_VERTICAL:
                    // This mutates the bottom bar's params, cutting its top margin to 2.
                    params.topMargin = AppUtils.px2dp(2);

                    viewGroup = new FrameLayout(context);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() / 2 - AppUtils.px2dp(16), (int) (AppUtils.getScreenWidth() / 2.0 - AppUtils.px2dp(16)) * 3 / 5);
                    imageViewParams.leftMargin = imageViewParams.topMargin = imageViewParams.bottomMargin = AppUtils.px2dp(8);
                    linearLayout.addView(imageView, imageViewParams);


                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(84));

                    content = new LinearLayout(context);
                    content.setOrientation(LinearLayout.VERTICAL);

                    paramsTitle = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() / 2 - AppUtils.px2dp(16), -2);
                    paramsTitle.rightMargin = paramsTitle.leftMargin = AppUtils.px2dp(8);
                    // The title's top margin is half its side margin.
                    paramsTitle.topMargin = paramsTitle.leftMargin / 2;

                    content.addView(titleView, paramsTitle);
                    content.addView(bottomView);

                    if (gender != Gender.NONE) {
                        viewGroup.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        viewGroup.addView(gender.getIconView(context));
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(164), -2);
                    } else {
                        viewGroup.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                        iconTitle = new ImageView(context);
                        layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams);
                        viewGroup.addView(iconTitle);
                        viewGroupParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(164), -2);
                    }

                    linearLayout.addView(viewGroup, viewGroupParams);

                    // The bottom padding of 40 is in raw pixels, not converted like the other
                    // sizes.
                    linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), 40);
                    contentLayout.addView(linearLayout);
                    break;

                // The first row puts a full-width 5:3 image above the title with a larger title
                // size. Later rows put the title first and then an inset image. Both need the
                // thumbnail on, compact mode off and a non-empty URL.
                case BIG_THUMBNAIL:
                    params.bottomMargin = AppUtils.px2dp(15);
                    viewGroup = new FrameLayout(context);


                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, article.position != 0 ? itemType.titleSize : R.dimen.text_size_10pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    FrameLayout.LayoutParams titleFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    titleFrameParams.leftMargin = titleFrameParams.rightMargin = AppUtils.px2dp(12);
                    titleFrameParams.topMargin = AppUtils.px2dp(12);

                    if (article.position > 0) {
                        viewGroup.addView(titleView, titleFrameParams);
                        // For rows after the first, the image is created here but attached further
                        // down, after the title group, under the same condition.
                        if (article.off_thumb != 1 && !isCompact && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                        }
                    } else {
                        if (article.off_thumb != 1 && !isCompact && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            contentLayout.addView(imageView);
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                        }
                        viewGroup.addView(titleView, titleFrameParams);
                    }

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(leadView, itemType.leadSize);


                    // The gender icon is pushed down by 6 for ordinary rows and 8 for the first
                    // row, to line up with the different title sizes.
                    if (gender != Gender.NONE) {
                        icon = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                    } else {
                        iconTitle = new ImageView(context);
                        layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams);
                        icon = iconTitle;
                    }

                    viewGroup.addView(icon);
                    contentLayout.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    if (article.position > 0 && article.off_thumb != 1 && !isCompact && !article.thumbnailUrl.equals("")) {
                        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsImage.rightMargin = paramsImage.topMargin = paramsImage.leftMargin = AppUtils.px2dp(12);
                        contentLayout.addView(imageView, paramsImage);
                        // The inset image width leaves 12 on each side; for example, if px2dp(12)
                        // is 36 on a 1080-wide screen, the 5:3 image is based on 1008.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - AppUtils.px2dp(12) * 2, AppUtils.getScreenHeight()));
                    }

                    // For the first perspective row the bottom bar goes above the lead with no
                    // bottom margin, and the lead then gets a 15 bottom margin instead.
                    if (article.originalCate == Category.C_PERSPECTIVE_ID) {
                        if (article.position == 0) {
                            params.bottomMargin = AppUtils.px2dp(0);
                            contentLayout.addView(bottomView);
                        }
                    }

                    if (leadView != null) {
                        paramsLead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsLead.leftMargin = paramsLead.rightMargin = AppUtils.px2dp(12);
                        paramsLead.topMargin = AppUtils.px2dp(12);

                        if (article.originalCate == Category.C_PERSPECTIVE_ID) {
                            if (article.position == 0) {
                                paramsLead.bottomMargin = AppUtils.px2dp(15);
                            }
                        }

                        contentLayout.addView(leadView, paramsLead);
                    }

                    // In every other BIG_THUMBNAIL case the bottom bar goes last, after the lead.
                    if (bottomView.getParent() == null) {
                        contentLayout.addView(bottomView);
                    }
                    break;

                // Title-only layout with no lead or bottom bar attached; load still binds
                // bottomView while it is detached. Only the first row is bold and may show a 5:3
                // image above its title.
                case BIG_TITLE:
                    params.bottomMargin = AppUtils.px2dp(15);
                    viewGroup = new FrameLayout(context);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);

                    if (article.position > 0) {
                        titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
                    } else {
                        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    }

                    titleFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    titleFrameParams.bottomMargin = titleFrameParams.topMargin = AppUtils.px2dp(12);

                    if (article.position > 0) {
                        viewGroup.addView(titleView, titleFrameParams);
                    } else {
                        if (article.off_thumb != 1 && !isCompact && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            contentLayout.addView(imageView);
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                        }
                        viewGroup.addView(titleView, titleFrameParams);
                    }

                    contentLayout.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                case VIDEO:
                    String cateName = "Video Category";

                    // The player's label depends on the category: the default category gives a
                    // home label, the video category a portal label, and anything else or null a
                    // category label.
                    if (category != null && category.categoryId == Category.C_DEFAULT_ID) {
                        cateName = "Video Home";
                    } else if (category !=null && category.categoryId == Category.C_VIDEO_ID) {
                        cateName = "Video Portal";
                    }

                    // The first row gets the larger title size, matching BIG_THUMBNAIL.
                    if (article.position != 0)
                        fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    else fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, R.dimen.text_size_10pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    // params is reassigned here, so the margin edits below affect only the title,
                    // not the bottom bar.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = AppUtils.px2dp(12);
                    params.topMargin = params.bottomMargin = AppUtils.px2dp(12);

                    videoPlayer = new VideoPlayer(context);
                    videoPlayer.backgroundSubTitle();
                    videoPlayer.setArticle(article, cateName);
                    videoPlayer.setCategory(category);

                    videoContainer = new FrameLayout(context);
                    videoContainer.addView(videoPlayer);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams paramsLeadVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsLeadVideo.leftMargin = paramsLeadVideo.rightMargin = AppUtils.px2dp(12);
                    paramsLeadVideo.topMargin = AppUtils.px2dp(12);

                    // In normal lists, the first row shows the video above its title, with the
                    // title's bottom margin set to 0; later rows show the title first. The lead
                    // follows in both cases.
                    if (!fromSource.equals("box_video_vaccine")) {


                        if (article.position > 0) {
                            contentLayout.addView(titleView, params);
                            contentLayout.addView(videoContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        } else {
                            contentLayout.addView(videoContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            params.bottomMargin = AppUtils.px2dp(0);
                            contentLayout.addView(titleView, params);

                        }

                        contentLayout.addView(leadView, paramsLeadVideo);

                    } else {
                        // The box source uses a video 48 narrower than the screen, a smaller title
                        // and no attached lead.
                        LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(48)), -2);
                        paramsVideo.leftMargin = paramsVideo.rightMargin = AppUtils.px2dp(12);
                        contentLayout.addView(videoContainer, paramsVideo);
                        contentLayout.addView(titleView, params);
                        fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    }

                    Video video = article.getVideoAutoPlay();
                    ImageRatio imageRatio = ImageRatio.SIZE_16x9;

                    // Square videos switch the player to 1:1; every other video stays 16:9.
                    if (video != null && video.is1x1()) {
                        imageRatio = ImageRatio.SIZE_1x1;
                    }

                    // The player is sized from the shorter of the layout width and the screen
                    // height, so a landscape screen limits the height.
                    imageRatio.load(videoPlayer, (int) Math.min(fromSource.equals("box_video_vaccine") ? AppUtils.getScreenWidth() - AppUtils.px2dp(48) : AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                    contentLayout.addView(bottomView);

                    break;

                // Author layout: the title, then a row with the lead beside a 96 by 96 author
                // image, then the bottom bar with its own params.
                case PER_THUMBNAIL:
                    params.bottomMargin = AppUtils.px2dp(0);
                    viewGroup = new LinearLayout(context);

                    linearLayout = (LinearLayout) viewGroup;
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = params.topMargin = AppUtils.px2dp(12);

                    linearLayout.addView(titleView, params);

                    LinearLayout lead = new LinearLayout(context);
                    lead.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(leadView, itemType.leadSize);

                    paramsLead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsLead.weight = 1f;
                    paramsLead.leftMargin = paramsLead.rightMargin = AppUtils.px2dp(12);
                    paramsLead.bottomMargin = AppUtils.px2dp(12);
                    paramsLead.topMargin = AppUtils.px2dp(12);

                    lead.addView(leadView, paramsLead);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams paramsImageView = new LinearLayout.LayoutParams(AppUtils.px2dp(96), AppUtils.px2dp(96));
                    paramsImageView.rightMargin = paramsImageView.bottomMargin = AppUtils.px2dp(12);
                    paramsImageView.topMargin = AppUtils.px2dp(20);
                    lead.addView(imageView, paramsImageView);

                    linearLayout.addView(lead, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsBottom.rightMargin = paramsBottom.leftMargin = paramsBottom.bottomMargin = AppUtils.px2dp(12);
                    linearLayout.addView(bottomView, paramsBottom);

                    contentLayout.addView(viewGroup);
                    break;
                // Text-only author layout: title, lead and bottom bar stacked, with no image.
                case PER_TEXT:
                    viewGroup = new LinearLayout(context);

                    linearLayout = (LinearLayout) viewGroup;
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    fpt.vnexpress.core.util.TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = AppUtils.px2dp(12);
                    params.topMargin = AppUtils.px2dp(12);

                    linearLayout.addView(titleView, params);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    fpt.vnexpress.core.util.TextUtils.setTextSize(leadView, itemType.leadSize);

                    paramsLead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsLead.leftMargin = paramsLead.rightMargin = AppUtils.px2dp(12);
                    paramsLead.topMargin = AppUtils.px2dp(8);
                    paramsLead.bottomMargin = AppUtils.px2dp(8);

                    linearLayout.addView(leadView, paramsLead);
                    linearLayout.addView(bottomView);

                    contentLayout.addView(viewGroup);
                    break;
            }

            if (titleView != null) {
                titleView.setId(R.id.title);
            }

            if (leadView != null) {
                leadView.setId(R.id.lead);
            }

            if (imageView != null) {
                // The same ThumbnailView takes the avatar id in author cells and the thumbnail id
                // otherwise.
                imageView.setId(itemType == ArticleItemType.PER_THUMBNAIL ? R.id.author_avatar : R.id.thumbnail);
            }


            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Author avatars keep no grey background; every other image shows it until its
                // bitmap loads.
                if (itemType != ArticleItemType.PER_THUMBNAIL)
                    imageView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }

            if (videoPlayer != null) {
                videoPlayer.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }

            // Only articles flagged with divider get a line, in a darker grey at night. BIG_TITLE
            // lines span the full width, while other layouts are inset by 12 on both sides. This
            // step reads articles, so setArticles must run first for such articles.
            if (article.divider) {
                lineView = new View(context);
                lineView.setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#DCDCDC"));
                LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));

                if (itemType != ArticleItemType.BIG_TITLE) {
                    lineViewParams.leftMargin = lineViewParams.rightMargin = AppUtils.px2dp(12);
                }

                // No divider under the last article of the list
                if ((article.cellTag == null ||
                        (article.displayType != null && article.displayType.equals("video"))) &&
                        article.articleId != articles.get(articles.size() - 1).articleId) {
                    // The line is the last child of the content column, after the bottom bar.
                    contentLayout.addView(lineView, lineViewParams);
                }
            }

            // A cellTag article gets its content placed inside the special view's item_container,
            // and that special view becomes the cell's child. If no special view is returned, the
            // content is added directly below.
            if (article.cellTag != null) {
                View contentView = SpecialItemView.getView(context, article.cellTag);

                if (contentView != null) {
                    FrameLayout container = contentView.findViewById(R.id.item_container);
                    container.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    addView(contentView);

                    if (article.cellTag.id == 403) {
                        LogUtils.error("");
                    }
                }
            }

            // Adds the content only when no cellTag container already holds it, so it is never
            // added twice.
            if (contentLayout.getParent() == null) {
                addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            setBackgroundResource(R.drawable.bg_cell_light);

            // Fonts are applied last, after every text view exists; null views from layouts that
            // skip a lead are passed as they are.
            MerriweatherFontUtils.validateFonts(titleView);
            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Read articles get grey text by day and white by night. Unread ones get dark text by day,
     * white by night, and a highlight color for the first row's title in BIG_THUMBNAIL and VIDEO
     * layouts. It returns early without a context or article, and only touches views that exist.
     */
    public void validateColors() {
        if (getContext() == null || article == null) return;

        final boolean nightMode = ConfigUtils.isNightMode(getContext());
        // Read state is looked up by article id each call, so calling this again after a return
        // from detail reflects a newly read article.
        boolean isRead = ReadUtils.isRead(getContext(), article.articleId);

        if (isRead) {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(nightMode ? "#FFFFFF" : "#666666"));
            }

            if (leadView != null) {
                leadView.setTextColor(Color.parseColor(nightMode ? "#FFFFFF" : "#666666"));
            }
        } else {
            if (titleView != null) {
                String color;
                if (nightMode) color = "#FFFFFF";
                else if (article.position == 0
                        && (itemType == ArticleItemType.BIG_THUMBNAIL || itemType == ArticleItemType.VIDEO)) {
                    // Only the first row of the big-image and video layouts gets this highlight
                    // title color; night mode overrides it with white.
                    color = "#9f224e";
                } else {
                    color = "#222222";
                }
                titleView.setTextColor(Color.parseColor(color));
            }

            if (leadView != null) {
                // The lead never uses the highlight color; it stays dark by day and white by
                // night.
                leadView.setTextColor(Color.parseColor(nightMode ? "#FFFFFF" : "#222222"));
            }
        }
    }
}
