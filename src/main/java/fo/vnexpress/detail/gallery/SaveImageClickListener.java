/*
 * Save button handler: bounces the button, then requests storage permission. The
 * SaveImagePermissionListener it passes carries this listener's activity, image array and pager on
 * to the save steps.
 */
package fo.vnexpress.detail.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fo.vnexpress.detail.model.ImageObject;

import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;

class SaveImageClickListener implements View.OnClickListener {
    final ActivityImageViewer activity;
    final ImageObject[] images;
    final ViewPager pager;

    SaveImageClickListener(ActivityImageViewer activity, ImageObject[] images, ViewPager pager) {
        this.activity = activity;
        this.images = images;
        this.pager = pager;
    }

    public void onClick(View view) {
        AnimationManager.startBounceAnimation(view);
        PmsManager.request(this.activity.get(), new SaveImagePermissionListener(this, Target.STORAGE));
    }
}
