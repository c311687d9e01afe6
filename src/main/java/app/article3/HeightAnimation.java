/*
 * Animates a view's layout height from the height it had at construction to a target height,
 * resizing it on every frame by setting its layout params and requesting layout; willChangeBounds
 * reports true because the bounds change.
 */
package app.article3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    final int startHeight;
    final int targetHeight;
    View view;


    public HeightAnimation(View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
        this.startHeight = v.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        try {
            // Linear blend: with a start of 0, a target of 200 and an interpolated time of 0.5,
            // the height becomes 100.
            int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
