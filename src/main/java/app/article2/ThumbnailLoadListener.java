/*
 * Handles the first Glide load of an article photo that is neither a GIF nor an infographic. A
 * failure posts RetryImageLoadTask 200 ms later. A ready image clears the error and loading marks,
 * makes the background transparent, and lets the wrapped listener compute and store the height.
 * The element's border padding and frame color are then applied. Both callbacks return false, like
 * the other image listeners here.
 */
package app.article2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import app.article3.ImageLoadListener;
import app.article.widget.ArticlePhotoView;

import fpt.vnexpress.core.util.ConfigUtils;

class ThumbnailLoadListener extends ImageLoadListener {
    final ArticlePhotoView view;
    final ActivityArticleDetailEVnE activity;
    final String source;
    final ImageLoadListener listener;
    final String thumbnail;
    final ArticleElement element;


    ThumbnailLoadListener(ArticlePhotoView view, ActivityArticleDetailEVnE activity, String source, ImageLoadListener listener, String thumbnail, ArticleElement element) {
        super();
        this.view = view;
        this.activity = activity;
        this.source = source;
        this.listener = listener;
        this.thumbnail = thumbnail;
        this.element = element;
    }

    @Override
    public boolean onImageFailed(Exception ex) {
        this.view.postDelayed(new RetryImageLoadTask(this), 200L);
        return false;
    }

    @Override
    public boolean onImageReady(Drawable drawable) {
        if (drawable != null) {
            this.view.setError(false);
            this.view.setLoading(false);
            // Color 0 is fully transparent, replacing the grey placeholder shown while loading.
            this.view.setBackgroundColor(0);
            this.listener.onImageReady(drawable);
            if (this.element.border > 0) {
                this.view.setPadding(this.element.border, this.element.border, this.element.border, this.element.border);
                View borderView = this.view;
                borderView.setBackgroundColor(ConfigUtils.isNightMode(borderView.getContext()) ? Color.parseColor("#999999") : Color.parseColor("#2C2C2C"));
            }
        }

        return false;
    }
}
