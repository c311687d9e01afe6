/*
 * A loading placeholder for a big-thumbnail list item. Each constructor inflates a day or night
 * layout into this FrameLayout, sizes the top thumbnail from the screen width, and starts a
 * shimmer that keeps running for the life of the view.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxLoadingMoreBigThumb extends FrameLayout {
    private ShimmerFrameLayout shimmerFrameLayout;
    public BoxLoadingMoreBigThumb(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Night mode is read only once, at construction, so a theme change shows only in a newly
        // created view.
        int layoutRes = ConfigUtils.isNightMode(context) ? R.layout.view_loading_more_big_thumb_top_nm : R.layout.view_loading_more_big_thumb_top;
        LayoutInflater.from(context).inflate(layoutRes, this);
        // topThumb gets the 5x3 ratio applied to a width equal to the screen width minus
        // AppUtils.px2dp(40.0).
        ImageRatio.SIZE_5x3.load(findViewById(R.id.topThumb), (int) AppUtils.getScreenWidth() - AppUtils.px2dp(40.0));
        // Both layout variants must contain a ShimmerFrameLayout with this id; otherwise
        // findViewById returns null and startShimmer throws inside the constructor.
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_thumbnail);
        shimmerFrameLayout.startShimmer();
    }

    public BoxLoadingMoreBigThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BoxLoadingMoreBigThumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public BoxLoadingMoreBigThumb(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
}
