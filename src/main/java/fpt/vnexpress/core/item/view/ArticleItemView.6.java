package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

public class ArticleItemView extends FrameLayout implements ItemListener<Article> {
    protected Article article;
    protected Category category;
    protected ArticleItemType itemType;
    protected ArrayList<Article> articles;
    protected ThumbnailView imageView;
    protected ImageView iconTitle;
    protected TextView titleView;
    protected TextView leadView;
    protected View viewRipple;
    protected TextView categoryView;
    protected TextView time;
    protected TextView textLive;
    protected TextView timePodcast;
    protected ImageView lineVerticalPodcast;
    protected TextView textCategoryPodcast;
    protected View lineView;
    protected View dotView;
    protected View maskImageView;
    protected AudioViewInItems audioViewInItems;
    protected View bgNumber;
    protected RippleBackground ripple;
    protected ImageView img_background_euro;
    protected BottomCellView bottomView;
    protected View lineVertical1;
    protected View lineVertical2;
    protected ThumbnailPlayer thumbnailPlayer;
    private AutoPlayChecker autoPlayChecker;
    private String fromSource = "";
    protected TextView number_position;
    private int positionArticleOld;
    protected View cellView;
    private Context context;
    private FrameLayout videoContainer;
    protected FrameLayout viewImageView;
    protected VideoPlayer videoPlayer;

