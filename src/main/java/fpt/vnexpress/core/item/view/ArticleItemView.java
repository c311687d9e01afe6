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
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

// Article list item view: picks thumbnail URLs by item type, builds the video and
// thumbnail players, and wires up the bottom cell's save and comment actions.
public class ArticleItemView extends FrameLayout implements ItemListener<Article> {

    protected ArticleItemType itemType;
    protected Article article;
    protected Category category;
    private FrameLayout videoContainer;
    private String boxType;
    protected ArrayList<Article> articles;

    private Context context;
    protected ImageView img_background_euro;
    protected View lineVertical1;
    protected View lineVertical2;

    protected ImageView iconTitle;
    protected TextView titleView, time, textLive, number_position, leadView, categoryView;
    protected ImageView lineVerticalPodcast;
    protected TextView timePodcast;
    protected TextView textCategoryPodcast;
    protected View lineView, bgNumber;
    protected View dotView, viewRipple, main_hint;
    protected FrameLayout viewImageView;
    protected View lineViewThin;
    protected ThumbnailView imageView;
    protected View maskImageView, cellView;
    protected VideoPlayer videoPlayer;
    protected ThumbnailPlayer thumbnailPlayer;
    protected AudioViewInItems audioViewInItems;
    protected RippleBackground ripple;
    private ThumbnailVideoListener thumbnailVideoListener;
    private AutoPlayChecker autoPlayChecker;
    private Category categoryCheckBottom = null;
    private String fromSource = "";
    protected BottomCellView bottomView;
    protected RecyclerView recyclerView;
    private int positionArticleOld;
    private int positionInBox;
    private CallBackPodcast callBackPodcast;
    private LaterReadActivityListener laterReadActivityListener;
    private View.OnClickListener clickListener;

    /**
     * Only the article and context are stored here. Every other field is null until set up
     * elsewhere, so helpers such as handleBottomView check for null first.
     */
    public ArticleItemView(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }

    private void addThumbGifVideo() {
        thumbnailPlayer = new ThumbnailPlayer(context);
        // The GIF/thumbnail player fills the container. The time and icon overlay is added after
        // it, so it draws on top at the bottom right with an 8 px2dp margin.
        videoContainer.addView(thumbnailPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout viewIcon = new LinearLayout(context);
        viewIcon.setId(R.ViewIds.view_icon_video);
        viewIcon.setOrientation(LinearLayout.HORIZONTAL);
        viewIcon.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params1.rightMargin = params1.bottomMargin = AppUtils.px2dp(8);
        TextView timeView = new TextView(context);
        timeView.setPadding(AppUtils.px2dp(0), AppUtils.px2dp(0), AppUtils.px2dp(4), AppUtils
                .px2dp(0));
        timeView.setId(R.ViewIds.time_video);
        timeView.setTextColor(Color.WHITE);
        ImageView icon = new ImageView(context);
        icon.setId(R.ViewIds.icon_video);
        icon.setImageResource(R.drawable.icon_video);
        viewIcon.addView(timeView);
        viewIcon.addView(icon, AppUtils.px2dp(36), AppUtils.px2dp(36));
        // The overlay starts hidden, and callers find it by its view ids to show it.
        viewIcon.setVisibility(View.GONE);
        videoContainer.addView(viewIcon, params1);
    }

    /**
     * The player takes its article, list, position and category before it is attached, and
     * videoContainer is created fresh here. addThumbGifVideo adds to videoContainer, so it must
     * run after this method.
     */
    private void addVideoPlayer(String boxType) {
        videoPlayer = new VideoPlayer(context);
        if (thumbnailVideoListener != null) videoPlayer.setThumbnailVideoListener(thumbnailVideoListener);
        videoPlayer.backgroundSubTitle();
        videoPlayer.setArticle(article, boxType);
        videoPlayer.setListArticle(articles);
        // The position comes from article.position, not positionInBox.
        videoPlayer.setPositionInList(article.position);
        videoPlayer.setCategory(category);
        videoContainer = new FrameLayout(context);
        videoContainer.addView(videoPlayer);
    }

    /**
     * The thumbnail is off when the config flag is 1 or the URL is null or empty.
     */
    private boolean checkOffThumb() {
        //if config thumb=1 hoac khong co thumbnailUrl thi khong hien thumb
        return article.off_thumb == 1 || article.thumbnailUrl == null || article.thumbnailUrl.equals("");
    }

    private String getScreenArticle(String boxType) {
        // Only the two podcast history screens map to a label; null, empty and any other box type
        // give an empty string.
        if (boxType == null || boxType.equals("")) return "";
        if (boxType.equals("podcast_readed_screen")) {
            return "Tin đã đọc";
        }
        if (boxType.equals("podcast_saved_screen")) {
            return "Tin đã lưu";
        }
        return "";
    }

    private String getThumbnailUrl(Article item) {
        // The URL size depends on item type. Big cards and video get the rectangle size, small
        // cards the small rectangle, and square or vertical cards the square. Opinion thumbnails
        // use the author's photo, not the article's, and text-only opinion items have no image, so
        // they return null. Unlisted types use the raw URL.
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
            case PER_THUMBNAIL:
                // This assumes getAuthor() is not null for PER_THUMBNAIL items.
                return ImageResize.SQUARE.getThumbnailUrl(item.getAuthor().thumbnailUrl, getContext());
            case PER_TEXT:
                return null;
            default:
                return item.thumbnailUrl;
        }
    }

