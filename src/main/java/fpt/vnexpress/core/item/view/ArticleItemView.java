/*
 * Builds and binds one article row of a RecyclerView list. setUpViews first picks an
 * ArticleItemType, either from a supplied detector or inferred from the article's display type,
 * source, podcast tag, video data and position. It then assembles a view tree for that type out of
 * title, lead, thumbnail, video, audio and bottom-cell views, which it keeps in fields. load fills
 * that tree with the article, sets click and save handlers, and fetches article detail in the
 * background where data is missing. The setters for list, category and source must run before
 * setUpViews, and setUpViews must run before load.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.DecodeFormat;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.ExViewText;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.transition.Transition;

// Article list item view: picks thumbnail URLs by item type, builds the video and
// thumbnail players, and wires up the bottom cell's save and comment actions.
public class ArticleItemView extends FrameLayout implements ItemListener<Article> {

    /**
     * Layout variant chosen once in setUpViews, either from an ItemTypeDetector or inferred from
     * the article. Every later step switches on it: font sizes, the thumbnail resize preset, image
     * loading, the title icon and the bottom-cell tweaks. getThumbnailUrl and loadImage use it in
     * a switch with no null check, so neither may run before setUpViews has assigned it.
     */
    protected ArticleItemType itemType;
    /**
     * The article this row shows. Several background detail callbacks replace this field with the
     * fetched object: the row click for podcast2 and vodcast, handleVideo, and the per-thumbnail
     * and podcast loads in load. Code that runs later, such as the delayed click tracking, may
     * therefore see the fetched article instead of the one passed to the constructor.
     */
    protected Article article;
    /**
     * Category of the surrounding list, set through setCategory. handleVideo's detail callbacks
     * overwrite it with the fetched article's category. categoryCheckBottom keeps a separate copy
     * of the setter's value for that reason.
     */
    protected Category category;
    /**
     * FrameLayout holding the VideoPlayer. Each addVideoPlayer call creates a new one.
     * addThumbGifVideo adds children to it and handleVideo toggles its visibility, so both rely on
     * addVideoPlayer having run first.
     */
    private FrameLayout videoContainer;
    private String boxType;
    /**
     * Full list this row belongs to. A tap turns it into the list sent to the detail screen. load
     * compares the row position with its size to find the last NorbeZa row, and setUpViews reads
     * its last element when deciding on a divider.
     */
    protected ArrayList<Article> articles;

    /**
     * Context from the constructor. Methods use it and getContext() interchangeably. Several casts
     * to BaseActivity or Activity assume the row is hosted by one.
     */
    private Context context;
    /**
     * Background image of the special-top layout. It is found only in the inflated
     * cell_article_big_thumbnail_special_top view and stays null for every other item type.
     */
    protected ImageView img_background_euro;
    /**
     * Timeline segments above and below the dot. They are built by hand for
     * BIG_THUMBNAIL_PERSONALIZE and looked up in the inflated layout for
     * SMALL_TITLE_NOT_THUMBNAIL. load recolors both and sets the height of the upper one.
     */
    protected View lineVertical1;
    protected View lineVertical2;

    /**
     * Small icon drawn over the start of the title in the same FrameLayout. Because it overlaps
     * the text, handleTitleView prepends spaces to the title so the first words are not hidden
     * under the icon.
     */
    protected ImageView iconTitle;
    /**
     * setUpViews always creates titleView. The inflated layouts (special top, small not-thumbnail,
     * top-story box) replace it with their own view. The other text fields stay null unless the
     * chosen layout creates them, so every user checks them for null.
     */
    protected TextView titleView, time, textLive, number_position, leadView, categoryView;
    protected ImageView lineVerticalPodcast;
    protected TextView timePodcast;
    protected TextView textCategoryPodcast;
    /**
     * lineView is the row divider. It comes from an inflated layout, or setUpViews builds it at
     * the end when the article asks for one. bgNumber is the background circle behind the
     * top-story rank number.
     */
    protected View lineView, bgNumber;
    /**
     * viewRipple is the inflated live badge, which holds the ripple and the live text. setUpViews
     * hides it at the end, and handleTitleView shows and positions it only for live articles.
     */
    protected View dotView, viewRipple, main_hint;
    /**
     * Frame that stacks thumbnailPlayer, imageView and maskImageView in the BIG_THUMBNAIL layout.
     * loadImage hides or shows it as one unit in compact mode.
     */
    protected FrameLayout viewImageView;
    protected View lineViewThin;
    /**
     * Thumbnail, or author avatar for opinion rows. Its id becomes author_avatar for PER_THUMBNAIL
     * and thumbnail otherwise. loadImage treats its visibility as the switch between loading an
     * image and skipping it.
     */
    protected ThumbnailView imageView;
    /**
     * maskImageView sits on top of the image, and loadImage tints it in night mode. cellView is
     * the SpecialItemView wrapper for tagged articles; handleViewBoxDating recolors it.
     */
    protected View maskImageView, cellView;
    /**
     * Created only by addVideoPlayer during setUpViews, or by handleVideo's detail callbacks.
     * Whether it exists changes how the title icon, the gif thumbnail tap and startThumbGifArticle
     * behave.
     */
    protected VideoPlayer videoPlayer;
    /**
     * Plays animated gif thumbnails. It sits below imageView in the same frame, so loadImage and
     * startThumbGifArticle make imageView transparent to let the animation show through.
     */
    protected ThumbnailPlayer thumbnailPlayer;
    /**
     * Inline audio controls in the podcast layouts. loadPodcast and onResetPodcast bind them to
     * the activity's audio player and its list of downloads.
     */
    protected AudioViewInItems audioViewInItems;
    /**
     * Ripple animation inside viewRipple. handleTitleView starts it only for live articles.
     */
    protected RippleBackground ripple;
    private ThumbnailVideoListener thumbnailVideoListener;
    private AutoPlayChecker autoPlayChecker;
    /**
     * The category given to setCategory, kept apart from category because handleVideo may replace
     * category with the fetched article's own. The bottom cell, and the NorbeZa per-thumbnail
     * reload in load, always use this copy.
     */
    private Category categoryCheckBottom = null;
    /**
     * Compared with literal sources such as NorbeZa, Home, MoiNhat, Folder-Video,
     * box_build_topic_home and later_read. Many of those comparisons call equals on the field
     * itself, so load and the click path need a non-null value. The empty default matches none of
     * the literals.
     */
    private String fromSource = ""; // nguồn mở màn hình
    protected BottomCellView bottomView;
    protected RecyclerView recyclerView;
    /**
     * Row position saved in setUpViews. handleVideo copies it onto fetched articles, so the
     * replacement keeps this row's place in the list.
     */
    private int positionArticleOld;
    /**
     * Zero-based. Recommendation click tracking reports it plus one.
     */
    private int positionInBox; // vị trí bài viết trong Box gợi ý cho bạn
    /**
     * Passed to the audio view when it is bound, and notified when an article is opened in the
     * shorts player.
     */
    private CallBackPodcast callBackPodcast;
    /**
     * Receives the article id after a tap when fromSource is later_read.
     */
    private LaterReadActivityListener laterReadActivityListener;
    /**
     * Row click handler, built at most once by handleClickItemView. It is shared by the row
     * itself, by the comment button of ordinary articles, and by the gif player when there is no
     * video player.
     */
    private View.OnClickListener clickListener;

    /**
     * Only stores the article and the context. No child views exist until setUpViews runs, and
     * load expects that order.
     */
    public ArticleItemView(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }

    /**
     * Adds a gif player filling videoContainer and, on top of it, a bottom-right overlay with a
     * duration text and a video icon. The overlay starts hidden; showThumbGifVideo fills in the
     * duration and shows it, and startThumbGifArticle can hide it. videoContainer must already
     * exist, which is why every caller runs addVideoPlayer first.
     */
    private void addThumbGifVideo() {
        thumbnailPlayer = new ThumbnailPlayer(context);
        videoContainer.addView(thumbnailPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout viewIcon = new LinearLayout(context);
        viewIcon.setId(R.id.view_icon_video);
        viewIcon.setOrientation(LinearLayout.HORIZONTAL);
        viewIcon.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Keeps the overlay 8 units away from the right and bottom edges of the video frame.
        params1.rightMargin = params1.bottomMargin = AppUtils.px2dp(8);
        TextView timeView = new TextView(context);
        // Only right padding is set, which leaves a gap between the duration text and the icon
        // added after it.
        timeView.setPadding(AppUtils.px2dp(0), AppUtils.px2dp(0), AppUtils.px2dp(4), AppUtils
                .px2dp(0));
        timeView.setId(R.id.time_video);
        timeView.setTextColor(Color.WHITE);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.icon_video);
        icon.setImageResource(R.drawable.icon_video);
        viewIcon.addView(timeView);
        viewIcon.addView(icon, AppUtils.px2dp(36), AppUtils.px2dp(36));
        // Stays hidden until a gif thumbnail for a video actually starts; showThumbGifVideo
        // reveals it.
        viewIcon.setVisibility(View.GONE);
        videoContainer.addView(viewIcon, params1);
    }

    /**
     * Creates a new VideoPlayer and gives it the listener, the article with a box type, the list,
     * the row position and the category. It then wraps the player in a new videoContainer. The box
     * type argument is either fromSource or a key built from the category in the VIDEO layout; the
     * boxType field is not used. The caller must add videoContainer to its layout.
     */
    private void addVideoPlayer(String boxType) {
        videoPlayer = new VideoPlayer(context);
        // The listener reaches the player only if setThumbnailVideoListener was called before
        // setUpViews.
        if (thumbnailVideoListener != null) videoPlayer.setThumbnailVideoListener(thumbnailVideoListener);
        videoPlayer.backgroundSubTitle();
        videoPlayer.setArticle(article, boxType);
        videoPlayer.setListArticle(articles);
        videoPlayer.setPositionInList(article.position);
        videoPlayer.setCategory(category);
        // The container is created after the player is set up and before any gif overlay. Children
        // that addThumbGifVideo adds later are therefore drawn on top of the video.
        videoContainer = new FrameLayout(context);
        videoContainer.addView(videoPlayer);
    }

    /**
     * True when thumbnails are switched off for the article or its URL is null or empty. Example:
     * off_thumb 0 with thumbnailUrl "" still counts as off, so the recommendation layout drops its
     * image and shows the lead instead.
     */
    private boolean checkOffThumb() {
        //if config thumb=1 hoac khong co thumbnailUrl thi khong hien thumb
        return article.off_thumb == 1 || article.thumbnailUrl == null || article.thumbnailUrl.equals("");
    }

    /**
     * Maps the two podcast screen keys to fixed labels used in tracking. Null, empty or any other
     * key gives an empty string, which the tracking call treats as no label and replaces with the
     * category name.
     */
    private String getScreenArticle(String boxType) {
        if (boxType == null || boxType.equals("")) return "";
        if (boxType.equals("podcast_readed_screen")) {
            return "Tin đã đọc";
        }
        if (boxType.equals("podcast_saved_screen")) {
            return "Tin đã lưu";
        }
        return "";
    }

    /**
     * Picks an image-resize preset from itemType: a rectangle for big and video rows, a small
     * rectangle for small thumbnails, a square for square and vertical rows. Example:
     * SMALL_THUMBNAIL_SQUARE yields ImageResize.SQUARE applied to item.thumbnailUrl.
     */
    private String getThumbnailUrl(Article item) {
        switch (itemType) {
            case VIDEO:
            case BIG_THUMBNAIL:
            case BIG_THUMBNAIL_SPECIAL_TOP:
            case BIG_THUMBNAIL_PERSONALIZE:
                return ImageResize.RECTANGLE.getThumbnailUrl(item.thumbnailUrl, getContext());
            case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY:
            case SMALL_THUMBNAIL:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(item.thumbnailUrl, getContext());
            case SMALL_THUMBNAIL_SQUARE:
            case SMALL_THUMBNAIL_SQUARE_MYNEWS:
            case SMALL_THUMBNAIL_VERTICAL:
                return ImageResize.SQUARE.getThumbnailUrl(item.thumbnailUrl, getContext());
            // Opinion rows show the author's picture, so the URL comes from getAuthor(), which
            // must be non-null for this type.
            case PER_THUMBNAIL:
                return ImageResize.SQUARE.getThumbnailUrl(item.getAuthor().thumbnailUrl, getContext());
            // PER_TEXT rows have no image and get null. startThumbGifArticle checks for null
            // before parsing the URL.
            case PER_TEXT:
                return null;
            // Types without a preset get the raw URL unchanged.
            default:
                return item.thumbnailUrl;
        }
    }

    /**
     * Wires the bottom cell. The bookmark icon's click and long click both run the save or unsave
     * flow. The comment button either reuses the row click or opens the comment screen. Then the
     * cell is filled with the article. load calls this after handleClickItemView, because the
     * comment button may need clickListener. Nothing happens when bottomView is null.
     */
    private void handleBottomView() {
        if (bottomView != null) {

            // Handed to the save dialog, which uses it to start the same save flow that a tap on
            // an already saved article runs directly.
            Runnable callbackAction = new Runnable() {
                @Override
                public void run() {
                    handleClickSaveArticle();
                }
            };

            bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An articleId of -1 means there is nothing to save. The BaseActivity check is
                    // needed because handleClickSaveArticle casts the context to BaseActivity
                    // without checking.
                    if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        // An unsaved article goes through the save dialog first. A saved one is
                        // unsaved at once, with no dialog.
                        if (!isSaved) {
                            SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemView.this, callbackAction);
                        } else {
                            handleClickSaveArticle();
                        }
                    }

                }
            });
            // A long press does exactly what a tap does. It returns true so the event is consumed
            // and no click follows.
            bottomView.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (!isSaved) {
                            SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemView.this, callbackAction);
                        } else {
                            handleClickSaveArticle();
                        }
                    }

                    return true;
                }
            });

            // The comment button acts like a row tap only when every condition holds: the article
            // is not a personalized video, neither its site id nor the category id is 1003834, the
            // layout is not VIDEO, displayType is not video, and isNotAndroid is false. If any one
            // fails, the comment screen branch is used.
            if ((!article.isArticleVideoPersonalize(getContext()) && article.siteId != 1003834)
                    && (category == null || category.categoryId != 1003834)
                    && itemType != ArticleItemType.VIDEO
                    && (article.displayType == null || (!article.displayType.equals("video")))
                    && !article.isNotAndroid()) {
                bottomView.getCommentView().setOnClickListener(clickListener);
            } else {
                // Video and special articles open the comment detail screen directly
                bottomView.getCommentView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationManager.startBounceAnimation(v);
                        // The Runnable runs at once on the click thread and only groups the try
                        // block. A context that is not an Activity throws ClassCastException,
                        // which is caught and printed.
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                    // The comment screen receives the whole article as JSON plus
                                    // its comment URL, and is started for a result with request
                                    // code 3.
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
            }

            // Lets the bottom cell adapt to the narrower small-thumbnail layout.
            if (itemType == ArticleItemType.SMALL_THUMBNAIL) bottomView.setSmallThumb(true);
            // Opinion thumbnails shown from "NorbeZa" report a folder-specific source; every other
            // case passes fromSource through unchanged, including null.
            if (itemType == ArticleItemType.PER_THUMBNAIL && fromSource != null &&
                    fromSource.equals("NorbeZa")) {
                bottomView.setFromSource("Folder-GocNhin");
            } else {
                bottomView.setFromSource(fromSource);
            }
            // The Home and MoiNhat sources use the full load. Every other source, including null,
            // uses loadBottomCellSubCates. Both calls receive a flag for whether the article has
            // an author, and the setter's category.
            if (fromSource != null && (fromSource.equals("Home") || fromSource.equals("MoiNhat"))) {
                bottomView.load(article, article != null && article.getAuthor() != null, categoryCheckBottom);
            } else {
                bottomView.loadBottomCellSubCates(article, article != null && article.getAuthor() != null, categoryCheckBottom);
            }
            // Runs after the cell is filled, so the visibility checks see the loaded content.
            bottomView.checkViews(article, itemType, categoryCheckBottom);

            // Opinion thumbnail rows restyle the bottom time text: translucent white at night,
            // gray by day, 16sp scaled by the font setting. Time and title are switched to the
            // slab font. This runs during load, after setUpViews gave the title Merriweather, so
            // the slab font is what remains.
            if (itemType == ArticleItemType.PER_THUMBNAIL) {
                if (bottomView.getTimeView() != null) {
                    bottomView.getTimeView().setTextColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#99ffffff" : "#757575"));
                    TextUtils.setTextSize(bottomView.getTimeView(),
                            FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 16)));
                    BreakersSlabFontUtils.validateFonts(bottomView.getTimeView());
                }
                BreakersSlabFontUtils.validateFonts(titleView);
            } else if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                // Personalized rows show the time in their own header, so the bottom cell's time
                // is hidden. The separator's side margins are zeroed and the separator is hidden
                // too.
                if (bottomView.getTimeView() != null) {
                    bottomView.getTimeView().setVisibility(GONE);
                }
                if (bottomView.getLineVertical1() != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLineVertical1().getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(0);
                    }
                    bottomView.getLineVertical1().setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Builds the shared row click handler once. A tap builds the list of articles for the detail
     * screen and picks a destination from the article type: podcast screens, shorts player, web
     * view or normal detail. 300 ms later it records read counts and tracking. Taps within one
     * second of an accepted tap are ignored.
     */
    private void handleClickItemView() {
        if (clickListener==null) {
            clickListener = new View.OnClickListener() {
                // Belongs to the single listener instance, so the one-second lock covers every
                // view that shares clickListener.
                boolean acceptedClick = true;

                @Override
                public void onClick(View v) {
                    try {
                        // Example: a tap at 0 ms is accepted and clears the flag. A second tap at
                        // 500 ms returns here. The Runnable posted for 1000 ms sets the flag back.
                        if (!acceptedClick) return;
                        // The later-read flag is set on every accepted tap, even when the guard
                        // below then does nothing.
                        ConfigUtils.setClickItemArticleLaterRead(getContext(), true);
                        // Without a list, or with an id of -1, there is no navigation and no
                        // tracking.
                        if (articles != null && article.articleId != -1) {
                            // Stored in a shared static, which records when the detail request
                            // began.
                            CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
                            acceptedClick = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }, 1000);
                            // Collects detail entries from getToDetail. openDetailNormal later
                            // serializes this list into the intent.
                            ArrayList simpleArticles = new ArrayList<>();
                            int position = 0;
                            // A live article tapped while the video tab is active opens on its
                            // own, at position 0.
                            if (article.isLive() && CommonUtils.isVideoTabActive) {
                                simpleArticles.add(article.getToDetail());
                            } else {
                                for (Article a : articles) {
                                    // Podcasts, article types 12 and 13, and untitled articles are
                                    // left out. position is the index in the filtered list, not in
                                    // articles. Example: [podcast, B, tapped C] gives [B, C] and
                                    // position 1.
                                    if (a.getArticleType() == ArticleType.PODCAST) {
                                        continue;
                                    }
                                    if (!(a.articleType == 12 || a.articleType == 13 || a.title == null)) {
                                        if (a.articleId == article.articleId) {
                                            position = simpleArticles.size();
                                        }
                                        // long lists: only pass the articles near the clicked one
                                        if (articles.size() > 80) {
                                            // For lists longer than 80, only articles whose
                                            // position is strictly within 25 of the tapped one are
                                            // kept, at most 49. Example: tapped position 100 keeps
                                            // positions 76 to 124. position stays correct because
                                            // it is read from the list size just before the tapped
                                            // article is appended.
                                            if (a.position > article.position - 25 && a.position < article.position + 25) {
                                                simpleArticles.add(a.getToDetail());
                                            }
                                        } else {
                                            simpleArticles.add(a.getToDetail());
                                        }
                                    }
                                }
                            }

                            // Stops before navigating or scheduling tracking if the view no longer
                            // has a context.
                            if (getContext() == null) return;
                            DevUtils.initSingleTimeCounter();
                            // Podcast2 and vodcast articles need their vodcast data. Without it
                            // the detail is fetched first. A vodcast whose autoplay video is 1:1
                            // then opens in the shorts player, anything else in the podcast flow.
                            // A null response falls back to the normal detail screen with the
                            // entry list.
                            if (article.getArticleType() == ArticleType.PODCAST2 || article.getArticleType() == ArticleType.VODCAST) {
                                // Copies for the callback, which can only capture effectively
                                // final locals.
                                final int finalPosition = position;
                                final ArrayList finalSimpleArticles = simpleArticles;
                                if (article.vodcast == null) {
                                    ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                                        @Override
                                        public void onResponse(Article<Article> detail, String url) throws Exception {
                                            if (detail != null) {
                                                // The field is replaced, so the delayed tracking
                                                // below uses the fetched article if the response
                                                // arrives within 300 ms.
                                                article = detail;
                                                Video videoAutoPlay = article.getVideoAutoPlay();
                                                if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                                    openShortsVideo(article, finalPosition);
                                                } else {
                                                    openPodcastNews(article);
                                                }
                                            } else {
                                                openDetailNormal(article, finalPosition, finalSimpleArticles);
                                            }
                                        }
                                    });
                                } else {
                                    Video videoAutoPlay = article.getVideoAutoPlay();
                                    if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                        openShortsVideo(article, position);
                                    } else {
                                        openPodcastNews(article);
                                    }
                                }
                            } else if (article.getArticleType() == ArticleType.PODCAST) {
                                // Classic podcasts go straight to the podcast flow, with no detail
                                // fetch.
                                openPodcastNews(article);
                            } else if (article.isNotAndroid()) {
                                // 非対応記事
                                if (article != null && article.shareUrl != null && !article.shareUrl.equals("") && getParent() != null) {
                                    // Articles the app cannot display open their share URL in a
                                    // web view. This happens only when the URL is non-empty and
                                    // the row still has a parent.
                                    ActivityWebView.show((Activity) getContext(), article.shareUrl);
                                }
                            } else {
                                openDetailNormal(article, position, simpleArticles);
                            }
                            // Tracking runs 300 ms after navigation starts. It reads the field
                            // article, which may by then be the fetched detail.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fromSource.equals("later_read")) {
                                        if (laterReadActivityListener != null) {
                                            laterReadActivityListener.onItemclick(article.articleId);

                                        }
                                    }
                                    if (article.getArticleType() == ArticleType.PODCAST) {

                                        if (article.podcast != null) {
                                            // The screen label is the mapped podcast screen when
                                            // getScreenArticle returns one, else the category
                                            // name, else an empty string. A missing campaign is
                                            // sent as an empty string.
                                            VnExpress.trackingScreenDetailPodcast(getContext(),
                                                    article,
                                                    null,
                                                    VnExpress.getBoxPodcastName(article),
                                                    (article.podcast != null && !getScreenArticle(article.podcast.screen).equals("")) ?
                                                            getScreenArticle(article.podcast.screen) :
                                                            category != null ? category.cateName : "",
                                                    TrackUtils.getVnSourceTracking(getContext()),
                                                    article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "",
                                                    "");

                                        }

                                    } else {
                                        // The box name comes from displayType only when the screen
                                        // was opened from NorbeZa; an unknown displayType leaves the
                                        // box name empty.
                                        if (article.displayType != null && !article.displayType.equals("") && !article.displayType.equals("video") && fromSource.equals("NorbeZa")) {
                                            // An unknown displayType leaves boxName empty, but the
                                            // click is still reported, with the row position made
                                            // one-based.
                                            String boxName = "";
                                            switch (article.displayType) {
                                                case "sothich":
                                                    boxName = "Box-TinTheoSoThich";
                                                    break;
                                                case "quantam":
                                                    boxName = "Box-BanCoTheQuanTam";
                                                    break;
                                                case "bolo":
                                                    boxName = "Box-DungBoLo";
                                                    break;
                                            }

                                            VnExpress.clickArticleBox(context, article, article.position + 1, boxName);
                                        } else if (itemType == ArticleItemType.SMALL_THUMBNAIL_BOX_RECOMMENDATION) {
                                            // Recommendation box clicks are reported with the
                                            // one-based position inside the box and a fixed Home
                                            // source.
                                            VnExpress.clickArticleBoxRecommendation(context, article, positionInBox + 1, "Home");
                                        } else {
                                            VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);

                                        }

                                    }

                                    // The read counter is keyed by the category id, or by
                                    // originalCate when no category was set, turned into a string.
                                    // Example: category null and originalCate 1001 give the key
                                    // "1001".
                                    PodcastUtils.setCountReadOnCategoty(context, (category != null ? category.categoryId : article.originalCate) + "", "" + article.articleId);
                                }
                            }, 300);
                        }
                    } catch (Exception e) {
                        // Failures in the synchronous part of the tap are printed and swallowed.
                        // The posted Runnables and API callbacks run outside this try.
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Toggles the saved state. When logged in, it hides the bookmark, shows progress, and asks
     * BookmarkSlider to delete or save. The completion Runnable reloads the bottom cell, notifies
     * an activity that implements SimpleCallback, shows a snackbar and, for podcasts, refreshes
     * the saved list. When logged out, it shows the login prompt and retries only after a
     * successful login. The context must be a BaseActivity.
     */
    private void handleClickSaveArticle() {
        // Cast without a check. Every caller tests getContext() instanceof BaseActivity first.
        final BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Completion step passed to BookmarkSlider together with bottomView; it redraws
                // the cell from the updated state.
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);
                        bottomView.checkViews(article, itemType, categoryCheckBottom);
                        if (activity instanceof SimpleCallback)
                            ((SimpleCallback) activity).onResponse(article);

                        // The saved state is read again after the operation, so the message
                        // matches the new state. Saved shows the message with a link to the saved
                        // list; unsaved shows the short message.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }

                        // reload the saved articles list
                        if (article.isPodcastArticle()) {
                            // Two seconds later, saved articles of the same article type are
                            // requested with the paging arguments as given. The response is not
                            // inspected. It only triggers a sticky event that asks the main screen
                            // to reload tab 1.
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(() -> {
                                ApiAdapter.getSavedArticles(getContext(), article.articleType, 50, 0, 1000000, new Callback<Article[]>() {

                                    @Override
                                    public void onResponse(Article[] responseList, String requestUrl) throws Exception {

                                        EventBus.getDefault().postSticky(new EventBusReloadTabView<>("ActivityMain.class", 1, ""));
                                    }
                                });
                            }, 2000);
                        }
                    }
                };


                if (SavedUtils.isSaved(getContext(), article.articleId)) {// 已保存
                    // Bookmark and progress are swapped before the background call. The reload in
                    // the completion step is what redraws the icon.
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);

                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, run, bottomView);
                } else {// 未保存
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).saveArticle(article, category, run, bottomView);
                }
            }
        };
        // Saving needs a login. The same action object is run directly here, or later from the
        // login result.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {

            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    // One-shot callback: it clears itself on the first activity result, whatever
                    // the outcome, so a cancelled login drops the pending save. Only
                    // CodeUtils.LOGIN with RESULT_OK runs the action.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }

    }

    /**
     * Sets text sizes per item type. Each size is a base size in sp passed through
     * FontSizeUtils.getBaseSize2, so the user's font setting scales it. A null itemType, or a type
     * without a case, is left unchanged. Example: a BIG_THUMBNAIL title is 20sp at position 0
     * outside the bookmark screen and 18sp elsewhere.
     */
    private void handleFontSizeText() {
        if(itemType != null) {
            switch (itemType) {
                case BIG_THUMBNAIL:
                case BIG_THUMBNAIL_PERSONALIZE:
                case BIG_THUMBNAIL_PODCAST_SHOW:
                case SMALL_THUMBNAIL_BOX_VIDEO:
                case SMALL_THUMBNAIL_VERTICAL:
                case VIDEO:
                case BIG_TITLE:
                case PER_THUMBNAIL_2:
                case SMALL_THUMBNAIL_PODCAST:
                    if (titleView != null) {
                        // Only the first row gets the larger title, and not on the bookmark
                        // screen, where every row uses 18sp.
                        if (article.position != 0) {
                            TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                        } else {
                            if (getContext() instanceof BaseActivity) {
                                if (((BaseActivity) getContext()).getCurrentActivityName() != null &&
                                        ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                                    TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                                } else {
                                    TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                                }
                            } else {
                                TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                            }
                        }
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if(textCategoryPodcast != null) {
                        TextUtils.setTextSize(textCategoryPodcast,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    break;
                // Recommendation rows use 16sp for both title and lead.
                case SMALL_THUMBNAIL_BOX_RECOMMENDATION:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_MYNEWS:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                // Text-only opinion rows use a 22sp title over a 16sp lead.
                case PER_TEXT:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 22f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                // Opinion rows with a thumbnail have the largest title, 24sp. The bottom time size
                // here matches the one handleBottomView sets afterwards.
                case PER_THUMBNAIL:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (categoryView != null) {
                        TextUtils.setTextSize(categoryView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    if (bottomView != null && bottomView.getTimeView() != null) {
                        TextUtils.setTextSize(bottomView.getTimeView(),FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                // Small thumbnails pair a 16sp title with a 14sp lead.
                case SMALL_THUMBNAIL:
                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY:
                    if (titleView != null)
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    if (leadView != null)
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    break;
                case BIG_THUMBNAIL_PODCAST:
                    if (titleView != null)
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                    if (leadView != null)
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    if(textCategoryPodcast != null) {
                        TextUtils.setTextSize(textCategoryPodcast,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    break;


            }
        }
    }

    /**
     * Fills the lead in one of three ways. Opinion layouts show plain text from shortLead, else
     * lead, else an empty string, cut with an ellipsis. The vertical thumbnail uses the article's
     * own lead span. All other types render the lead HTML with an optional location prefix, or
     * hide the lead when it is null. Nothing happens without a leadView.
     */
    private void handleLeadView() {
        if (leadView == null)
            return;
        String location_stamp = "";
        // The prefix is the location name in upper case followed by "- ". Example: a name "abc"
        // becomes "ABC- ".
        if(article.location_stamp!=null && article.getLocationStampName()!=null && !article.getLocationStampName().equals("")) {
            location_stamp = article.getLocationStampName().toUpperCase()+"- ";
        }
        if (itemType == ArticleItemType.PER_TEXT || itemType == ArticleItemType.PER_THUMBNAIL
                || itemType == ArticleItemType.PER_THUMBNAIL_2) {
            // The HTML is rendered and then turned into a plain String, so styling is dropped and
            // only the text remains.
            leadView.setText(Html.fromHtml(article.shortLead != null ? article.shortLead : article.lead != null ? article.lead : "", Html.FROM_HTML_MODE_LEGACY).toString());
            leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        } else if (itemType == ArticleItemType.SMALL_THUMBNAIL_VERTICAL) {
            leadView.setText(article.getLeadSpan(getContext(), 0));
        } else {
            if (article.lead != null) {
                if (!location_stamp.equals("")) {
                    SpannableStringBuilder descriptionBuilder = new SpannableStringBuilder();
                    descriptionBuilder.append(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                    SpannableStringBuilder locationInlineBuilder = new SpannableStringBuilder(location_stamp.toUpperCase());


                    // Both spans cover only the prefix. The first is a size of 16 scaled by the
                    // font setting, in dip. The second sets a color and Merriweather regular
                    // through CustomTypefaceSpan: a fixed translucent white for the special-top
                    // layout, otherwise gray by night or day.
                    locationInlineBuilder.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(context, 16f), true), 0, location_stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    locationInlineBuilder.setSpan(new CustomTypefaceSpan(itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP ? "#B3FFFFFF" : ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575", MerriweatherFontUtils.getFontRegular()), 0, location_stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // append returns the builder itself, so the prefix comes before the lead.
                    SpannableStringBuilder completeSpannableBuilder = locationInlineBuilder.append(descriptionBuilder);
                    leadView.setText(completeSpannableBuilder);
                } else {
                    leadView.setText(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                }
            } else leadView.setVisibility(GONE);
        }

    }

    /**
     * Sets the title text with leading spaces that leave room for the icon drawn over it. The icon
     * can be a gender icon, a live badge, a podcast or video icon, or an article-type icon when
     * thumbnails are off or compact mode is on. Icon size and top margin grow with the font
     * setting. Nothing happens without a titleView or a title.
     */
    private void handleTitleView() {
        if (titleView == null)
            return;

        if (article.title != null) {
            String strIconTitle = "";
            // Gender articles always reserve space for the gender icon, except in the top-story
            // box, whose layout has no such icon.
            if (Gender.getGender(article) != Gender.NONE && (itemType != ArticleItemType.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY)) {
                strIconTitle = "      ";
                titleView.setText(strIconTitle + Html.fromHtml(article.title).toString());
            } else {
                String typeText = "";
                // SMALL_THUMBNAIL rows, and layouts without an icon, skip this branch and show the
                // title with no prefix.
                if (iconTitle != null && itemType != ArticleItemType.SMALL_THUMBNAIL) {
                    // Index of the user's font size, used to grow icons and margins. Example:
                    // zoomIndex 2 makes the live icon 19 high and 54 wide on the standard screen
                    // class.
                    int zoomIndex = FontSizeUtils.getBaseIndex(context);
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                    // Default space reserved in front of the title for the type icon
                    strIconTitle = "      ";
                    if (article.isLive() || (article.getArticleType() != null && article.getArticleType() == ArticleType.LIVE)) {//LIVE
                        strIconTitle = "";

                        if (viewRipple != null) {
                            viewRipple.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams rippleParams = (FrameLayout.LayoutParams) viewRipple.getLayoutParams();
                            if (rippleParams != null) {
                                // The live badge is 80 by 32 with a left margin of 16 in every
                                // layout; only its top margin changes.
                                rippleParams.width = AppUtils.px2dp(80.0);
                                rippleParams.height = AppUtils.px2dp(32.0);
                                rippleParams.leftMargin = AppUtils.px2dp(16.0);
                                if (itemType == ArticleItemType.BIG_THUMBNAIL) {

                                    // Big thumbnails start with the longer prefix and switch to
                                    // typeText, which is slightly shorter, on the intermediate
                                    // screen class.
                                    strIconTitle = "              ";
                                    typeText ="             ";

                                    if (article.position != 0) {
                                        // Screen-class test used throughout: a full HD screen, or
                                        // a density of 3.0 and above, or 2.5 and below, is the
                                        // standard class. Example: a non-full-HD screen at 2.75
                                        // takes the else branch, with a top margin of 14 plus zoom
                                        // and the shorter prefix.
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            rippleParams.topMargin = AppUtils.px2dp(13 + zoomIndex);
                                        } else {

                                            rippleParams.topMargin = AppUtils.px2dp(14 + zoomIndex);
                                            strIconTitle = typeText;
                                        }
                                    } else if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                        // The first row uses smaller margins, reduced further in
                                        // compact mode: 5 or 6 on the standard class and 10 or 14
                                        // otherwise, each plus zoomIndex.
                                        rippleParams.topMargin = AppUtils.px2dp((ConfigUtils.isCompactMode(context) ? 5 : 6) + zoomIndex);
                                    } else {
                                        rippleParams.topMargin = AppUtils.px2dp((ConfigUtils.isCompactMode(context) ? 10 : 14) + zoomIndex);
                                        strIconTitle = typeText;
                                    }
                                } else {
                                    // Other layouts use a longer prefix. Personalized rows sit 12
                                    // plus zoom from the top, others 4 plus zoom. On the standard
                                    // class the live text shrinks to 7pt.
                                    strIconTitle = "                ";
                                    if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {

                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = AppUtils.px2dp(12 + zoomIndex);
                                    } else {
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = AppUtils.px2dp(4 + zoomIndex);
                                    }
                                }

                                // The live icon is 50 by 15 on the standard class and 60 by 18
                                // otherwise, each dimension plus twice zoomIndex.
                                if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(15 + zoomIndex * 2);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(50 + zoomIndex * 2);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(60 + zoomIndex * 2);
                                }
                            }
                        }

                        if (ripple != null)
                            ripple.startRippleAnimation();
                    }
                    else if (article.getArticleType() != null && article.getArticleType() == ArticleType.PODCAST
                            && (article.cellTag == null || (article.cellTag != null && article.cellTag.id != 436 ))) {
                        if (itemType == ArticleItemType.SMALL_THUMBNAIL &&
                                itemType != ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                            iconTitle.getLayoutParams().height = AppUtils.px2dp(16.0);
                            iconTitle.getLayoutParams().width = AppUtils.px2dp(16.0);
                            frameParams.topMargin = AppUtils.px2dp(12.0);
                            strIconTitle = "       ";
                        }  else {
                            // On the bookmark screen the podcast icon is hidden and no space is
                            // reserved. Elsewhere it is 18 plus twice zoom, or 22 for the first
                            // row, placed 18 from the top.
                            if (getContext() instanceof BaseActivity) {
                                if (((BaseActivity) getContext()).getCurrentActivityName() != null &&
                                        ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                                    iconTitle.setVisibility(View.GONE);
                                    strIconTitle = "";
                                } else {
                                    if (article.position != 0) {

                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                        frameParams.topMargin = AppUtils.px2dp(18.0);
                                    } else {

                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                        frameParams.topMargin = AppUtils.px2dp(18.0);
                                    }

                                }
                            } else {
                                if (article.position != 0) {

                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                    frameParams.topMargin = AppUtils.px2dp(18.0);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                    frameParams.topMargin = AppUtils.px2dp(18.0);
                                }
                            }
                        }
                        // Every podcast not tagged 436 ends up here with the podcast vector,
                        // whichever size branch ran.
                        iconTitle.setImageResource(ArticleType.PODCAST.getVector());
                    } else if ((itemType == ArticleItemType.VIDEO || (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE && videoPlayer != null))
                            && article != null && !article.isLive() && category!= null && category.categoryId != 1003834) {

                        // Video icon for VIDEO rows, or personalized rows that have a video
                        // player, when the article is not live and a category with an id other
                        // than 1003834 is set.
                        iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                        iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                        // Only the standard screen class reserves space in the title text. The
                        // other class moves the icon down to 20 and keeps the title unpadded.
                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                            frameParams.topMargin = AppUtils.px2dp(18.0);
                            strIconTitle = "       ";
                        } else {
                            frameParams.topMargin = AppUtils.px2dp(20.0);
                        }
                        iconTitle.setImageResource(ArticleType.VIDEO.getVector());
                    } else if (article.off_thumb == 1 || ConfigUtils.isCompactMode(getContext())) {
                        // With thumbnails off or compact mode on, only gallery, infographic,
                        // interactive, longform and funny articles get a type icon. Live articles
                        // and all other types get no prefix.
                        if (article.getArticleType() != null && article.getArticleType() != ArticleType.LIVE) {
                            if (article.getArticleType() == ArticleType.GALlERY || article.getArticleType() == ArticleType.INFOGRAPHIC || article.getArticleType() == ArticleType.INTERACTIVE || article.getArticleType() == ArticleType.LONGFORM || article.getArticleType() == ArticleType.FUNNY) {
                                FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                                if (article.position == 0) {

                                    if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                                        iconParams.topMargin = AppUtils.px2dp(19 + zoomIndex / 2);
                                    } else {
                                        iconParams.topMargin = AppUtils.px2dp(12 + zoomIndex / 2);
                                    }
                                } else {
                                    // The Folder-Ảnh source fixes the margin at 12. Others use 19
                                    // plus half of zoomIndex with integer division. Example:
                                    // zoomIndex 3 gives 20.
                                    iconParams.topMargin = AppUtils.px2dp(fromSource.equals("Folder-Ảnh") ? 12.0 : 19 + zoomIndex / 2);
                                }

                                iconParams.width = AppUtils.px2dp(20 + zoomIndex * 2.0);
                                iconParams.height = AppUtils.px2dp(20 + zoomIndex * 2.0);
                                iconTitle.setImageResource(article.getArticleType().getVector());
                                iconTitle.setVisibility(View.VISIBLE);
                            } else {
                                strIconTitle = "";
                            }
                        } else {
                            strIconTitle = "";
                        }
                    } else {

                        // No icon applies: the icon is hidden and the title is shown unpadded.
                        iconTitle.setVisibility(View.GONE);
                        strIconTitle = "";
                    }
                }

                // The prefix is prepended to the HTML-rendered title, and the icon is drawn over
                // those spaces.
                titleView.setText(strIconTitle + Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY).toString());
            }

        }
    }

    /**
     * Binds the autoplay video. Without a player it stops, unless the article's site id is 1003834
     * or it is a sub-video article. With a player and an autoplay video, the video loads at once.
     * Without an autoplay video, the article detail is fetched and the video is loaded from it.
     * Finally, compact mode hides the video outside two video sources.
     */
    private void handleVideo() {
        if (videoPlayer == null) {
            if (article.siteId != 1003834 && !article.isArticleSubVideo(getContext())) {
                return;
            }
        }

        Video videoAutoPlay = article.getVideoAutoPlay();
        if (videoPlayer != null && videoAutoPlay != null) {
            // A missing thumbnail, or one not starting with http, is replaced by the article's
            // thumbnail. Example: "/img.jpg" is replaced; a value starting with http is kept.
            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;

            }
            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
            videoPlayer.getVideoEngine().setArticle(article);
            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
        }
        // Without a video to autoplay, fetch the article detail to obtain one
        if (videoAutoPlay == null && article.displayType != null) {
            // Any non-null displayType takes this branch, even an empty one. The next branch
            // handles a null displayType when the article is from site 1003834, a sub-video, or
            // passes checkArticleVideo.
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> articles, String error) throws Exception {
                    if (articles != null) {
                        // The one-element array just yields the response object, which replaces
                        // the field.
                        article = new Article[]{articles}[0];
                        if (article.video == null && article.videos != null) {
                            // Uses the first entry of videos when the single video field is null.
                            article.video = article.videos[0];
                        }
                        // Restores the row position, forces displayType to video, and takes the
                        // fetched category, which replaces the setter's category in the field.
                        article.position = positionArticleOld;
                        article.displayType = "video";
                        category = article.category;
                        Video videoAutoPlay = article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                            }
                            // A player created in this callback is loaded, but the callback does
                            // not add it to any container.
                            if (videoPlayer == null) {
                                videoPlayer = new VideoPlayer(getContext());
                            }
                            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                        }
                    }
                }
            });
        } else if (videoAutoPlay == null && ((videoPlayer == null && (article.siteId == 1003834 || article.isArticleSubVideo(getContext()))) || article.checkArticleVideo())) {
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> articles, String error) throws Exception {
                    if (articles != null) {
                        article = new Article[]{articles}[0];
                        if (article.video == null && article.videos != null) {
                            article.video = article.videos[0];
                        }
                        article.position = positionArticleOld;
                        article.displayType = "video";
                        category = article.category;
                        Video videoAutoPlay = article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                            }
                            if (videoPlayer == null) {
                                videoPlayer = new VideoPlayer(getContext());
                            }
                            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                        }
                    }
                }
            });
        }
        // Compact mode hides the video, except in the Folder-Video and video_box_home sources.
        // Before hiding, it pauses the activity's shared player if that is playing. Putting the
        // literal first in equals tolerates a null source. Both branches use videoContainer, so
        // they rely on addVideoPlayer having created it.
        if (ConfigUtils.isCompactMode(context)) {
            String from = fromSource;
            if (!"Folder-Video".equals(from) && !"video_box_home".equals(from)) {
                BaseActivity baseActivity = null;
                if (getContext() instanceof BaseActivity) {
                    baseActivity = (BaseActivity) getContext();
                }
                if (baseActivity != null) {
                    if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                        baseActivity.getVideoPlayer().pause();
                    }
                }
                videoContainer.setVisibility(View.GONE);
            }
        } else {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recolors a tagged cell. Its box_dating text and lineBottom use the primary color, or its
     * night variant in night mode. The cell background becomes the night color or #F7F7F7. Rows
     * without a cellView are left alone.
     */
    private void handleViewBoxDating() {
        View cell = cellView;
        if(cell == null) return;

        boolean isNightMode = ConfigUtils.isNightMode(context);
        TextView boxDating = cell.findViewById(R.id.box_dating);
        if(boxDating != null) {
            boxDating.setTextColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }
        View lineBottom = cell.findViewById(R.id.lineBottom);
        if(lineBottom != null) {
            lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }
        if(cellView != null)
            cellView.setBackgroundColor(isNightMode ? context.getColor(R.color.back_night_mode) : Color.parseColor("#F7F7F7"));
    }

    /**
     * Decides whether the image shows, then loads it with Glide. Compact mode hides the image of
     * big, personalized, top-story, square my-news and big podcast rows; normal mode shows big
     * podcast, square my-news and big rows. A visible image then gets an author avatar, a resized
     * thumbnail or a gif; a hidden one is loaded only for the special-top layout. load calls this
     * only when thumbnailUrl is non-null.
     */
    private void loadImage() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (ConfigUtils.isCompactMode(context)) {
            switch (itemType) {
                case BIG_THUMBNAIL_PERSONALIZE:
                case BIG_THUMBNAIL:
                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY: {
                    if(imageView!= null) imageView.setVisibility(View.GONE);
                    if(viewImageView != null) viewImageView.setVisibility(View.GONE);
                    if (titleView != null) {
                        if (article != null && article.position == 0) {
                            // The first row gets a top padding of 16 to replace the space its
                            // hidden image would have taken.
                            setPadding(0, AppUtils.px2dp(16), 0, 0);
                        }
                    }
                    break;
                }
                case SMALL_THUMBNAIL_SQUARE_MYNEWS:
                case BIG_THUMBNAIL_PODCAST: {
                    if(imageView!= null) imageView.setVisibility(View.GONE);
                    if(viewImageView != null) viewImageView.setVisibility(View.GONE);
                    break;
                }

            }
        } else {
            switch (itemType) {
                case BIG_THUMBNAIL_PODCAST: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    break;
                }
                case SMALL_THUMBNAIL_SQUARE_MYNEWS: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    break;
                }
                case BIG_THUMBNAIL: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    if (titleView != null) {
                        if (article != null && article.position == 0) {
                            // Normal mode resets the top padding that compact mode may have set on
                            // the first row.
                            setPadding(0, AppUtils.px2dp(0), 0, 0);
                        }
                    }
                    break;
                }
            }
        }
        if (imageView != null) {
            if (itemType == ArticleItemType.SMALL_THUMBNAIL) {
                // Small thumbnails let the ThumbnailView show its video marker over the picture.
                imageView.setShowThumbVideo(true);
            }
            imageView.setFromSource(fromSource);
            imageView.checkArticle(article);

        }
        if (isNightMode) {
            if (maskImageView != null) {
                // Night mode lays a dark tint over the image. The 0x33 alpha is about 20 percent
                // opacity.
                maskImageView.setBackgroundColor(Color.parseColor("#33171C22"));
                maskImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (maskImageView != null)
                maskImageView.setVisibility(View.GONE);
        }
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

        };

        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {

            // The suffix test is case-sensitive. It decides between loading a still image and
            // starting the gif player.
            if (!article.thumbnailUrl.endsWith(".gif")) {
                if(thumbnailPlayer != null) thumbnailPlayer.setVisibility(GONE);
                // Opinion rows load the author's avatar, taken from author or else from
                // listObject's full author, resized to a small square and cropped to a circle.
                // Nothing loads when the resized URL is null or empty.
                if (itemType == ArticleItemType.PER_THUMBNAIL || itemType == ArticleItemType.PER_THUMBNAIL_2) {
                    Author author = null;
                    if (article.author != null) {
                        author = article.author;
                    } else if (article.listObject != null) {
                        author = article.listObject.getFullAuthor();
                    }
                    String info = ImageResize.SQUARE_SMALL.getThumbnailUrl(author != null ? author.thumbnailUrl : "", getContext());
                    if (info != null && !info.equals("")) {
                        Glide.with(context)
                                .load(info.equals("") ? R.drawable.img_article_dedault_thumb : info)
                                .apply(RequestOptions.circleCropTransform()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .format(DecodeFormat.PREFER_RGB_565))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);
                    }

                } else {
                    // With no thumbnail, the image is hidden and the lead text shown in its place,
                    // except in the NorbeZa source, which loads the default thumbnail instead.
                    if (article.thumbnailUrl.equals("") && !fromSource.equals("NorbeZa")) {
                        if (this.imageView != null) {
                            this.imageView.setVisibility(View.GONE);
                        }
                        if (this.leadView != null) {
                            this.leadView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The corner radius is 4 for rows after the first, for personalized rows
                        // and for NorbeZa, otherwise 1. Example: the first home BIG_THUMBNAIL row
                        // gets radius 1; the second gets 4.
                        Glide.with(context)
                                .load(!TextUtils.isEmpty(article.thumbnailUrl) ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                                .apply(RequestOptions.centerCropTransform()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .format(DecodeFormat.PREFER_RGB_565))
                                .transform(new RoundedCorners(AppUtils.px2dp(article.position > 0
                                        || itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE
                                        || fromSource.equals("NorbeZa") ? 4 : 1)))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageView);

                    }
                }
            } else { //gifs
                // Only big, personalized and small thumbnails animate gifs, and only when online.
                // The gif player sits under imageView, so imageView is set to a transparent
                // drawable to reveal it. In compact mode the URI is set but playback does not
                // start.
                if (itemType == ArticleItemType.BIG_THUMBNAIL || itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE || itemType == ArticleItemType.SMALL_THUMBNAIL) {
                    if (thumbnailPlayer != null && AppUtils.isNetworkAvailable(context)) {
                        Uri uri = Uri.parse(getThumbnailUrl(article));
                        LogUtils.error("THUMBNAIL_GIF", uri.toString());
                        thumbnailPlayer.setUri(uri);
                        if(!ConfigUtils.isCompactMode(context)) thumbnailPlayer.start();
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        Glide.with(getContext()).load(R.drawable.transparent_background).into(imageView);
                    }
                } else {

                    // Other layouts load the gif URL through Glide like any image: center-cropped,
                    // radius 4 after the first row, with the default thumbnail shown on error.
                    Glide.with(getContext())
                            .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                            .apply(new RequestOptions()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(article.position > 0 ? 4 : 1)))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            }
        } else {
            // When the image view is hidden, only the special-top layout still loads a picture,
            // and only for a non-empty URL.
            if (itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP && img_background_euro != null && !article.thumbnailUrl.equals("")) {
                Glide.with(context)
                        .load(!TextUtils.isEmpty(article.thumbnailUrl) ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                        .apply(new RequestOptions()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);

            }
        }
    }

    /**
     * Fills in podcast data. It stores the screen name and copies the show title and icon from the
     * cached show. It binds the audio view to the activity's downloads and player, and sets the
     * category label to the show name or Podcast. Small podcast rows then load a square thumbnail.
     * Binding the audio view casts the context to BaseActivity.
     */
    private void loadPodcast(String screen) {
        if (article != null && article.podcast != null) {
            article.podcast.screen = screen;
            // Show details come from a local lookup by show_id. An unknown show leaves the fields
            // unchanged.
            ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
            if (showPodcast != null) {
                article.podcast.name_show = showPodcast.title;
                article.thumb_icon_show = showPodcast.thumb;
            }
        }

        if (audioViewInItems != null)
            audioViewInItems.load(((BaseActivity) context).getListArticleDownloading(), article, ((BaseActivity) context).getAudioPlayer(), callBackPodcast);
        if (textCategoryPodcast != null)
            textCategoryPodcast.setText(article.podcast != null && article.podcast.name_show != null && !article.podcast.name_show.equals("") ?
                    article.podcast.name_show : "Podcast");
        if (article != null && article.podcast != null && itemType == ArticleItemType.SMALL_THUMBNAIL_PODCAST) {
            // Show 16 uses the article's thumbnail; every other show uses the podcast's own
            // thumbnail.
            String info = article.podcast.show_id == 16 ? article.thumbnailUrl : article.podcast.thumb_url;
            if (!info.equals("")) {
                if (imageView != null) {
                    Glide.with(getContext())
                            .load(ImageResize.SQUARE_SMALL.getThumbnailUrl(info, getContext()))
                            .error(R.drawable.bg_article_default_no_image)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                            .into(imageView);
                }


            }
        }
    }

    /**
     * Opens the article detail screen for a result with CodeUtils.DETAIL and a slide transition.
     * The extras carry the entry list, the source, the hosting class name, the category unless its
     * id is 1658213, the index in the list, a one-based Item medium and a source tag. Failures are
     * printed and swallowed.
     */
    private void openDetailNormal(final Article news, final int position, final ArrayList<SimpleArticle> lstSimpleArticles) {
        try {
            Class<?> cls = ClassUtils.getActivityArticleDetail(getContext());
            String jsonListArticle = AppUtils.GSON.toJson(lstSimpleArticles.toArray());
            String jsonArticle = AppUtils.GSON.toJson(news);
            String jsonCate = AppUtils.GSON.toJson(category);

            Intent intent = new Intent(getContext(), cls);
            intent.putExtra("12_extra_data", jsonListArticle);
            intent.putExtra("35_extra_source", fromSource);
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            if (category != null && category.categoryId != 1658213) {
                intent.putExtra("6_extra_category", jsonCate);
            }
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + (news.position + 1));
            // ThuongVien for the first ten positions of category 1000000, Stream otherwise.
            // Example: position 3 there gives Item-4 and ThuongVien; position 12 gives Item-13 and
            // Stream.
            String from = (news.position < 10 && category != null && category.categoryId == 1000000 ) ?
                    "ThuongVien" : "Stream";
            intent.putExtra("57_vn_source_detail", from);
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, shows a warning and stops. An article with an autoplay video opens the podcast
     * detail screen and asks it to start playing. The source is Box-Podcasts for the home podcast
     * box, otherwise ThuongVien or Stream by the same rule as the detail screen. Without a video,
     * the audio plays in place through onResetPodcast and the podcast state is turned on.
     */
    private void openPodcastNews(Article article) {
        if(article == null) return;
        try{
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage((Activity) getContext(), context.getString(R.string.message_no_internet),
                        "internet_warning", "snackbar_type_warning", true);
                return;
            }
            if (article.getVideoAutoPlay() != null) {
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
                intent.putExtra("38_extra_is_play", true);
                if (fromSource.equals("box_podcast_home")) {
                    intent.putExtra("57_vn_source_detail","Box-Podcasts");
                } else {
                    String from =  (article.position < 10 && category != null && category.categoryId == 1000000) ?
                        "ThuongVien" : "Stream";
                    intent.putExtra("57_vn_source_detail",from);
                }
                ((Activity) getContext()).startActivity(intent);
            } else {
                onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hands the article to ShortsUtils together with this view. The Runnable reports the article
     * and its index in the tapped list to callBackPodcast, if one is set. Exceptions are printed.
     */
    private void openShortsVideo(Article article, int position) {
        try {
            ShortsUtils.openArticleToShortsPlayer(getContext(), article, this, new Runnable() {
                @Override
                public void run() {
                    if(callBackPodcast != null) callBackPodcast.clickItemsShorts(article, position);
                }
            });
        }catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Acts only when both players exist. For a gif thumbnail, when online, it fills in the
     * duration, links the gif player to the video player and starts it; the overlay is shown even
     * when offline. For other thumbnails it hides the gif player and the overlay.
     */
    private void showThumbGifVideo(Video video) {
        if (thumbnailPlayer != null && videoPlayer != null) {
            if (article.thumbnailUrl.endsWith(".gif")) {
                if (AppUtils.isNetworkAvailable(getContext())) {
                    if (video != null) {
                        TextView time = findViewById(R.id.time_video);
                        if (time != null) {
                            // duration is multiplied by 1000 before formatting. Example: 95
                            // becomes 95000.
                            time.setText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000));
                        }
                    }
                    thumbnailPlayer.setVideoPlayer(videoPlayer);
                    Uri uri = Uri.parse(getThumbnailUrl(article));
                    thumbnailPlayer.setUri(uri);
                    thumbnailPlayer.start();
                }
                LinearLayout view_icon_video = findViewById(R.id.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(VISIBLE);
                }
            } else {
                thumbnailPlayer.setVisibility(GONE);
                LinearLayout view_icon_video = findViewById(R.id.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(GONE);
                }

            }
        }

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

    public ThumbnailPlayer getThumbnailPlayer() {
        return thumbnailPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Starts a podcast in place on the hosting BaseActivity, in order: notification icon, audio
     * setup, current podcast, playback service, mini player. If the row has an audio view it is
     * bound again, and 800 ms later a sticky event asks the main screen to show the minimized
     * player. The casts fail outside a BaseActivity.
     */
    public void onResetPodcast(Article articlePodcast) {
        ((BaseActivity) getContext()).loadNotificationIcon(articlePodcast);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(articlePodcast);
        ((BaseActivity) getContext()).startServicePodcast(articlePodcast);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
        if (audioViewInItems != null)

        {
            audioViewInItems.load(((BaseActivity) getContext()).getListArticleDownloading(), articlePodcast, ((BaseActivity) getContext()).getAudioPlayer(), callBackPodcast);
            audioViewInItems.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize<>("ActivityMain.class", true));
                }
            }, 800);
        }
    }

    /**
     * Must be set before load when the source is NorbeZa, which compares the position with the
     * list size. It must also be set before a tap, which otherwise does nothing.
     */
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setCallbackLaterReadActivityListener(LaterReadActivityListener laterReadActivityListener) {
        this.laterReadActivityListener = laterReadActivityListener;
    }

    /**
     * Also sets categoryCheckBottom, the copy that later detail fetches never replace.
     */
    public void setCategory(Category category) {
        this.category = category;
        categoryCheckBottom = category;
    }

    /**
     * Must not be null, because load and the tap path call equals on it.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setPositionInBox(int positionInBox) {
        this.positionInBox = positionInBox;
    }

    /**
     * Reaches the video player only if it already exists. Calling this before setUpViews leaves
     * the player without the RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (videoPlayer != null) {
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    /**
     * Must be called before setUpViews, because addVideoPlayer reads it only when it creates the
     * player.
     */
    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    /**
     * Without a detector, the item type is inferred from the article.
     */
    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Starts the gif thumbnail when its player is visible and the device is online. With a video
     * player, it hands off to showThumbGifVideo if there is an autoplay video. Without one, it
     * plays a gif URL behind a transparent imageView, and does not start playback in compact mode.
     * A hidden gif player together with a video player just hides the overlay.
     */
    public void startThumbGifArticle() {
        if (thumbnailPlayer != null && thumbnailPlayer.getVisibility() == VISIBLE) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (videoPlayer != null) {
                    Video video = article.getVideoAutoPlay();
                    if (video != null) {
                        showThumbGifVideo(video);
                    }
                } else if (imageView != null) {
                    String thumbnailUrl = article.thumbnailUrl;
                    if (thumbnailUrl != null) {
                        if (thumbnailUrl.endsWith(".gif")) {
                            if (thumbnailPlayer != null) {
                                String thumbnailUri = getThumbnailUrl(article);
                                // PER_TEXT gives null and an empty raw URL gives an empty string;
                                // neither is played.
                                if (thumbnailUri == null || thumbnailUri.equals("")) {
                                    return;
                                }
                                Uri uri = Uri.parse(thumbnailUri);
                                thumbnailPlayer.setUri(uri);
                                if (!ConfigUtils.isCompactMode(context)) {
                                    thumbnailPlayer.start();
                                }
                                imageView.setBackgroundColor(Color.TRANSPARENT);
                                Glide.with(getContext())
                                        .load(R.drawable.transparent_background)
                                        .into(imageView);
                            }
                        }
                    }
                }
            }
        } else {
            if (videoPlayer != null) {
                LinearLayout view_icon_video = findViewById(R.id.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Applies night or day colors to text and lines. It does nothing without a context or article,
     * or for the special-top layout, which keeps its inflated colors. Podcast time and category
     * stay gray in both modes.
     */
    public void validateColors() {
        if (getContext() == null || article == null || itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP) return;
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (titleView != null) {
            titleView.setTextColor(context.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
        }

        if (leadView != null) {
            leadView.setTextColor(context.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
        }

        if (categoryView != null) {
            categoryView.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F"));
        }

        if (lineView != null) {
            // NorbeZa dividers use a fixed translucent white or light gray instead of the line
            // color resources.
            if (fromSource.equals("NorbeZa")) {
                lineView.setBackgroundColor(Color.parseColor(isNightMode ? "#29FFFFFF" : "#E5E5E5"));
            } else {
                lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
            }

        }

        if (timePodcast != null) {
            timePodcast.setTextColor(Color.parseColor("#9F9F9F"));
        }

        if (textCategoryPodcast != null) {
            textCategoryPodcast.setTextColor(Color.parseColor("#9F9F9F"));
        }
        if (lineVerticalPodcast != null) {
            lineVerticalPodcast.setImageResource(isNightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);
        }

        if (bgNumber != null) {
            bgNumber.setBackgroundResource(isNightMode ? R.drawable.background_circle_b42652_10_nm : R.drawable.background_circle_b42652_10);
        }
    }

    /**
     * Binds the row after setUpViews. It sets background, font sizes, click handlers and the
     * bottom cell first. Then it sets colors, title, lead, rank number, timeline lines, image, gif
     * tap, podcast time and category. It starts any needed detail fetches and finishes with the
     * video. It reads the article field set in the constructor.
     */
    @Override
    public void load(RecyclerView recyclerView, final Article article) {
        final boolean isNightMode = ConfigUtils.isNightMode(context);
        // Outside NorbeZa, and for NorbeZa rows with no category or another category, the row uses
        // the light cell background in its night or day variant.
        if (fromSource.equals("NorbeZa")) {
            if (category != null) {
                // These three NorbeZa categories are drawn as rounded cards with 16 margins on the
                // top and sides and no divider. The layout params are replaced, so any params the
                // parent gave this view are lost.
                if (category.categoryId == 1001014 || category.categoryId == 1004257 || category.categoryId == 1003450) {
                    setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(16), 0);
                    setLayoutParams(params);
                    if (lineView != null) {
                        lineView.setVisibility(GONE);
                    }
                } else {
                    setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                }
            } else {
                setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
            }
        } else {
            setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }
        // Reads the current mode on each bind, so the timeline dot follows night mode.
        if (dotView != null) {
            dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
        }

        // Order matters: handleClickItemView creates clickListener, which handleBottomView may
        // give to the comment button and which the next line sets on the row.
        handleFontSizeText();
        handleViewBoxDating();
        handleClickItemView();
        handleBottomView();
        setOnClickListener(clickListener);
        // After 200 ms, an unsaved article with a valid id is highlighted and the save dialog
        // opens, this time with the category and item type. The callback runs the usual save flow.
        // The highlight is not cleared here.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ArticleItemView.this.article.articleId != -1
                                && getContext() != null
                                && getContext() instanceof BaseActivity
                                && !SavedUtils.isSaved(getContext(), ArticleItemView.this.article.articleId)) {
                            v.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                            Runnable callback = new Runnable() {
                                @Override
                                public void run() {
                                    handleClickSaveArticle();
                                }
                            };
                            SavedUtils.showDialogSave(getContext(), bottomView, ArticleItemView.this.article, ArticleItemView.this, category, itemType, callback);
                        }
                    }
                }, 200);
                return true;
            }
        });
        // Any exception from here on is printed and skips the remaining steps, including image and
        // video binding.
        try {
            validateColors();
            handleTitleView();
            handleLeadView();

            if (number_position != null) {
                // Shows the one-based rank.
                number_position.setText(ArticleItemView.this.article.position + 1 + "");
            }
            // In NorbeZa the last row hides its divider. The check uses position against
            // articles.size() - 1, so articles must be set before load; a null list throws here
            // and the catch below skips the rest of the binding.
            if (fromSource.equals("NorbeZa") && this.article.position >= articles.size() - 1) {
                if (lineView != null) {
                    lineView.setVisibility(INVISIBLE);
                }
            }

            if (time != null) {
                // The time uses 14sp scaled by the font setting, the lead color, and the
                // latest-list time format.
                TextUtils.setTextSize(time, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                time.setTextColor(getContext().getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                String times = new TimeRemain(this.article.publishTime).toStringFullTimeForLastest();
                time.setText(times);
            }

            if (lineVertical1 != null) {
                lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                if (this.article.position == 1 && fromSource.equals("box_build_topic_home")) { // đây là line ở box Đừng bỏ lỡ chủ đề
                    // The second row of the topic box has a short upper line, base index plus 6
                    // instead of plus 18.
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 6);
                } else {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 18);
                }
            }

            if (lineVertical2 != null) {
                lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            // The image loads only with a non-null URL and an image view, or for the special-top
            // layout. Small podcast rows load theirs in loadPodcast.
            if (this.article.thumbnailUrl != null
                    && (imageView != null || itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP)
                    && itemType != ArticleItemType.SMALL_THUMBNAIL_PODCAST) {
                loadImage();
            }
            if (thumbnailPlayer != null) {
                if (videoPlayer != null) {
                    // With a video player, tapping the gif pauses and hides it, hides the overlay,
                    // and lets the video controller handle the thumbnail tap. Without one, tapping
                    // the gif opens the article like the row.
                    thumbnailPlayer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            thumbnailPlayer.pause();
                            thumbnailPlayer.setVisibility(GONE);
                            if (videoPlayer != null) {
                                LinearLayout view_icon_video = findViewById(R.id.view_icon_video);
                                if (view_icon_video != null) {
                                    view_icon_video.setVisibility(GONE);
                                }
                                if (videoPlayer != null && videoPlayer.getVideoController() != null) {
                                    videoPlayer.getVideoController().clickThumbVideo();
                                }
                            }
                        }
                    });
                } else {
                    thumbnailPlayer.setOnClickListener(clickListener);
                }
            }

            if (timePodcast != null) {
                // An empty relative time hides both the time and its divider.
                String textTime = new TimeRemain(this.article.publishTime).toString();
                timePodcast.setText(textTime);
                if (textTime.equals("")) {
                    timePodcast.setVisibility(GONE);
                    lineVerticalPodcast.setVisibility(GONE);
                }
            }

            if (categoryView != null) {
                if (itemType == ArticleItemType.PER_THUMBNAIL) {
                    // This local category shadows the field and is derived from the article
                    // itself.
                    Category category = Category.checkCategory(context, this.article);
                    if (fromSource != null && fromSource.equals("NorbeZa")) {
                        categoryView.setVisibility(GONE);
                    } else {
                        if (category != null) {
                            int idCat = Category.getTopLevelId(context, category.categoryId);
                            // Outside NorbeZa the category label shows only for a sub-category whose
                            // top-level id is 1003450; the top-level category itself and all other
                            // trees hide it.
                            if (idCat == 1003450 && category.categoryId != 1003450) {
                                categoryView.setText(category.cateName);
                                categoryView.setVisibility(VISIBLE);
                            } else {
                                categoryView.setVisibility(GONE);
                            }
                        } else {
                            categoryView.setVisibility(GONE);
                        }
                    }
                }

            }

            // Opinion rows without listObject fetch the detail to get author data, then load the
            // image again. The bottom cell is redone only in the case described below.
            if ((itemType == ArticleItemType.PER_THUMBNAIL_2 || itemType == ArticleItemType.PER_THUMBNAIL) && this.article.listObject == null) {
                ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                        if (articleArticle != null) {
                            ArticleItemView.this.article = new Article[]{articleArticle}[0];
                            if (ArticleItemView.this.article != null) {
                                if (ArticleItemView.this.article.listObject != null) {
                                    loadImage();
                                    // The bottom view is reloaded only for a per-thumbnail row in
                                    // NorbeZa whose category id is 1003450, using the category
                                    // captured in setCategory, because the shadowing local
                                    // category above is a different value.
                                    if (itemType == ArticleItemType.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && categoryCheckBottom != null && categoryCheckBottom.categoryId == 1003450) {
                                        if (bottomView != null) {
                                            bottomView.load(ArticleItemView.this.article, ArticleItemView.this.article != null && ArticleItemView.this.article.getAuthor() != null, categoryCheckBottom);
                                            bottomView.checkViews(ArticleItemView.this.article, itemType, categoryCheckBottom);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } else if (this.article.getArticleType() == ArticleType.PODCAST2 || this.article.getArticleType() == ArticleType.VODCAST) {
                // Podcast2 and vodcast rows without vodcast data fetch the detail again. The
                // thumbnail then rechecks the new article on the UI thread through post.
                if (this.article.vodcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                            if (articleArticle != null) {
                                ArticleItemView.this.article = new Article[]{articleArticle}[0];
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.checkArticle(ArticleItemView.this.article);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (this.article.getArticleType() == ArticleType.PODCAST) {
                // The screen name defaults to the category name. It becomes podcast.screen when
                // the show name is null or empty.
                String nameScreen = "";
                final Category category = this.category;
                if (category != null) {
                    nameScreen = category.cateName;
                }
                if (this.article.podcast != null && this.article.podcast.screen != null && (this.article.podcast.name_show != null && this.article.podcast.name_show.equals("") || this.article.podcast.name_show == null)) {
                    nameScreen = this.article.podcast.screen;
                }
                final String finalNameScreen = nameScreen;
                // When podcast data is missing, the detail is fetched and then filled in with the
                // screen name captured before the fetch.
                if (this.article.podcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                            if (articleArticle != null) {
                                ArticleItemView.this.article = new Article[]{articleArticle}[0];
                                loadPodcast(finalNameScreen);
                            }
                        }
                    });
                } else {
                    loadPodcast(nameScreen);
                }
            }
            // Video binding runs last, after the fetches above have been started.
            handleVideo();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the child views. It returns at once without an article, stores the row position and
     * picks itemType. It creates a new title and bottom cell and lays out one case per type into
     * article_container. Then it sets view ids, backgrounds, the divider and fonts, wraps tagged
     * articles in a SpecialItemView and adds the result to this view. Exceptions are printed,
     * leaving whatever had been built.
     */
    public void setUpViews(ItemTypeDetector itemTypeDetector) {
        try {
            if (article == null) {
                return;
            }
            positionArticleOld = article.position;
            Context context = getContext();
            boolean isNightMode = ConfigUtils.isNightMode(context);
            boolean isCompactMode = ConfigUtils.isCompactMode(context);

            if (context instanceof AutoPlayChecker) {
                autoPlayChecker = (AutoPlayChecker) context;
            }

            if (itemTypeDetector != null) {
                itemType = itemTypeDetector.getType();
            } else {
                ArticleType articleType = article.getArticleType();
                Video videoAutoPlay = article.getVideoAutoPlay();
                boolean isLiveType = article.isLive();
                if (article.displayType != null && article.displayType.equals("bolo")) {

                    Category cate = Category.getCategoryNew(context, article);
                    if (cate != null && cate.categoryId == 1003450) {
                        itemType = ArticleItemType.PER_THUMBNAIL;
                    } else {
                        itemType = ArticleItemType.SMALL_THUMBNAIL_SQUARE_MYNEWS;
                    }

                }
                // This chain sets the type. sothich gives PER_THUMBNAIL for category 1003450 and
                // BIG_THUMBNAIL otherwise. Source MoiNhat gives BIG_THUMBNAIL_PERSONALIZE.
                // Podcasts are small or big depending on cell tag 452. Everything else goes
                // through the video and thumbnail tests.
                if (article.displayType != null && article.displayType.equals("sothich")) {
                    Category cate = Category.getCategoryNew(context, article);
                    if (cate != null && cate.categoryId == 1003450) {
                        itemType = ArticleItemType.PER_THUMBNAIL;
                    } else itemType = ArticleItemType.BIG_THUMBNAIL;

                } else if (article.source != null && article.source.equals("MoiNhat")) {

                    itemType = ArticleItemType.BIG_THUMBNAIL_PERSONALIZE;

                } else if (articleType == ArticleType.PODCAST) {
                    if (article.cellTag != null && article.cellTag.id == 452) {
                        itemType = ArticleItemType.SMALL_THUMBNAIL_PODCAST;
                    } else {
                        itemType = ArticleItemType.BIG_THUMBNAIL_PODCAST;
                    }
                } else {
                    // articles without a playable video get a thumbnail layout
                    boolean isThumbnailType = (videoAutoPlay == null || articleType == ArticleType.GALlERY
                            || articleType == ArticleType.INFOGRAPHIC || isLiveType)
                            && (article.videoDuration <= 0 && article.siteId != 1003834 || isLiveType);
                    // Example: no autoplay video, videoDuration 0 and a site id other than 1003834
                    // give a thumbnail type. A live article is always one. A gallery with
                    // videoDuration 30 from another site is not, because the second group of
                    // conditions fails.
                    if (isThumbnailType) {
                        // && binds tighter than ||. The first row not marked noTop is big, and so
                        // is a live article from site 1003834 or a sub-video.
                        if (article.position == 0 && !article.noTop || isLiveType
                                && (article.siteId == 1003834 || article.isArticleSubVideo(getContext()))) {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else if (articleType == ArticleType.GALlERY) {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else if (!(context instanceof PageSocialListener)
                                && (article.cellTag == null || (article.cellTag.id != 415 && article.cellTag.id != 416))) {
                            // Outside social pages, rows are big unless tagged 415 or 416.
                            // SMALL_THUMBNAIL is inferred only on social pages or for those two
                            // tags.
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else {
                            itemType = ArticleItemType.SMALL_THUMBNAIL;
                        }
                    } else if (article.getVideoSize() > 1) {
                        // Articles with more than one video use the big thumbnail.
                        itemType = ArticleItemType.BIG_THUMBNAIL;
                    } else if ((article.shareUrl == null || !article.shareUrl.contains("video.vnexpress.net")) && article.cellTag == null) {
                        // With no video-host share URL and no cell tag: on social pages only the
                        // first row not marked noTop is big and the rest are small. Elsewhere
                        // every such row is big.
                        if (context instanceof PageSocialListener) {
                            if (article.position == 0 && !article.noTop) {
                                itemType = ArticleItemType.BIG_THUMBNAIL;
                            } else {
                                itemType = ArticleItemType.SMALL_THUMBNAIL;
                            }
                        } else {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        }
                    } else if (videoAutoPlay != null && videoAutoPlay.playType == 1 || article.videoDuration == 3) {
                        // An autoplay video with playType 1, or a videoDuration of 3, keeps the
                        // big thumbnail. The remaining video articles get the VIDEO layout.
                        itemType = ArticleItemType.BIG_THUMBNAIL;
                    } else {
                        itemType = ArticleItemType.VIDEO;
                    }
                }
            }

            Gender gender = Gender.getGender(article);
            if (isNightMode) {
                // Night mode paints the row #212121.
                setBackgroundColor(Color.parseColor("#212121"));
            }
            // A new title and bottom cell are made on every call. Inflated layouts may replace
            // both.
            titleView = new ExViewText(context);
            bottomView = new BottomCellView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(12), AppUtils.px2dp(20), AppUtils.px2dp(16));
            // lp is already installed on bottomView, so later changes to lp's margins change the
            // cell's margins. Cases that add bottomView with other params replace lp.
            bottomView.setLayoutParams(lp);
            // Root container. Every case adds to it, and it is finally added to this view, either
            // directly or inside a tagged cell.
            LinearLayout article_container = new LinearLayout(context);
            article_container.setId(R.id.article);
            article_container.setOrientation(LinearLayout.VERTICAL);

            switch (itemType) {
                // Timeline layout. A left column of line, dot and line sits beside a vertical
                // column of time, title frame and lead, then a video or image, then podcast
                // controls or the bottom cell.
                case BIG_THUMBNAIL_PERSONALIZE: {
                    lp.bottomMargin = AppUtils.px2dp(16);
                    FrameLayout article_container_horizontal = new FrameLayout(context);
                    LinearLayout.LayoutParams horizontalContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    article_container_horizontal.setLayoutParams(horizontalContainerParams);

                    LinearLayout article_container_horizontal1 = new LinearLayout(getContext());
                    article_container_horizontal1.setId(R.id.article);
                    article_container_horizontal1.setOrientation(LinearLayout.HORIZONTAL);
                    article_container_horizontal1.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0);

                    LinearLayout articleLayoutDot = new LinearLayout(getContext());
                    articleLayoutDot.setOrientation(LinearLayout.VERTICAL);
                    articleLayoutDot.setGravity(Gravity.CENTER_HORIZONTAL);

                    lineVertical1 = new View(getContext());
                    lineVertical1.setId(R.id.line_vertical);
                    lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

                    // The first row has no line above its dot.
                    if (article.position == 0) {
                        lineVertical1.setVisibility(INVISIBLE);
                    }

                    dotView = new View(getContext());
                    dotView.setId(R.id.dot_view);
                    dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);

                    FrameLayout.LayoutParams lpDot = new FrameLayout.LayoutParams(AppUtils.px2dp(10), AppUtils.px2dp(10));
                    lpDot.setMargins(0, AppUtils.px2dp(4), 0, AppUtils.px2dp(4));

                    lineVertical2 = new View(getContext());
                    lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

                    articleLayoutDot.addView(lineVertical1, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(16)));
                    articleLayoutDot.addView(dotView, lpDot);
                    // Weight 1 with zero height lets the lower line fill the rest of the row's
                    // height.
                    articleLayoutDot.addView(lineVertical2, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(0), 1));

                    article_container_horizontal1.addView(articleLayoutDot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    LinearLayout article_vertical = new LinearLayout(getContext());
                    article_vertical.setId(R.id.article);
                    article_vertical.setOrientation(LinearLayout.VERTICAL);

                    time = new ExViewText(getContext());
                    time.setId(R.id.time);

                    time.setTextColor(getContext().getColor(isNightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));

                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    timeParams.topMargin = AppUtils.px2dp(16);
                    timeParams.leftMargin = AppUtils.px2dp(12);

                    article_vertical.addView(time, timeParams);

                    FrameLayout fl = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));

                    // quantam gets one box id and any other displayType gets the other. A null
                    // displayType sets no id.
                    if (article.displayType != null) {
                        if (article.displayType.equals("quantam"))
                            fl.setId(R.id.box_bancothequatam);
                        else fl.setId(R.id.box_tintheosothich);
                    }
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    FrameLayout.LayoutParams layoutParamsTitle = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsTitle.rightMargin = AppUtils.px2dp(20);
                    layoutParamsTitle.leftMargin = AppUtils.px2dp(12);
                    layoutParamsTitle.topMargin = AppUtils.px2dp(16);
                    fl.addView(titleView, layoutParamsTitle);

                    // ảnh
                    if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
                        imageView = new ThumbnailView(context);
                        maskImageView = new View(context);
                    }
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    // Gender articles get the gender icon moved 6 down. Others get the live badge
                    // and a 22-unit icon for handleTitleView.
                    if (gender != Gender.NONE) {
                        View sourceView = gender.getIconView(context);
                        ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        fl.addView(sourceView);
                    } else {

                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams);
                        fl.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLiveView = viewRipple.findViewById(R.id.text_live);
                            if (textLiveView != null) {
                                MerriweatherFontUtils.validateFonts(textLiveView);
                            }
                            fl.addView(viewRipple);
                        }
                    }
                    article_vertical.addView(fl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    if (leadView != null) {
                        LinearLayout.LayoutParams layoutParamsLead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsLead.rightMargin = AppUtils.px2dp(20);
                        layoutParamsLead.leftMargin = AppUtils.px2dp(12);
                        layoutParamsLead.topMargin = AppUtils.px2dp(8);
                        if (article.originalCate == 1003450 && article.position == 0) {
                            layoutParamsLead.bottomMargin = AppUtils.px2dp(8);
                        }

                        article_vertical.addView(leadView, layoutParamsLead);
                    }

                    ArticleType articleType = article.getArticleType();
                    Video videoAutoPlay = article.getVideoAutoPlay();
                    boolean isLiveType = article.isLive();

                    // The negation of the isThumbnailType formula used when inferring the type.
                    boolean isVideoType = !((videoAutoPlay == null || articleType == ArticleType.GALlERY
                            || articleType == ArticleType.INFOGRAPHIC || isLiveType)
                            && (article.videoDuration <= 0 && article.siteId != 1003834 || isLiveType));

                    // A video player is embedded only when the VIDEO rule of type inference would
                    // also hold: one video, a video-host URL or a cell tag, playType not 1, and
                    // duration not 3. Otherwise, outside compact mode, a gif player and image are
                    // stacked in a 5:3 frame.
                    if (isVideoType && article.getVideoSize() <= 1
                            && (article.shareUrl != null && article.shareUrl.contains("video.vnexpress.net") || article.cellTag != null)
                            && (videoAutoPlay == null || videoAutoPlay.playType != 1)
                            && article.videoDuration != 3) {
                        addVideoPlayer(fromSource);
                        if (videoContainer != null) {
                            addThumbGifVideo();
                            LinearLayout.LayoutParams layoutParamsVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParamsVideo.leftMargin = AppUtils.px2dp(12);
                            layoutParamsVideo.topMargin = AppUtils.px2dp(12);
                            article_vertical.addView(videoContainer, layoutParamsVideo);
                        }
                    } else if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("") && imageView != null) {
                        thumbnailPlayer = new ThumbnailPlayer(context);
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(4));
                        article_container_horizontal.addView(thumbnailPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        article_container_horizontal.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(12), AppUtils.px2dp(0), 0);
                        article_container_horizontal.addView(imageView);

                        // The width is the screen width minus 2×20 + 24 units of margins, capped
                        // at the screen height. The gif player gets the same 5:3 size so it lines
                        // up under the image.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));
                        ImageRatio.SIZE_5x3.load(thumbnailPlayer, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));

                        article_container_horizontal.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        article_vertical.addView(article_container_horizontal);
                    }
                    if (videoPlayer != null) {
                        // A square player for 1:1 autoplay videos, 16:9 otherwise.
                        ImageRatio imageRatio = (videoAutoPlay != null && videoAutoPlay.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));
                    }

                    // Podcasts show a category label and inline audio controls, 56 units narrower
                    // than the screen, instead of the bottom cell.
                    if (article.getArticleType() == ArticleType.PODCAST) {
                        LinearLayout layoutDateTime = new LinearLayout(context);
                        layoutDateTime.setOrientation(LinearLayout.HORIZONTAL);
                        layoutDateTime.setGravity(Gravity.CENTER_VERTICAL);

                        textCategoryPodcast = new ExViewText(context);
                        TextUtils.setTextSize(textCategoryPodcast, R.dimen.text_size_7pt);
                        layoutDateTime.addView(textCategoryPodcast);

                        LinearLayout.LayoutParams layoutParamsDateTime = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsDateTime.leftMargin = AppUtils.px2dp(12);
                        layoutParamsDateTime.topMargin = AppUtils.px2dp(8);
                        article_vertical.addView(layoutDateTime, layoutParamsDateTime);

                        LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(56)), LinearLayout.LayoutParams.WRAP_CONTENT);
                        containerLayout.rightMargin = AppUtils.px2dp(20);
                        containerLayout.leftMargin = AppUtils.px2dp(8);
                        containerLayout.bottomMargin = AppUtils.px2dp(16);

                        audioViewInItems = new AudioViewInItems(context);
                        audioViewInItems.setLayoutParams(containerLayout);

                        article_vertical.addView(audioViewInItems);
                    } else {

                        // The first row with originalCate 1003450 keeps the cell flush at the
                        // bottom. Other rows shift it 12 to the left and add it only if it has no
                        // parent yet.
                        if (article.originalCate == 1003450 && article.position == 0) {
                            lp.bottomMargin = AppUtils.px2dp(0);
                            article_vertical.addView(bottomView);
                        } else {
                            lp.leftMargin = AppUtils.px2dp(12);
                            lp.rightMargin = AppUtils.px2dp(0);
                            if (bottomView.getParent() == null) {
                                article_vertical.addView(bottomView);
                            }
                        }

                    }

                    article_container_horizontal1.addView(article_vertical);
                    article_container.addView(article_container_horizontal1);
                    break;
                }

                // Inflated layout whose own title, lead and bottom cell replace those created
                // above. The main background is the screen height less 240 units, and the image is
                // 160 less than that.
                case BIG_THUMBNAIL_SPECIAL_TOP: {
                    View view = LayoutInflater.from(context).inflate(R.layout.cell_article_big_thumbnail_special_top, null);

                    FrameLayout background_main = view.findViewById(R.id.view_background_main);
                    img_background_euro = view.findViewById(R.id.img_background_euro);
                    view.findViewById(R.id.hide_image);

                    titleView = view.findViewById(R.id.title);
                    leadView = view.findViewById(R.id.lead);
                    bottomView = view.findViewById(R.id.bottom_view);

                    if (background_main != null) {
                        int heightMain = (int) AppUtils.getScreenHeight() - AppUtils.px2dp(240);
                        background_main.getLayoutParams().height = heightMain;
                        if (img_background_euro != null) {
                            int heightImg = heightMain - AppUtils.px2dp(160);
                            img_background_euro.getLayoutParams().height = heightImg;
                        }
                    }
                    article_container.addView(view);
                    break;
                }

                case BIG_TITLE: {

                    lp.bottomMargin = AppUtils.px2dp(15);
                    ViewGroup container = new FrameLayout(context);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemType.titleSize);

                    // Only the first row is bold. Only the first row gets a full-width 5:3 image
                    // above the title, when thumbnails are on and compact mode is off.
                    if (article.position > 0) {
                        titleView.setTypeface(titleView.getTypeface(), Typeface.NORMAL);
                    } else {
                        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    }
                    FrameLayout.LayoutParams layoutParamsTitle = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsTitle.topMargin = AppUtils.px2dp(12);
                    layoutParamsTitle.bottomMargin = AppUtils.px2dp(12);
                    if (article.position > 0) {
                        container.addView(titleView, layoutParamsTitle);
                    } else {
                        if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {

                            imageView = new ThumbnailView(context);
                            article_container.addView(imageView);
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                        }

                        container.addView(titleView, layoutParamsTitle);
                    }

                    article_container.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }

                // The title spans the top. Below it, the lead, which is 144 narrower than the
                // screen, sits to the left of a 100×100 image.
                case SMALL_THUMBNAIL_VERTICAL: {
                    lp.topMargin = AppUtils.px2dp(2);
                    LinearLayout article_container_horizontal_vertical = new LinearLayout(context);
                    article_container_horizontal_vertical.setId(R.id.article);
                    article_container_horizontal_vertical.setOrientation(LinearLayout.HORIZONTAL);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(144), LayoutParams.WRAP_CONTENT);
                    leadParams.leftMargin = AppUtils.px2dp(20);
                    leadParams.topMargin = AppUtils.px2dp(12);
                    article_container_horizontal_vertical.addView(leadView, leadParams);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(100));
                    lpView.topMargin = lpView.bottomMargin = AppUtils.px2dp(8);
                    lpView.leftMargin = AppUtils.px2dp(12);
                    article_container_horizontal_vertical.addView(imageView, lpView);

                    LinearLayout article_container_vertical_vertical = new LinearLayout(context);
                    article_container_vertical_vertical.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(32), LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleParams.leftMargin = titleParams.rightMargin = AppUtils.px2dp(20);
                    titleParams.topMargin = AppUtils.px2dp(12);
                    article_container_vertical_vertical.addView(titleView, titleParams);

                    LinearLayout.LayoutParams innerContainerParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(16), LinearLayout.LayoutParams.WRAP_CONTENT);
                    innerContainerParams.bottomMargin = AppUtils.px2dp(16);
                    article_container_vertical_vertical.addView(article_container_horizontal_vertical, innerContainerParams);

                    article_container.addView(article_container_vertical_vertical);
                    break;
                }

                // Title row with the thumbnail on its right, then the lead, then the bottom cell.
                case SMALL_THUMBNAIL: {
                    ViewGroup viewGroupThumb = new FrameLayout(context);
                    float density_small_thumb = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_small_thumb = new LinearLayout(context);
                    article_container_small_thumb.setId(R.id.article);
                    // bolo rows use the box_dungbolo id instead of article.
                    if (article.displayType != null && article.displayType.equals("bolo")) {
                        article_container_small_thumb.setId(R.id.box_dungbolo);
                    }

                    article_container_small_thumb.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    iconTitle = new ImageView(context);
                    LinearLayout article_container_horizontal_small_thumb = new LinearLayout(context);
                    article_container_horizontal_small_thumb.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams layoutParmasHorizontal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    layoutParmasHorizontal.leftMargin = AppUtils.px2dp(16);
                    layoutParmasHorizontal.rightMargin = AppUtils.px2dp(16);
                    layoutParmasHorizontal.topMargin = AppUtils.px2dp(8);

                    lp.rightMargin = AppUtils.px2dp(16);
                    lp.topMargin = AppUtils.px2dp(0);
                    article_container_horizontal_small_thumb.addView(titleView, layoutParmasHorizontal);
                    if (gender != Gender.NONE) {
                        viewGroupThumb.addView(article_container_horizontal_small_thumb, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        viewGroupThumb.addView(gender.getIconView(context));

                        article_container_small_thumb.addView(viewGroupThumb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        //check show icon live
                        viewGroupThumb.addView(article_container_horizontal_small_thumb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconTitleParams.leftMargin = AppUtils.px2dp(16);
                        iconTitleParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(iconTitleParams);
                        viewGroupThumb.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            viewGroupThumb.addView(viewRipple);
                        }
                        article_container_small_thumb.addView(viewGroupThumb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    ViewGroup imageContainer = new FrameLayout(context);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams thumbnailParams;
                    // Screens with density 1.5 or less get a 100×60 thumbnail, others 140×84; both
                    // are 5:3.
                    if (density_small_thumb <= 1.5) {
                        thumbnailParams = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        thumbnailParams = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }
                    thumbnailParams.topMargin = thumbnailParams.bottomMargin = AppUtils.px2dp(12);
                    thumbnailParams.rightMargin = AppUtils.px2dp(16);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    leadParams.leftMargin = leadParams.rightMargin = AppUtils.px2dp(16);
                    leadParams.topMargin = leadParams.bottomMargin = AppUtils.px2dp(8);

                    article_container_small_thumb.addView(leadView, leadParams);
                    // With a thumbnail, the gif player and the image share one frame, image on
                    // top, and the lead is hidden. With thumbnails off, the lead shows instead.
                    if (article.off_thumb != 1) {
                        thumbnailPlayer = new ThumbnailPlayer(context);
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(4));
                        imageContainer.addView(thumbnailPlayer, thumbnailParams);
                        imageContainer.addView(imageView, thumbnailParams);
                        article_container_horizontal_small_thumb.addView(imageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        leadView.setVisibility(GONE);
                    } else {
                        leadView.setVisibility(VISIBLE);
                    }
                    article_container_small_thumb.addView(bottomView);
                    article_container.addView(article_container_small_thumb);
                    break;
                }

                // Recommendation row: title, optional lead and bottom cell on the left, thumbnail
                // on the right.
                case SMALL_THUMBNAIL_BOX_RECOMMENDATION: {
                    ViewGroup viewGroupRecommendation = new FrameLayout(context);
                    float density_small_thumb_recommendation = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout container_recommendation = new LinearLayout(context);
                    container_recommendation.setId(R.id.article);
                    container_recommendation.setOrientation(LinearLayout.HORIZONTAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);


                    // A minimum title height is set only when a thumbnail is shown: 50 on screens
                    // with density 1.5 or less, 60 otherwise.
                    if (!checkOffThumb()) {
                        if (density_small_thumb_recommendation <= 1.5) {
                            titleView.setMinHeight(AppUtils.px2dp(50));
                        } else {
                            titleView.setMinHeight(AppUtils.px2dp(60));
                        }
                    }
                    iconTitle = new ImageView(context);
                    LinearLayout article_container_vertical_small_thumb_recommendation = new LinearLayout(context);
                    article_container_vertical_small_thumb_recommendation.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams layoutParmasHorizontal_recommendation = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (checkOffThumb()) {
                        layoutParmasHorizontal_recommendation.rightMargin = AppUtils.px2dp(12);
                    }

                    layoutParmasHorizontal_recommendation.leftMargin = AppUtils.px2dp(16);
                    layoutParmasHorizontal_recommendation.topMargin = AppUtils.px2dp(8);
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    leadParams.leftMargin = leadParams.rightMargin = AppUtils.px2dp(12);
                    leadParams.topMargin = AppUtils.px2dp(12);

                    article_container_vertical_small_thumb_recommendation.addView(titleView, layoutParmasHorizontal_recommendation);
                    // The lead is shown only when there is no thumbnail.
                    if (checkOffThumb())
                        article_container_vertical_small_thumb_recommendation.addView(leadView, leadParams);
                    article_container_vertical_small_thumb_recommendation.addView(bottomView);

                    if (gender != Gender.NONE) {
                        viewGroupRecommendation.addView(article_container_vertical_small_thumb_recommendation, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        viewGroupRecommendation.addView(gender.getIconView(context));
                        // The text column is 164 narrower than the screen when the thumbnail is
                        // present, and full width otherwise.
                        container_recommendation.addView(viewGroupRecommendation, new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        //check show icon live
                        viewGroupRecommendation.addView(article_container_vertical_small_thumb_recommendation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconTitleParams.leftMargin = AppUtils.px2dp(12);
                        iconTitleParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(iconTitleParams);
                        viewGroupRecommendation.addView(iconTitle);
                        container_recommendation.addView(viewGroupRecommendation, new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    LinearLayout.LayoutParams layoutParams_recommendation;
                    if (density_small_thumb_recommendation <= 1.5) {
                        layoutParams_recommendation = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        layoutParams_recommendation = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }

                    layoutParams_recommendation.topMargin = layoutParams_recommendation.bottomMargin = layoutParams_recommendation.leftMargin = layoutParams_recommendation.rightMargin = AppUtils.px2dp(12);

                    if (!checkOffThumb()) {
                        imageView = new ThumbnailView(context);

                        container_recommendation.addView(imageView, layoutParams_recommendation);
                    }
                    article_container.addView(container_recommendation);
                    break;
                }

                // Square row: title and bottom cell in a column 128 narrower than the screen, with
                // a 100×100 image on the right.
                case SMALL_THUMBNAIL_SQUARE: {
                    ViewGroup viewGroupSquare = new FrameLayout(context);
                    float density_small_thumb_square = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_square = new LinearLayout(context);
                    article_container_square.setId(R.id.article);
                    article_container_square.setOrientation(LinearLayout.HORIZONTAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout article_container_vertical_small_thumb_square = new LinearLayout(context);
                    article_container_vertical_small_thumb_square.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams_square = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_square.leftMargin = AppUtils.px2dp(20);
                    layoutParams_square.topMargin = AppUtils.px2dp(16);
                    article_container_vertical_small_thumb_square.addView(titleView, layoutParams_square);
                    article_container_vertical_small_thumb_square.addView(bottomView);

                    article_container_square.addView(article_container_vertical_small_thumb_square, new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(128), LinearLayout.LayoutParams.WRAP_CONTENT));

                    imageView = new ThumbnailView(context);

                    LinearLayout.LayoutParams layoutParams_width = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(100));
                    layoutParams_width.topMargin = layoutParams_width.bottomMargin = AppUtils.px2dp(16);
                    layoutParams_width.rightMargin = AppUtils.px2dp(20);
                    layoutParams_width.leftMargin = AppUtils.px2dp(8);
                    article_container_square.addView(imageView, layoutParams_width);

                    article_container.addView(article_container_square);
                    break;
                }

                // My-news square row: a 9pt title, an optional square image of 60 or 84 depending
                // on density, and a bottom cell with no side margins, all inside margins of 20 on
                // each side.
                case SMALL_THUMBNAIL_SQUARE_MYNEWS: {
                    FrameLayout viewGroupSquareNews = new FrameLayout(context);
                    float density_small_thumb_square_news = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_square_news = new LinearLayout(context);
                    if (article.displayType != null && article.displayType.equals("bolo")) {
                        article_container_square_news.setId(R.id.box_dungbolo);
                    } else {
                        article_container_square_news.setId(R.id.article);
                    }

                    article_container_square_news.setOrientation(LinearLayout.HORIZONTAL);

                    TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    if (density_small_thumb_square_news <= 1.5) {
                        titleView.setMinHeight(AppUtils.px2dp(50));
                    } else {
                        titleView.setMinHeight(AppUtils.px2dp(60));
                    }

                    LinearLayout article_container_vertical_small_thumb_square_news = new LinearLayout(context);
                    article_container_vertical_small_thumb_square_news.setOrientation(LinearLayout.VERTICAL);

                    if (gender != Gender.NONE) {
                        FrameLayout.LayoutParams layoutParams_square_news = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams_square_news.topMargin = AppUtils.px2dp(4);
                        viewGroupSquareNews.addView(titleView, layoutParams_square_news);
                        viewGroupSquareNews.addView(gender.getIconView(context));

                        article_container_square_news.addView(viewGroupSquareNews, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    } else {
                        // check live show icon
                        LinearLayout.LayoutParams layoutParams_square_news = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        layoutParams_square_news.topMargin = AppUtils.px2dp(4);
                        viewGroupSquareNews.addView(titleView, layoutParams_square_news);
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconTitleParams.leftMargin = AppUtils.px2dp(16);
                        iconTitleParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(iconTitleParams);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            viewGroupSquareNews.addView(viewRipple);
                        }
                        article_container_square_news.addView(viewGroupSquareNews, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
                    }

                    // off_thumb 1 drops the image entirely, so loadImage has nothing to load.
                    if (article.off_thumb != 1) {
                        imageView = new ThumbnailView(context);

                        LinearLayout.LayoutParams layoutParams_width_square;
                        if (density_small_thumb_square_news <= 1.5) {
                            layoutParams_width_square = new LinearLayout.LayoutParams(AppUtils.px2dp(60), AppUtils.px2dp(60));
                        } else {
                            layoutParams_width_square = new LinearLayout.LayoutParams(AppUtils.px2dp(84), AppUtils.px2dp(84));
                        }

                        layoutParams_width_square.leftMargin = AppUtils.px2dp(12);
                        article_container_square_news.addView(imageView, layoutParams_width_square);
                    }

                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.topMargin = AppUtils.px2dp(12);
                    layout.leftMargin = layout.rightMargin = AppUtils.px2dp(20);
                    article_container_vertical_small_thumb_square_news.addView(article_container_square_news);
                    lp.leftMargin = AppUtils.px2dp(0);
                    lp.rightMargin = AppUtils.px2dp(0);
                    article_container_vertical_small_thumb_square_news.addView(bottomView);
                    article_container.addView(article_container_vertical_small_thumb_square_news, layout);
                    break;
                }

                // Opinion row: title, then the lead beside a 96×96 author avatar, then a category
                // label and the bottom cell.
                case PER_THUMBNAIL: {
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout article_container_horizontal_per_thumb = new LinearLayout(context);
                    article_container_horizontal_per_thumb.setId(R.id.article);
                    article_container_horizontal_per_thumb.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout.LayoutParams layoutParams_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title.leftMargin = layoutParams_title.rightMargin = AppUtils.px2dp(16);
                    layoutParams_title.topMargin = AppUtils.px2dp(12);
                    article_container_horizontal_per_thumb.addView(titleView, layoutParams_title);

                    LinearLayout article_container_horizontal_author = new LinearLayout(context);
                    article_container_horizontal_author.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams layoutParams_lead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_lead.weight = 1;
                    layoutParams_lead.leftMargin = AppUtils.px2dp(16);
                    layoutParams_lead.rightMargin = AppUtils.px2dp(12);
                    layoutParams_lead.topMargin = layoutParams_lead.bottomMargin = AppUtils.px2dp(12);
                    article_container_horizontal_author.addView(leadView, layoutParams_lead);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams layout_image = new LinearLayout.LayoutParams(AppUtils.px2dp(96), AppUtils.px2dp(96));
                    layout_image.rightMargin = AppUtils.px2dp(16);
                    layout_image.bottomMargin = AppUtils.px2dp(12);
                    layout_image.topMargin = AppUtils.px2dp(20);
                    article_container_horizontal_author.addView(imageView, layout_image);

                    article_container_horizontal_per_thumb.addView(article_container_horizontal_author, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    categoryView = new ExViewText(context);
                    TextUtils.setTextSize(categoryView, R.dimen.default_7pt);
                    LinearLayout.LayoutParams layout_category_view = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout_category_view.leftMargin = AppUtils.px2dp(16);
                    layout_category_view.bottomMargin = AppUtils.px2dp(8);
                    article_container_horizontal_per_thumb.addView(categoryView, layout_category_view);
                    LinearLayout.LayoutParams layout_author = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout_author.rightMargin = layout_author.leftMargin = layout_author.bottomMargin = AppUtils.px2dp(16);
                    article_container_horizontal_per_thumb.addView(bottomView, layout_author);

                    article_container.addView(article_container_horizontal_per_thumb);
                    break;
                }

                // Same as PER_THUMBNAIL, but with a bold title and no category label.
                case PER_THUMBNAIL_2: {
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout article_container_horizontal_per_thumb_2 = new LinearLayout(context);
                    article_container_horizontal_per_thumb_2.setId(R.id.article);
                    article_container_horizontal_per_thumb_2.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout.LayoutParams layoutParams_title_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title_2.leftMargin = layoutParams_title_2.rightMargin = AppUtils.px2dp(16);
                    layoutParams_title_2.topMargin = AppUtils.px2dp(12);
                    article_container_horizontal_per_thumb_2.addView(titleView, layoutParams_title_2);

                    LinearLayout article_container_horizontal_author_2 = new LinearLayout(context);
                    article_container_horizontal_author_2.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams layoutParams_lead_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_lead_2.weight = 1;
                    layoutParams_lead_2.leftMargin = AppUtils.px2dp(16);
                    layoutParams_lead_2.rightMargin = AppUtils.px2dp(12);
                    layoutParams_lead_2.topMargin = layoutParams_lead_2.bottomMargin = AppUtils.px2dp(12);
                    article_container_horizontal_author_2.addView(leadView, layoutParams_lead_2);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams layout_image_2 = new LinearLayout.LayoutParams(AppUtils.px2dp(96), AppUtils.px2dp(96));
                    layout_image_2.rightMargin = AppUtils.px2dp(16);
                    layout_image_2.bottomMargin = AppUtils.px2dp(12);
                    layout_image_2.topMargin = AppUtils.px2dp(20);
                    article_container_horizontal_author_2.addView(imageView, layout_image_2);

                    article_container_horizontal_per_thumb_2.addView(article_container_horizontal_author_2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams layout_author_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout_author_2.rightMargin = layout_author_2.leftMargin = layout_author_2.bottomMargin = AppUtils.px2dp(16);
                    article_container_horizontal_per_thumb_2.addView(bottomView, layout_author_2);

                    article_container.addView(article_container_horizontal_per_thumb_2);
                    break;
                }

                // Text-only opinion row: title, lead and bottom cell stacked.
                case PER_TEXT: {
                    LinearLayout article_container_per_text = new LinearLayout(context);
                    article_container_per_text.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout.LayoutParams layoutParams_title_per_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title_per_text.leftMargin = layoutParams_title_per_text.rightMargin = AppUtils.px2dp(20);
                    layoutParams_title_per_text.topMargin = AppUtils.px2dp(20);
                    article_container_per_text.addView(titleView, layoutParams_title_per_text);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams layoutParmasHorizontal_per_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParmasHorizontal_per_text.leftMargin = AppUtils.px2dp(20);
                    layoutParmasHorizontal_per_text.rightMargin = AppUtils.px2dp(20);
                    layoutParmasHorizontal_per_text.topMargin = AppUtils.px2dp(8);
                    layoutParmasHorizontal_per_text.bottomMargin = AppUtils.px2dp(8);
                    article_container_per_text.addView(leadView, layoutParmasHorizontal_per_text);
                    article_container_per_text.addView(bottomView);

                    article_container.addView(article_container_per_text);
                    break;
                }

                // Inflated layout that supplies its own title, divider, timeline lines and dot.
                case SMALL_TITLE_NOT_THUMBNAIL: {
                    View viewTitleNotThumbnail = LayoutInflater.from(context).inflate(R.layout.cell_article_small_not_thumbnail, null);
                    titleView = viewTitleNotThumbnail.findViewById(R.id.title);
                    lineView = viewTitleNotThumbnail.findViewById(R.id.line);
                    lineVertical1 = viewTitleNotThumbnail.findViewById(R.id.line_vertical_1);
                    lineVertical2 = viewTitleNotThumbnail.findViewById(R.id.line_vertical_2);
                    dotView = viewTitleNotThumbnail.findViewById(R.id.dot_view);

                    if (article.position == 1 && fromSource.equals("box_build_topic_home")) {
                        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lineVertical1.getLayoutParams();
                        if (lineParams != null) {
                            lineParams.topMargin = AppUtils.px2dp(16);
                            lineParams.height = AppUtils.px2dp(6);
                        }
                    }

                    dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
                    article_container.addView(viewTitleNotThumbnail);
                    break;
                }

                // Small podcast row: the title beside a 90×90 image, a lead of at most three
                // lines, a time and category row, then audio controls.
                case SMALL_THUMBNAIL_PODCAST: {
                    ViewGroup viewGroupContainSmallPodcast = new FrameLayout(context);

                    LinearLayout article_container_podcast = new LinearLayout(context);
                    article_container_podcast.setOrientation(LinearLayout.HORIZONTAL);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    FrameLayout.LayoutParams layoutParams_title_podcast = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title_podcast.leftMargin = AppUtils.px2dp(20);
                    // Rows after the first put the title 16 from the top; the first row puts it 8
                    // from the top.
                    if (article.position > 0) {
                        layoutParams_title_podcast.topMargin = AppUtils.px2dp(16);
                        viewGroupContainSmallPodcast.addView(titleView, layoutParams_title_podcast);
                        if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                        }
                    } else {

                        if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            ImageRatio.SIZE_1x1.load(imageView, AppUtils.px2dp(90));
                        }
                        layoutParams_title_podcast.topMargin = AppUtils.px2dp(8);
                        viewGroupContainSmallPodcast.addView(titleView, layoutParams_title_podcast);

                    }
                    article_container_podcast.addView(viewGroupContainSmallPodcast, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                    if (imageView != null) {
                        LinearLayout.LayoutParams layoutParams_image_podcast = new LinearLayout.LayoutParams(AppUtils.px2dp(90), AppUtils.px2dp(90));
                        layoutParams_image_podcast.leftMargin = AppUtils.px2dp(8);
                        layoutParams_image_podcast.rightMargin = AppUtils.px2dp(20);
                        layoutParams_image_podcast.topMargin = AppUtils.px2dp(16);
                        article_container_podcast.addView(imageView, layoutParams_image_podcast);
                        ImageRatio.SIZE_1x1.load(imageView, AppUtils.px2dp(90));
                    }

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    leadView.setMaxLines(3);
                    leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);

                    if (gender != Gender.NONE) {
                        View sourceView = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                        viewGroupContainSmallPodcast.addView(sourceView);
                    } else {
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(20);
                        layoutParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams);
                        viewGroupContainSmallPodcast.addView(iconTitle);
                    }

                    article_container.addView(article_container_podcast, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    if (leadView != null) {
                        LinearLayout.LayoutParams layoutParmasHorizontal_small_podcast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParmasHorizontal_small_podcast.leftMargin = layoutParmasHorizontal_small_podcast.rightMargin = AppUtils.px2dp(20);
                        layoutParmasHorizontal_small_podcast.topMargin = AppUtils.px2dp(8);
                        if (article.originalCate == 1003450 && article.position == 0)
                            layoutParmasHorizontal_small_podcast.bottomMargin = AppUtils.px2dp(8);
                        article_container.addView(leadView, layoutParmasHorizontal_small_podcast);
                    }

                    LinearLayout layoutDateTimeSmallPodcast = new LinearLayout(context);
                    layoutDateTimeSmallPodcast.setOrientation(LinearLayout.HORIZONTAL);
                    layoutDateTimeSmallPodcast.setGravity(Gravity.CENTER_VERTICAL);

                    timePodcast = new ExViewText(context);
                    TextUtils.setTextSize(timePodcast, R.dimen.text_size_7pt);

                    lineVerticalPodcast = new ImageView(context);
                    lineVerticalPodcast.setImageDrawable(context.getDrawable(R.drawable.ic_divider_verticle));

                    textCategoryPodcast = new ExViewText(context);
                    TextUtils.setTextSize(textCategoryPodcast, R.dimen.text_size_7pt);

                    layoutDateTimeSmallPodcast.addView(timePodcast);

                    // This local LayoutParams shadows the field of the same name.
                    // this.lineVerticalPodcast below is the divider ImageView.
                    LinearLayout.LayoutParams lineVerticalPodcast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineVerticalPodcast.leftMargin = lineVerticalPodcast.rightMargin = AppUtils.px2dp(8);
                    layoutDateTimeSmallPodcast.addView(this.lineVerticalPodcast, lineVerticalPodcast);
                    layoutDateTimeSmallPodcast.addView(textCategoryPodcast);

                    LinearLayout.LayoutParams dateTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dateTimeParams.leftMargin = dateTimeParams.rightMargin = AppUtils.px2dp(20);
                    dateTimeParams.topMargin = AppUtils.px2dp(8);
                    article_container.addView(layoutDateTimeSmallPodcast, dateTimeParams);

                    LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerLayout.leftMargin = containerLayout.rightMargin = AppUtils.px2dp(20);
                    containerLayout.topMargin = AppUtils.px2dp(8);
                    containerLayout.bottomMargin = AppUtils.px2dp(16);

                    audioViewInItems = new AudioViewInItems(context);
                    audioViewInItems.setLayoutParams(containerLayout);

                    article_container.addView(audioViewInItems);
                    break;
                }

                // Big podcast row. The first row puts a full-width 5:3 image above the title;
                // later rows put a narrower one below the lead. A time and category row and audio
                // controls follow.
                case BIG_THUMBNAIL_PODCAST: {
                    ViewGroup containerImage = new FrameLayout(context);
                    ViewGroup viewGroupContainBigPodcast = new FrameLayout(context);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    if (article.position != 0) {
                        TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    } else {
                        TextUtils.setTextSize(titleView, itemType.titleSize);
                    }
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    FrameLayout.LayoutParams layoutParams_title_big_podcast = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title_big_podcast.leftMargin = layoutParams_title_big_podcast.rightMargin = AppUtils.px2dp(20);

                    if (article.position > 0) {
                        layoutParams_title_big_podcast.topMargin = AppUtils.px2dp(16);
                        viewGroupContainBigPodcast.addView(titleView, layoutParams_title_big_podcast);
                        if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                        }
                    } else {
                        if (article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                            containerImage.addView(imageView);
                            containerImage.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));

                            article_container.addView(containerImage);
                        }
                        layoutParams_title_big_podcast.topMargin = AppUtils.px2dp(8);
                        viewGroupContainBigPodcast.addView(titleView, layoutParams_title_big_podcast);
                    }

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    if (gender != Gender.NONE) {
                        View sourceView = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                        viewGroupContainBigPodcast.addView(sourceView);
                    } else {
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconTitleParams.leftMargin = AppUtils.px2dp(20);
                        iconTitleParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(iconTitleParams);
                        viewGroupContainBigPodcast.addView(iconTitle);
                    }

                    article_container.addView(viewGroupContainBigPodcast, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // The first row with originalCate 1003450 places the bottom cell between the
                    // title and the lead.
                    if (article.originalCate == 1003450 && article.position == 0) {
                        lp.bottomMargin = AppUtils.px2dp(0);
                        article_container.addView(bottomView);
                    }

                    if (leadView != null) {
                        LinearLayout.LayoutParams layoutParmasHorizontal_big_podcast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParmasHorizontal_big_podcast.leftMargin = layoutParmasHorizontal_big_podcast.rightMargin = AppUtils.px2dp(20);
                        layoutParmasHorizontal_big_podcast.topMargin = AppUtils.px2dp(8);
                        if (article.originalCate == 1003450 && article.position == 0)
                            layoutParmasHorizontal_big_podcast.bottomMargin = AppUtils.px2dp(8);
                        article_container.addView(leadView, layoutParmasHorizontal_big_podcast);
                    }

                    if (article.position > 0 && article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")) {
                        LinearLayout.LayoutParams layoutParmasHorizontal_big_podcast_lead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParmasHorizontal_big_podcast_lead.leftMargin = layoutParmasHorizontal_big_podcast_lead.rightMargin = AppUtils.px2dp(20);
                        layoutParmasHorizontal_big_podcast_lead.topMargin = AppUtils.px2dp(12);
                        containerImage.addView(imageView);
                        containerImage.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - AppUtils.px2dp(20) * 2, AppUtils.getScreenHeight()));
                        article_container.addView(containerImage, layoutParmasHorizontal_big_podcast_lead);
                    }

                    LinearLayout layoutDateTimeBigPodcast = new LinearLayout(context);
                    layoutDateTimeBigPodcast.setOrientation(LinearLayout.HORIZONTAL);
                    layoutDateTimeBigPodcast.setGravity(Gravity.CENTER_VERTICAL);

                    timePodcast = new ExViewText(context);
                    TextUtils.setTextSize(timePodcast, R.dimen.text_size_7pt);

                    lineVerticalPodcast = new ImageView(context);
                    lineVerticalPodcast.setImageDrawable(context.getDrawable(R.drawable.ic_divider_verticle));

                    textCategoryPodcast = new ExViewText(context);
                    TextUtils.setTextSize(textCategoryPodcast, R.dimen.text_size_7pt);

                    layoutDateTimeBigPodcast.addView(timePodcast);

                    LinearLayout.LayoutParams lineVerticalPodcast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineVerticalPodcast.leftMargin = lineVerticalPodcast.rightMargin = AppUtils.px2dp(8);
                    layoutDateTimeBigPodcast.addView(this.lineVerticalPodcast, lineVerticalPodcast);
                    layoutDateTimeBigPodcast.addView(textCategoryPodcast);

                    LinearLayout.LayoutParams dateTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dateTimeParams.leftMargin = dateTimeParams.rightMargin = AppUtils.px2dp(20);
                    dateTimeParams.topMargin = AppUtils.px2dp(8);
                    article_container.addView(layoutDateTimeBigPodcast, dateTimeParams);

                    LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)), LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerLayout.leftMargin = containerLayout.rightMargin = AppUtils.px2dp(20);
                    containerLayout.topMargin = AppUtils.px2dp(8);
                    containerLayout.bottomMargin = AppUtils.px2dp(16);

                    audioViewInItems = new AudioViewInItems(context);
                    audioViewInItems.setLayoutParams(containerLayout);

                    article_container.addView(audioViewInItems);
                    break;
                }

                // videoKey labels the player by category (1000000, 1003834, or any other) and is
                // passed as its box type.
                case VIDEO: {
                    String videoKey;
                    if (this.category != null && this.category.categoryId == 1000000) {
                        videoKey = "Video Home";
                    } else if (this.category != null && this.category.categoryId == 1003834) {
                        videoKey = "Video Portal";
                    } else {
                        videoKey = "Video Category";
                    }

                    FrameLayout container1 = new FrameLayout(context);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
                    layoutParams.topMargin = AppUtils.px2dp(16);

                    // Folder-Video puts a full-control player above the title on every row.
                    // Elsewhere only the first row does this, and later rows place the player
                    // after the lead.
                    if (fromSource.equals("Folder-Video")) {
                        addVideoPlayer(videoKey);
                        if (videoPlayer != null) {
                            videoPlayer.setFullControl(true);
                        }
                        LinearLayout.LayoutParams lpVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (article.position > 0)
                            lpVideo.topMargin = AppUtils.px2dp(16);
                        article_container.addView(videoContainer, lpVideo);
                        container1.addView(titleView, layoutParams);
                        article_container.addView(container1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        if (article.position > 0) {
                            container1.addView(titleView, layoutParams);
                            article_container.addView(container1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            addVideoPlayer(videoKey);
                            if (videoContainer != null) {
                                article_container.addView(videoContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                            container1.addView(titleView, layoutParams);
                            article_container.addView(container1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }

                    iconTitle = new ImageView(context);
                    FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                    iconTitleParams.leftMargin = AppUtils.px2dp(20);
                    iconTitleParams.topMargin = AppUtils.px2dp(20);
                    iconTitle.setLayoutParams(iconTitleParams);

                    container1.addView(iconTitle);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsImage.leftMargin = layoutParamsImage.rightMargin = AppUtils.px2dp(20);
                    layoutParamsImage.topMargin = AppUtils.px2dp(8);
                    article_container.addView(leadView, layoutParamsImage);

                    if (!fromSource.equals("Folder-Video")) {
                        if (article.position > 0) {
                            // The lead gets a bottom margin of 12 before the player that follows
                            // it.
                            layoutParamsImage.bottomMargin = AppUtils.px2dp(12);
                            addVideoPlayer(videoKey);
                            if (videoContainer != null) {
                                article_container.addView(videoContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                    // Adds the gif player and overlay to the container made by addVideoPlayer, on
                    // top of the video.
                    addThumbGifVideo();
                    if (videoPlayer != null) {
                        Video video = article.getVideoAutoPlay();
                        ImageRatio imageRatio = (video != null && video.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                    }

                    article_container.addView(bottomView);
                    break;
                }

                // Big thumbnail row. The gif player's height is three fifths of the screen width
                // less the side margins. Example: a width of 1080 with margins of 60 each gives
                // (1080 − 120) × 3 / 5 = 576.
                case BIG_THUMBNAIL: {
                    lp.bottomMargin = AppUtils.px2dp(16);
                    viewImageView = new FrameLayout(context);
                    FrameLayout container = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    if (article.position != 0) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));
                    } else {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
                    }

                    if (article.displayType != null) {
                        if (article.displayType.equals("quantam")) container.setId(R.id.box_bancothequatam);
                        else container.setId(R.id.box_tintheosothich);
                    }
                    thumbnailPlayer = new ThumbnailPlayer(context);
                    // The first row's player has square corners to match its edge-to-edge image;
                    // later rows round them by 4.
                    if (article.position == 0) {
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(0));
                    } else thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(4));

                    viewImageView.addView(thumbnailPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2)) * 3.0) / 5));

                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleParams.leftMargin = titleParams.rightMargin = AppUtils.px2dp(20);

                    // Items from NorbeZa or the topic-home box are laid out like later items, with
                    // the title first and the image below the lead, even at position 0.
                    if (fromSource.equals("NorbeZa") || fromSource.equals("box_build_topic_home") || article.position > 0) {
                        titleParams.topMargin = AppUtils.px2dp(16);
                        container.addView(titleView, titleParams);
                        if (!checkOffThumb()) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                        }
                    } else {
                        // The first row puts a full-width 5:3 image, with its mask, above the
                        // title.
                        if (!checkOffThumb()) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                            viewImageView.addView(imageView);
                            viewImageView.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                            article_container.addView(viewImageView);
                        }
                        titleParams.topMargin = AppUtils.px2dp(8);
                        container.addView(titleView, titleParams);
                    }

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    if (gender != Gender.NONE) {
                        View sourceView = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                        container.addView(sourceView);
                    } else {
                        //check show icon live
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(20);
                        layoutParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams);
                        container.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLiveView = viewRipple.findViewById(R.id.text_live);
                            if (textLiveView != null) {
                                MerriweatherFontUtils.validateFonts(textLiveView);
                            }
                            container.addView(viewRipple);
                        }
                    }

                    article_container.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    if (leadView != null) {
                        LinearLayout.LayoutParams layoutParmasHorizontal_big_thumb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParmasHorizontal_big_thumb.leftMargin = layoutParmasHorizontal_big_thumb.rightMargin = AppUtils.px2dp(20);
                        layoutParmasHorizontal_big_thumb.topMargin = AppUtils.px2dp(8);
                        if (article.originalCate == 1003450 && article.position == 0)
                            layoutParmasHorizontal_big_thumb.bottomMargin = AppUtils.px2dp(8);
                        article_container.addView(leadView, layoutParmasHorizontal_big_thumb);
                    }

                    // Other rows put the image after the lead, 20 in from each side, with the same
                    // 5:3 ratio.
                    if (article.position > 0 || fromSource.equals("NorbeZa") || fromSource.equals("box_build_topic_home")) {
                        if (!checkOffThumb() && imageView != null) {
                            LinearLayout.LayoutParams layoutParmasHorizontal_big_thumb_lead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParmasHorizontal_big_thumb_lead.leftMargin = layoutParmasHorizontal_big_thumb_lead.rightMargin = AppUtils.px2dp(20);
                            layoutParmasHorizontal_big_thumb_lead.topMargin = AppUtils.px2dp(12);
                            viewImageView.addView(imageView);
                            viewImageView.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2), AppUtils.getScreenHeight()));
                            article_container.addView(viewImageView, layoutParmasHorizontal_big_thumb_lead);
                        }
                    }
                    if (article.originalCate == 1003450 && article.position == 0) {
                        lp.bottomMargin = AppUtils.px2dp(0);
                        article_container.addView(bottomView);
                    }
                    // Makes sure the bottom cell is added exactly once, whichever branch above
                    // ran.
                    if (bottomView.getParent() == null) {
                        article_container.addView(bottomView);
                    }
                    break;
                }

                // Inflated top-story cell that supplies the title, rank number, divider, number
                // background and thumbnail.
                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY: {
                    View topStoryCell = LayoutInflater.from(context).inflate(R.layout.cell_article_topstory_box_norbeza, null);
                    titleView = topStoryCell.findViewById(R.id.title);
                    number_position = topStoryCell.findViewById(R.id.number);

                    lineView = topStoryCell.findViewById(R.id.line);
                    bgNumber = topStoryCell.findViewById(R.id.bg_number);

                    imageView = topStoryCell.findViewById(R.id.thumbnail);

                    article_container.addView(topStoryCell);
                    break;
                }

                // Types without a case leave article_container empty.
                default:
                    break;
            }

            // Fixed ids let findViewById locate these views by their role.
            if (titleView != null) {
                titleView.setId(R.id.title);
            }
            if (leadView != null) {
                leadView.setId(R.id.lead);
            }

            if (imageView != null) {
                if (itemType == ArticleItemType.PER_THUMBNAIL) {
                    imageView.setId(R.id.author_avatar);
                } else {
                    imageView.setId(R.id.thumbnail);
                }
            }

            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Opinion avatars get no placeholder background.
                if (itemType != ArticleItemType.PER_THUMBNAIL && itemType != ArticleItemType.PER_THUMBNAIL_2) {
                    imageView.setBackgroundResource(isNightMode ? R.drawable.background_image_nm : R.drawable.background_image);
                }
            }

            if (audioViewInItems != null) {
                audioViewInItems.setId(R.id.audio_view);
            }

            if (videoPlayer != null) {
                videoPlayer.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }

            //add line view
            if (article.divider && lineView == null && !fromSource.equals("Folder-Video")) {
                lineView = new View(context);
                lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));

                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
                if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                    dividerParams.leftMargin = AppUtils.px2dp(40);
                    dividerParams.rightMargin = AppUtils.px2dp(20);
                } else if (itemType != ArticleItemType.BIG_TITLE) {
                    dividerParams.leftMargin = dividerParams.rightMargin = AppUtils.px2dp(20);
                }
                // tagged cells get no divider unless they are video cells or one of the listed tags
                boolean hideLine = article.cellTag != null
                        && (article.displayType == null || !article.displayType.equals("video"))
                        && article.cellTag.id != 436 && article.cellTag.id != 415 && article.cellTag.id != 416;
                if (!hideLine && articles != null && article.authorId != articles.get(articles.size() - 1).articleId)
                    article_container.addView(lineView, dividerParams);
            }

            CellTag cellTag = article.cellTag;
            // A tagged article is wrapped in the SpecialItemView for its tag, whose item_container
            // holds the content.
            if (cellTag != null) {
                cellView = SpecialItemView.getView(context, cellTag);
                if (cellView != null) {
                    FrameLayout fl = cellView.findViewById(R.id.item_container);
                    fl.addView(article_container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    addView(cellView);
                    if (article.cellTag.id == 403) {
                        LogUtils.error("");
                    }
                }
            }

            // Untagged rows, and tags without a special view, add the container directly.
            if (article_container.getParent() == null) {
                addView(article_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // The live badge starts hidden; handleTitleView shows it for live articles during
            // load.
            if (viewRipple != null) {
                viewRipple.setVisibility(GONE);
            }


            // PER_TEXT titles use the slab font and every other title uses Merriweather. The lead
            // and the bottom cell use Arial.
            switch (itemType) {
                case PER_TEXT:
                    BreakersSlabFontUtils.validateFonts(titleView);
                    break;
                default:
                    MerriweatherFontUtils.validateFonts(titleView);
                    break;
            }
            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);
        } catch (Exception e) {
            // A failure leaves a partly built row. load still runs afterwards, but some view
            // fields may be null.
            e.printStackTrace();
        }
    }
}
