/*
 * A LinearLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, so
 * nearby items are ready before they scroll in.
 */
package fo.vnexpress.home.setting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExtraLayoutSpaceRecyclerView extends LinearLayoutManager {
    private int extraSpace;

    protected ExtraLayoutSpaceRecyclerView() {
        super(null);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // A positive extraSpace wins; zero or a negative value falls back to 600.
        if (extraSpace > 0)
            return extraSpace;
        return 600;
    }
}
