/*
 * Final Glide target that places an SVG-derived PictureDrawable into the wrapped ImageView.
 */
package fpt.vnexpress.core.image.glide;

import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class SvgSoftwareLayerSetter extends ImageViewTarget<PictureDrawable> {

    public SvgSoftwareLayerSetter(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(PictureDrawable resource) {
        // PictureDrawable is drawn on a software layer
        view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, (Paint) null);
        // The layer type is set before the drawable so the first draw already runs in software.
        // The view keeps the software layer for later images.
        view.setImageDrawable(resource);
    }
}
