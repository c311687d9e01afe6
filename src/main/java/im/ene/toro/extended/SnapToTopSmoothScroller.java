/*
 * Makes a smooth scroll end with the target item's start edge lined up with the list's start edge,
 * whether the list scrolls vertically or horizontally.
 */
package im.ene.toro.extended;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that ends with the target item's top aligned to the top of the list.
 */
public class SnapToTopSmoothScroller extends LinearSmoothScroller {

  public SnapToTopSmoothScroller(Context context) {
    super(context);
  }

  /**
   * SNAP_TO_START tells LinearSmoothScroller to align the child's start with the parent's start.
   */
  @Override protected int getVerticalSnapPreference() {
    return SNAP_TO_START;
  }

  @Override protected int getHorizontalSnapPreference() {
    return SNAP_TO_START;
  }
}
