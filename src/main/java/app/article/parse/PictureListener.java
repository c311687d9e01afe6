/*
 * Glide listener for non-gif, non-infographic article pictures, built by
 * ContentViewBinder.loadPicture. On success it clears the loading and error states and lets the
 * delegate size the view and save its height. It then applies any element border as padding and
 * frame colour. On failure it schedules a RetryLoadRunnable on the view one second later, which
 * reloads the large thumbnail with the delegate as listener.
 */
package app.article.parse;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.view.PictureView;

import fpt.vnexpress.core.util.ConfigUtils;

import app.article3.ImageLoadListener;

class PictureListener extends ImageLoadListener {
    final PictureView view;
    final ActivityArticleDetail detail;
    final String url;
    final ImageLoadListener delegate;
    /**
     * The requested thumbnail URL. Only RetryLoadRunnable's error log reads it.
     */
    final String originalUrl;
    final ArticleElement element;

    PictureListener(PictureView pictureView, ActivityArticleDetail detail, String url, ImageLoadListener fallbackListener, String thumbnial, ArticleElement element) {
        this.view = pictureView;
        this.detail = detail;
        this.url = url;
        this.delegate = fallbackListener;
        this.originalUrl = thumbnial;
        this.element = element;
    }

    @Override
    public boolean onImageReady(Drawable resource) {
        if (resource != null) {
            this.view.setError(false);
            this.view.setLoading(false);
            this.view.setBackgroundColor(Color.TRANSPARENT);
            this.delegate.onImageReady(resource);
            if (this.element.border > 0) {
                this.view.setPadding(this.element.border, this.element.border, this.element.border, this.element.border);
                PictureView pictureView = this.view;
                boolean nightMode = ConfigUtils.isNightMode(this.view.getContext());
                pictureView.setBackgroundColor(nightMode ? Color.parseColor("#999999") :
                        Color.parseColor("#2C2C2C"));
            }
        }
        return false;
    }

    @Override
    public boolean onImageFailed(Exception e) {
        // Each failure here schedules exactly one retry, since the retry uses the delegate and not
        // this listener.
        this.view.postDelayed(new RetryLoadRunnable(this), 1000);
        return false;
    }
}
