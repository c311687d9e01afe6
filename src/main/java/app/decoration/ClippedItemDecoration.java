package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import itemoffset.ItemOffsetCalculator;
import sticky.header.OrientationProvider;

/**
 * Draws child views of a RecyclerView with the canvas clipped to the padded area of the parent.
 */
public class ClippedItemDecoration {

  private final Rect tempRect = new Rect();

  private final OrientationProvider orientationProvider;
  private final ItemOffsetCalculator offsetCalculator;

  public ClippedItemDecoration(OrientationProvider orientationProvider) {
    this(orientationProvider, new ItemOffsetCalculator());
  }

  private ClippedItemDecoration(
      OrientationProvider orientationProvider, ItemOffsetCalculator offsetCalculator) {
    this.orientationProvider = orientationProvider;
    this.offsetCalculator = offsetCalculator;
  }

  /**
   * Fills clipBounds with the child's offsets first, then overwrites it with the padded area. In
   * a vertical list the right offset is cut from the right edge, otherwise the bottom offset is cut from the
   * bottom. Example: width 100, right padding 8, offset right 12 gives a right edge of 80.
   */
  private void computeClipBounds(Rect clipBounds, RecyclerView parent, View child) {
    // Compute the clip bounds, i.e. the area of the child item that should be made visible.
    offsetCalculator.getItemOffsets(clipBounds, child);
    boolean vertical = orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
    if (vertical) {
      clipBounds.set(
          parent.getPaddingLeft(),
          parent.getPaddingTop(),
          parent.getWidth() - parent.getPaddingRight() - clipBounds.right,
          parent.getHeight() - parent.getPaddingBottom());
    } else {
      clipBounds.set(
          parent.getPaddingLeft(),
          parent.getPaddingTop(),
          parent.getWidth() - parent.getPaddingRight(),
          parent.getHeight() - parent.getPaddingBottom() - clipBounds.bottom);
    }
  }

  /**
   * Draws the child view. The Canvas is clipped to the parent's padded area when the layout
   * manager clips to padding, and is translated to the left/top of the given offsets.
   */
  public void drawItem(RecyclerView parent, Canvas c, View child, Rect offsets) {
    // Save and restore bracket the clip and the translate, so neither one leaks into the drawing
    // that follows.
    c.save();
    // Throws NullPointerException if the parent has no layout manager.
    if (parent.getLayoutManager().getClipToPadding()) {
      computeClipBounds(tempRect, parent, child);
      c.clipRect(tempRect);
    }

    // Translate the canvas so the items are drawn in the correct position.
    c.translate(offsets.left, offsets.top);

    child.draw(c);

    c.restore();
  }
}
