/*
 * Linear layout manager built only through the XML-inflation constructor. Every smooth scroll to a
 * position runs through a SnapToTopSmoothScroller instead of the default scroller.
 */
package im.ene.toro.extended;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnapToTopLinearLayoutManager extends LinearLayoutManager {
  public SnapToTopLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
      int position) {
    // A new scroller is made for each call, bound to the RecyclerView's context. The target must
    // be set before startSmoothScroll hands the scroller control.
    RecyclerView.SmoothScroller smoothScroller = new SnapToTopSmoothScroller(recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }
}
