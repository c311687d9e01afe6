/*
 * Receives the bitmap from one Glide load started by ImageLoadTask, shrinks it with the activity's
 * scaleBitmap and sets it on the task's image view through that view's message queue. When the
 * task fits to screen, it works out the image's on-screen size, records it in the adapter's size
 * maps and may resize the container. It then places the page hint above the image and refreshes
 * the page if it is the current one. Failed loads and recycled bitmaps rerun the task after a
 * delay, all sharing the task's retry counter.
 */
package fo.vnexpress.detail.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import fpt.vnexpress.core.util.AppUtils;

import com.bumptech.glide.request.transition.Transition;

class ImageLoadCallback extends CustomTarget<Bitmap> {
    final ImageLoadTask task;
    final Runnable retryTask;

    /**
     * ImageLoadTask passes the screen width and Integer.MIN_VALUE, the value of Glide's
     * Target.SIZE_ORIGINAL, as the size. retryTask is the task itself.
     */
    ImageLoadCallback(ImageLoadTask task, int width, int height, Runnable retryTask) {
        super(width, height);
        this.task = task;
        this.retryTask = retryTask;
    }

    private void finishLayout(FrameLayout container, boolean resizeContainer, int position) {
        // The hint goes above the image: top = container top - hint height - 12dp, but never less
        // than 8dp. Example: container top 600, hint 40 and 12dp = 36 give 524. An image at the
        // top of the page gives a negative value, so the 8dp floor applies. measure(0, 0) is an
        // unconstrained measure; a zero result falls back to 20dp.
        if (container.getParent() instanceof FrameLayout) {
            FrameLayout parentFrame = (FrameLayout) container.getParent();
            View hint = parentFrame.findViewWithTag("page_hint");
            if (hint != null) {
                hint.measure(0, 0);
                int hintHeight = hint.getMeasuredHeight() > 0 ? hint.getMeasuredHeight() : AppUtils.px2dp(20.0);
                int hintTop = container.getTop() - hintHeight - AppUtils.px2dp(12.0);
                FrameLayout.LayoutParams hintLp = (FrameLayout.LayoutParams) hint.getLayoutParams();
                hintLp.topMargin = Math.max(hintTop, AppUtils.px2dp(8.0));
                hint.setLayoutParams(hintLp);
            }
        }
        // Chỉ ảnh before-after (container được resize) mới dùng clip 0.5
        if (resizeContainer) {
            SubsamplingScaleImageView back = (SubsamplingScaleImageView) container.findViewWithTag("iv_back");
            if (back != null && container.getWidth() > 0) {
                task.adapter.clipView(back, 0.5f, container.getWidth());
            }
        }
        // Refreshing the current page updates caption and flip button once its image is in place.
        if (position == task.adapter.activity.viewPager.getCurrentItem()) {
            task.adapter.activity.refreshPage(position);
        }
    }

    private void applyBitmap(SubsamplingScaleImageView imageView, Bitmap compressedBitmap, final Runnable onReady,
                             boolean keepHidden, boolean fitToScreen, int position, boolean resizeContainer, FrameLayout container) {
        try {
            // Returns when the view has left its window or the bitmap is unusable, for example
            // when the page was destroyed during the load. onReady runs before any change to
            // visibility.
            if (imageView.getWindowToken() == null) return;
            if (!imageView.isAttachedToWindow()) return;
            if (compressedBitmap == null || compressedBitmap.isRecycled()) return;
            imageView.setImage(ImageSource.bitmap(compressedBitmap));
            if (onReady != null) onReady.run();
            if (!keepHidden) imageView.setVisibility(View.VISIBLE);
            // Portrait fits to width unless that would be too tall. Example: a 1080×2000 screen
            // and a 2048×1536 bitmap give a height of 1536*1080/2048 = 810, so 1080×810. Landscape
            // fits to height instead, reusing the scaledHeight variable for the width. Example: a
            // 2000×1080 screen and a 1536×2048 bitmap give 810×1080.
            if (fitToScreen) {
                int screenW = (int) AppUtils.getScreenWidth();
                int screenH = (int) AppUtils.getScreenHeight();
                if (task.adapter.activity.landscape) {
                    int scaledHeight = (int) ((float) (compressedBitmap.getWidth() * screenH) / compressedBitmap.getHeight());
                    if (scaledHeight > screenW) {
                        scaledHeight = (int) ((float) (compressedBitmap.getHeight() * screenW) / compressedBitmap.getWidth());
                    } else {
                        screenW = scaledHeight;
                        scaledHeight = screenH;
                    }
                    screenH = scaledHeight;
                } else {
                    int scaledHeight = (int) ((float) (compressedBitmap.getHeight() * screenW) / compressedBitmap.getWidth());
                    if (scaledHeight > screenH) {
                        screenW = (int) ((float) (compressedBitmap.getWidth() * screenH) / compressedBitmap.getHeight());
                    } else {
                        screenH = scaledHeight;
                    }
                }
                task.adapter.heights.put(position, screenH);
                task.adapter.widths.put(position, screenW);
                if (resizeContainer) {
                    android.view.ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.width = screenW;
                    lp.height = screenH;
                    container.setLayoutParams(lp);
                    if (lp instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                    }
                    container.requestLayout();
                }
                // Posted so finishLayout reads the container's new top and width after the
                // relayout.
                container.post(() -> finishLayout(container, resizeContainer, position));
            } else {
                imageView.requestLayout();
                if (fitToScreen && position == task.adapter.activity.viewPager.getCurrentItem()) {
                    task.adapter.activity.refreshPage(position);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Up to two retries, one second apart; the shared counter goes 0→1→2 and then stops.
        if (task.retryCount[0] < 2) {
            task.retryCount[0]++;
            new Handler(Looper.getMainLooper()).postDelayed(retryTask, 1000L);
        }
    }

    @Override
    public void onResourceReady(Bitmap bitmapRecycled, Transition transition) {
        // A recycled bitmap cannot be displayed, so the load reruns up to three times, 500 ms
        // apart.
        if (bitmapRecycled.isRecycled()) {
            if (task.retryCount[0] < 3) {
                task.retryCount[0]++;
                new Handler(Looper.getMainLooper()).postDelayed(retryTask, 500L);
            }
            return;
        }
        Bitmap compressedBitmap = task.adapter.activity.scaleBitmap(bitmapRecycled);
        // A good bitmap resets the counter, so a later reload of this view starts with a full
        // retry budget.
        task.retryCount[0] = 0;
        final SubsamplingScaleImageView imageView = task.imageView;
        final Runnable onReady = task.onReady;
        final boolean keepHidden = task.keepHidden;
        final boolean fitToScreen = task.fitToScreen;
        final int position = task.position;
        final boolean resizeContainer = task.resizeContainer;
        final FrameLayout container = task.container;
        // Posting onto the image view moves the work onto that view's queue, where applyBitmap
        // checks again that the view is still attached.
        imageView.post(() -> applyBitmap(imageView, compressedBitmap, onReady, keepHidden, fitToScreen, position, resizeContainer, container));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
