/*
 * Reads a RecyclerView's layout direction for sticky headers. It accepts only a
 * LinearLayoutManager and throws IllegalStateException for any other layout manager, including
 * none.
 */
package sticky.header;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearOrientationProvider implements OrientationProvider {

    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A null layout manager also fails this instanceof test, so a RecyclerView without a
        // layout manager throws as well.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        // True when items are laid out from the end, for example bottom to top in a vertical list.
        return ((LinearLayoutManager)layoutManager).getReverseLayout();
    }

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        // Returns LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL.
        return ((LinearLayoutManager)layoutManager).getOrientation();
    }
}
