/*
 * Overlays article badges, a darkening gradient and video count or duration text on top of an
 * image thumbnail. checkArticle reads the article and the view's flags, then chooses the badge
 * bitmaps and, for videos, builds the gradient paint. onDraw reads those fields and draws one of
 * two things: a single badge, or a full video overlay with gradient, play icon and text. The
 * setters for fromSource, isShowTimeVideo and isActived must run before checkArticle, because its
 * branches read them. An exception thrown while drawing the overlay is logged and not propagated.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleNewType;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoImages;
import fpt.vnexpress.core.video.VideoUtils;

public class ThumbnailView extends AppCompatImageView {

    /**
     * isVideo is recomputed on each checkArticle and read only by its infographic test.
     * isInfographic is cleared by the video branch so that onDraw does not fall into the
     * badge-only path for those articles.
     */
    private boolean isVideo, isVideoShorts, isInfographic;
    /**
     * iconType is the main badge. iconType2 is either the video-list icon for multi-video articles
     * or the small play icon used by the two named source boxes.
     */
    private Bitmap iconType, iconType2;
    private Paint paint;
    /**
     * Created only by the video branches of checkArticle and never cleared there, so a reused view
     * keeps its gradient. onDraw draws it only when it reaches the full overlay path.
     */
    private Paint gradientPaint;
    private Shader shader;
    private Article article;

    /**
     * When true, onDraw shows just the image, and checkArticle skips assigning the video play
     * icon.
     */
    private boolean isActived = false;
    private ArticleItemType itemType;
    private boolean isShowTimeVideo = false;
    private boolean isVideoSmallYourNews = false;
    /**
     * The values "Box-DanhChoBan" and "Box-XemNhieuNhat" move the play icon into iconType2 at the
     * bottom-left corner instead of showing duration text.
     */
    private String fromSource = "";
    /**
     * Reused across draws, and its colour and size are reset on each onDraw, so earlier settings
     * do not leak.
     */
    private final Paint paintText = new Paint();

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ThumbnailView(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the height, so it is rebuilt here with the laid-out height. It
        // runs from transparent at the top to blur_dark_77 at the bottom.
        if (gradientPaint != null) {
            shader = new LinearGradient(0, 0, 0, h, 0, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
            gradientPaint.setShader(shader);
        }
    }

    /**
     * Only stores the flag. Nothing here invalidates the view, so the change shows on the next
     * draw.
     */
    public void setVideoActived(boolean actived) {
        this.isActived = actived;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // With no bound article, or an active video, only the plain image is drawn.
            if (article == null || isActived) {
                return;
            }
            Video video = article.getVideoAutoPlay();
            // badge-only case: draw just the type icon unless it is an external (youtube/facebook) video
            if (article.isLive() || isVideoShorts
                    || ((video == null || video.playType == 1 || isInfographic)
                    && !(article.displayType != null && article.displayType.equals("video"))
                    && !(article.isArticleVideoPersonalize(getContext()) && video != null && video.playType != 1)
                    && article.videoDuration < 3 && article.siteId != 1003834)) {
                // External YouTube or Facebook links with playType 1 that are not live skip this
                // block and get the full overlay below. Every other case in the outer condition
                // draws at most one badge and returns.
                if (!(video != null && video.playType == 1 && video.otherPath != null
                        && !video.otherPath.equals("") && video.otherPath.contains("http")
                        && (video.otherPath.contains("youtube") || video.otherPath.contains("facebook"))
                        && !article.isLive())) {
                    if (iconType != null && !iconType.isRecycled()) {
                        // Live, playType 1 and videoDuration 3 badges sit flush in the bottom-left
                        // corner. Other badges are inset by px2dp(2) on both axes.
                        if (article.isLive() || (video != null && video.playType == 1) || article.videoDuration == 3) {
                            canvas.drawBitmap(iconType, AppUtils.px2dp(0), canvas.getHeight() - iconType.getHeight() - AppUtils.px2dp(0), paint);
                        } else {
                            canvas.drawBitmap(iconType, AppUtils.px2dp(2), canvas.getHeight() - iconType.getHeight() - AppUtils.px2dp(2), paint);
                        }
                    }
                    return;
                }
            }
            if (gradientPaint != null) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
            }
            paintText.setColor(Color.WHITE);
            paintText.setAntiAlias(true);
            // The text is 7pt normally and 5pt when isShowTimeVideo is set.
            paintText.setTextSize(!isShowTimeVideo ? getResources().getDimension(R.dimen.text_size_7pt) : getResources().getDimension(R.dimen.text_size_5pt));
            // The play icon sits at the bottom-right, inset px2dp(8) from the right and px2dp(4)
            // from the bottom.
            if (iconType != null) {
                // icon play video
                canvas.drawBitmap(iconType, canvas.getWidth() - iconType.getWidth() - AppUtils.px2dp(8), canvas.getHeight() - iconType.getHeight() - AppUtils.px2dp(4), paint);
            }
            // Multi-video articles show the list icon plus a count. For example, 3 videos draws
            // "(3)" just right of the icon, and the duration text is skipped.
            if (article.getVideoSize() > 1 && iconType2 != null && !iconType2.isRecycled()) {
                canvas.drawBitmap(iconType2, canvas.getWidth() - iconType2.getWidth() - AppUtils.px2dp(36), canvas.getHeight() - iconType2.getHeight() - AppUtils.px2dp(12), paint);
                canvas.drawText("(" + article.getVideoSize() + ")", canvas.getWidth() - iconType2.getWidth() - AppUtils.px2dp(5), canvas.getHeight() - AppUtils.px2dp(19), paintText);
            } else if (video != null && video.duration > 0 && video.playType != 1 && !isVideoSmallYourNews) {
                if (itemType != null && itemType == ArticleItemType.SMALL_THUMBNAIL) {
                    canvas.drawText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000), canvas.getWidth() - AppUtils.px2dp(30) - AppUtils.px2dp(32), canvas.getHeight() - iconType.getHeight() / 2, paintText);
                } else {
                    // The two source boxes show the small play icon bottom-left in place of the
                    // time text.
                    if (iconType2 != null && fromSource != null && (fromSource.equals("Box-DanhChoBan") || fromSource.equals("Box-XemNhieuNhat"))) {
                        canvas.drawBitmap(iconType2, AppUtils.px2dp(2), canvas.getHeight() - iconType2.getHeight() - AppUtils.px2dp(2), paint);
                    } else {
                        canvas.drawText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000), canvas.getWidth() - AppUtils.px2dp(52) - AppUtils.px2dp(36), canvas.getHeight() - iconType.getHeight() / 2, paintText);
                    }
                }
            } else {
                //duration
                if ((article.siteId == 1003834 || article.isArticleSubVideo(getContext())) && article.videoDuration > 0) {
                    // The text is prefixed with " | " and drawn at x px2dp(52), after the badge
                    // area. Site 1003834 and sub-video articles qualify only when videoDuration is
                    // above 0.
                    canvas.drawText(" | " + VideoUtils.stringToTime(article.videoDuration * 1000), AppUtils.px2dp(52), canvas.getHeight() - AppUtils.px2dp(21), paintText);
                } else if (article.cellTag != null && article.cellTag.id == 403) {
                    //cell tag
                    canvas.drawText(" | " + VideoUtils.stringToTime(article.videoDuration * 1000), AppUtils.px2dp(28), canvas.getHeight() - AppUtils.px2dp(10), paintText);
                }
            }
        } catch (Exception e) {
            LogUtils.error("TRY_CACHE", e.toString());
        }
    }

    /**
     * Picks the badge bitmaps and, for videos, the gradient. The first matching branch wins, so
     * the order of the branches decides which badge shows. The badge bitmaps and isVideoShorts are
     * reset on each call, but other fields left unset by a branch keep their earlier values.
     * fromSource, isShowTimeVideo and isActived must be set before this is called, because
     * the branches read them.
     */
    public void checkArticle(Article article) {
        // The article is kept for onDraw, which reads it on every redraw.
        this.article = article;
        Video video = article.getVideoAutoPlay();
        // The badges and the shorts flag are reset so a recycled view does not show the previous
        // article's icons.
        iconType = null;
        iconType2 = null;
        isVideoShorts = false;
        if (article.articleId == 3858581) {
            LogUtils.error("");
        }
        // The category's id is used when present, otherwise originalCate.
        if (article.category != null) {
            isVideo = Category.isListOnVideo(getContext(), article.category.categoryId); // tat ca list video
        } else {
            isVideo = Category.isListOnVideo(getContext(), article.originalCate); // tat ca list video
        }
        // Video display type or personalised video forces isVideo regardless of the category list.
        if ((article.displayType != null && article.displayType.equals("video")) || article.isArticleVideoPersonalize(getContext())) {
            isVideo = true;  // danh cho ban
        }
        isInfographic = article.getArticleType() == ArticleType.INFOGRAPHIC; //infographic
        // A square (1x1) vodcast is treated as shorts. onDraw then always takes the badge-only
        // path for it.
        if (article.getArticleType() == ArticleType.VODCAST && video != null && video.is1x1()) {
            isVideoShorts = true;  // vodcast shorts
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video_shorts),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if (article.isLive() || (video != null && video.playType == 1)) {
            if (video != null && video.playType == 1 && video.otherPath != null && !video.otherPath.equals("")
                    && video.otherPath.contains("http") && (video.otherPath.contains("youtube") || video.otherPath.contains("facebook")) && !article.isLive()) {
                if (!isShowTimeVideo) {
                    int size = !isShowTimeVideo ? AppUtils.px2dp(36) : AppUtils.px2dp(20);
                    iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_video),
                            size, size, true);
                    // The gradient spans getHeight() as it is at this call. Before layout that
                    // height is 0, so onSizeChanged rebuilds the shader once the size is known.
                    shader = new LinearGradient(0, 0, 0, getHeight(), 0, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
                    gradientPaint = new Paint();
                    gradientPaint.setShader(shader);
                }
            }
        } else if (article.getArticleType() == ArticleType.GALlERY) {
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_photo),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if ((article.getVideoAutoPlay() != null && article.shareUrl.contains("video.newsportal.example")
                && !(article.cellTag != null && (article.cellTag.id == 404 || article.cellTag.id == 405)))
                || (article.displayType != null && article.displayType.equals("video")) ||
                article.isArticleVideoPersonalize(getContext())) {
            // An infographic with no cell tag outside video lists keeps the infographic badge
            // instead of the play icon.
            if (isInfographic && article.cellTag == null && !isVideo) {  // chi hinh khong voi cell tag
                iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_infographic),
                        AppUtils.px2dp(24), AppUtils.px2dp(24), true);
            } else if (!isActived) {
                isInfographic = false;
                int size = !isShowTimeVideo ? AppUtils.px2dp(36) : AppUtils.px2dp(20);
                // For the two named boxes, a px2dp(28) play icon goes into iconType2, leaving
                // iconType null.
                if (fromSource != null && (fromSource.equals("Box-DanhChoBan") || fromSource.equals("Box-XemNhieuNhat"))) {
                    iconType2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_video),
                            AppUtils.px2dp(28), AppUtils.px2dp(28), true);
                } else {
                    iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_video),
                            size, size, true);
                }
                // With more than one video, the list icon replaces iconType2, including the box
                // play icon just set.
                if (article.getVideoSize() > 1) {
                    iconType2 = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(),
                            AppUtils.px2dp(24), AppUtils.px2dp(24), true);
                }
                // getHeight() may still be 0 before layout, and onSizeChanged replaces this shader
                // once the size is known.
                shader = new LinearGradient(0, 0, 0, getHeight(), 0, ContextCompat.getColor(getContext(), R.color.blur_dark_77), Shader.TileMode.MIRROR);
                gradientPaint = new Paint();
                gradientPaint.setShader(shader);
            }
        } else if (isInfographic) {
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_infographic),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if (article.checkInteractiveShowIcon()) {
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_interactive_longform),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if (article.getArticleType() == ArticleType.PODCAST || article.getArticleType() == ArticleType.PODCAST2 || (article.getArticleType() == ArticleType.VODCAST && video != null && !video.is1x1())) {
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_podcast),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if (article.getArticleNewType() != null && article.getArticleNewType() == ArticleNewType.QUIZ) {
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_quiz),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        } else if (article.getArticleType() == ArticleType.FUNNY) {  // hai huoc
            iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_comedy),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        }
        //check icon play video list
        if (iconType2 == null && article.getVideoSize() > 1) {
            iconType2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_video),
                    AppUtils.px2dp(24), AppUtils.px2dp(24), true);
        }
    }

    public void setArticleItemType(ArticleItemType itemType) {
        this.itemType = itemType;
    }

    /**
     * This sets isShowTimeVideo, which shrinks the play icon to px2dp(20) and the text to 5pt. It
     * also stops the external-link branch from assigning its icon.
     */
    public void setShowThumbVideo(boolean showThumbVideo) {
        isShowTimeVideo = showThumbVideo;
    }

    /**
     * When true, onDraw skips the duration text for autoplay videos.
     */
    public void setVideoThumbSmallYourNews(boolean hasDuration) {
        this.isVideoSmallYourNews = hasDuration;
    }

    /**
     * checkArticle recomputes isVideo, so a value set here survives only until the next
     * checkArticle call.
     */
    public void makeVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * This is read by checkArticle and onDraw, and null is treated as no source.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
