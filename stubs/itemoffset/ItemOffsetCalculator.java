// Stand-in for the margin helper of the sticky-header library that app.decoration.ClippedItemDecoration copies (the
// library is not served): an item's offsets are the margins of its layout params.
package itemoffset;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ItemOffsetCalculator {

    /** Sets outRect to the view's left, top, right and bottom margins, or to zero when it has none. */
    public void getItemOffsets(Rect outRect, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            outRect.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
