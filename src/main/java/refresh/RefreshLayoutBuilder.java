/*
 * Fluent setup and animation interface for the refresh layout. It installs header and footer
 * indicators and a content scroller, creates and queues animators, resets state, and hands back
 * the RefreshLayout controller.
 */
package refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;

import model.ContentScroller;

public interface RefreshLayoutBuilder {

    RefreshLayout getRefreshController();

    RefreshLayoutBuilder setRefreshFooter(RefreshHeader header, boolean autoLoadMore);

    RefreshLayoutBuilder setRefreshHeader(RefreshHeader header, int backgroundColor);


    RefreshLayoutBuilder setContentScroller(ContentScroller scroller);


    ValueAnimator createAnimator(final int dift);

    RefreshLayoutBuilder addAnimator(Animator animator, boolean animate);

    RefreshLayoutBuilder addPendingAnimator(Animator animator, boolean animate);


    RefreshLayoutBuilder resetState();

    RefreshLayoutBuilder setSpinnerDuration(int i, boolean draw);


}
