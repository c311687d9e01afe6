/*
 * Tapping a page toggles the caption: a visible caption is hidden with an upward animation, and a
 * hidden one is shown with a downward animation.
 */
package fo.vnexpress.detail.gallery;

import android.view.View;

import fpt.vnexpress.core.anim.AnimationManager;

class ToggleCaptionListener implements View.OnClickListener {
    final ImagePagerAdapter pagerAdapter;

    ToggleCaptionListener(ImagePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void onClick(View view) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the caption is
        // shown.
        if(this.pagerAdapter.activity.captionView.getVisibility() == View.VISIBLE) {
            this.pagerAdapter.activity.captionView.setVisibility(View.GONE);
            AnimationManager.showViewUpTop(this.pagerAdapter.activity.captionView);
        } else {
            this.pagerAdapter.activity.captionView.setVisibility(View.VISIBLE);
            AnimationManager.showViewDownTop(this.pagerAdapter.activity.captionView);
        }

    }
}
