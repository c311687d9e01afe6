/*
 * Loads images into views with Glide and draws bordered bitmaps. The ImageResize overload may
 * rewrite the URL, then hands off to the four-argument loader. That loader picks GIF or static
 * decoding with shared cache and placeholder options. loadAvatar is a separate circle-cropped
 * load, and addRoundedBorderToBitmap works on an in-memory Bitmap without Glide.
 */
package fpt.vnexpress.core.util;

import static com.bumptech.glide.GenericTransitionOptions.withNoTransition;
import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.image.ImageResize;

public class ImageUtils {
    private final static String TAG = "ImageUtils";

    /**
     * Fills the whole enlarged canvas with a rounded rectangle in borderColor, then draws the
     * original into the inner rect, so the colour shows only as a frame. For example, a 100x80
     * bitmap with borderWidth 3 gives a 106x86 result with the original at (3,3)-(103,83). px and
     * rx pass through AppUtils.px2dp first.
     */
    public static Bitmap addRoundedBorderToBitmap(Context context, Bitmap originalBitmap, int px, int rx, int borderColor) {
        int borderWidth = AppUtils.px2dp(px);
        int roundPx = AppUtils.px2dp(rx);
        int width = originalBitmap.getWidth() + borderWidth * 2;
        int height = originalBitmap.getHeight() + borderWidth * 2;
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, originalBitmap.getConfig());
        Canvas canvas = new Canvas(roundedBitmap);

        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
        RectF borderRect = new RectF(0, 0, roundedBitmap.getWidth(), roundedBitmap.getHeight());
        canvas.drawRoundRect(borderRect, roundPx, roundPx, borderPaint);

        // The inner rect matches the original's size, so it is drawn unscaled and its own corners
        // are not clipped.
        RectF originalRect = new RectF(borderWidth, borderWidth, roundedBitmap.getWidth() - borderWidth, roundedBitmap.getHeight() - borderWidth);
        canvas.drawBitmap(originalBitmap, null, originalRect, null);

        return roundedBitmap;
    }

    /**
     * Lấy roundCorner cho hình ảnh
     */
    private static int getCornerRadius(Context context, ImageView imgView) {
        return AppUtils.px2dp(4.0);
    }

    public static void loadArticleThumbnail(Context context, ImageView imgView, String src, int imgId) {
        if (context == null || imgView == null) {
            return;
        }

        // An empty source shows the default thumbnail without starting a Glide request.
        if (TextUtils.isEmpty(src)) {
            imgView.setImageResource(R.drawable.img_article_dedault_thumb);
            return;
        }
        ConfigUtils.isNightMode(context);
        // Checks only the lower-cased URL suffix: "a.GIF" matches, but "a.gif?x=1" does not.
        boolean isGif = src.toLowerCase().endsWith(".gif");

        // RGB_565 uses two bytes per pixel and drops alpha; DiskCacheStrategy.ALL caches both the
        // source and the transformed result.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565);

        options = options.error(R.drawable.img_article_dedault_thumb)
                .placeholder(R.drawable.img_article_dedault_thumb);

        // GIFs get no crop, rounding or transition. Static images are center-cropped, rounded by
        // AppUtils.px2dp(imgId) and cross-faded over 150 ms.
        if (isGif) {
            Glide.with(context)
                    .asGif()
                    .load(src)
                    .apply(options)
                    .transition(withNoTransition())
                    .into(imgView);
        } else {
            Glide.with(context)
                    .load(src)
                    .apply(options
                            .centerCrop()
                            .transform(new RoundedCorners(AppUtils.px2dp(imgId))))
                    .transition(withCrossFade(150))
                    .into(imgView);
        }

    }

    public static void loadAvatar(Context context, ImageView avatarImageView, String avatarUrl) {
        Glide.with(context)
                .load(avatarUrl)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.img_guest_default_circle).error(R.drawable.img_guest_default_circle))
                .into(avatarImageView);
    }

    /**
     * A null ImageResize leaves the URL unchanged; otherwise the URL is rewritten before the
     * delegate's null and empty checks run.
     */
    public static void loadArticleThumbnail(Context context, ImageView imgView,
                                            String src, ImageResize imgRs, int imgId) {
        if (imgRs != null) {
            src = imgRs.getThumbnailUrl(src, context);
        }
        loadArticleThumbnail(context, imgView, src, imgId);
    }
}
