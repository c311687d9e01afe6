/*
 * A LinearLayoutManager that wraps the layout pass and turns off predictive item animations;
 * everything else is inherited.
 */
package fpt.vnexpress.core.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager for the horizontal lists of the podcast boxes: an inconsistency between
 * the adapter and a list that changed under it while laying out is logged instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The pass ends early with the exception printed, and the next layout pass starts
            // over.
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With predictive animations off, RecyclerView runs no pre-layout pass for them.
        return false;
    }
}