    /**
     * Builds this cell's whole view tree from the current article. It returns at once when article
     * is null. It always creates a fresh titleView and bottomView, so nothing from an earlier bind
     * is reused, except fields that only some branches reassign. Any exception during the build is
     * caught and printed, so a failure leaves the cell partly built rather than crashing the list.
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

            // A detector passed in by the caller always wins. The rules below run only when no
            // detector is given, and their order matters, because later branches overwrite
            // itemType set by earlier ones.
            if (itemTypeDetector != null) {
                itemType = itemTypeDetector.getType();
            } else {
                ArticleType articleType = article.getArticleType();
                Video videoAutoPlay = article.getVideoAutoPlay();
                boolean isLiveType = article.isLive();
                // "bolo" picks a layout here, but it is not exclusive. The "sothich" check below
                // is a separate if, not an else-if, so its else-chain still runs for a "bolo"
                // article and can replace this choice.
                if (article.displayType != null && article.displayType.equals("bolo")) {

                    Category cate = Category.getCategoryNew(context, article);
                    if (cate != null && cate.categoryId == 1003450) {
                        itemType = ArticleItemType.PER_THUMBNAIL;
                    } else {
                        itemType = ArticleItemType.SMALL_THUMBNAIL_SQUARE_MYNEWS;
                    }

                }
                // Any displayType other than "sothich" falls into the else-if chain. So for a
                // "bolo" article the source, podcast and video rules decide the final itemType.
                if (article.displayType != null && article.displayType.equals("sothich")) {
                    Category cate = Category.getCategoryNew(context, article);
                    if (cate != null && cate.categoryId == 1003450) {
                        itemType = ArticleItemType.PER_THUMBNAIL;
                    } else itemType = ArticleItemType.BIG_THUMBNAIL;

                } else if (article.source != null && article.source.equals("MoiNhat")) {

                    itemType = ArticleItemType.BIG_THUMBNAIL_PERSONALIZE;

                } else if (articleType == ArticleType.PODCAST) {
                    // Podcasts tagged with cell tag id 452 get the small podcast layout. Every
                    // other podcast, including one with no tag, gets the big one.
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
                    if (isThumbnailType) {
                        // && binds tighter than ||. The test reads as (top slot and not noTop) or
                        // (live and (site 1003834 or a sub-video article)).
                        if (article.position == 0 && !article.noTop || isLiveType
                                && (article.siteId == 1003834 || article.isArticleSubVideo(getContext()))) {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else if (articleType == ArticleType.GALlERY) {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else if (!(context instanceof PageSocialListener)
                                && (article.cellTag == null || (article.cellTag.id != 415 && article.cellTag.id != 416))) {
                            itemType = ArticleItemType.BIG_THUMBNAIL;
                        } else {
                            itemType = ArticleItemType.SMALL_THUMBNAIL;
                        }
                    } else if (article.getVideoSize() > 1) {
                        itemType = ArticleItemType.BIG_THUMBNAIL;
                    } else if (!article.shareUrl.contains("video.vnexpress.net") && article.cellTag == null) {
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
                        itemType = ArticleItemType.BIG_THUMBNAIL;
                    } else {
                        itemType = ArticleItemType.VIDEO;
                    }
                }
            }

            Gender gender = Gender.getGender(article);
            if (isNightMode) {
                setBackgroundColor(Color.parseColor("#212121"));
            }
            // New instances are created on every bind. Branches that inflate an XML layout replace
            // these with views from that layout, and the unused instances are dropped.
            titleView = new ExViewText(context);
            bottomView = new BottomCellView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // lp is shared with bottomView. Later branches change its margins after this call, and
            // that still takes effect because the view holds the same LayoutParams object until it
            // is laid out.
            lp.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(12), AppUtils.px2dp(20), AppUtils.px2dp(16));
            bottomView.setLayoutParams(lp);
            LinearLayout article_container = new LinearLayout(context);
            article_container.setId(R.ViewIds.article);
            article_container.setOrientation(LinearLayout.VERTICAL);

            // Each case builds its own subtree inside article_container and assigns only the
            // fields it uses. Code after the switch null-checks those fields, because a layout may
            // leave any of them unset.
            switch (itemType) {
                case BIG_THUMBNAIL_PERSONALIZE: {
                    lp.bottomMargin = AppUtils.px2dp(16);
                    FrameLayout article_container_horizontal = new FrameLayout(context);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    // Weight 1 lets this frame take the remaining height or width in its parent
                    // LinearLayout.
                    article_container_horizontal.setLayoutParams(layoutParams2);

                    LinearLayout article_container_horizontal1 = new LinearLayout(getContext());
                    article_container_horizontal1.setId(R.ViewIds.article);
                    article_container_horizontal1.setOrientation(LinearLayout.HORIZONTAL);
                    article_container_horizontal1.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0);

                    LinearLayout articleLayoutDot = new LinearLayout(getContext());
                    articleLayoutDot.setOrientation(LinearLayout.VERTICAL);
                    articleLayoutDot.setGravity(Gravity.CENTER_HORIZONTAL);

                    lineVertical1 = new View(getContext());
                    lineVertical1.setId(R.ViewIds.line_vertical);
                    lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

                    // The first item hides the upper segment of the timeline line, so the line
                    // starts at the dot. INVISIBLE keeps the 16-unit gap, so the dots stay aligned
                    // with the other items.
                    if (article.position == 0) {
                        lineVertical1.setVisibility(INVISIBLE);
                    }

                    dotView = new View(getContext());
                    dotView.setId(R.ViewIds.dot_view);
                    dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);

                    FrameLayout.LayoutParams lpDot = new FrameLayout.LayoutParams(AppUtils.px2dp(10), AppUtils.px2dp(10));
                    lpDot.setMargins(0, AppUtils.px2dp(4), 0, AppUtils.px2dp(4));

                    lineVertical2 = new View(getContext());
                    lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

                    articleLayoutDot.addView(lineVertical1, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(16)));
                    articleLayoutDot.addView(dotView, lpDot);
                    // Height 0 with weight 1 stretches the lower line segment over whatever height
                    // the column has left. The timeline then joins the next item's upper segment.
                    articleLayoutDot.addView(lineVertical2, new LinearLayout.LayoutParams(AppUtils.px2dp(1), AppUtils.px2dp(0), 1));

                    article_container_horizontal1.addView(articleLayoutDot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

                    LinearLayout article_vertical = new LinearLayout(getContext());
                    article_vertical.setId(R.ViewIds.article);
                    article_vertical.setOrientation(LinearLayout.VERTICAL);

                    time = new ExViewText(getContext());
                    time.setId(R.ViewIds.time);

                    time.setTextColor(getContext().getColor(isNightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));

                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams3.topMargin = AppUtils.px2dp(16);
                    layoutParams3.leftMargin = AppUtils.px2dp(12);

                    article_vertical.addView(time, layoutParams3);

                    FrameLayout fl = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));

                    // Only a non-null displayType tags this frame. "quantam" gets one box id, and
                    // every other value gets the other.
                    if (article.displayType != null) {
                        if (article.displayType.equals("quantam"))
                            fl.setId(R.ViewIds.box_bancothequatam);
                        else fl.setId(R.ViewIds.box_tintheosothich);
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

                    if (gender != Gender.NONE) {
                        // The gender icon arrives with FrameLayout params. The cast assumes this,
                        // and the extra 6 is added to its existing top margin rather than
                        // replacing it.
                        View sourceView = gender.getIconView(context);
                        ((FrameLayout.LayoutParams) sourceView.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        fl.addView(sourceView);
                    } else {

                        // The live ripple is inflated without a parent, so the layout's root
                        // params are ignored and it is sized by the frame. It is hidden after the
                        // switch until something shows it.
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams.leftMargin = AppUtils.px2dp(12);
                        layoutParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams);
                        fl.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.ViewIds.ripple_live);
                            TextView textLiveView = viewRipple.findViewById(R.ViewIds.text_live);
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
                        // Only the first item of category 1003450 gets the extra space under the
                        // lead. It pairs with the zero bottom margin given to bottomView for the
                        // same case.
                        if (article.originalCate == 1003450 && article.position == 0) {
                            layoutParamsLead.bottomMargin = AppUtils.px2dp(8);
                        }

                        article_vertical.addView(leadView, layoutParamsLead);
                    }

                    ArticleType articleType = article.getArticleType();
                    Video videoAutoPlay = article.getVideoAutoPlay();
                    boolean isLiveType = article.isLive();

                    // This is the exact negation of isThumbnailType from the type rules above. The
                    // personalize layout can then embed the inline player for the same articles
                    // that would otherwise become VIDEO cells.
                    boolean isVideoType = !((videoAutoPlay == null || articleType == ArticleType.GALlERY
                            || articleType == ArticleType.INFOGRAPHIC || isLiveType)
                            && (article.videoDuration <= 0 && article.siteId != 1003834 || isLiveType));

                    // These extra conditions repeat the checks that lead to ArticleItemType.VIDEO
                    // above: a single video, a video URL or a tag, no playType 1, and no duration
                    // 3.
                    if (isVideoType && article.getVideoSize() <= 1
                            && (article.shareUrl.contains("video.vnexpress.net") || article.cellTag != null)
                            && (videoAutoPlay == null || videoAutoPlay.playType != 1)
                            && article.videoDuration != 3) {
                        addVideoPlayer(fromSource);
                        // addVideoPlayer may leave videoContainer null, and then no player area is
                        // added at all.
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

                        // Target width is the screen width minus 2×20 side margins and 24 for the
                        // timeline column, capped by the screen height. For example, if
                        // px2dp(20)=60 and px2dp(24)=72 on a 1080 screen: 1080 − 192 = 888.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));
                        ImageRatio.SIZE_5x3.load(thumbnailPlayer, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));

                        article_container_horizontal.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        article_vertical.addView(article_container_horizontal);
                    }
                    // videoPlayer is a field. It is only non-null here when addVideoPlayer ran in
                    // this bind or an earlier one left it set, and it is sized 1:1 only for square
                    // autoplay videos.
                    if (videoPlayer != null) {
                        ImageRatio imageRatio = (videoAutoPlay != null && videoAutoPlay.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2 + AppUtils.px2dp(24)), AppUtils.getScreenHeight()));
                    }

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

                        // The audio view is fixed to the screen width minus 56, not MATCH_PARENT.
                        // That leaves room for the timeline column and the margins.
                        LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(56)), LinearLayout.LayoutParams.WRAP_CONTENT);
                        containerLayout.rightMargin = AppUtils.px2dp(20);
                        containerLayout.leftMargin = AppUtils.px2dp(8);
                        containerLayout.bottomMargin = AppUtils.px2dp(16);

                        audioViewInItems = new AudioViewInItems(context);
                        audioViewInItems.setLayoutParams(containerLayout);

                        article_vertical.addView(audioViewInItems);
                    } else {

                        // For the first item of category 1003450 the bottom bar keeps its margins
                        // from earlier steps but gets no bottom gap.
                        if (article.originalCate == 1003450 && article.position == 0) {
                            lp.bottomMargin = AppUtils.px2dp(0);
                            article_vertical.addView(bottomView);
                        } else {
                            lp.leftMargin = AppUtils.px2dp(12);
                            lp.rightMargin = AppUtils.px2dp(0);
                            // This check skips the add if bottomView is already in a parent, so a
                            // second addView cannot throw.
                            if (bottomView.getParent() == null) {
                                article_vertical.addView(bottomView);
                            }
                        }

                    }

                    article_container_horizontal1.addView(article_vertical);
                    article_container.addView(article_container_horizontal1);
                    break;
                }

                case BIG_THUMBNAIL_SPECIAL_TOP: {
                    // Title, lead and bottom views come from the inflated layout and replace the
                    // instances created above. Any id the layout lacks leaves that field null.
                    View view = LayoutInflater.from(context).inflate(R.layout.cell_article_big_thumbnail_special_top, null);

                    FrameLayout background_main = view.findViewById(R.ViewIds.view_background_main);
                    img_background_euro = view.findViewById(R.ViewIds.img_background_euro);
                    view.findViewById(R.ViewIds.hide_image);

                    titleView = view.findViewById(R.ViewIds.title);
                    leadView = view.findViewById(R.ViewIds.lead);
                    bottomView = view.findViewById(R.ViewIds.bottom_view);

                    if (background_main != null) {
                        // The main area is the screen height minus 240, and the image is 160 less
                        // than that. For example, a 2000 screen with px2dp(240)=720 and
                        // px2dp(160)=480 gives 1280 and 800.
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

                    // Only the first item has a bold title and an image. Later items show just the
                    // normal-weight title.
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
                            // The top image is loaded at the full screen width, capped by the
                            // height, because it has no side margins.
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                        }

                        container.addView(titleView, layoutParamsTitle);
                    }

                    article_container.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }

                case SMALL_THUMBNAIL_VERTICAL: {
                    lp.topMargin = AppUtils.px2dp(2);
                    LinearLayout article_container_horizontal_vertical = new LinearLayout(context);
                    article_container_horizontal_vertical.setId(R.ViewIds.article);
                    article_container_horizontal_vertical.setOrientation(LinearLayout.HORIZONTAL);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    // The lead is the screen width minus 144, which leaves space for the 100-wide
                    // image and its margins in the same row.
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(144), LayoutParams.WRAP_CONTENT);
                    layoutParams5.leftMargin = AppUtils.px2dp(20);
                    layoutParams5.topMargin = AppUtils.px2dp(12);
                    article_container_horizontal_vertical.addView(leadView, layoutParams5);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(100));
                    lpView.topMargin = lpView.bottomMargin = AppUtils.px2dp(8);
                    lpView.leftMargin = AppUtils.px2dp(12);
                    article_container_horizontal_vertical.addView(imageView, lpView);

                    LinearLayout article_container_vertical_vertical = new LinearLayout(context);
                    article_container_vertical_vertical.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(32), LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams6.leftMargin = layoutParams6.rightMargin = AppUtils.px2dp(20);
                    layoutParams6.topMargin = AppUtils.px2dp(12);
                    article_container_vertical_vertical.addView(titleView, layoutParams6);

                    LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(16), LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams7.bottomMargin = AppUtils.px2dp(16);
                    article_container_vertical_vertical.addView(article_container_horizontal_vertical, layoutParams7);

                    article_container.addView(article_container_vertical_vertical);
                    break;
                }

                case SMALL_THUMBNAIL: {
                    ViewGroup viewGroupThumb = new FrameLayout(context);
                    float density_small_thumb = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_small_thumb = new LinearLayout(context);
                    article_container_small_thumb.setId(R.ViewIds.article);
                    if (article.displayType != null && article.displayType.equals("bolo")) {
                        article_container_small_thumb.setId(R.ViewIds.box_dungbolo);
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
                        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams8.leftMargin = AppUtils.px2dp(16);
                        layoutParams8.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams8);
                        viewGroupThumb.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.ViewIds.ripple_live);
                            textLive = viewRipple.findViewById(R.ViewIds.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            viewGroupThumb.addView(viewRipple);
                        }
                        article_container_small_thumb.addView(viewGroupThumb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    ViewGroup imageContainer = new FrameLayout(context);

                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams layoutParams9;
                    // Screens with density 1.5 or lower get a 100×60 thumbnail, and denser screens
                    // get 140×84. Both keep the same 5:3 shape.
                    if (density_small_thumb <= 1.5) {
                        layoutParams9 = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        layoutParams9 = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }
                    layoutParams9.topMargin = layoutParams9.bottomMargin = AppUtils.px2dp(12);
                    layoutParams9.rightMargin = AppUtils.px2dp(16);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams10.leftMargin = layoutParams10.rightMargin = AppUtils.px2dp(16);
                    layoutParams10.topMargin = layoutParams10.bottomMargin = AppUtils.px2dp(8);

                    article_container_small_thumb.addView(leadView, layoutParams10);
                    // With a thumbnail the lead is hidden, because the image takes its place in
                    // the title row. Without one the lead is shown instead.
                    if (article.off_thumb != 1) {
                        thumbnailPlayer = new ThumbnailPlayer(context);
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(4));
                        imageContainer.addView(thumbnailPlayer, layoutParams9);
                        imageContainer.addView(imageView, layoutParams9);
                        article_container_horizontal_small_thumb.addView(imageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        leadView.setVisibility(GONE);
                    } else {
                        leadView.setVisibility(VISIBLE);
                    }
                    article_container_small_thumb.addView(bottomView);
                    article_container.addView(article_container_small_thumb);
                    break;
                }

                case SMALL_THUMBNAIL_BOX_RECOMMENDATION: {
                    ViewGroup viewGroupRecommendation = new FrameLayout(context);
                    float density_small_thumb_recommendation = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout container_recommendation = new LinearLayout(context);
                    container_recommendation.setId(R.ViewIds.article);
                    container_recommendation.setOrientation(LinearLayout.HORIZONTAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);


                    // The minimum title height matches the thumbnail height of 60 or 84 for this
                    // density, so short titles still fill the row next to the image. It is skipped
                    // when there is no thumbnail.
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
                    LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams10.leftMargin = layoutParams10.rightMargin = AppUtils.px2dp(12);
                    layoutParams10.topMargin = AppUtils.px2dp(12);

                    article_container_vertical_small_thumb_recommendation.addView(titleView, layoutParmasHorizontal_recommendation);
                    if (checkOffThumb())
                        article_container_vertical_small_thumb_recommendation.addView(leadView, layoutParams10);
                    article_container_vertical_small_thumb_recommendation.addView(bottomView);

                    if (gender != Gender.NONE) {
                        viewGroupRecommendation.addView(article_container_vertical_small_thumb_recommendation, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        viewGroupRecommendation.addView(gender.getIconView(context));
                        // Width is the full screen when the thumbnail is off. Otherwise it is
                        // reduced by 164, which covers the 140 image plus its 12 side margins.
                        container_recommendation.addView(viewGroupRecommendation, new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        //check show icon live
                        viewGroupRecommendation.addView(article_container_vertical_small_thumb_recommendation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams8.leftMargin = AppUtils.px2dp(12);
                        layoutParams8.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams8);
                        viewGroupRecommendation.addView(iconTitle);
                        container_recommendation.addView(viewGroupRecommendation, new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth() - AppUtils.px2dp(checkOffThumb() ? 0 : 164), LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    LinearLayout.LayoutParams layoutParams_recommendation;
                    if (density_small_thumb_recommendation <= 1.5) {
                        layoutParams_recommendation = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        layoutParams_recommendation = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }

                    // The image gets equal 12 margins on all four sides.
                    layoutParams_recommendation.topMargin = layoutParams_recommendation.bottomMargin = layoutParams_recommendation.leftMargin = layoutParams_recommendation.rightMargin = AppUtils.px2dp(12);

                    if (!checkOffThumb()) {
                        imageView = new ThumbnailView(context);

                        container_recommendation.addView(imageView, layoutParams_recommendation);
                    }
                    article_container.addView(container_recommendation);
                    break;
                }

                case SMALL_THUMBNAIL_SQUARE: {
                    ViewGroup viewGroupSquare = new FrameLayout(context);
                    float density_small_thumb_square = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_square = new LinearLayout(context);
                    article_container_square.setId(R.ViewIds.article);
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

                    // The text column is the screen width minus 128, which is the 100 image plus
                    // its 8 and 20 margins.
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

                case SMALL_THUMBNAIL_SQUARE_MYNEWS: {
                    FrameLayout viewGroupSquareNews = new FrameLayout(context);
                    float density_small_thumb_square_news = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);

                    LinearLayout article_container_square_news = new LinearLayout(context);
                    if (article.displayType != null && article.displayType.equals("bolo")) {
                        article_container_square_news.setId(R.ViewIds.box_dungbolo);
                    } else {
                        article_container_square_news.setId(R.ViewIds.article);
                    }

                    article_container_square_news.setOrientation(LinearLayout.HORIZONTAL);

                    // This layout uses a fixed 9pt title instead of the size from the item type.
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
                        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams8.leftMargin = AppUtils.px2dp(16);
                        layoutParams8.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(layoutParams8);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.ViewIds.ripple_live);
                            textLive = viewRipple.findViewById(R.ViewIds.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            viewGroupSquareNews.addView(viewRipple);
                        }
                        article_container_square_news.addView(viewGroupSquareNews, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
                    }

                    if (article.off_thumb != 1) {
                        imageView = new ThumbnailView(context);

                        LinearLayout.LayoutParams layoutParams_width_square;
                        if (density_small_thumb_square_news <= 1.5) {
                            // The square thumbnail is 60 on screens of density 1.5 or lower and 84
                            // on denser screens. This matches the title's minimum height set
                            // above.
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
                    // Zero side margins line the bottom bar up with the row, because this column
                    // already has 20 margins on each side.
                    lp.leftMargin = AppUtils.px2dp(0);
                    lp.rightMargin = AppUtils.px2dp(0);
                    article_container_vertical_small_thumb_square_news.addView(bottomView);
                    article_container.addView(article_container_vertical_small_thumb_square_news, layout);
                    break;
                }

                case PER_THUMBNAIL: {
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout article_container_horizontal_per_thumb = new LinearLayout(context);
                    article_container_horizontal_per_thumb.setId(R.ViewIds.article);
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

                case PER_THUMBNAIL_2: {
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout article_container_horizontal_per_thumb_2 = new LinearLayout(context);
                    article_container_horizontal_per_thumb_2.setId(R.ViewIds.article);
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

                case SMALL_TITLE_NOT_THUMBNAIL: {
                    View viewTitleNotThumbnail = LayoutInflater.from(context).inflate(R.layout.cell_article_small_not_thumbnail, null);
                    titleView = viewTitleNotThumbnail.findViewById(R.ViewIds.title);
                    lineView = viewTitleNotThumbnail.findViewById(R.ViewIds.line);
                    lineVertical1 = viewTitleNotThumbnail.findViewById(R.ViewIds.line_vertical_1);
                    lineVertical2 = viewTitleNotThumbnail.findViewById(R.ViewIds.line_vertical_2);
                    dotView = viewTitleNotThumbnail.findViewById(R.ViewIds.dot_view);

                    // Only the second item of the topic-home box moves its upper timeline line
                    // down and shortens it. The cast assumes the inflated line sits in a
                    // LinearLayout.
                    if (article.position == 1 && fromSource.equals("box_build_topic_home")) {
                        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lineVertical1.getLayoutParams();
                        if (lineParams != null) {
                            lineParams.topMargin = AppUtils.px2dp(16);
                            lineParams.height = AppUtils.px2dp(6);
                        }
                    }

                    // dotView is assumed to exist in the inflated layout. If it does not, this
                    // throws and the outer catch ends the build.
                    dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
                    article_container.addView(viewTitleNotThumbnail);
                    break;
                }

                case SMALL_THUMBNAIL_PODCAST: {
                    ViewGroup viewGroupContainSmallPodcast = new FrameLayout(context);

                    LinearLayout article_container_podcast = new LinearLayout(context);
                    article_container_podcast.setOrientation(LinearLayout.HORIZONTAL);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    FrameLayout.LayoutParams layoutParams_title_podcast = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_title_podcast.leftMargin = AppUtils.px2dp(20);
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
                    // Width 0 with weight 1 lets the title take the space the fixed 90-wide image
                    // leaves.
                    article_container_podcast.addView(viewGroupContainSmallPodcast, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                    // imageView is set only when thumbnails are on and a URL is present. The first
                    // item loads the image twice, once before and once after it is added.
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
                    // The podcast lead is capped at three lines, ending with an ellipsis.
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

                    // The local params deliberately shadow the field of the same name.
                    // this.lineVerticalPodcast refers to the divider image view.
                    LinearLayout.LayoutParams lineVerticalPodcast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lineVerticalPodcast.leftMargin = lineVerticalPodcast.rightMargin = AppUtils.px2dp(8);
                    layoutDateTimeSmallPodcast.addView(this.lineVerticalPodcast, lineVerticalPodcast);
                    layoutDateTimeSmallPodcast.addView(textCategoryPodcast);

                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams3.leftMargin = layoutParams3.rightMargin = AppUtils.px2dp(20);
                    layoutParams3.topMargin = AppUtils.px2dp(8);
                    article_container.addView(layoutDateTimeSmallPodcast, layoutParams3);

                    LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerLayout.leftMargin = containerLayout.rightMargin = AppUtils.px2dp(20);
                    containerLayout.topMargin = AppUtils.px2dp(8);
                    containerLayout.bottomMargin = AppUtils.px2dp(16);

                    audioViewInItems = new AudioViewInItems(context);
                    audioViewInItems.setLayoutParams(containerLayout);

                    article_container.addView(audioViewInItems);
                    break;
                }

                case BIG_THUMBNAIL_PODCAST: {
                    ViewGroup containerImage = new FrameLayout(context);
                    ViewGroup viewGroupContainBigPodcast = new FrameLayout(context);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);

                    // Only the first podcast item uses the item type's title size. The other items
                    // use a fixed 9pt.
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
                        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        layoutParams8.leftMargin = AppUtils.px2dp(20);
                        layoutParams8.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(layoutParams8);
                        viewGroupContainBigPodcast.addView(iconTitle);
                    }

                    article_container.addView(viewGroupContainBigPodcast, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    // In this case bottomView is added only for the first item of category
                    // 1003450. Other big podcast items show the date row and the audio view
                    // without it.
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

                    // After the first item the image goes below the lead and is sized for the
                    // width minus the 2×20 margins. The first item places it on top, edge to edge.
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

                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams3.leftMargin = layoutParams3.rightMargin = AppUtils.px2dp(20);
                    layoutParams3.topMargin = AppUtils.px2dp(8);
                    article_container.addView(layoutDateTimeBigPodcast, layoutParams3);

                    // The audio view is the screen width minus the two 20 margins on either side.
                    LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)), LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerLayout.leftMargin = containerLayout.rightMargin = AppUtils.px2dp(20);
                    containerLayout.topMargin = AppUtils.px2dp(8);
                    containerLayout.bottomMargin = AppUtils.px2dp(16);

                    audioViewInItems = new AudioViewInItems(context);
                    audioViewInItems.setLayoutParams(containerLayout);

                    article_container.addView(audioViewInItems);
                    break;
                }

                case VIDEO: {
                    String videoKey;
                    // This key is passed to addVideoPlayer. Category 1000000 maps to "Video Home",
                    // 1003834 to "Video Portal", and any other or null category to "Video
                    // Category".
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

                    // The video folder always puts the player above the title with full controls.
                    // Elsewhere only the first item does this, and later items put the player
                    // below the lead.
                    if (fromSource.equals("Folder-Video")) {
                        addVideoPlayer(videoKey);
                        if (videoPlayer != null) {
                            videoPlayer.setFullControl(true);
                        }
                        LinearLayout.LayoutParams lpVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (article.position > 0)
                            lpVideo.topMargin = AppUtils.px2dp(16);
                        // videoContainer is added here without a null check, unlike the other
                        // branches. If it is null, addView throws and the outer catch stops the
                        // build.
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
                    FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                    layoutParams8.leftMargin = AppUtils.px2dp(20);
                    layoutParams8.topMargin = AppUtils.px2dp(20);
                    iconTitle.setLayoutParams(layoutParams8);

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
                            // Changing this margin after the lead was added still takes effect,
                            // because the lead holds the same params object.
                            layoutParamsImage.bottomMargin = AppUtils.px2dp(12);
                            addVideoPlayer(videoKey);
                            if (videoContainer != null) {
                                article_container.addView(videoContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                    // This runs for every VIDEO cell, even when no player was added in this bind.
                    addThumbGifVideo();
                    if (videoPlayer != null) {
                        Video video = article.getVideoAutoPlay();
                        ImageRatio imageRatio = (video != null && video.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                        imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                    }

                    article_container.addView(bottomView);
                    break;
                }

                case BIG_THUMBNAIL: {
                    lp.bottomMargin = AppUtils.px2dp(16);
                    viewImageView = new FrameLayout(context);
                    FrameLayout container = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    // The first item's title size comes from getBaseSize2 with a base of 20sp.
                    // Later items use the plain base size.
                    if (article.position != 0) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext()));
                    } else {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
                    }

                    if (article.displayType != null) {
                        if (article.displayType.equals("quantam")) container.setId(R.ViewIds.box_bancothequatam);
                        else container.setId(R.ViewIds.box_tintheosothich);
                    }
                    thumbnailPlayer = new ThumbnailPlayer(context);
                    if (article.position == 0) {
                        thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(0));
                    } else thumbnailPlayer.getCardview().setRadius(AppUtils.px2dp(4));

                    // The player's height is 3/5 of the screen width minus the two 20 margins. For
                    // example, if px2dp(20)=60 on a 1080 screen: (1080 − 120) × 3 / 5 = 576.
                    viewImageView.addView(thumbnailPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2)) * 3.0) / 5));

                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.leftMargin = layoutParams4.rightMargin = AppUtils.px2dp(20);

                    // Items from NorbeZa or the topic-home box are laid out like later items, with
                    // the title first and the image below the lead, even at position 0.
                    if (fromSource.equals("NorbeZa") || fromSource.equals("box_build_topic_home") || article.position > 0) {
                        layoutParams4.topMargin = AppUtils.px2dp(16);
                        container.addView(titleView, layoutParams4);
                        if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                        }
                    } else {
                        if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
                            imageView = new ThumbnailView(context);
                            maskImageView = new View(context);
                            viewImageView.addView(imageView);
                            viewImageView.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                            article_container.addView(viewImageView);
                        }
                        layoutParams4.topMargin = AppUtils.px2dp(8);
                        container.addView(titleView, layoutParams4);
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
                            ripple = viewRipple.findViewById(R.ViewIds.ripple_live);
                            TextView textLiveView = viewRipple.findViewById(R.ViewIds.text_live);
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

                    // This condition must match the one at the title step. Otherwise the image
                    // would be created but never added, or added where no image was created.
                    if (article.position > 0 || fromSource.equals("NorbeZa") || fromSource.equals("box_build_topic_home")) {
                        if (article.off_thumb != 1 && !article.thumbnailUrl.equals("") && imageView != null) {
                            LinearLayout.LayoutParams layoutParmasHorizontal_big_thumb_lead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParmasHorizontal_big_thumb_lead.leftMargin = layoutParmasHorizontal_big_thumb_lead.rightMargin = AppUtils.px2dp(20);
                            layoutParmasHorizontal_big_thumb_lead.topMargin = AppUtils.px2dp(12);
                            viewImageView.addView(imageView);
                            viewImageView.addView(maskImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2), AppUtils.getScreenHeight()));
                            article_container.addView(viewImageView, layoutParmasHorizontal_big_thumb_lead);
                        }
                    }
                    // For the first item of category 1003450 the bottom bar sits right under the
                    // lead with no gap. The getParent check below keeps it from being added a
                    // second time.
                    if (article.originalCate == 1003450 && article.position == 0) {
                        lp.bottomMargin = AppUtils.px2dp(0);
                        article_container.addView(bottomView);
                    }
                    if (bottomView.getParent() == null) {
                        article_container.addView(bottomView);
                    }
                    break;
                }

                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY: {
                    View view2 = LayoutInflater.from(context).inflate(R.layout.cell_article_topstory_box_norbeza, null);
                    titleView = view2.findViewById(R.ViewIds.title);
                    number_position = view2.findViewById(R.ViewIds.number);

                    lineView = view2.findViewById(R.ViewIds.line);
                    bgNumber = view2.findViewById(R.ViewIds.bg_number);

                    imageView = view2.findViewById(R.ViewIds.thumbnail);

                    article_container.addView(view2);
                    break;
                }

                default:
                    break;
            }

            // Ids are set after the switch, so every layout exposes the same ids no matter how it
            // built or inflated its views.
            if (titleView != null) {
                titleView.setId(R.ViewIds.title);
            }
            if (leadView != null) {
                leadView.setId(R.ViewIds.lead);
            }

            if (imageView != null) {
                // PER_THUMBNAIL shows an author photo, so its image gets the avatar id. Both PER_
                // layouts skip the placeholder background below.
                if (itemType == ArticleItemType.PER_THUMBNAIL) {
                    imageView.setId(R.ViewIds.author_avatar);
                } else {
                    imageView.setId(R.ViewIds.thumbnail);
                }
            }

            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (itemType != ArticleItemType.PER_THUMBNAIL && itemType != ArticleItemType.PER_THUMBNAIL_2) {
                    imageView.setBackgroundResource(isNightMode ? R.drawable.background_image_nm : R.drawable.background_image);
                }
            }

            if (audioViewInItems != null) {
                audioViewInItems.setId(R.ViewIds.audio_view);
            }

            if (videoPlayer != null) {
                videoPlayer.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }

            //add line view
            if (article.divider && lineView == null && !fromSource.equals("Folder-Video")) {
                lineView = new View(context);
                lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));

                LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
                // The personalize layout starts the divider at 40, under the text past the
                // timeline. BIG_TITLE runs it edge to edge, and all other types use 20 on each
                // side.
                if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                    layoutParams11.leftMargin = AppUtils.px2dp(40);
                    layoutParams11.rightMargin = AppUtils.px2dp(20);
                } else if (itemType != ArticleItemType.BIG_TITLE) {
                    layoutParams11.leftMargin = layoutParams11.rightMargin = AppUtils.px2dp(20);
                }
                // tagged cells get no divider unless they are video cells or one of the listed tags
                boolean hideLine = article.cellTag != null
                        && (article.displayType == null || !article.displayType.equals("video"))
                        && article.cellTag.id != 436 && article.cellTag.id != 415 && article.cellTag.id != 416;
                // The divider is skipped when articles is null. Comparing with the last element
                // assumes the list is not empty, because get(-1) throws.
                if (!hideLine && articles != null && article.authorId != articles.get(articles.size() - 1).articleId)
                    article_container.addView(lineView, layoutParams11);
            }

            // A tagged article is wrapped in the special cell view's item_container. That frame
            // must exist in the tag's view, or the null frame throws.
            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                cellView = SpecialItemView.getView(context, cellTag);
                if (cellView != null) {
                    FrameLayout fl = cellView.findViewById(R.ViewIds.item_container);
                    fl.addView(article_container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    addView(cellView);
                    if (article.cellTag.id == 403) {
                        LogUtils.error("");
                    }
                }
            }

            // Untagged articles, or tags with no special view, attach the container directly to
            // this cell.
            if (article_container.getParent() == null) {
                addView(article_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            if (viewRipple != null) {
                viewRipple.setVisibility(GONE);
            }


            // PER_TEXT titles use the Breakers Slab font, and every other type uses Merriweather.
            // Lead and bottom always use Arial, even when null.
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
            e.printStackTrace();
        }
    }
}
