/*
 * Adapts Glide's RequestListener to two simpler abstract callbacks, one for a loaded Drawable and
 * one for a failure. Each callback's boolean return value is passed straight back to Glide.
 */
package app.article3;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class ImageLoadListener implements RequestListener {
    public abstract boolean onImageReady(Drawable image);
    public abstract boolean onImageFailed(Exception ex);
    @Override
    public boolean onLoadFailed(GlideException ex, Object model, Target target, boolean isFirstResource) {
        return onImageFailed(ex);
    }

    public boolean handleResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return onImageReady(resource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Casts the raw resource to Drawable, so this listener fits requests that load Drawables;
        // any other resource type would throw ClassCastException.
        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }
}
