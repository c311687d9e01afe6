/*
 * Draws a video thumbnail image with an optional overlay on top, chosen by a DisplayType. The
 * overlay is a dimmed play icon, a dark cover with centred error text that depends on network
 * availability, or a dark cover with a not-found line. Callers pick the overlay with
 * setDisplayType, which triggers a relayout and a redraw. onDraw first lets ImageView paint the
 * image and then paints the overlay over it. Any exception while drawing is caught and printed, so
 * the rest of that overlay is skipped.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;

public class SocialVideoThumb extends ImageView {


    private static final String NETWORK_ERROR = "Lỗi kết nối mạng.";
    private static final String NETWORK_ERROR2 = "Vui lòng kiểm tra lại kết nối mạng";
    private static final String NETWORK_ERROR3 = "để tiếp tục xem video!";
    private static final String ERROR_TEXT = "Rất tiếc, video không xem được.";
    private static final String ERROR_TEXT2 = "Vui lòng thử lại sau!";
    private static final String NOT_FOUND_TEXT = "Không tìm thấy video";
    /**
     * Paint used only for drawing the play icon bitmap in the CENTER case.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for the full-size dark cover; its colour is set again on each draw (alpha 120 for
     * CENTER, 215 for ERROR and NOT_FOUND).
     */
    private final Paint paintCover = new Paint(Color.parseColor("#FF0000"));
    private final Paint gradientPaint = new Paint();
    /**
     * Shared scratch rectangle: it first receives the canvas clip bounds, then is overwritten by
     * each getTextBounds call.
     */
    private final Rect rect = new Rect();
    private DisplayType displayType;
    private Video video;
    private int videoSize;
    private SocialVideoPlayer videoPlayer;


    public enum DisplayType {
        NORMAL, ERROR, NOT_FOUND, CENTER, BOTTOM_LEFT, NONE
    }

    public SocialVideoThumb(Context context) {
        super(context);
        initialize();
    }

    public SocialVideoThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SocialVideoThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Starts in NORMAL, so no overlay is drawn until setDisplayType picks another type.
     */
    private void initialize() {
        displayType = DisplayType.NORMAL;
        videoSize = 1;
    }

    /**
     * Multiplies by screen density, turning a dp amount into pixels; at density 2.0, px2dp(80)
     * gives 160 and px2dp(12) gives 24.
     */
    private int px2dp(int input) {
        return (int) (input * getContext().getResources().getDisplayMetrics().density);
    }

    public DisplayType getDisplayType() {
        return displayType;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            // NORMAL shows only the image that ImageView has already drawn.
            if (displayType == DisplayType.NORMAL) {
                return;
            }

            // The text paint is built fresh on every draw, so no size or alignment carries over
            // between frames.
            Paint paintT = new Paint();
            paintT.setColor(Color.WHITE);
            paintT.setAntiAlias(true);
            paint.setAntiAlias(true);
            Bitmap bmp;
            float x, y;
            switch (displayType) {
                case CENTER:
                    paintCover.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);
                    // The icon is decoded and scaled on every CENTER draw; the scaled copy is
                    // recycled right after drawing.
                    bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_play_video_social);
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, px2dp(80), px2dp(80), true);
                    // The subtraction and halving use int arithmetic before the result becomes a
                    // float; a 1080-pixel canvas with a 160-pixel icon gives x = 460.
                    x = (canvas.getWidth() - scaledBitmap.getWidth()) / 2;
                    y = (canvas.getHeight() - scaledBitmap.getHeight()) / 2;
                    canvas.drawBitmap(scaledBitmap, x, y, paint);
                    scaledBitmap.recycle();
                    break;

                case ERROR:
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);
                    // The size must be read from rect before getTextBounds overwrites it below.
                    canvas.getClipBounds(rect);

                    int cHeight = rect.height();
                    int cWidth = rect.width();
                    paintT.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    // With centre alignment, x is the text's midline, so every line is centred on
                    // cWidth / 2.
                    paintT.setTextAlign(Paint.Align.CENTER);

                    if(AppUtils.isNetworkAvailable(getContext())) {
                        paintT.getTextBounds(ERROR_TEXT, 0, ERROR_TEXT.length(), rect);
                        x = cWidth / 2.0f;
                        // Baselines sit 12 dp above and below the middle; at density 2 and height
                        // 600 they land at 276 and 324.
                        y = cHeight / 2.0f - px2dp(12);
                        canvas.drawText(ERROR_TEXT, x, y, paintT);

                        paintT.getTextBounds(ERROR_TEXT2, 0, ERROR_TEXT2.length(), rect);
                        x = cWidth / 2.0f;
                        y = cHeight / 2.0f + px2dp(12);
                        canvas.drawText(ERROR_TEXT2, x, y, paintT);
                    }
                    else
                    {
                        paintT.getTextBounds(NETWORK_ERROR, 0, NETWORK_ERROR.length(), rect);
                        x = cWidth / 2.0f;
                        y = cHeight / 2.0f - px2dp(12);
                        canvas.drawText(NETWORK_ERROR, x, y, paintT);

                        paintT.getTextBounds(NETWORK_ERROR2, 0, NETWORK_ERROR2.length(), rect);
                        x = cWidth / 2.0f;
                        y = cHeight / 2.0f + px2dp(12);
                        canvas.drawText(NETWORK_ERROR2, x, y, paintT);


                        paintT.getTextBounds(NETWORK_ERROR3, 0, NETWORK_ERROR3.length(), rect);
                        x = cWidth / 2.0f;
                        // The third line goes 24 dp under the second line's baseline, which is 372
                        // in the example above.
                        y = y + px2dp(24);
                        canvas.drawText(NETWORK_ERROR3, x, y, paintT);
                    }
                    break;

                case NOT_FOUND:
                    paintCover.setColor(Color.argb(215, 0, 0, 0));
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintCover);
                    canvas.getClipBounds(rect);

                    int cHeight2 = rect.height();
                    int cWidth2 = rect.width();
                    paintT.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                    paintT.setTextAlign(Paint.Align.CENTER);
                    paintT.getTextBounds(NOT_FOUND_TEXT, 0, NOT_FOUND_TEXT.length(), rect);
                    x = cWidth2 / 2.0f;
                    // A single line, with its baseline on the vertical middle of the clip bounds.
                    y = cHeight2 / 2.0f;
                    canvas.drawText(NOT_FOUND_TEXT, x, y, paintT);
                    break;

                // BOTTOM_LEFT and NONE draw nothing beyond the image.
                default:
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

    public void setVideoPlayer(SocialVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}
