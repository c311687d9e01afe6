/*
 * Subclass of VideoPlayer whose three constructors each call the matching superclass constructor
 * and then initData. As a result, clickVideoDetail is true on every instance once construction
 * finishes.
 */
package fpt.vnexpress.core.video.miniplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import fpt.vnexpress.core.video.VideoPlayer;

public class VideoPlayerDetails extends VideoPlayer {
    /**
     * Starts false from this initializer, which runs after the superclass constructor; initData
     * then sets it true.
     */
    private boolean clickVideoDetail = false;
    private RelativeLayout bg_double_click_right;
    private RelativeLayout bg_double_click_left;
    GestureDetectorCompat gestureDetectorCompat;

    public VideoPlayerDetails(Context context) {
        super(context);
        initData();
    }

    public VideoPlayerDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();

    }

    public VideoPlayerDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    private void initData() {
        clickVideoDetail = true;
    }
}
