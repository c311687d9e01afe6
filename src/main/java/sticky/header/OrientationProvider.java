/*
 * Lets callers read a RecyclerView's scroll orientation and reverse-layout flag without reaching
 * into its layout manager.
 */
package sticky.header;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the orientation and reverse flag of a RecyclerView's layout manager.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
