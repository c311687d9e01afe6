package im.ene.toro.extended;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that only forwards the XML-inflation constructor, so the span count comes
 * from the XML; like SnapToTopLinearLayoutManager, its smooth scrolls use SnapToTopSmoothScroller.
 */
public class SnapToTopGridLayoutManager extends GridLayoutManager {

  public SnapToTopGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
      int position) {
    RecyclerView.SmoothScroller smoothScroller = new SnapToTopSmoothScroller(recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }
}
