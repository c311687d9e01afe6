/*
 * Connects the small podcast item layout to EvisualPodcastsItemSmallBinding. The static table
 * assigns nine view ids to slots 1 to 9, mapBindings fills a ten-slot array with the root at slot
 * 0, and the private constructor casts each slot to the type of the parent field it fills. With no
 * variables and no observed fields, a rebind only sets and clears mDirtyFlags.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.view.ThumbnailView;

public class EvisualPodcastsItemSmallBindingImpl extends EvisualPodcastsItemSmallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_items, 1);
        sViewsWithIds.put(R.id.view_click_items, 2);
        sViewsWithIds.put(R.id.container_thumbnail, 3);
        sViewsWithIds.put(R.id.thumbnail, 4);
        sViewsWithIds.put(R.id.view_time, 5);
        sViewsWithIds.put(R.id.view_title, 6);
        sViewsWithIds.put(R.id.title, 7);
        // For example, R.id.btn_item_more takes slot 8, which the constructor casts to
        // RelativeLayout for btnItemMore.
        sViewsWithIds.put(R.id.btn_item_more, 8);
        sViewsWithIds.put(R.id.text_item_more, 9);
    }

    public EvisualPodcastsItemSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are needed: nine mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EvisualPodcastsItemSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[8]
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[9]
            , (ThumbnailView) bindings[4]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[2]
            , (ComponentEvisualItemThumbnailDuration) bindings[5]
            , (ConstraintLayout) bindings[6]
            );
        // The root is bgItems. Its tag is cleared before setRootTag records this binding on it, so
        // the binding can later be found from the view.
        this.bgItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones starting value is replaced with 0x1, which keeps hasPendingBindings
                // true until executeBindings runs.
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
        // Any id is reported as set and nothing is stored, because no variables exist here.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no view values depend on variables.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
