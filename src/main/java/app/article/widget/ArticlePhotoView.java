/*
 * Draws status overlays on top of an article image, chosen by flags set from outside. With error
 * set it writes two centered gray lines, one saying the image failed and one asking for a tap to
 * retry. With loading set it writes one centered loading line. Otherwise it stamps a small
 * fullscreen icon in the bottom-right corner and, for the first photo only, a white "Fullscreen"
 * label to its left. The setters only store values and do not invalidate, so a change shows on the
 * next draw the caller triggers.
 */
package app.article.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import app.article2.ArticleElement;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

import app.article5.DrawableRes;

public class ArticlePhotoView extends ImageView {

    private boolean loading;
    /**
     * onDraw checks this before loading, so it wins when both are set.
     */
    private boolean error;
    private String type;
    /**
     * Only adds the "Fullscreen" label beside the icon; it has no effect in the error or loading
     * states.
     */
    private boolean firstPhoto;
    private ArticleElement element;
    /**
     * Shared across draws for the icon, and its shadow layer is applied again on every draw.
     */
    final Paint paint = new Paint();

    public ArticlePhotoView(Context context) {
        super(context);
    }

    public boolean isError() {
        return error;
    }

    public ArticleElement getElement() {
        return element;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception is printed and the rest of the frame is skipped, which leaves only what
        // super already drew.
        try {
            // The drawable is painted first, so every overlay, including the status text, lands on
            // top of it.
            super.onDraw(canvas);

            Paint textPaint = new Paint();
            textPaint.setColor(Color.GRAY);
            textPaint.setAntiAlias(true);

            if (error) {
                Rect bounds = new Rect();
                canvas.getClipBounds(bounds);
                // Width and height are read here because getTextBounds below reuses this Rect and
                // overwrites it.
                int cHeight = bounds.height();
                int cWidth = bounds.width();
                textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                textPaint.setTextAlign(Paint.Align.CENTER);
                String text = "Unable to load image.";
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // With CENTER alignment, x is the text's midpoint, e.g. a 600 px clip gives x =
                // 300. y is the baseline, and the two lines sit px2dp(12) above and below it.
                float x = cWidth / 2f;
                float y = cHeight / 2f;
                canvas.drawText(text, x, y - AppUtils.px2dp(12), textPaint);
                String tapRetry = "Tap to retry.";
                textPaint.getTextBounds(tapRetry, 0, tapRetry.length(), bounds);
                canvas.drawText(tapRetry, x, y + AppUtils.px2dp(12), textPaint);

                return;
            }

            if (loading) {
                Rect bounds = new Rect();
                canvas.getClipBounds(bounds);
                int cHeight = bounds.height();
                int cWidth = bounds.width();
                textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                textPaint.setTextAlign(Paint.Align.CENTER);
                String text = "Loading image\u2026";
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                float x = cWidth / 2f;
                float y = cHeight / 2f;
                canvas.drawText(text, x, y, textPaint);

                return;
            }

            // The icon is decoded and scaled to a px2dp(16) square on every draw. The unscaled
            // source is recycled right away because only the scaled copy is drawn.
            Bitmap fullscreen = BitmapFactory.decodeResource(getContext().getResources(), DrawableRes.fullscreenIcon);

            Bitmap newFullscreen = Bitmap.createScaledBitmap(fullscreen, AppUtils.px2dp(16), AppUtils.px2dp(16), true);

            fullscreen.recycle();

            // Corner placement with a px2dp(12) margin, e.g. canvas 1080 wide, icon 48, margin 36
            // gives iconLeft = 1080 - 48 - 36 = 996.
            int iconLeft = canvas.getWidth() - newFullscreen.getWidth() - AppUtils.px2dp(12);
            int iconTop = canvas.getHeight() - newFullscreen.getHeight() - AppUtils.px2dp(12);

            paint.setAntiAlias(true);
            paint.setShadowLayer(5f, 0f, 2.0f, getContext().getColor(R.color.black));
            canvas.drawBitmap(newFullscreen, iconLeft, iconTop, paint);
            newFullscreen.recycle();

            // Both status flags are already false here because those branches returned, so only
            // firstPhoto decides.
            if (!loading && !error && firstPhoto) {
                Rect bounds = new Rect();
                canvas.getClipBounds(bounds);

                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_6pt));
                // RIGHT alignment makes x the end of the text, leaving a px2dp(8) gap before the
                // icon.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                String text = "Fullscreen";
                textPaint.getTextBounds(text, 0, text.length(), bounds);

                textPaint.setShadowLayer(10.0f, 0.0f, 2.0f, 0xF0000000);

                // The baseline sits at the icon's vertical middle (canvas height minus half the
                // icon minus the margin), shifted down by px2dp(7). The half height uses integer
                // division.
                canvas.drawText(text, iconLeft - AppUtils.px2dp(8),
                        (float) (canvas.getHeight() - newFullscreen.getHeight() / 2 - AppUtils.px2dp(12) + AppUtils.px2dp(7)), textPaint);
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

    public void setElement(ArticleElement element) {
        this.element = element;
    }

    /**
     * Entering the error state also clears loading, while leaving it does not restore loading.
     */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            loading = false;
        }
    }

    public void setFirstPhoto(boolean firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setType(String type) {
        this.type = type;
    }
}
