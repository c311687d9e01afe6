/*
 * Connects the small square podcast item layout to typed view references. The public constructor
 * has mapBindings walk the inflated tree into a 10-slot array. Views found by id go to the slots
 * listed in sViewsWithIds, and slot 0 takes the root. The private constructor then casts each slot
 * to its view type and passes it to the parent. Nothing is bound to data, so mDirtyFlags only
 * records whether the first rebind is still pending: invalidateAll sets it and executeBindings
 * clears it.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public class EvisualPodcastsItemSmallSquareBindingImpl extends EvisualPodcastsItemSmallSquareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is an index into the bindings array. The list starts at 1 because slot 0 is
        // kept for the root view. For example, R.id.title lands in slot 7, which the constructor
        // casts to TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_items, 1);
        sViewsWithIds.put(R.id.view_click_items, 2);
        sViewsWithIds.put(R.id.container_thumbnail, 3);
        sViewsWithIds.put(R.id.thumbnail, 4);
        sViewsWithIds.put(R.id.view_time, 5);
        sViewsWithIds.put(R.id.view_title, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.view_bottom, 8);
        sViewsWithIds.put(R.id.name_show, 9);
    }

    /**
     * It starts with every bit set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows it to the single 0x1 bit.
     */
    private long mDirtyFlags = -1L;

    public EvisualPodcastsItemSmallSquareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EvisualPodcastsItemSmallSquareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (fpt.vnexpress.core.view.ThumbnailView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // This removes the tag that mapBindings read from bgItems. setRootTag then records this
        // binding on root, so a later bind call on the same view can find it.
        this.bgItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same monitor guards mDirtyFlags in hasPendingBindings and executeBindings, so a
        // scheduled rebind and a flag check never see a half-updated value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written here. Clearing the flag under the lock is all that marks the
        // scheduled rebind as done.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
