package im.ene.toro.extended;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid-named variant that only forwards the XML-inflation constructor; its layout is the linear
 * one of the parent.
 */
public class SnapToTopGridLayoutManager extends SnapToTopLinearLayoutManager {

  public SnapToTopGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
