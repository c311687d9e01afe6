/*
 * Connects the large podcast item layout to EvisualPodcastsItemLargeBinding. mapBindings walks the
 * root and places each id listed in the static table into a fourteen-slot array, with the root at
 * slot 0. The private constructor casts every slot to the type of the matching parent field. The
 * class has no variables or observed fields, so a rebind only sets and then clears a dirty flag
 * without changing any view.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.image.TextAroundImageView;
import fpt.vnexpress.core.view.ThumbnailView;

public class EvisualPodcastsItemLargeBindingImpl extends EvisualPodcastsItemLargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.text_around_image goes to slot 6, which the constructor casts to
        // TextAroundImageView for the textAroundImage field.
        sViewsWithIds.put(R.id.container_thumbnail, 1);
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.view_time, 3);
        sViewsWithIds.put(R.id.view_title, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.text_around_image, 6);
        sViewsWithIds.put(R.id.view_bottom, 7);
        sViewsWithIds.put(R.id.name_show, 8);
        sViewsWithIds.put(R.id.view_bottom_right, 9);
        sViewsWithIds.put(R.id.time, 10);
        sViewsWithIds.put(R.id.view_comment, 11);
        sViewsWithIds.put(R.id.comment_number, 12);
        sViewsWithIds.put(R.id.view_more, 13);
    }

    public EvisualPodcastsItemLargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 slots are thirteen mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EvisualPodcastsItemLargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[8]
            , (TextAroundImageView) bindings[6]
            , (ThumbnailView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[13]
            , (ComponentEvisualItemThumbnailDuration) bindings[3]
            , (ConstraintLayout) bindings[4]
            );
        // Slot 0, the root, is the viewClickItems field. Its tag is cleared, and then setRootTag
        // stores this binding on the root so the binding can be found from the view later.
        this.viewClickItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings only checks for a nonzero value, so setting 0x1 is enough to
                // report pending work until executeBindings runs.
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
        // This always returns true and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no variables to push into views, so the only work is resetting the flag
            // that hasPendingBindings reads.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
