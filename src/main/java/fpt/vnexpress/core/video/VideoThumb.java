/*
 * ImageView that draws a status overlay on top of its image according to displayType. NORMAL and
 * NONE show the image only. CENTER dims it and centers a large icon. BOTTOM_LEFT adds a bottom
 * gradient, a small icon at the bottom right, and either a list count or the video's duration.
 * ERROR and NOT_FOUND darken the image and print centered messages. Callers pick the state through
 * setDisplayType and supply the Video and VideoPlayer that CENTER and the list count read; an
 * exception while drawing is printed and the rest of the overlay is skipped.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;

public class VideoThumb extends ImageView {
    /**
     * Anti-aliased paint for the icon bitmaps.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cover paint; each state that uses it sets its own color before drawing.
     */
    private final Paint paintCover = new Paint(Color.parseColor("#FF0000"));
    /**
     * Its shader is replaced on every BOTTOM_LEFT draw, so the gradient follows the current
     * height.
     */
    private final Paint gradientPaint = new Paint();
    /**
     * Reused for the clip and text bounds instead of being allocated in every onDraw.
     */
    private final Rect rect = new Rect();


    private DisplayType displayType;
    private Video video;
    /**
     * Number of videos in the item; above 1, BOTTOM_LEFT shows the list icon with "(n)" instead of
     * the duration.
     */
    private int videoSize;
    private VideoPlayer videoPlayer;


    public VideoThumb(Context context) {
        super(context);
        initialize();
    }

    public VideoThumb(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoThumb(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        displayType = DisplayType.NORMAL;
        // Defaults are no overlay and a single video.
        videoSize = 1;
    }

    /**
     * Multiplies by the screen density, so at density 2.0 a value of 72 gives 144 pixels.
     */
    private int px2dp(int size) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (size * scale);
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (displayType == DisplayType.NORMAL) return;
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            paint.setAntiAlias(true);
            int height, width;
            Bitmap bitmapRes;

            switch (displayType) {
                case CENTER:
                    // Reads the stored playback position for video.videoId, so setVideo must be
                    // called first; without it the exception is caught and no overlay is drawn.
                    String currentTime = VideoUtils.stringToTime((int) VideoUtils.getPosition(getContext(), video.videoId));
                    boolean isShowIconPlay = currentTime.equals("00:00");
                    // Alpha 120 out of 255 dims the image before the 72-unit icon is centered; the
                    // scaled bitmap is recycled after each draw.
                    paintCover.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);
                    bitmapRes = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.icon_video), px2dp(72), px2dp(72), true);
                    canvas.drawBitmap(bitmapRes,
                            (canvas.getWidth() - bitmapRes.getWidth()) / 2,
                            (canvas.getHeight() - bitmapRes.getHeight()) / 2,
                            paint);
                    bitmapRes.recycle();


                    break;
                case BOTTOM_LEFT:
                    int colorStart = 0;
                    int colorEnd = ContextCompat.getColor(getContext(), R.color.blur_dark_77);
                    // Vertical gradient from fully transparent at the top (color 0) to
                    // blur_dark_77 at the bottom.
                    gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), colorStart, colorEnd, Shader.TileMode.MIRROR));
                    canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
                    textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    bitmapRes = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.icon_video), px2dp(36), px2dp(36), true);
                    // The icon sits px2dp(8) in from the bottom-right corner.
                    canvas.drawBitmap(bitmapRes,
                            canvas.getWidth() - bitmapRes.getWidth() - px2dp(8), canvas.getHeight() - bitmapRes.getHeight() - px2dp(8),
                            paint);
                    bitmapRes.recycle();

                    int paddingVideoSize = 0;
                    // The list icon and count shift left by the left padding of the player's
                    // parent; this branch reads videoPlayer, so setVideoPlayer must have been
                    // called.
                    if (videoSize > 1) {
                        View parent = (View) videoPlayer.getParent();
                        if (parent != null) {
                            paddingVideoSize = parent.getPaddingLeft();
                        }
                        bitmapRes = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(), px2dp(24), px2dp(24), true);
                        canvas.drawBitmap(bitmapRes,
                                canvas.getWidth() - bitmapRes.getWidth() - px2dp(36) - paddingVideoSize, canvas.getHeight() - bitmapRes.getHeight() - px2dp(12),
                                paint);
                        bitmapRes.recycle();

                        canvas.drawText("(" + videoSize + ")",
                                canvas.getWidth() - bitmapRes.getWidth() - px2dp(5) - paddingVideoSize, canvas.getHeight() - px2dp(19),
                                textPaint);

                    } else if (video != null) {
                        // The duration is multiplied by 1000 before formatting, and the text
                        // starts px2dp(52) + px2dp(36) left of the right edge.
                        canvas.drawText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000),
                                canvas.getWidth() - px2dp(16 + 36) - px2dp(36), canvas.getHeight() - px2dp(21),
                                textPaint);
                    }

                    break;
                case NORMAL:

                    break;
                case ERROR:
                    // Alpha 215 gives a darker cover than the 120 that CENTER uses.
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);

                    // The clip bounds give the drawable area. With center alignment, x is its
                    // middle and the lines sit px2dp(12) above and below the vertical center.
                    canvas.getClipBounds(rect);
                    height = rect.height();
                    width = rect.width();
                    textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    // With a network available the two-line playback message is drawn; otherwise a
                    // three-line network message is drawn, its last line px2dp(24) below the
                    // second.
                    if (AppUtils.isNetworkAvailable(getContext())) {
                        textPaint.getTextBounds(ERROR_TEXT, 0, ERROR_TEXT.length(), rect);

                        canvas.drawText(ERROR_TEXT, width / 2f, height / 2f - px2dp(12), textPaint);
                        textPaint.getTextBounds(ERROR_TEXT2, 0, ERROR_TEXT2.length(), rect);
                        canvas.drawText(ERROR_TEXT2, width / 2f, height / 2f + px2dp(12), textPaint);
                    } else {
                        textPaint.getTextBounds(NETWORK_ERROR, 0, NETWORK_ERROR.length(), rect);
                        canvas.drawText(NETWORK_ERROR, width / 2f, height / 2f - px2dp(12), textPaint);
                        textPaint.getTextBounds(NETWORK_ERROR2, 0, NETWORK_ERROR2.length(), rect);
                        canvas.drawText(NETWORK_ERROR2, width / 2f, height / 2f + px2dp(12), textPaint);
                        textPaint.getTextBounds(NETWORK_ERROR3, 0, NETWORK_ERROR3.length(), rect);
                        canvas.drawText(NETWORK_ERROR3, width / 2f, height / 2f + px2dp(12) + px2dp(24), textPaint);
                    }
                    break;
                case NOT_FOUND:
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);

                    canvas.getClipBounds(rect);
                    height = rect.height();
                    width = rect.width();
                    textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.getTextBounds(NOT_FOUND_TEXT, 0, NOT_FOUND_TEXT.length(), rect);
                    // A single line drawn at the exact center.
                    canvas.drawText(NOT_FOUND_TEXT, width / 2f, height / 2f, textPaint);
                    break;
                case NONE:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDrawable();

    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        // A layout pass is requested, and a redraw: a layout that keeps the size does not redraw,
        // which would leave the old overlay showing.
        requestLayout();
        invalidate();
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public enum DisplayType {
        NORMAL, ERROR, NOT_FOUND, CENTER, BOTTOM_LEFT, NONE
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Messages drawn in the ERROR state (the first two, or the three network ones when offline)
     * and in NOT_FOUND.
     */
    private static final String ERROR_TEXT = "Rất tiếc, video không xem được.";
    private static final String ERROR_TEXT2 = "Vui lòng thử lại sau!";
    private static final String NETWORK_ERROR = "Lỗi kết nối mạng.";
    private static final String NETWORK_ERROR2 = "Vui lòng kiểm tra lại kết nối mạng";
    private static final String NETWORK_ERROR3 = "để tiếp tục xem video!";
    private static final String NOT_FOUND_TEXT = "Không tìm thấy video";
}