    private void handleBottomView() {
        if (bottomView != null) {

            Runnable callbackAction = new Runnable() {
                @Override
                public void run() {
                    handleClickSaveArticle();
                }
            };

            bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving needs a real article id (-1 means none) and a BaseActivity context;
                    // otherwise the tap is silently ignored.
                    if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (!isSaved) {
                            // An unsaved article goes through the save dialog, which gets
                            // callbackAction to run the save; an already saved one toggles
                            // straight away, with no dialog.
                            SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemView.this, callbackAction);
                        } else {
                            handleClickSaveArticle();
                        }
                    }

                }
            });
            bottomView.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Long press repeats the tap logic exactly and returns true, so the long press
                    // is consumed and no ordinary click follows it.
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

            // The comment view falls back to the shared click listener only when every check
            // passes: not a personalized video, site and category not 1003834, item type not
            // VIDEO, display type absent or not "video", and the article is not flagged as
            // non-Android. Failing any one routes the tap to the comment detail screen instead.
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
                        // The Runnable is run inline on the click thread right after the bounce
                        // starts; it is not posted or delayed.
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any failure while building or starting the intent is caught
                                    // and printed, so a tap never crashes the list; the cast to
                                    // Activity also sits inside this try.
                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                    // The article travels as a GSON JSON string under
                                    // "12_extra_data", so the receiving screen must parse the same
                                    // model; the comment URL goes separately under "13_extra_url".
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

            if (itemType == ArticleItemType.SMALL_THUMBNAIL) bottomView.setSmallThumb(true);
            // Opinion thumbnails shown from "NorbeZa" report a folder-specific source; every other
            // case passes fromSource through unchanged, including null.
            if (itemType == ArticleItemType.PER_THUMBNAIL && fromSource != null &&
                    fromSource.equals("NorbeZa")) {
                bottomView.setFromSource("Folder-GocNhin");
            } else {
                bottomView.setFromSource(fromSource);
            }
            // Only the "Home" and "MoiNhat" sources use the main bottom layout; all others,
            // including null, use the sub-category layout. The second argument is true only when
            // the article has an author.
            if (fromSource != null && (fromSource.equals("Home") || fromSource.equals("MoiNhat"))) {
                bottomView.load(article, article != null && article.getAuthor() != null, categoryCheckBottom);
            } else {
                bottomView.loadBottomCellSubCates(article, article != null && article.getAuthor() != null, categoryCheckBottom);
            }
            // This runs after load so the view checks run against the content just bound.
            bottomView.checkViews(article, itemType, categoryCheckBottom);

            if (itemType == ArticleItemType.PER_THUMBNAIL) {
                if (bottomView.getTimeView() != null) {
                    // Opinion items recolour and resize the time text and apply the slab font to
                    // both time and title; the colour depends on night mode at bind time.
                    bottomView.getTimeView().setTextColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#99ffffff" : "#757575"));
                    TextUtils.setTextSize(bottomView.getTimeView(),
                            FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 16)));
                    BreakersSlabFontUtils.validateFonts(bottomView.getTimeView());
                }
                BreakersSlabFontUtils.validateFonts(titleView);
            } else if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                if (bottomView.getTimeView() != null) {
                    bottomView.getTimeView().setVisibility(GONE);
                }
                // The personalized big thumbnail hides the time and its divider, and zeroes the
                // divider margins so no gap remains. The cast assumes the divider sits inside a
                // LinearLayout.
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
}
