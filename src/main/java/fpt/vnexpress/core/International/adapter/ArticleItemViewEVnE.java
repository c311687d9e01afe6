/*
 * Builds and binds one article cell of a list as a FrameLayout, creating most of its view tree in
 * code. setUpViews picks an ArticleItemType, either from an ItemTypeDetector or from the article's
 * source, video data, live state, position and cell tag, and builds one of four layouts: a small
 * thumbnail beside the title, a big thumbnail, an inline video, or a personalized timeline row
 * with a dot and vertical lines. load then fills that tree: font sizes, colors, a title with an
 * icon prefix, a lead with an optional location stamp, the thumbnail through Glide or a GIF
 * player, the video player, bookmark and comment actions, and the click that opens a detail,
 * shorts or web screen. The view fields created in setUpViews are the state that load and its
 * helpers share, mostly behind null checks, so setUpViews must run before load. setFromSource,
 * setCategory, setArticles and setThumbnailVideoListener must be called before setUpViews, because
 * it reads them while building.
 */
package fpt.vnexpress.core.International.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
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
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.Transition;

/**
 * List cell for one Article. The constructor only stores the article; setUpViews builds the
 * children and load binds data to them. Fields stay null for the parts a given item type does not
 * build, and every helper checks for that before touching them.
 */
public class ArticleItemViewEVnE extends FrameLayout implements ItemListener<Article> {

    // model
    protected Article article;
    /**
     * Set by setCategory, but handleVideo replaces it with the category of a fetched article, so
     * after a fetch it can differ from categoryCheckBottom.
     */
    protected Category category;
    /**
     * Context passed to the constructor. The code uses it alongside getContext() for colors,
     * config lookups and player construction.
     */
    private Context context;
    /**
     * Chosen once in setUpViews and null before that. handleFontSizeText checks for null and
     * returns early, but loadImage and getThumbnailUrl switch on it directly, so they only work
     * after setUpViews.
     */
    protected ArticleItemType itemType;
    /**
     * Created by addVideoPlayer. It stacks the VideoPlayer, the GIF ThumbnailPlayer from
     * addThumbGifVideo and the duration/icon row, and handleVideo hides or shows it as a whole.
     */
    private FrameLayout videoContainer;
    protected VideoPlayer videoPlayer;
    protected RecyclerView recyclerView;
    protected AudioViewInItems audioViewInItems;
    /**
     * The full list the cell belongs to. It feeds the detail screen's article list, the check that
     * skips the divider under the last item, and the video player's list.
     */
    protected ArrayList<Article> articles;
    /**
     * Plays animated thumbnails. Several branches create one, and the last assignment wins:
     * addThumbGifVideo replaces any earlier instance with the one inside the video container.
     */
    protected ThumbnailPlayer thumbnailPlayer;
    /**
     * Copy of the article's position taken in setUpViews. handleVideo writes it back onto the
     * Article returned by the detail request, because that response object replaces the field.
     */
    private int positionArticleOld;
    private int positionInBox;

    //view
    protected View viewRipple;
    /**
     * Later-read hint overlay. Once inflated it stays non-null even when hidden, which stops
     * addViewHintLaterRead from inflating it a second time for this cell.
     */
    protected View main_hint;
    protected View cellView;
    /**
     * lineVertical1, dotView and lineVertical2 form the timeline column of
     * BIG_THUMBNAIL_PERSONALIZE. lineView is the optional divider and is created at most once.
     */
    protected View maskImageView, lineView, dotView, lineVertical1, lineVertical2, bgNumber;
    protected ThumbnailView imageView;
    protected TextView categoryView, textCategoryPodcast, time, textLive;
    protected TextView titleView, leadView;
    protected BottomCellView bottomView;
    protected RippleBackground ripple;
    /**
     * Created lazily by handleClickItemView. The cell, the thumbnail player without a video and
     * the comment view of most articles all share it.
     */
    private View.OnClickListener clickListener;
    private AutoPlayChecker autoPlayChecker;
    private ThumbnailVideoListener thumbnailVideoListener;
    protected ImageView iconTitle;
    private CallBackPodcast callBackPodcast;
    private LaterReadActivityListener laterReadActivityListener;
    /**
     * Keeps the category given to setCategory, even after handleVideo replaces category. The
     * bottom cell view is always loaded with this value.
     */
    private Category categoryCheckBottom = null;
    /**
     * Starts as an empty string, so the many fromSource.equals calls do not fail before
     * setFromSource is called. The values compared against include "Home", "NorbeZa",
     * "Folder-Ảnh", "Folder-Video", "box_build_topic_home" and "later_read".
     */
    private String fromSource = "";

    /**
     * Only stores the article and context. No child view exists until setUpViews runs.
     */
    public ArticleItemViewEVnE(Context context, Article articleU) {
        super(context);
        this.article = articleU;
        this.context = context;
    }


