/*
 * Binds the podcast show-top item layout to a single article variable. A static table maps each
 * child view id to a slot in the 20-entry array that mapBindings fills from the root view. The
 * private constructor then passes those slots, cast to their view types, to the parent binding.
 * Slot 0 is the root, which has no table entry and is reached as bgItems. One flag word tracks
 * pending work: invalidateAll sets it and executeBindings only clears it. The article is stored
 * but no view is written from it.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;

public class ItemViewBigThumbnailPodcastShowTopBindingImpl extends ItemViewBigThumbnailPodcastShowTopBinding  {

    /**
     * The layout includes no sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are array indexes. Indexes 1 to 19 are used and 0 is left
        // for the root, so the array size passed to mapBindings is 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_items, 1);
        sViewsWithIds.put(R.id.icon_show, 2);
        sViewsWithIds.put(R.id.container_title, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.play_button, 5);
        sViewsWithIds.put(R.id.text_play_newest, 6);
        sViewsWithIds.put(R.id.lead, 7);
        sViewsWithIds.put(R.id.bottom_view, 8);
        sViewsWithIds.put(R.id.episode, 9);
        sViewsWithIds.put(R.id.share_podcast, 10);
        sViewsWithIds.put(R.id.btn_follow, 11);
        sViewsWithIds.put(R.id.iv_add, 12);
        sViewsWithIds.put(R.id.pro_bar, 13);
        sViewsWithIds.put(R.id.text_follow, 14);
        sViewsWithIds.put(R.id.care_show_hint, 15);
        sViewsWithIds.put(R.id.narrow_view, 16);
        sViewsWithIds.put(R.id.hint, 17);
        sViewsWithIds.put(R.id.tv_hint, 18);
        sViewsWithIds.put(R.id.iv_close_hint, 19);
    }
    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ItemViewBigThumbnailPodcastShowTopBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views placed at the indexes from
        // the table. The count 20 must be larger than the highest index used, which is 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemViewBigThumbnailPodcastShowTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor's parameter order. The 0 means no
        // observable local fields are watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (fpt.vnexpress.core.view.ExViewText) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (fpt.vnexpress.core.view.ExViewText) bindings[4]
            , (fpt.vnexpress.core.view.ExViewText) bindings[18]
            );
        // The root is the one view reached without a table entry, so its tag is cleared once it
        // has been mapped.
        this.bgItems.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only invalidate bit in this class. It is assigned rather than OR-ed,
                // so any earlier bits are replaced.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the article id is accepted. Any other id returns false, which tells the caller this
        // layout does not declare that variable.
        if (BR.article == variableId) {
            setArticle((Article) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable Article Article) {
        // Only keeps the reference for getArticle. It sets no dirty bit and requests no rebind.
        this.mArticle = Article;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a binding pass only clears the pending flags under
            // the same lock that the setters use.
            mDirtyFlags = 0;
        }
    }
}
