/*
 * Shows a full-screen placeholder while an article loads: either a shimmering skeleton layout, or,
 * in transparent mode, a white spinner over a transparent background. Construction inflates the
 * skeleton and adds a hidden spinner overlay on top of it. startLoadIn then attaches the view to a
 * host and picks one of the two modes, and stopLoad halts the shimmer and detaches the view.
 * Because startLoadIn calls stopLoad first, the same instance can be moved to another host or
 * restarted without calling stopLoad beforehand.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.shimmer.ShimmerFrameLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class ArticleLoadingView extends FrameLayout {
    private LinearLayout container;
    private ProgressBar progressBar;
    private ShimmerFrameLayout shimmerFrameLayout;
    private View transparentLoadingView;

    public ArticleLoadingView(Context context) {
        super(context);
        initialize(context, false);
    }

    /**
     * isCover forces the night-mode layout and a tinted container background, whatever the app
     * theme is.
     */
    public ArticleLoadingView(Context context, boolean isCover) {
        super(context);
        initialize(context, isCover);
    }

    /**
     * Built after inflation so the overlay is the last child and draws above the skeleton; it
     * starts GONE and only startLoadIn(viewGroup, true) shows it.
     */
    private void createTransparentLoadingView(Context context) {
        transparentLoadingView = new FrameLayout(context);
        transparentLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        transparentLoadingView.setVisibility(View.GONE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        ((FrameLayout) transparentLoadingView).addView(progressBar);
        addView(transparentLoadingView);
    }

    private void initialize(Context context, boolean isCover) {
        LayoutInflater.from(context).inflate(isCover || ConfigUtils.isNightMode(context) ? R.layout.view_article_loading_nm : R.layout.view_article_loading, this);
        // Sizes the top thumbnail placeholder through ImageRatio.SIZE_5x3 at the full screen
        // width.
        ImageRatio.SIZE_5x3.load(findViewById(R.id.topThumb), (int) AppUtils.getScreenWidth());
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_thumbnail);
        shimmerFrameLayout.startShimmer();
        container = (LinearLayout) findViewById(R.id.container);
        if (isCover)
            container.setBackgroundColor(Color.parseColor("#B3000000"));
        createTransparentLoadingView(context);
    }

    public void removeTop() {
        findViewById(R.id.top).setVisibility(View.GONE);
    }

    public void startLoadIn(ViewGroup viewGroup) {
        startLoadIn(viewGroup, false);
    }

    public void stopLoad() {
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.stopShimmer();
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    public void startLoadIn(ViewGroup viewGroup, boolean isTransparent) {
        try {
            // Detaching first matters because addView throws if this view still has a parent, and
            // that exception would only be logged below, leaving nothing shown.
            stopLoad();
            viewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bringToFront();
            if (isTransparent) {
                setBackgroundColor(Color.TRANSPARENT);
                shimmerFrameLayout.setVisibility(View.GONE);
                transparentLoadingView.setVisibility(View.VISIBLE);
            } else {
                setBackgroundColor(Color.WHITE);
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                // The shimmer is restarted here because stopLoad, called above, stopped it.
                shimmerFrameLayout.startShimmer();
                transparentLoadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a null viewGroup, is only logged, and by then stopLoad has
            // already detached the view.
            e.printStackTrace();
        }
    }
}
