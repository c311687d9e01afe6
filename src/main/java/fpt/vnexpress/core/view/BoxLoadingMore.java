/*
 * A shimmering skeleton block shown while more content loads, using the night or day layout
 * according to the app setting when it is built. Each of the four constructors inflates the
 * layout, sizes the top thumbnail through the 5x3 image ratio at screen width and starts the
 * shimmer. No method in this class stops the shimmer.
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

public class BoxLoadingMore extends FrameLayout {
    private ShimmerFrameLayout shimmerFrameLayout;

    public BoxLoadingMore(Context context) {
        super(context);
        initialize(context);
    }

    public BoxLoadingMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BoxLoadingMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public BoxLoadingMore(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // The theme is read only once, so a later mode change does not swap the inflated layout.
        LayoutInflater.from(context).inflate((ConfigUtils.isNightMode(context) ? R.layout.view_loading_more_big_thumb_nm : R.layout.view_loading_more_big_thumb), this);
        ImageRatio.SIZE_5x3.load(findViewById(R.id.topThumb), (int) AppUtils.getScreenWidth());
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_thumbnail);
        shimmerFrameLayout.startShimmer();
    }
}
