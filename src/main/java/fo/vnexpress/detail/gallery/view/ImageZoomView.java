/*
 * Sets up the scaling image view the same way from both constructors: fit-to-screen minimum scale,
 * fixed-point double-tap zoom, and panning kept inside the image.
 */
package fo.vnexpress.detail.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Full-screen photo of the single-photo galleries: the whole photo fits the screen at first and
 * can be pinched or double-tapped up to the maximum scale the screen sets, zooming in at the
 * tapped point.
 */
public class ImageZoomView extends SubsamplingScaleImageView {

    public ImageZoomView(Context context) {
        super(context);
        init();
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMinimumScaleType(SCALE_TYPE_CENTER_INSIDE);
        setDoubleTapZoomStyle(ZOOM_FOCUS_FIXED);
        // A double tap zooms to scale 2.0. PAN_LIMIT_INSIDE then stops the photo's edges from
        // being dragged inside the view's edges.
        setDoubleTapZoomScale(2.0f);
        setPanLimit(PAN_LIMIT_INSIDE);
    }
}
