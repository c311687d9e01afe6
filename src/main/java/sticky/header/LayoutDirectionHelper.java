package sticky.header;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the orientation and reverse flag of a RecyclerView's layout manager.
 */
public interface LayoutDirectionHelper {

    int getOrientation2(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
