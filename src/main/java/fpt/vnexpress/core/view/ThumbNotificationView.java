/*
 * An ImageView for a notification thumbnail that draws badge bitmaps over the image. checkArticle
 * must be called before anything extra is drawn: it stores the article, builds the live badge for
 * LIVE_ITEM items, and builds the video icon once for the view. onDraw draws only the image while
 * the article is null. Otherwise it places the badges at the bottom corners and logs any exception
 * instead of throwing.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.item.model.NotificationItemType;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoImages;

public class ThumbNotificationView extends ImageView {
    private ArticleNotification article;
    private Paint gradientPaint;
    private Bitmap iconType;
    private Paint paint;
    private Shader shader;
    private final Paint paintText = new Paint();
    private boolean isVideo;
    private boolean isInfographic;

    private Bitmap iconType2;

    public ThumbNotificationView(Context context) {
        super(context);
    }

    public void checkArticle(ArticleNotification article, NotificationItemType itemType) {
        this.article = article;
        if (article != null) {
            if (itemType == NotificationItemType.LIVE_ITEM) {
                // The live badge is decoded and scaled to 70 by 25 via AppUtils.px2dp each time a
                // live item is bound.
                iconType = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_article_type_live), AppUtils.px2dp(70.0), AppUtils.px2dp(25.0), true);
            }
            if (iconType2 == null) {
                // The video icon is built only on the first call with a non-null article and is
                // reused for every later article bound to this view.
                iconType2 = Bitmap.createScaledBitmap(VideoImages.getIconVideoList(), AppUtils.px2dp(24.0), AppUtils.px2dp(24.0), true);
            }
        }
    }

    public void makeVideo(boolean isVideo){
        this.isVideo = isVideo;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // The image itself is drawn first so the badges end up on top of it.
            super.onDraw(canvas);

            if(article == null){
                return;
            }
            if (iconType2 != null) {
                // gradientPaint and paint are never assigned, so no gradient is drawn and the
                // bitmaps are drawn without a paint.
                if (gradientPaint != null) {
                    canvas.drawRect(0, 0, getWidth() , getHeight(), gradientPaint);
                }
                paintText.setColor(Color.WHITE);
                paintText.setAntiAlias(true);
                paintText.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
                // iconType is null for a non-live item, so the badge is skipped then.
                if (iconType != null && !iconType.isRecycled()) {
                    // The live badge sits at the bottom-left, 8 from both the left and the bottom
                    // edges.
                    canvas.drawBitmap(iconType, AppUtils.px2dp(8.0), canvas.getHeight() - iconType.getHeight() - AppUtils.px2dp(8.0), paint);
                }
                if (iconType2 != null && !iconType2.isRecycled()) {
                    // The video icon sits at the bottom-right, 36 from the right edge and 12 from
                    // the bottom edge.
                    canvas.drawBitmap(iconType2, canvas.getWidth() - iconType2.getWidth() - AppUtils.px2dp(36.0), canvas.getHeight() - iconType2.getHeight() - AppUtils.px2dp(12.0), paint);
                }
            } else {
                if (iconType != null && !iconType.isRecycled()) {
                    // Without the video icon, the live badge uses a larger inset of 12 from the
                    // left and bottom edges.
                    canvas.drawBitmap(iconType, AppUtils.px2dp(12.0), canvas.getHeight() - iconType.getHeight() - AppUtils.px2dp(12.0), paint);
                }
            }
        } catch (Exception exception) {
            LogUtils.error(exception.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getDrawable();
    }

    public ThumbNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
