/*
 * Hides the viewer's controls and caption when a page's scale rises above 0.5, and shows them
 * again with an animation when it drops back.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.PointF;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fpt.vnexpress.core.anim.AnimationManager;

class ImageScaleStateListener implements SubsamplingScaleImageView.OnStateChangedListener {
    final ImagePagerAdapter pagerAdapter;

    ImageScaleStateListener(ImagePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void onScaleChanged(float scale, int origin) {
        // For example, a scale of 0.8 hides both views, while 0.4 or exactly 0.5 shows them.
        if(scale > 0.5D) {
            this.pagerAdapter.activity.controlsLayout.setVisibility(View.GONE);
            this.pagerAdapter.activity.captionView.setVisibility(View.GONE);
        } else {
            this.pagerAdapter.activity.controlsLayout.setVisibility(View.VISIBLE);
            this.pagerAdapter.activity.captionView.setVisibility(View.VISIBLE);
            AnimationManager.showViewDownTop(this.pagerAdapter.activity.captionView);
        }

    }

    /**
     * Center changes are ignored; only the scale affects the controls.
     */
    public void onCenterChanged(PointF center, int origin) {
    }
}