    /**
     * Shows the later-read hint on the item at position 1 of the "Home" source. The hint appears
     * at most five times, because the stored count must be 4 or less before it is incremented. It
     * shows the first time, when the stored time is 0, and otherwise only when
     * AppUtils.getTimeRemaining reports 7 or more since the last showing. load posts this method
     * 500 ms after binding.
     */
    private void addViewHintLaterRead() {
        if (fromSource.equals("Home")) {
            if (article != null && article.position == 1) {
                int numberShowHint = ConfigUtils.getNumberShowHintLaterRead(getContext());
                // Example: a stored count of 4 passes and is saved as 5, so every later call on
                // any cell fails this test.
                if (numberShowHint <= 4) {
                    long timeShowHint = ConfigUtils.getTimeShowHintLaterRead(getContext());
                    boolean canShow = false;
                    // A stored time of 0 means the hint has never been shown, so the interval
                    // check is skipped.
                    if (timeShowHint == 0) {
                        canShow = true;
                    } else {
                        // Compares against 7 in whatever unit AppUtils.getTimeRemaining returns
                        // for the stored timestamp.
                        int timeRemaining = AppUtils.getTimeRemaining(timeShowHint);
                        if (timeRemaining >= 7) {
                            canShow = true;
                        }
                    }
                    // The shown-count, the timestamp and the cleared click flag are saved before
                    // inflating, so the limits already apply to the next cell that checks.
                    // main_hint being null keeps it to one hint per cell.
                    if (main_hint == null && canShow) {
                        ConfigUtils.setClickItemArticleLaterRead(getContext(), false);
                        ConfigUtils.setNumberShowHintLaterRead(getContext(), numberShowHint + 1);
                        ConfigUtils.setTimeShowHintLaterRead(getContext(), System.currentTimeMillis());
                        // Inflated with no parent, so the FrameLayout params built below decide
                        // its placement.
                        main_hint = LayoutInflater.from(getContext()).inflate(R.layout.layout_hint_later_read, null);
                        LinearLayout linearLayout = main_hint.findViewById(R.id.view_hint_info);
                        ImageView ivClose = main_hint.findViewById(R.id.iv_close_hint);

                        if (linearLayout != null) {
                            // Tints the rounded background for day or night mode. SRC_IN keeps the
                            // drawable's shape and replaces its color.
                            linearLayout.getBackground().setColorFilter(
                                    getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.bg_hint_color_nm : R.color.bg_hint_color), PorterDuff.Mode.SRC_IN);
                        }

                        if (ivClose != null) {
                            ivClose.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideHintLaterRead();
                                }
                            });
                        }

                        // The hint overlays the bottom of the cell with side and bottom margins
                        // rather than taking space in the column.
                        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM;
                        params.leftMargin = AppUtils.px2dp(20);
                        params.rightMargin = AppUtils.px2dp(20);
                        params.bottomMargin = AppUtils.px2dp(40);

                        addView(main_hint, params);
                    } else {
                        // When the hint is already on screen: if the user clicked an item since it
                        // was shown (the flag set in the click listener), the hint is hidden.
                        // Otherwise it is only re-tinted for the current night mode.
                        if (main_hint != null && main_hint.getVisibility() == View.VISIBLE) {
                            boolean isClickItemArticleLaterRead = ConfigUtils.isClickItemArticleLaterRead(getContext());
                            if (isClickItemArticleLaterRead) {
                                hideHintLaterRead();
                            } else {
                                LinearLayout linearLayout = main_hint.findViewById(R.id.view_hint_info);
                                if (linearLayout != null) {
                                    linearLayout.getBackground().setColorFilter(
                                            getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.bg_hint_color_nm : R.color.bg_hint_color), PorterDuff.Mode.SRC_IN);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the hint to GONE without removing it, so main_hint stays non-null and the hint is not
     * rebuilt for this cell.
     */
    private void hideHintLaterRead() {
        if (main_hint != null) {
            main_hint.setVisibility(View.GONE);
        }
    }

    /**
     * True when the thumbnail is switched off or missing. The null test comes before equals, so a
     * null URL gives true instead of throwing. Example: off_thumb 0 with URL "" gives true;
     * off_thumb 0 with a real URL gives false.
     */
    private boolean checkOffThumb() {
        return article.off_thumb == 1 || article.thumbnailUrl == null || article.thumbnailUrl.equals("");
    }


    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Chooses the item type, then builds the matching view tree inside layoutVerticalContainer,
     * wraps it in a special cell view when the article has a cell tag, and adds it to this
     * FrameLayout. Any exception is printed and swallowed, so a failure leaves a partly built cell
     * instead of crashing the list.
     */
    public void setUpViews(ItemTypeDetector itemTypeDetector) {
        try {
            if (article == null)
                return;
            // Remembered so handleVideo can restore the position onto the fetched Article that
            // replaces this one.
            this.positionArticleOld = article.position;
            Context context = getContext();
            boolean isNightMode = ConfigUtils.isNightMode(context);
            boolean isCompactMode = ConfigUtils.isCompactMode(context);

            if (context instanceof AutoPlayChecker)
                autoPlayChecker = (AutoPlayChecker) context;

            //load new item type
            ArticleItemType newItemType = null;
            // A detector, when given, decides the type and skips every rule below.
            if (itemTypeDetector != null)
                newItemType = itemTypeDetector.getType();
            else {
                ArticleType articleType = article.getArticleType();
                Video videoAutoPlay = article.getVideoAutoPlay();
                boolean isLive = article.isLive();

                // Source "MoiNhat" is tested first, so such items use the personalized timeline
                // layout even when they carry video. The video branch that follows needs a
                // non-live article with either an autoplay video that is not a gallery or
                // infographic, a positive videoDuration, or siteId 1003834. Inside it, more than
                // one video gives BIG_THUMBNAIL.
                if (article.source != null && article.source.equals("MoiNhat")) {
                    newItemType = ArticleItemType.BIG_THUMBNAIL_PERSONALIZE;
                } else if ((videoAutoPlay != null && articleType != ArticleType.GALlERY && articleType != ArticleType.INFOGRAPHIC && !isLive)
                        || (article.videoDuration > 0 && !isLive)
                        || (article.siteId == 1003834 && !isLive)) {
                    // item type default
                    if (article.getVideoSize() > 1)
                        newItemType = ArticleItemType.BIG_THUMBNAIL;
                    else {
                        String shareUrl = article.shareUrl;
                        // A missing shareUrl counts as not being on the video host. An item is
                        // treated as a real video only when its share link is on the video host
                        // or it carries a cell tag.
                        boolean isNotVideo = (shareUrl == null || !shareUrl.contains("video.vnexpress.net")) && article.cellTag == null;
                        // A single video is only treated as video when its share URL is on the
                        // video host or the article has a cell tag. Otherwise the video fields are
                        // cleared on the Article object itself (not on a copy), so later reads of
                        // this object see no video.
                        if (isNotVideo) {
                            //check item type is can be use video
                            article.checkObject = null;
                            article.video = null;
                            // When the host context is not a PageSocialListener, the item gets a
                            // big thumbnail. Inside such a host, only the first non-noTop item is
                            // big and the rest are small.
                            if (!(context instanceof PageSocialListener))
                                newItemType = ArticleItemType.BIG_THUMBNAIL;
                            else if (article.position == 0 && !article.noTop)
                                newItemType = ArticleItemType.BIG_THUMBNAIL;
                            else
                                newItemType = ArticleItemType.SMALL_THUMBNAIL;
                        } else {
                            // video screen home

                            if (videoAutoPlay != null && videoAutoPlay.playType == 1
                                    || article.videoDuration == 3) {
                                // Autoplay type 1 or a videoDuration of exactly 3 shows a big
                                // thumbnail even for a real video; any other real video becomes an
                                // inline VIDEO item.
                                newItemType = ArticleItemType.BIG_THUMBNAIL;
                            } else {
                                // item type video in screen article or video related
                                newItemType = ArticleItemType.VIDEO;
                            }
                        }
                    }
                } else if (article.position == 0 && !article.noTop || isLive &&
                        (article.siteId == 1003834 || article.isArticleSubVideo(getContext()))) {
                    //item type big thumbnail in screen article
                    newItemType = ArticleItemType.BIG_THUMBNAIL;
                } else if (articleType == ArticleType.GALlERY) {
                    // slide => type Big Thumbnail
                    newItemType = ArticleItemType.BIG_THUMBNAIL;
                } else if (!(context instanceof PageSocialListener)) {
                    // Outside a PageSocialListener host, a plain item gets a big thumbnail.
                    // Example: cell tag id 415 or 416 gives SMALL_THUMBNAIL, and any other tag id
                    // gives BIG_THUMBNAIL.
                    if (article.cellTag == null)
                        newItemType = ArticleItemType.BIG_THUMBNAIL;
                    else {
                        int id = article.cellTag.id;
                        if (id == 415 || id == 416)
                            newItemType = ArticleItemType.SMALL_THUMBNAIL;
                        else
                            newItemType = ArticleItemType.BIG_THUMBNAIL;
                    }
                } else {
                    // item type default
                    newItemType = ArticleItemType.SMALL_THUMBNAIL;
                }
            }

            // This is the type that load, handleTitleView, loadImage and getThumbnailUrl later
            // switch on.
            itemType = newItemType;
            // When the gender is not NONE, the gender icon takes the place of the live ripple and
            // type icon in every built layout.
            Gender gender = Gender.getGender(article);
            //root
            if (isNightMode)
                setBackgroundColor(Color.parseColor("#212121"));

            //title view
            titleView = new ExViewText(context);
            //bottom view
            bottomView = new BottomCellView(context);
            // The single LayoutParams object on bottomView. Later branches edit its margins
            // (SMALL_THUMBNAIL, BIG_THUMBNAIL, the 1003450 case, the personalize layout), and
            // because bottomView already holds this instance, those edits apply without setting it
            // again.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = layoutParams.leftMargin = AppUtils.px2dp(20);
            layoutParams.topMargin = AppUtils.px2dp(12);
            layoutParams.bottomMargin = AppUtils.px2dp(16);
            bottomView.setLayoutParams(layoutParams);

            // layout vertical container
            LinearLayout layoutVerticalContainer = new LinearLayout(context);
            layoutVerticalContainer.setId(R.id.article);
            layoutVerticalContainer.setOrientation(LinearLayout.VERTICAL);

            // PER_TEXT builds nothing, so such a cell gets only the empty container plus any
            // divider or cell-tag wrapper added after the switch.
            switch (itemType) {
                case PER_TEXT: { //Perssonalize
                    break;
                }
                // Layout: a horizontal header with the title taking the spare width and the
                // thumbnail on its right, then the lead (shown only when there is no thumbnail),
                // then the bottom view.
                case SMALL_THUMBNAIL: {
                    //item wrapper container
                    FrameLayout itemWrap = new FrameLayout(context);
                    // Screen density picks the thumbnail size at 395. Both sizes keep a 5:3 shape.
                    float dpi = getResources().getDisplayMetrics().density;
                    ((ExViewText) titleView).setLineSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()),
                            1.0f);

                    //layout summary
                    LinearLayout layoutSummary = new LinearLayout(context);
                    layoutSummary.setId(R.id.article);

                    // "bolo" items get a different container id instead of R.id.article.
                    String displayType = article.displayType;
                    if (displayType != null) {
                        if (displayType.equals("bolo"))
                            layoutSummary.setId(R.id.box_dungbolo);
                    }
                    layoutSummary.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    iconTitle = new ImageView(context);
                    //layout  header
                    LinearLayout layoutHeader = new LinearLayout(context);
                    layoutHeader.setOrientation(LinearLayout.HORIZONTAL);

                    //layout layout title
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

                    params.leftMargin = params.rightMargin = AppUtils.px2dp(16);
                    params.topMargin = AppUtils.px2dp(8);

                    // Edits the shared bottom params, so in this layout the bottom row has no top
                    // margin and a 16 right margin.
                    layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = AppUtils.px2dp(0);
                    layoutHeader.addView(titleView, params);
                    // With a gender, the header and the gender icon share a FrameLayout. Otherwise
                    // the header sits under an iconTitle slot and a live ripple that
                    // handleTitleView positions and reveals.
                    if (gender != Gender.NONE) {
                        itemWrap.addView(layoutHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        View iconGender = gender.getIconView(context);
                        itemWrap.addView(iconGender);
                        layoutSummary.addView(itemWrap, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    } else {
                        itemWrap.addView(layoutHeader, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        // Inflated without a parent. setUpViews hides it at the end, and
                        // handleTitleView shows it only for live articles.
                        viewRipple =
                                LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        LayoutParams paramsImage = new LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        paramsImage.leftMargin = AppUtils.px2dp(16);
                        paramsImage.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(paramsImage);
                        itemWrap.addView(iconTitle);

                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null)
                                MerriweatherFontUtils.validateFonts(textLive);
                            itemWrap.addView(viewRipple);
                        }
                        layoutSummary.addView(itemWrap, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    }

                    // The GIF player and the static thumbnail stack in this frame with the same
                    // params, so the ImageView draws over the player.
                    FrameLayout frameLayoutImage = new FrameLayout(context);
                    //image view
                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams paramsImage1;
                    // Example: density 1.5 gives px2dp(100) by px2dp(60); density 3 gives
                    // px2dp(140) by px2dp(84).
                    if (dpi <= 1.5) {
                        paramsImage1 = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        paramsImage1 = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }
                    paramsImage1.topMargin = paramsImage1.bottomMargin = AppUtils.px2dp(12);
                    paramsImage1.rightMargin = AppUtils.px2dp(16);
                    //lead
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()),
                            1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    leadParams.rightMargin = leadParams.leftMargin = AppUtils.px2dp(16);
                    leadParams.topMargin = leadParams.bottomMargin = AppUtils.px2dp(8);
                    layoutSummary.addView(leadView, leadParams);
                    //check Article
                    if (article.off_thumb != 1) {
                        thumbnailPlayer = new ThumbnailPlayer(context);
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(8));
                        frameLayoutImage.addView(thumbnailPlayer, paramsImage1);
                        frameLayoutImage.addView(imageView, paramsImage1);
                        layoutHeader.addView(frameLayoutImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        leadView.setVisibility(View.GONE);
                    } else {
                        leadView.setVisibility(View.VISIBLE);
                    }

                    layoutSummary.addView(bottomView);
                    layoutVerticalContainer.addView(layoutSummary);
                    break;
                }
                // Layout: optionally a full-width image, a headline frame with the title and its
                // icon, the lead, optionally an inset image below the lead, and the bottom view.
                case BIG_THUMBNAIL: {
                    //bottom view
                    layoutParams.bottomMargin = AppUtils.px2dp(16);
                    //item wrapper container
                    FrameLayout contentHeadLine = new FrameLayout(context);

                    //item hearline
                    FrameLayout headLine = new FrameLayout(context);
                    ((ExViewText) titleView).setLineSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics()),
                            1.0f);
                    // Initial size only: load calls handleFontSizeText, which sets the title and
                    // lead sizes again for BIG_THUMBNAIL.
                    if (article.position != 0) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));
                    } else {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
                    }
                    String displayType = article.displayType;
                    if (displayType != null) {
                        if (displayType.equals("quantam"))
                            headLine.setId(R.id.box_bancothequatam);
                        else
                            headLine.setId(R.id.box_tintheosothich);
                    }

                    // The GIF player goes into contentHeadLine first, so the image added later
                    // draws over it. The top item gets square corners, every other item gets
                    // radius 8.
                    thumbnailPlayer = new ThumbnailPlayer(context);
                    if (article.position == 0)
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(0));
                    else thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(8));

                    contentHeadLine.addView(thumbnailPlayer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    // Title params shared by both branches below; only the top margin differs (8
                    // under a top image, 16 otherwise).
                    LayoutParams paramsHighlight = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    paramsHighlight.rightMargin = paramsHighlight.leftMargin = AppUtils.px2dp(20);
                    // Operator precedence makes this read as (top position and source not "NorbeZa"
                    // and not "box_build_topic_home") OR source is "Folder-Ảnh".
                    if (article.position <= 0 && !fromSource.equals("NorbeZa") && !fromSource.equals("box_build_topic_home") || fromSource.equals("Folder-Ảnh")) {
                        // top item: full width image above the title
                        if (!checkOffThumb()) {
                            // Top item: the image spans the whole width and comes before the
                            // headline. Its width is the smaller screen side, so a 1080 by 2400
                            // screen gives 1080 wide and 648 high at 5:3.
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                            contentHeadLine.addView(imageView);
                            contentHeadLine.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                            layoutVerticalContainer.addView(contentHeadLine);
                        }
                        paramsHighlight.topMargin = AppUtils.px2dp(8);
                        headLine.addView(titleView, paramsHighlight);
                    } else {
                        // Non-top item: the title comes first. The image is only created here and
                        // is attached at 530 under the lead.
                        paramsHighlight.topMargin = AppUtils.px2dp(16);
                        headLine.addView(titleView, paramsHighlight);
                        if (!checkOffThumb()) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                        }
                    }
                    // Created before the icon and headline, so it is never null at 518.
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()),
                            1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    //icon
                    if (gender != Gender.NONE) {
                        View iconGender = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) iconGender.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) iconGender.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                        headLine.addView(iconGender);
                    } else {
                        // The live ripple and type icon share the title's 20 left margin, so the
                        // title's leading spaces from handleTitleView leave room for them.
                        viewRipple =
                                LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        LayoutParams paramsImage = new LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        paramsImage.leftMargin = paramsImage.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(paramsImage);
                        headLine.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null)
                                MerriweatherFontUtils.validateFonts(textLive);
                            headLine.addView(viewRipple);
                        }
                    }
                    layoutVerticalContainer.addView(headLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    // leadView was just created, so this block always runs in this branch.
                    if (leadView != null) {
                        LinearLayout.LayoutParams paramsHighlightSub = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        paramsHighlightSub.rightMargin = paramsHighlightSub.leftMargin = AppUtils.px2dp(20);
                        paramsHighlightSub.topMargin = AppUtils.px2dp(8);
                        // Category 1003450 at the top gets an extra 8 under the lead, because the
                        // bottom view is added with no top margin at 544.
                        if (article.originalCate == 1003450 && article.position == 0)
                            paramsHighlightSub.bottomMargin = AppUtils.px2dp(8);
                        layoutVerticalContainer.addView(leadView, paramsHighlightSub);
                    }
                    //if article summary
                    if (article.position > 0 || fromSource.equals("NorbeZa") ||
                            fromSource.equals("box_build_topic_home")
                    ) {
                        // "Folder-Ảnh" is excluded because the top-item branch already attached
                        // the image for that source. Adding the same ImageView a second time would
                        // throw.
                        if (!checkOffThumb() && !fromSource.equals("Folder-Ảnh")) {
                            LinearLayout.LayoutParams paramsThumbnail = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            paramsThumbnail.rightMargin = paramsThumbnail.leftMargin = AppUtils.px2dp(20);
                            paramsThumbnail.topMargin = AppUtils.px2dp(12);
                            if (imageView != null) {
                                contentHeadLine.addView(imageView);
                                contentHeadLine.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                // The inset image width is the smaller of the screen width minus
                                // both side margins (2 × px2dp(20)) and the screen height.
                                ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2),
                                        AppUtils.getScreenHeight()));
                                layoutVerticalContainer.addView(contentHeadLine, paramsThumbnail);
                            }
                        }
                    }
                    // For category 1003450 at the top, the bottom row sits right under the lead
                    // with no bottom margin.
                    if (article.originalCate == 1003450 && article.position == 0) {
                        layoutParams.bottomMargin = AppUtils.px2dp(0);
                        layoutVerticalContainer.addView(bottomView);
                    }
                    // The getParent check stops the 1003450 case above from adding bottomView a
                    // second time, which would throw.
                    if (bottomView.getParent() == null) {
                        layoutVerticalContainer.addView(bottomView);
                    }
                    break;
                }
                // Builds the inline-player layout. Every path here calls addVideoPlayer before
                // addThumbGifVideo, which needs videoContainer.
                case VIDEO: {
                    String fromList;
                    // Screen label handed to the player: category id 1000000 gives "Video Home",
                    // 1003834 gives "Video Portal", and any other or null category gives "Video
                    // Category".
                    if (category != null && category.categoryId == 1000000) {
                        fromList = "Video Home";
                    } else if (category != null && category.categoryId == 1003834) {
                        fromList = "Video Portal";
                    } else {
                        fromList = "Video Category";
                    }

                    //item container
                    FrameLayout layoutHeadLine = new FrameLayout(context);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    ((ExViewText) titleView).setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources()
                            .getDisplayMetrics()), 1.0f);

                    LinearLayout.LayoutParams headViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    headViewParams.rightMargin = headViewParams.leftMargin = AppUtils.px2dp(20);
                    headViewParams.topMargin = AppUtils.px2dp(16);

                    // Outside "Folder-Video", the top item shows the player above the title and
                    // later items show it below the lead. In "Folder-Video" the player always
                    // comes first.
                    if (!fromSource.equals("Folder-Video")) {
                        if (article.position > 0) {
                            layoutHeadLine.addView(titleView, headViewParams);
                            layoutVerticalContainer.addView(layoutHeadLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                        } else {
                            addVideoPlayer(fromList);
                            if (videoContainer != null) {
                                layoutVerticalContainer.addView(videoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT));
                            }
                            layoutHeadLine.addView(titleView, headViewParams);
                            layoutVerticalContainer.addView(layoutHeadLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        // In "Folder-Video" the player gets full controls, and items after the
                        // first get a 16 top margin above the player.
                        addVideoPlayer(fromList);
                        if (videoPlayer != null) {
                            videoPlayer.setFullControl(true);
                        }
                        LinearLayout.LayoutParams layoutParamsVideo = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        if (article.position > 0)
                            layoutParamsVideo.topMargin = AppUtils.px2dp(16);
                        layoutVerticalContainer.addView(videoContainer, layoutParamsVideo);
                        layoutHeadLine.addView(titleView, headViewParams);
                        layoutVerticalContainer.addView(layoutHeadLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                    }


                    // Square type icon slot over the title, sized and filled by handleTitleView
                    // when the article is a video.
                    iconTitle = new ImageView(context);
                    FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22),
                            AppUtils.px2dp(22));
                    iconTitleParams.leftMargin = AppUtils.px2dp(20);
                    iconTitleParams.topMargin = AppUtils.px2dp(20);
                    iconTitle.setLayoutParams(iconTitleParams);
                    layoutHeadLine.addView(iconTitle);
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()),
                            1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    LinearLayout.LayoutParams layoutParamsSum = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParamsSum.rightMargin = layoutParamsSum.leftMargin = AppUtils.px2dp(20);
                    layoutParamsSum.topMargin = AppUtils.px2dp(8);
                    layoutVerticalContainer.addView(leadView, layoutParamsSum);
                    // Later items place the player under the lead. The bottom margin is set after
                    // addView, which still works because the lead keeps this same params object.
                    if (!fromSource.equals("Folder-Video")) {
                        if (article.position > 0) {
                            layoutParamsSum.bottomMargin = AppUtils.px2dp(12);
                            addVideoPlayer(fromList);
                            if (videoContainer != null) {
                                layoutVerticalContainer.addView(videoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                    // Stacks the GIF player and the hidden duration/icon row on top of the video
                    // player.
                    addThumbGifVideo();
                    if (videoPlayer != null) {
                        Video videoPlaying = article.getVideoAutoPlay();
                        // A 1x1 autoplay video is sized square; anything else, including a null
                        // video, is sized 16:9, at the smaller screen side.
                        ImageRatio imageRatio = videoPlaying != null && videoPlaying.is1x1()
                                ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                    }
                    layoutVerticalContainer.addView(bottomView);
                    break;
                }
                // Timeline layout: a left column of a line, a dot and a stretching line, and a
                // right column with the time, title, lead, then either a video or an image, then
                // an audio row for podcasts or the bottom view.
                case BIG_THUMBNAIL_PERSONALIZE: {
                    layoutParams.bottomMargin = AppUtils.px2dp(16);
                    FrameLayout frameLayoutPersonalize = new FrameLayout(context);
                    frameLayoutPersonalize.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                    LinearLayout layoutArticle = new LinearLayout(getContext());
                    layoutArticle.setId(R.id.article);
                    layoutArticle.setOrientation(LinearLayout.HORIZONTAL);
                    layoutArticle.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0);


                    // Left column of the timeline. The dot sits px2dp(16) from the top, and load
                    // adjusts that height to follow the font size.
                    LinearLayout layoutLine = new LinearLayout(getContext());
                    layoutLine.setOrientation(LinearLayout.VERTICAL);
                    layoutLine.setGravity(Gravity.CENTER_HORIZONTAL);
                    lineVertical1 = new View(getContext());
                    lineVertical1.setId(R.id.line_vertical);

                    lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    // The first item hides the upper segment so the timeline starts at its dot.
                    // INVISIBLE keeps the space so the dot stays aligned.
                    if (article.position == 0) {
                        lineVertical1.setVisibility(View.INVISIBLE);
                    }
                    dotView = new View(getContext());
                    dotView.setId(R.id.dot_view);
                    dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
                    LayoutParams dotParams = new LayoutParams(AppUtils.px2dp(10), AppUtils.px2dp(10));
                    dotParams.topMargin = dotParams.bottomMargin = AppUtils.px2dp(4);

                    lineVertical2 = new View(getContext());
                    lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    layoutLine.addView(lineVertical1, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(16)));
                    layoutLine.addView(dotView, dotParams);
                    // Zero height with weight 1 makes the lower segment fill the rest of the
                    // column's height.
                    layoutLine.addView(lineVertical2, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(0), 1));

                    // MATCH_PARENT height lets the column, and so the lower line, run the full
                    // height of the row.
                    layoutArticle.addView(layoutLine, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

                    LinearLayout layoutContainerSub = new LinearLayout(getContext());
                    layoutContainerSub.setId(R.id.article);
                    layoutContainerSub.setOrientation(LinearLayout.VERTICAL);

                    // Text and size are set in load from the publish time.
                    time = new ExViewText(getContext());
                    time.setId(R.id.time);
                    time.setTextColor(getContext().getColor(isNightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    timeParams.topMargin = AppUtils.px2dp(16);
                    timeParams.leftMargin = AppUtils.px2dp(12);

                    layoutContainerSub.addView(time, timeParams);
                    FrameLayout frameLayoutContentSumary = new FrameLayout(context);
                    ((ExViewText) titleView).setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics()),
                            1.0f);

                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));
                    String displayType1 = article.displayType;
                    if (displayType1 != null) {
                        if (displayType1.equals("quantam"))
                            frameLayoutContentSumary.setId(R.id.box_bancothequatam);
                        else
                            frameLayoutContentSumary.setId(R.id.box_tintheosothich);
                    }
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                    titleParams.rightMargin = AppUtils.px2dp(20);
                    titleParams.leftMargin = AppUtils.px2dp(12);
                    titleParams.topMargin = AppUtils.px2dp(16);
                    frameLayoutContentSumary.addView(titleView, titleParams);
                    // The image views are created only for items with a thumbnail. The
                    // compact-mode check at 774 then decides whether they are attached.
                    if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
                        imageView = new ThumbnailView(context);
                        maskImageView = new View(context);
                    }
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()),
                            1.0f);

                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    //icon thumnail
                    if (gender != Gender.NONE) {
                        View iconGender = gender.getIconView(context);
                        ((FrameLayout.LayoutParams) iconGender.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        frameLayoutContentSumary.addView(iconGender);
                    } else {
                        viewRipple =
                                LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        LayoutParams iconTitleParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22),
                                AppUtils.px2dp(22));
                        iconTitleParams.leftMargin = AppUtils.px2dp(12);
                        iconTitleParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(iconTitleParams);
                        frameLayoutContentSumary.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null)
                                MerriweatherFontUtils.validateFonts(textLive);
                            frameLayoutContentSumary.addView(viewRipple);
                        }
                    }
                    layoutContainerSub.addView(frameLayoutContentSumary, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    if (leadView != null) {
                        LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        summaryParams.rightMargin = AppUtils.px2dp(20);
                        summaryParams.leftMargin = AppUtils.px2dp(12);
                        summaryParams.topMargin = AppUtils.px2dp(8);
                        if (article.originalCate == 1003450 && article.position == 0)
                            summaryParams.bottomMargin = AppUtils.px2dp(8);
                        layoutContainerSub.addView(leadView, summaryParams);
                    }

                    // The same video rule used for type detection at 246, evaluated again because
                    // this layout can be chosen by source alone.
                    ArticleType articleType = article.getArticleType();
                    Video videoAutoPlay = article.getVideoAutoPlay();
                    boolean isLive = article.isLive();
                    // same rule as the item type detection: these items show a thumbnail, not a video
                    boolean isThumbnailItem = (videoAutoPlay == null || articleType == ArticleType.GALlERY
                            || articleType == ArticleType.INFOGRAPHIC || isLive)
                            && (article.videoDuration <= 0 && article.siteId != 1003834 || isLive);
                    boolean isShowVideo = false;
                    // Shows an inline player under the same conditions that give a VIDEO item at
                    // 260 and 275: one video, on the video host or cell-tagged, not autoplay type
                    // 1, and not duration 3. Example: an article with no autoplay video, duration
                    // 0 and a different site is a thumbnail item, so no player is built.
                    if (!isThumbnailItem && article.getVideoSize() <= 1
                            && (article.shareUrl != null && article.shareUrl.contains("video.vnexpress.net") || article.cellTag != null)
                            && (videoAutoPlay == null || videoAutoPlay.playType != 1)
                            && article.videoDuration != 3) {
                        isShowVideo = true;
                        // Unlike the VIDEO layout, the player's screen name here is the raw
                        // fromSource.
                        addVideoPlayer(fromSource);
                        if (videoContainer != null) {
                            addThumbGifVideo();
                            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            videoParams.leftMargin = AppUtils.px2dp(12);
                            videoParams.topMargin = AppUtils.px2dp(12);
                            layoutContainerSub.addView(videoContainer, videoParams);
                        }
                    }

                    // The image is attached only when no player was shown and the item is not in
                    // compact mode. Because this is decided while building, switching compact mode
                    // later does not add an image to an existing cell.
                    if (!isShowVideo && article.off_thumb != 1 && !isCompactMode && !article.thumbnailUrl.equals("")
                            && imageView != null) {
                        thumbnailPlayer = new ThumbnailPlayer(context);
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(8));
                        frameLayoutPersonalize.addView(thumbnailPlayer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));
                        frameLayoutPersonalize.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(12), AppUtils.px2dp(0), 0);
                        frameLayoutPersonalize.addView(imageView);
                        // Width takes off the row's side padding (2 × px2dp(20)) plus px2dp(24)
                        // for the timeline column and the image's left inset. The same width is
                        // used for the image and the GIF player so they overlap exactly.
                        int width = (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)),
                                AppUtils.getScreenHeight());
                        ImageRatio.SIZE_5x3.load(imageView, width);
                        ImageRatio.SIZE_5x3.load(thumbnailPlayer, width);
                        frameLayoutPersonalize.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        layoutContainerSub.addView(frameLayoutPersonalize);
                    }
                    if (videoPlayer != null) {
                        ImageRatio imageRatio = videoAutoPlay != null && videoAutoPlay.is1x1()
                                ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth() -
                                (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));
                    }
                    // Podcasts get a category label and an audio row instead of the bottom view,
                    // so bottomView stays detached here, while handleBottomView still configures
                    // it.
                    if (article.getArticleType() == ArticleType.PODCAST) {
                        LinearLayout layoutNameCate = new LinearLayout(context);
                        layoutNameCate.setOrientation(LinearLayout.HORIZONTAL);
                        layoutNameCate.setGravity(Gravity.CENTER_VERTICAL);
                        textCategoryPodcast = new ExViewText(context);
                        TextUtils.setTextSize(textCategoryPodcast, R.dimen.text_size_7pt);
                        layoutNameCate.addView(textCategoryPodcast);
                        LinearLayout.LayoutParams nameCateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        nameCateParams.leftMargin = AppUtils.px2dp(12);
                        nameCateParams.topMargin = AppUtils.px2dp(8);
                        layoutContainerSub.addView(layoutNameCate, nameCateParams);

                        // The audio row width is the screen width minus px2dp(56), not
                        // MATCH_PARENT.
                        LinearLayout.LayoutParams layoutParamsAudio = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(56)), LayoutParams.WRAP_CONTENT);
                        layoutParamsAudio.rightMargin = AppUtils.px2dp(20);
                        layoutParamsAudio.leftMargin = AppUtils.px2dp(8);
                        layoutParamsAudio.bottomMargin = AppUtils.px2dp(16);
                        audioViewInItems = new AudioViewInItems(context);
                        audioViewInItems.setLayoutParams(layoutParamsAudio);
                        layoutContainerSub.addView(audioViewInItems);
                    } else {
                        // Non-podcast rows indent the bottom row by 12 to line up with the title
                        // column.
                        if (article.originalCate == 1003450 && article.position == 0) {
                            layoutParams.bottomMargin = AppUtils.px2dp(0);
                            layoutContainerSub.addView(bottomView);
                        } else {
                            layoutParams.leftMargin = AppUtils.px2dp(12);
                            layoutParams.rightMargin = AppUtils.px2dp(0);
                            if (bottomView.getParent() == null) {
                                layoutContainerSub.addView(bottomView);
                            }
                        }
                    }
                    layoutArticle.addView(layoutContainerSub);
                    layoutVerticalContainer.addView(layoutArticle);
                    break;
                }
            }

            // The fixed ids let code that looks views up by id find the title, lead and thumbnail
            // of any layout.
            if (titleView != null)
                titleView.setId(R.id.title);
            if (leadView != null)
                leadView.setId(R.id.lead);
            if (imageView != null)
                imageView.setId(R.id.thumbnail);
            if (imageView != null)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //audio
            if (audioViewInItems != null)
                audioViewInItems.setId(R.id.audio_view);

            //video Player
            if (videoPlayer != null)
                videoPlayer.setBackgroundColor(Color.parseColor("#F7F7F7"));


            // lineView being null means the divider is added at most once. It is added only for
            // untagged items or "video" display types, and never under the item whose id matches
            // the last article of the list.
            if (article.divider && lineView == null) {
                lineView = new View(context);
                lineView.setBackgroundColor(context.getColor(
                        isNightMode ? R.color.line_nm : R.color.line));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.px2dp(1));
                // divider
                if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                    lineParams.leftMargin = AppUtils.px2dp(40);
                    lineParams.rightMargin = AppUtils.px2dp(20);
                } else {
                    lineParams.leftMargin = lineParams.rightMargin = AppUtils.px2dp(20);
                }
                // When articles was never set, no divider is added at all.
                if (article.cellTag == null || (article.displayType != null &&
                        article.displayType.equals("video"))) {
                    if (articles != null) {
                        // no divider under the last item of the list
                        if (article.articleId != articles.get(articles.size() - 1).articleId)
                            layoutVerticalContainer.addView(lineView, lineParams);
                    }
                }
            }


            // A cell tag wraps the content in the special view from SpecialItemView. The content
            // goes into that view's item_container, and the wrapper is what this cell adds.
            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                cellView = SpecialItemView.getView(context, cellTag);
                if (cellView != null) {
                    FrameLayout layoutItem = cellView.findViewById(R.id.item_container);
                    layoutItem.addView(layoutVerticalContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    addView(cellView);
                    if (article.cellTag.id == 403)
                        LogUtils.error("");
                }
            }

            // Without a wrapper (no tag, or no view for the tag), the container is added to this
            // cell directly.
            if (layoutVerticalContainer.getParent() == null) {
                addView(layoutVerticalContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The ripple stays hidden until handleTitleView finds a live article.
            if (viewRipple != null)
                viewRipple.setVisibility(View.GONE);
            // Title, lead and bottom view get their typefaces last, after every branch has created
            // them. Only PER_TEXT uses the slab font for the title.
            if (itemType != ArticleItemType.PER_TEXT) {
                MerriweatherFontUtils.validateFonts(titleView);
            } else {
                BreakersSlabFontUtils.validateFonts(titleView);
            }
            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new VideoPlayer and a new container each time it is called, replacing the earlier
     * fields. The listener, article, list, position and category must already be set, because they
     * are read here.
     */
    private void addVideoPlayer(String screenName) {
        videoPlayer = new VideoPlayer(context);
        if (thumbnailVideoListener != null)
            videoPlayer.setThumbnailVideoListener(thumbnailVideoListener);
        videoPlayer.backgroundSubTitle();
        videoPlayer.setArticle(article, screenName);
        videoPlayer.setListArticle(articles);
        videoPlayer.setPositionInList(article.position);
        videoPlayer.setCategory(category);
        videoContainer = new FrameLayout(context);
        videoContainer.addView(videoPlayer);
    }

    /**
     * Needs videoContainer from addVideoPlayer. It puts a full-size GIF player over the video,
     * then a bottom-right row with the duration text and a video icon.
     */
    private void addThumbGifVideo() {
        FrameLayout.LayoutParams params;
        thumbnailPlayer = new ThumbnailPlayer(context);
        videoContainer.addView(thumbnailPlayer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout iconViewVideo = new LinearLayout(context);
        iconViewVideo.setId(R.id.view_icon_video);
        iconViewVideo.setOrientation(LinearLayout.HORIZONTAL);
        iconViewVideo.setGravity(Gravity.CENTER_VERTICAL);

        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = params.rightMargin = AppUtils.px2dp(8);

        TextView timeValue = new TextView(context);
        timeValue.setPadding(AppUtils.px2dp(0), AppUtils.px2dp(0), AppUtils.px2dp(4), AppUtils.px2dp(0));
        timeValue.setId(R.id.time_video);
        timeValue.setTextColor(Color.WHITE);

        // Local ImageView for the video icon. It hides the thumbnail field inside this method.
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.icon_video);
        imageView.setImageResource(R.drawable.icon_video);

        iconViewVideo.addView(timeValue);
        iconViewVideo.addView(imageView, AppUtils.px2dp(36), AppUtils.px2dp(36));
        // The row starts hidden; showThumbGifVideo shows it only for GIF thumbnails.
        iconViewVideo.setVisibility(GONE);
        videoContainer.addView(iconViewVideo, params);
    }

    /**
     * Binds data to the views built by setUpViews. handleClickItemView must run before the click
     * listener is set and before handleBottomView, because both read clickListener, which that
     * method creates.
     */
    @Override
    public void load(RecyclerView parent, Article article) {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);

        if (dotView != null) {
            dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
        }

        // Font sizes come first, so the spaces and icon sizes in handleTitleView follow the
        // current font.
        handleFontSizeText();
        handleClickItemView();
        handleBottomView();

        setOnClickListener(clickListener);
        // A long press consumes the event and, 200 ms later, highlights the cell and opens the
        // save dialog, but only for an article with an id inside a BaseActivity that is not
        // already saved.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These checks match what handleClickSaveArticle needs, since it casts the
                        // context to BaseActivity.
                        if (ArticleItemViewEVnE.this.article.articleId != -1 && getContext() != null &&
                                getContext() instanceof BaseActivity) {
                            if (!SavedUtils.isSaved(getContext(), ArticleItemViewEVnE.this.article.articleId)) {
                                // The selected background stays until something rebinds the cell;
                                // this handler does not restore it.
                                v.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                                Runnable action = new Runnable() {
                                    @Override
                                    public void run() {
                                        handleClickSaveArticle();
                                    }
                                };

                                SavedUtils.showDialogSave(getContext(), bottomView, ArticleItemViewEVnE.this.article,
                                        ArticleItemViewEVnE.this, category, itemType, action);
                            }
                        }
                    }
                }, 200);

                return true;
            }
        });

        try {
            validateColors();
            handleTitleView();
            handleLeadView();
            if (time != null) {
                // Only the personalize layout has a time view. It uses a 14 sp base scaled by the
                // font setting and the full time text from TimeRemain.
                TextUtils.setTextSize(time, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                time.setTextColor(getContext().getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                TimeRemain timeRemain = new TimeRemain(this.article.publishTime);
                String strTime = timeRemain.toStringFullTimeEVnE();
                this.time.setText(strTime);
            }

            if (lineVertical1 != null) {
                lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

                // Moves the dot down as the font index grows. Example: index 2 gives px2dp(20), or
                // px2dp(8) for the item at position 1 of "box_build_topic_home".
                if (this.article.position == 1
                        && fromSource.equals("box_build_topic_home")) {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 6);
                } else {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 18);
                }
            }
            if (lineVertical2 != null)
                lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            // loadImage reads thumbnailUrl with endsWith, so a null URL never reaches it.
            if (this.article.thumbnailUrl != null && imageView != null)
                loadImage();
            // With an inline video, tapping the GIF hides it and its icon row and tells the video
            // controller to start. Without one, tapping it acts like tapping the cell.
            if (thumbnailPlayer != null)
                if (videoPlayer != null) {
                    thumbnailPlayer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thumbnailPlayer.pause();
                            thumbnailPlayer.setVisibility(GONE);
                            if (videoPlayer != null) {
                                LinearLayout iconViewVideo = findViewById(R.id.view_icon_video);
                                if (iconViewVideo != null)
                                    iconViewVideo.setVisibility(GONE);
                                if (videoPlayer != null && videoPlayer.getVideoController() != null) {
                                    videoPlayer.getVideoController().clickThumbVideo();
                                }
                            }
                        }
                    });
                } else
                    thumbnailPlayer.setOnClickListener(clickListener);
            // handleVideo can start a detail request, so it runs after the views are bound.
            handleVideo();
            // Posted 500 ms later instead of running during the bind.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addViewHintLaterRead();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when there is no player and the article is neither on site 1003834 nor a
     * sub-video. Otherwise it loads the existing player and may fetch the article's detail to find
     * a video.
     */
    private void handleVideo() {
        if (videoPlayer == null && article.siteId != 1003834 && !article.isArticleSubVideo(getContext()))
            return;

        Video video = article.getVideoAutoPlay();
        if (videoPlayer != null) {
            if (video != null) {
                if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http"))
                    video.thumbnailUrl = article.thumbnailUrl;
                videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                videoPlayer.getVideoEngine().setArticle(article);
                videoPlayer.getVideoEngine().setVideo(video);
            }
        }
        // A detail request is made when there is no autoplay video and either a displayType is
        // set, the item is a video-site or sub-video item with no player, or checkArticleVideo is
        // true.
        if (video == null && article.displayType != null || video == null && videoPlayer == null && (article.siteId == 1003834 || article.isArticleSubVideo(getContext())) || video == null && article.checkArticleVideo()) {
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> response, String error) throws Exception {

                    if (response != null) {
                        // The response replaces the whole Article, so the list position is
                        // restored from positionArticleOld and the category is taken from the
                        // response.
                        article = response;
                        if (article.video == null && article.videos != null) {
                            article.video = article.videos[0];
                        }
                        article.position = positionArticleOld;
                        // Marks the fetched article as video. handleBottomView reads this value
                        // when deciding how the comment view behaves.
                        article.displayType = "video";
                        category = article.category;
                        Video video = article.getVideoAutoPlay();
                        if (video != null) {
                            if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http"))
                                video.thumbnailUrl = article.thumbnailUrl;
                            if (videoPlayer == null)
                                videoPlayer = new VideoPlayer(getContext());
                            videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(video);
                        }
                    }
                }
            });
        }

        // In compact mode, outside the video folder and video home box, the activity's player is
        // paused and this cell's video is hidden. Otherwise the video container is shown again.
        if (ConfigUtils.isCompactMode(context)) {
            if (fromSource != "Folder-Video" &&
                    fromSource != "video_box_home") {
                BaseActivity baseActivity = null;
                if (getContext() instanceof BaseActivity)
                    baseActivity = (BaseActivity) getContext();
                if (baseActivity != null && baseActivity.getVideoPlayer() != null) {
                    if (baseActivity.getVideoPlayer().isPlaying()) {
                        baseActivity.getVideoPlayer().pause();
                    }
                }
                // videoContainer exists only when a video player was built earlier. The early
                // return at the top of handleVideo only guarantees that when siteId is not
                // 1003834 and the article is not a sub-video.
                if (videoContainer != null)
                    videoContainer.setVisibility(GONE);
            }
        } else {
            if (videoContainer != null)
                videoContainer.setVisibility(VISIBLE);
        }

    }

    /**
     * Applies day or night colors to the title, lead, category label and divider. It does nothing
     * without a context or article, and skips each view that this layout did not build.
     */
    public void validateColors() {
        if (getContext() == null || article == null)
            return;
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
        //divider
        if (lineView != null) {
            lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));

        }
    }

    /**
     * Only VIDEO and BIG_THUMBNAIL are resized here. Other types keep the sizes set in setUpViews.
     */
    private void handleFontSizeText() {
        if (itemType == null)
            return;
        switch (itemType) {
            case PER_TEXT: {

                break;
            }
            case VIDEO:
            case BIG_THUMBNAIL: {
                if (titleView != null) {
                    // Non-top items use an 18 sp base. The top item uses 18 sp in the bookmark
                    // activity and 20 sp elsewhere, each scaled by FontSizeUtils.getBaseSize2.
                    if (article.position != 0) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                    } else if (getContext() instanceof BaseActivity && ((BaseActivity) getContext())
                            .getCurrentActivityName() != null && ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                    } else {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
                    }
                }
                // The lead of these two types uses a 16 sp base.
                if (leadView != null) {
                    TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                }
                break;
            }
        }
    }

    /**
     * Sets the lead from its HTML. A location stamp is put in front of it in upper case with its
     * own size and style. A null lead hides the lead view.
     */
    private void handleLeadView() {
        if (leadView != null) {
            String tempLocationStamp = "";
            // Example: a stamp named "Hanoi" gives the prefix "HANOI- ". A null or empty name
            // leaves the prefix empty, and the plain lead is used.
            if (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) {
                tempLocationStamp = article.getLocationStampName().toUpperCase() + "- ";
            }
            if (this.article.lead != null) {
                if (!tempLocationStamp.equals("")) {
                    SpannableStringBuilder ssbMain = new SpannableStringBuilder();
                    Spanned sMainLead = Html.fromHtml(this.article.lead);
                    ssbMain.append(sMainLead);

                    // The stamp is upper-cased a second time here; the prefix text is unchanged by
                    // that.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(tempLocationStamp.toUpperCase());
                    int baseSize = (int) FontSizeUtils.getBaseSize2(context, 16);
                    // EXCLUSIVE_EXCLUSIVE spans cover only the stamp and do not grow onto the lead
                    // appended after it.
                    ssb.setSpan(new AbsoluteSizeSpan(baseSize, true), 0, tempLocationStamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(
                            ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575",
                            MerriweatherFontUtils.getFontRegular());
                    ssb.setSpan(customTypefaceSpan, 0, tempLocationStamp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // append returns the same builder, so the stamp stays in front and the lead
                    // follows.
                    SpannableStringBuilder spannableStringBuilder = ssb.append(ssbMain);
                    leadView.setText(spannableStringBuilder);
                } else {
                    leadView.setText(Html.fromHtml(this.article.lead));
                }
            } else {
                // The personalize and big layouts always create a lead view, so a missing lead
                // text removes the empty row.
                leadView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the title from its HTML with leading spaces that leave room for the icon drawn over the
     * start of the title. It also sizes, places and fills that icon or the live ripple. The number
     * of spaces follows the icon width, which depends on the item type, the screen density and the
     * font index.
     */
    private void handleTitleView() {
        String prefix = "";
        if (titleView != null) {
            if (article.title != null) {
                Gender gender = Gender.getGender(article);
                // leading spaces leave room for the icon drawn over the title
                String icon = "      ";
                // With a gender, six spaces make room for the gender icon, and no type icon is set
                // up.
                if (gender != Gender.NONE) {
                    icon = "      ";
                    titleView.setText(icon + (Html.fromHtml(article.title).toString()));
                } else {
                    // Without iconTitle, prefix stays empty and the title is set with no leading
                    // spaces.
                    if (iconTitle != null) {
                        int baseSize = FontSizeUtils.getBaseIndex(context);
                        FrameLayout.LayoutParams paramsIcon = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                        boolean isLive = article.isLive();
                        // Live articles show the ripple badge at px2dp(80) by px2dp(32) and grow
                        // iconTitle to the badge size. If the ripple or its params are missing,
                        // the title gets no prefix.
                        if (isLive || article.getArticleType() != null && article.getArticleType() == ArticleType.LIVE) {
                            if (viewRipple != null) {
                                viewRipple.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams ripPapms = (FrameLayout.LayoutParams) viewRipple.getLayoutParams();
                                if (ripPapms != null) {
                                    ripPapms.width = AppUtils.px2dp(80);
                                    ripPapms.height = AppUtils.px2dp(32);
                                    ripPapms.leftMargin = AppUtils.px2dp(16);
                                    // BIG_THUMBNAIL places the badge by position and density.
                                    // Example: a non-top item on a density-3 screen with font
                                    // index 2 gets a top margin of px2dp(15) and 14 spaces.
                                    if (itemType == ArticleItemType.BIG_THUMBNAIL) {
                                        if (article.position != 0) {
                                            // This density test passes for full-HD screens and for
                                            // densities of 3 or more or 2.5 or less, so only a
                                            // non-full-HD density strictly between 2.5 and 3 takes
                                            // the else path.
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                ripPapms.topMargin = AppUtils.px2dp(13 + baseSize);
                                                icon = "              ";
                                            } else {
                                                ripPapms.topMargin = AppUtils.px2dp(14 + baseSize);
                                                icon = "             ";
                                            }
                                        } else {
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                ripPapms.topMargin = AppUtils.px2dp(ConfigUtils.isCompactMode(context) ? 5 + baseSize : 6 + baseSize);
                                                icon = "              ";
                                            } else {
                                                ripPapms.topMargin = AppUtils.px2dp(ConfigUtils.isCompactMode(context) ? 10 + baseSize : 14 + baseSize);
                                                icon = "             ";
                                            }
                                        }
                                    } else {
                                        // The personalize row moves the badge to an 8 left margin
                                        // to match its 12 title indent, and adds one more space
                                        // than BIG_THUMBNAIL.
                                        if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                                            ripPapms.leftMargin = AppUtils.px2dp(8);
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                ripPapms.topMargin = AppUtils.px2dp(13 + baseSize);
                                                icon = "               ";
                                            } else {
                                                ripPapms.topMargin = AppUtils.px2dp(14 + baseSize);
                                                icon = "              ";
                                            }

                                        } else {
                                            // Remaining types (SMALL_THUMBNAIL, VIDEO) use a 4 +
                                            // font index top margin and 16 spaces. textLive is
                                            // only set by the SMALL_THUMBNAIL build, so only that
                                            // layout resizes the badge text.
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                if (textLive != null)
                                                    TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                            ripPapms.topMargin = AppUtils.px2dp(4 + baseSize);
                                            icon = "                ";
                                        }
                                    }

                                    // Example: font index 2 on a density-3 screen gives iconTitle
                                    // px2dp(19) high and px2dp(54) wide.
                                    if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(15 + (2 * baseSize));
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(50 + (2 * baseSize));
                                    } else {
                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + (2 * baseSize));
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(60 + (2 * baseSize));
                                    }
                                } else {
                                    // Without ripple params the badge cannot be placed, so the
                                    // title keeps no prefix.
                                    icon = "";
                                }
                            } else {
                                icon = "";
                            }
                            // The ripple animation starts for every live article that has a
                            // ripple, even when its params were missing.
                            if (ripple != null)
                                ripple.startRippleAnimation();

                        } else if ((itemType == ArticleItemType.VIDEO ||
                                (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE)
                                        && videoPlayer != null)
                                && article != null && !article.isLive()
                                && (category != null && category.categoryId != 1003834)) {
                            // Reached for VIDEO items, or for personalize items that built a
                            // player, when the article is not live and the category is set and not
                            // 1003834. A null category never shows the video icon. The icon is
                            // square, at 2 × font index + 22.
                            iconTitle.getLayoutParams().height = AppUtils.px2dp(2 * baseSize + 22);
                            iconTitle.getLayoutParams().width = AppUtils.px2dp(2 * baseSize + 22);
                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                paramsIcon.topMargin = AppUtils.px2dp(18);
                                icon = "       ";
                            } else {
                                icon = "      ";
                                paramsIcon.topMargin = AppUtils.px2dp(20);
                            }
                            iconTitle.setImageResource(ArticleType.VIDEO.getVector());
                        } else if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(getContext())) {
                            // A visible thumbnail, meaning the thumbnail is on and the item is not
                            // in compact mode, replaces the type icon, so the icon is hidden and
                            // the title has no prefix.
                            iconTitle.setVisibility(View.GONE);
                            icon = "";
                        } else if (article.getArticleType() != null
                                && article.getArticleType() != ArticleType.LIVE
                                && (article.getArticleType() == ArticleType.GALlERY ||
                                article.getArticleType() == ArticleType.INFOGRAPHIC ||
                                article.getArticleType() == ArticleType.INTERACTIVE ||
                                article.getArticleType() == ArticleType.LONGFORM ||
                                article.getArticleType() == ArticleType.FUNNY)) {
                            // With the thumbnail off or in compact mode, gallery, infographic,
                            // interactive, longform and funny articles show their type icon over
                            // the title.
                            paramsIcon = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                            if (article.position == 0) {
                                if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                                    // Integer division: font index 3 gives 3 / 2 = 1, so the
                                    // margin is px2dp(20), or px2dp(11) for a top item outside the
                                    // personalize layout.
                                    paramsIcon.topMargin = AppUtils.px2dp(baseSize / 2 + 19);
                                } else {
                                    paramsIcon.topMargin = AppUtils.px2dp(baseSize / 2 + 10);
                                }
                            } else {
                                paramsIcon.topMargin = AppUtils.px2dp(baseSize / 2 + 19);
                            }

                            // Example: font index 3 gives a px2dp(26) square icon.
                            paramsIcon.width = paramsIcon.height = AppUtils.px2dp(baseSize * 2 + 20);
                            iconTitle.setImageResource(article.getArticleType().getVector());
                            iconTitle.setVisibility(View.VISIBLE);
                        } else {
                            // The remaining article types get no icon space.
                            icon = "";
                        }
                        prefix = icon;
                    }
                    // The prefix is only known after the icon branch above, so the title is set
                    // last.
                    titleView.setText(prefix + (Html.fromHtml(article.title).toString()));
                }
            }
        }
    }

    /**
     * Applies compact mode to big thumbnails, applies the night mask, then loads the thumbnail.
     * GIFs go to the GIF player where one exists; other images go to the ImageView through Glide
     * with center crop and rounded corners.
     */
    private void loadImage() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        boolean isCompactMode = ConfigUtils.isCompactMode(context);

        // Compact mode hides the big thumbnail and gives the top item 16 of top padding in place
        // of the image. The non-compact branch restores both, so a rebind after a mode change
        // flips them back.
        if (isCompactMode) {
            switch (itemType) {
                case BIG_THUMBNAIL: {
                    if (imageView != null)
                        imageView.setVisibility(GONE);
                    if (titleView != null && article != null && article.position == 0) {
                        setPadding(0, AppUtils.px2dp(16), 0, 0);
                    }
                    break;
                }
                case PER_TEXT: {
                    break;
                }
            }
        } else {
            switch (itemType) {
                case BIG_THUMBNAIL: {
                    if (imageView != null)
                        imageView.setVisibility(VISIBLE);
                    if (titleView != null && article != null && article.position == 0)
                        setPadding(0, AppUtils.px2dp(0), 0, 0);
                    break;
                }
                case PER_TEXT:
                    break;

            }
        }

        // The thumbnail view gets the source and article before any image is loaded into it.
        if (imageView != null) {
            imageView.setFromSource(fromSource);
            imageView.checkArticle(article);
        }

        // At night a translucent dark layer covers the image; by day the layer is hidden.
        if (isNightMode) {
            if (maskImageView != null) {
                maskImageView.setBackgroundColor(Color.parseColor("#33171C22"));
                maskImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (maskImageView != null) {
                maskImageView.setVisibility(View.GONE);
            }
        }

        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };

        // Hidden images, such as compact big thumbnails or items whose empty URL already hid them,
        // skip loading entirely.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            // The GIF test uses the raw thumbnail URL, while the loads below use the resized URL
            // from getThumbnailUrl.
            if (article.thumbnailUrl.endsWith(".gif")) {
                // Only big thumbnails with a GIF player and a network connection play the
                // animation. Without a network nothing is loaded for them here.
                if (itemType == ArticleItemType.BIG_THUMBNAIL) {
                    if (thumbnailPlayer != null) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            String url = getThumbnailUrl(article);
                            // The resized URL may no longer end in ".gif". Only when it still does
                            // is it handed to the GIF player, with the ImageView cleared to a
                            // transparent image so the player shows through.
                            if (url != null && !url.equals("") && url.endsWith(".gif")) {
                                Uri uri = Uri.parse(url);
                                thumbnailPlayer.setUri(uri);
                                if (!ConfigUtils.isCompactMode(context))
                                    thumbnailPlayer.start();
                                imageView.setBackgroundColor(Color.TRANSPARENT);
                                Glide.with(getContext()).load(R.drawable.transparent_background).into(imageView);
                            } else {
                                // When the resized URL is not a GIF, it is loaded as a still image
                                // without memory caching, with the default thumbnail on error.
                                if (url != null && !url.equals("")) {
                                    Glide.with(getContext())
                                            .load(url)// Sử dụng URL trực tiếp từ url
                                            .apply(new RequestOptions()
                                                    .error(R.drawable.img_article_dedault_thumb) // Hình ảnh hiển thị nếu có lỗi xảy ra
                                                    .skipMemoryCache(true) // Bỏ qua cache bộ nhớ
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565)) // Định dạng hình ảnh
                                            .into(imageView);
                                }
                            }
                        }
                    }
                } else {
                    // Other item types load the GIF URL as a still image with rounded corners: 4
                    // for non-top items and 1 for the top item.
                    Glide.with(getContext())
                            .load(article.thumbnailUrl.equals("") ? R.drawable.img_article_dedault_thumb : getThumbnailUrl(article)) // Sử dụng url hoặc hình ảnh mặc định nếu url trống
                            .apply(new RequestOptions()
                                    .error(R.drawable.img_article_dedault_thumb) // Hình ảnh hiển thị nếu có lỗi xảy ra
                                    .skipMemoryCache(false) // Cho phép cache bộ nhớ
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(article.position > 0 ? 4.0 : 1.0))))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            } else {
                // Non-GIF images hide the GIF player, so a recycled player does not cover the
                // still image.
                if (thumbnailPlayer != null) {
                    thumbnailPlayer.setVisibility(GONE);
                }
                // An empty URL hides the image and shows the lead instead, except in "NorbeZa",
                // where the default image is loaded.
                if (this.article.thumbnailUrl.equals("") && !fromSource.equals("NorbeZa")) {
                    imageView.setVisibility(GONE);
                    if (leadView != null)
                        leadView.setVisibility(VISIBLE);
                } else {
                    // In this branch an empty URL only reaches Glide for the "NorbeZa" source,
                    // which loads the default thumbnail. The corner radius is 4 for non-top items
                    // outside "Folder-Ảnh", for personalize rows and for "NorbeZa", and 1
                    // otherwise.
                    Glide.with(context)
                            .load(TextUtils.isEmpty(article.thumbnailUrl) ? R.drawable.img_article_dedault_thumb : getThumbnailUrl(article)) // Sử dụng URL hoặc hình ảnh mặc định nếu URL trống
                            .apply(new RequestOptions() // Áp dụng các tùy chọn yêu cầu
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(),
                                            new RoundedCorners(AppUtils.px2dp(
                                                    article.position > 0 && !fromSource.equals("Folder-Ảnh") || itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE || fromSource.equals("NorbeZa") ? 4.0 : 1.0))))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            }
        }
    }


    /**
     * Wires the bookmark icon and the comment view of the bottom row, then loads its content. A
     * tap or long press on the bookmark removes a saved article directly and asks through the save
     * dialog before saving a new one.
     */
    private void handleBottomView() {
        if (bottomView != null) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    handleClickSaveArticle();
                }
            };
            // The icon handlers need an article id and a BaseActivity, because
            // handleClickSaveArticle casts the context to BaseActivity.
            bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article.articleId == -1 || getContext() == null ||
                            !(getContext() instanceof BaseActivity))
                        return;
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        handleClickSaveArticle();
                    } else {
                        SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewEVnE.this, action);
                    }
                }
            });

            // Same as a tap, but the long press is consumed even when the checks fail.
            bottomView.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (article.articleId == -1 || getContext() == null ||
                            !(getContext() instanceof BaseActivity))
                        return true;
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        handleClickSaveArticle();
                    } else {
                        SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewEVnE.this, action);
                    }
                    return true;
                }
            });
            // checkApi is true for ordinary articles. Video items, video-site items, items in a
            // 1003834 category, "video" display types, personalized video articles and articles
            // marked not-Android all fail it and get their own comment handler.
            boolean checkApi = !article.isArticleVideoPersonalize(getContext())
                    && article.siteId != 1003834
                    && (category == null || category.categoryId != 1003834)
                    && itemType != ArticleItemType.VIDEO
                    && (article.displayType == null ||
                    !article.displayType.equals("video"))
                    && !article.isNotAndroid();

            // For those video-like items, tapping the comment view opens the comment detail screen
            // instead of the article.
            if (!checkApi) {
                bottomView.getCommentView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationManager.startBounceAnimation(v);
                        // The Runnable is run at once, not posted, so the screen opens during the
                        // click right after the bounce starts.
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The article travels as JSON, with its comment URL and
                                    // request code 3 for the result.
                                    Intent commentIntent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                    commentIntent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                    commentIntent.putExtra("13_extra_url", article.getCommentUrl(getContext()));
                                    ((Activity) getContext()).startActivityForResult(commentIntent, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.run();
                    }
                });
            } else {
                // Ordinary articles treat a comment tap like a cell tap; clickListener must exist
                // already.
                bottomView.getCommentView().setOnClickListener(clickListener);
            }
            // The bottom row always gets categoryCheckBottom, which stays the setter's category
            // even after handleVideo replaces category.
            bottomView.setFromSource(fromSource);
            bottomView.loadBottomCellEVnE(article, categoryCheckBottom, false);
            bottomView.checkViewsEVnE(article, itemType, categoryCheckBottom);
        }
    }

    /**
     * Toggles the saved state of the article. A logged-in user gets the change at once; otherwise
     * the login dialog runs first and the change is applied only after a successful login.
     */
    private void handleClickSaveArticle() {
        // Callers check that the context is a BaseActivity before calling, so this cast holds for
        // them.
        BaseActivity activity = (BaseActivity) getContext();
        // While saving or deleting, the bookmark icon is swapped for a progress bar until
        // BookmarkSlider runs onSaveChanged.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Runnable onSaveChanged = new Runnable() {
                    @Override
                    public void run() {
                        bottomView.loadBottomCellEVnE(article, categoryCheckBottom, false);
                        bottomView.checkViewsEVnE(article, itemType, categoryCheckBottom);
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        // isSaved is read after the change, so it reports the new state and picks
                        // between the bookmarked and removed messages.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity,
                                    "Bookmarked. View <a href=\"#\"><u>Bookmarks.</u></a>", "saved",
                                    "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity,
                                    context.getString(R.string.evne_message_disable_save_article),
                                    "not_save", "snackbar_type_positive", true);
                        }
                    }
                };
                // The current saved state picks the operation: a saved article is deleted, an
                // unsaved one is saved under the current category.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    bottomView.getBookmarkView().setVisibility(View.GONE);
                    bottomView.getProgressBar().setVisibility(View.VISIBLE);
                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, onSaveChanged, bottomView);
                } else {
                    bottomView.getBookmarkView().setVisibility(View.GONE);
                    bottomView.getProgressBar().setVisibility(View.VISIBLE);
                    BookmarkSlider.get(getContext()).saveArticle(article, category, onSaveChanged, bottomView);
                }
            }
        };
        // With a session the toggle runs now; without one the login flow below runs it later.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            // The dialog's action installs a one-shot activity callback and then opens the login
            // screen.
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // Only a LOGIN result with RESULT_OK applies the toggle. Any result
                            // clears the callback, so a cancelled login does not save later.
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
     * Creates the cell's click listener once. A click hides the hint, records the click for
     * addViewHintLaterRead, builds the list the detail screen pages through, and opens a detail,
     * shorts or web screen. It ignores clicks for a second after one is accepted.
     */
    private void handleClickItemView() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                // State inside the listener, so every cell keeps its own debounce.
                boolean acceptedClick = true;
                Class classActivity = null;

                @Override
                public void onClick(final View view) {
                    try {
                        if (!acceptedClick)
                            return;

                        // This runs before the guards below, so even a click that opens nothing
                        // hides the hint and sets the flag.
                        hideHintLaterRead();
                        ConfigUtils.setClickItemArticleLaterRead(getContext(), true);

                        // No list or an article id of -1 opens nothing. The debounce is not armed
                        // for such clicks.
                        if (articles == null || article.articleId == -1)
                            return;
                        CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
                        // Example: a second tap 400 ms after the first is dropped; one after 1000
                        // ms is accepted again.
                        acceptedClick = false;
                        // ignore repeated clicks for a second
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                acceptedClick = true;
                            }
                        }, 1000);
                        // data holds the articles the detail screen can page through; position is
                        // this article's index in it.
                        ArrayList<SimpleArticle> data = new ArrayList<>();
                        int position = 0;
                        // A live article opened while the video tab is active pages through itself
                        // alone, at index 0.
                        if (article.isLive() && CommonUtils.isVideoTabActive) {
                            data.add(article.getToDetail());
                        } else {
                            // Podcasts and untitled items are skipped. If the clicked article is
                            // itself skipped, position stays 0.
                            for (Article item : articles) {
                                ArticleType articleType = item.getArticleType();
                                if (articleType == ArticleType.PODCAST || item.title == null)
                                    continue;
                                // data.size() is read before this item is added, so it is the
                                // index this item gets.
                                if (item.articleId == article.articleId)
                                    position = data.size();
                                // Lists over 80 items keep only a window around the article.
                                // Example: position 100 keeps items at positions 76 to 124,
                                // because both bounds are strict.
                                if (articles.size() > 80) {
                                    if (item.position > article.position - 25 && item.position < article.position + 25) {
                                        data.add(item.getToDetail());
                                    }
                                } else {
                                    data.add(item.getToDetail());
                                }
                            }
                        }
                        if (getContext() == null)
                            return;
                        DevUtils.initSingleTimeCounter();

                        // A vodcast without its vodcast data fetches the detail first. A 1x1
                        // autoplay video then opens the shorts player; anything else opens the
                        // normal detail.
                        if (article.getArticleType() == ArticleType.VODCAST) {
                            if (article.vodcast == null) {
                                int finalPosition = position;
                                // The response replaces the article field, so the tracking posted
                                // below reports the fetched article.
                                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                                    @Override
                                    public void onResponse(Article<Article> response, String error) throws Exception {
                                        if (response != null) {
                                            article = response;
                                            Video videoAutoPlay = article.getVideoAutoPlay();
                                            if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                                openShortsVideo(article, finalPosition);
                                            } else {
                                                openDeteilNormal(article, finalPosition, data);
                                            }
                                        } else {

                                            // A failed fetch still opens the normal detail with
                                            // the article that was clicked.
                                            openDeteilNormal(article, finalPosition, data);
                                        }
                                    }
                                });
                            } else {
                                Video videoAutoPlay = article.getVideoAutoPlay();
                                if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                    openShortsVideo(article, position);
                                } else {
                                    openDeteilNormal(article, position, data);
                                }
                            }
                        } else if (article.isNotAndroid()) {
                            if (article != null) {
                                String shareUrl = article.shareUrl;
                                if (shareUrl != null && !shareUrl.equals("") && getParent() != null) {
                                    shareUrl = article.shareUrl;
                                    ActivityWebView.show((Activity) getContext(), shareUrl);
                                }
                            }
                        } else {
                            openDeteilNormal(article, position, data);
                        }

                        // Posted 300 ms after the click so these calls do not hold up the screen
                        // opening: the later-read callback, tracking, and the per-category read
                        // count.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fromSource.equals("later_read") && laterReadActivityListener != null)
                                    laterReadActivityListener.onItemclick(article.articleId);
                                VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);
                                // The count goes under the category id when a category is set, and
                                // under the article's originalCate otherwise, both as strings.
                                PodcastUtils.setCountReadOnCategoty(context, category != null ? category.categoryId + "" : article.originalCate + "", article.articleId + "");
                            }
                        }, 300);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Opens the article detail for result CodeUtils.DETAIL with a slide-in animation. Its extras
     * carry the paging list as a JSON array, the source, the caller's class name, the category,
     * the start index and two tracking values.
     */
    private void openDeteilNormal(Article article, int position, ArrayList<SimpleArticle> data) {
        try {
            // Articles of site 1003888 open the EVnE detail activity; all others open the regular
            // one.
            Class detailActivity = article.siteId == 1003888 ? ClassUtils.getActivityArticleDetailEVnE(getContext()) : ClassUtils.getActivityArticleDetail(getContext());
            String simpleDataStr = AppUtils.GSON.toJson(data.toArray());
            String articleStr = AppUtils.GSON.toJson(article);
            String categoryStr = AppUtils.GSON.toJson(category);
            Intent intent = new Intent(getContext(), detailActivity);
            intent.putExtra("12_extra_data", simpleDataStr);
            intent.putExtra("35_extra_source", fromSource);
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            // Category 1658213 is not passed on; a null category is not passed either.
            if (category != null && category.categoryId != 1658213) {
                intent.putExtra("6_extra_category", categoryStr);
            }
            intent.putExtra("7_extra_position", position);
            // The medium is one-based. Example: position 0 gives "Item-1".
            intent.putExtra("58_vn_medium_detail", "Item-" + (article.position + 1));
            // Example: position 9 in category 1000000 gives "ThuongVien"; position 10 there, or
            // any position with another or null category, gives "Stream".
            intent.putExtra("57_vn_source_detail", article.position < 10 && category != null && category.categoryId == 1000000 ? "ThuongVien" : "Stream");

            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the article to the shorts player. The runnable forwards the article and its index to
     * callBackPodcast when one is set.
     */
    private void openShortsVideo(Article article, int position) {
        try {
            ShortsUtils.openArticleToShortsPlayerEVnE(getContext(), article, this, new Runnable() {
                @Override
                public void run() {
                    if (callBackPodcast != null)
                        callBackPodcast.clickItemsShorts(article, position);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the resized URL for the item type: the rectangle size for big and video items, the
     * small rectangle for small items, null for PER_TEXT, and the raw URL for anything else, such
     * as personalize rows. Callers check for null and empty before using it.
     */
    private String getThumbnailUrl(Article article) {
        String optimizedUrl = "";
        switch (itemType) {
            case BIG_THUMBNAIL:
            case VIDEO: {
                optimizedUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
                break;
            }
            case SMALL_THUMBNAIL: {
                optimizedUrl = ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl,
                        getContext());
                break;
            }
            case PER_TEXT: {
                optimizedUrl = null;
                break;
            }
            // BIG_THUMBNAIL_PERSONALIZE falls here, so those rows load the thumbnail URL
            // unchanged.
            default: {
                optimizedUrl = article.thumbnailUrl;
                break;
            }
        }
        return optimizedUrl;
    }

    /**
     * Maps the two podcast screen keys to fixed labels. A null, empty or unknown key gives an
     * empty string.
     */
    private String getScreenArticle(String screen) {
        String screenArticle = "";
        if (screen != null && !screen.equals("")) {
            if (screen.equals("podcast_readed_screen")) {
                screenArticle = "Tin đã đọc";
            } else if (screen.equals("podcast_saved_screen")) {
                screenArticle = "Tin đã lưu";
            }
        }
        return screenArticle;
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

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setCallbackLaterReadActivityListener(LaterReadActivityListener listener) {
        this.laterReadActivityListener = listener;
    }

    /**
     * Sets both copies. categoryCheckBottom keeps this value when handleVideo later replaces
     * category.
     */
    public void setCategory(Category category) {
        this.category = category;
        this.categoryCheckBottom = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Only a player that already exists receives the RecyclerView, so this needs to be called
     * after setUpViews to reach it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (videoPlayer != null) {
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    /**
     * Read only by addVideoPlayer, so it must be set before setUpViews to reach the player.
     */
    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    /**
     * For GIF thumbnails of a video item, shows the duration, links the GIF player to the video
     * player and plays the GIF. For other thumbnails it hides the GIF player and the icon row.
     * Nothing happens unless both players exist.
     */
    private void showThumbGifVideo(Video video) {
        if (thumbnailPlayer != null && videoPlayer != null) {
            if (article.thumbnailUrl.endsWith(".gif")) {
                if (AppUtils.isNetworkAvailable(getContext())) {
                    if (video != null) {
                        TextView timeVideo = findViewById(R.id.time_video);
                        if (timeVideo != null) {
                            // The duration is multiplied by 1000 before formatting. Example: 95 is
                            // passed as 95000.
                            timeVideo.setText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000));
                        }
                    }

                    thumbnailPlayer.setVideoPlayer(videoPlayer);
                    String url = getThumbnailUrl(article);
                    // The GIF plays only when the resized URL still ends in ".gif".
                    if (url != null && !url.equals("") && url.endsWith(".gif")) {
                        Uri uri = Uri.parse(url);
                        thumbnailPlayer.setUri(uri);
                        thumbnailPlayer.start();
                    }
                }
                // The icon row is shown for GIF thumbnails even with no network, so the duration
                // and icon still appear.
                LinearLayout iconViewVideo = findViewById(R.id.view_icon_video);
                if (iconViewVideo != null)
                    iconViewVideo.setVisibility(VISIBLE);
            } else {
                // Hides both the GIF layer and its icon row so the video's own thumbnail shows.
                thumbnailPlayer.setVisibility(GONE);
                LinearLayout iconViewVideo = findViewById(R.id.view_icon_video);
                if (iconViewVideo != null)
                    iconViewVideo.setVisibility(GONE);
            }
        }
    }

    /**
     * Public entry that restarts GIF thumbnails after binding. It only acts on a visible GIF
     * player with a network connection. Exceptions are printed and swallowed.
     */
    public void startThumbGifArticle() {
        try {
            // VISIBLE is read as the static constant through this class, which inherits it from
            // View.
            if (thumbnailPlayer != null && thumbnailPlayer.getVisibility() == ArticleItemViewEVnE.VISIBLE) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // Video items go through showThumbGifVideo, and only when an autoplay video
                    // exists. Items without a player re-apply the thumbnail for a GIF URL.
                    if (videoPlayer != null) {
                        Video videoAutoPlay = article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            showThumbGifVideo(videoAutoPlay);
                        }
                    } else {
                        if (imageView != null) {
                            String thumbUrl = this.article.thumbnailUrl;
                            if (thumbUrl != null && (!thumbUrl.trim().equals("") && this.article.thumbnailUrl.endsWith(".gif") && thumbnailPlayer != null)) {
                                String url = this.getThumbnailUrl(this.article);
                                if (url != null && !url.equals("") && !url.endsWith(".gif")) {
                                    Uri uri = Uri.parse(url);
                                    this.thumbnailPlayer.setUri(uri);
                                    if (!ConfigUtils.isCompactMode(this.context)) {
                                        this.thumbnailPlayer.start();
                                    }

                                    this.imageView.setBackgroundColor(0);
                                    Glide.with(this.getContext()).load(R.drawable.transparent_background).into(this.imageView);
                                } else {
                                    Glide.with(this.getContext()).load(this.getThumbnailUrl(this.article)) // Tải URL của hình ảnh
                                            .apply((new RequestOptions()).error(R.drawable.img_article_dedault_thumb) // Hiển thị hình ảnh mặc định khi lỗi
                                                    .skipMemoryCache(true) // Bỏ qua cache bộ nhớ
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565)) // Định dạng ảnh
                                            .into(this.imageView); // Đặt vào ImageView
                                }
                            }
                        }
                    }
                }
            } else {
                // A missing or hidden GIF player hides the duration/icon row of a video item.
                if (videoPlayer != null) {
                    LinearLayout iconViewVideo = findViewById(R.id.view_icon_video);
                    if (iconViewVideo != null)
                        iconViewVideo.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
