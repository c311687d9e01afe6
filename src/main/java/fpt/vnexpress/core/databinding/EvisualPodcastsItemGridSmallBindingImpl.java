/*
 * Wraps the inflated small grid podcast item layout. A static table maps nine view ids to slots 1
 * to 9 of a ten-slot array, with slot 0 holding the root, and the private constructor casts those
 * slots and hands them to the parent binding. No variables are declared, so the rebind cycle only
 * moves a dirty flag. invalidateAll sets the flag and calls requestRebind, which schedules
 * executeBindings, and executeBindings clears the flag without touching any view.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.view.ThumbnailView;

public class EvisualPodcastsItemGridSmallBindingImpl extends EvisualPodcastsItemGridSmallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is an index into the array that mapBindings fills; for example
        // R.id.thumbnail maps to slot 4, which the private constructor casts to ThumbnailView.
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

    public EvisualPodcastsItemGridSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 is the nine mapped ids plus slot 0 for the root view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EvisualPodcastsItemGridSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[9]
            , (ThumbnailView) bindings[4]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[2]
            , (ComponentEvisualItemThumbnailDuration) bindings[5]
            , (ConstraintLayout) bindings[6]
            );
        this.bgItems.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting value of mDirtyFlags with 0x1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Every variable id is accepted and reported as set even though nothing is stored, since
        // this binding has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
