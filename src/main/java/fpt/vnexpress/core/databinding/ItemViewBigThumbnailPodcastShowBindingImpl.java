/*
 * Binds the podcast-show item layout to its article. The views are found once into a 14-slot
 * array, and a two-bit mask records pending work. executeBindings loads the show icon through
 * DataBindingPosdcastItem whenever either bit is set. No other view gets a value from this binding
 * and no click callback is created, so the other views keep what the layout gives them unless
 * callers change them through the exposed fields.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;

public class ItemViewBigThumbnailPodcastShowBindingImpl extends ItemViewBigThumbnailPodcastShowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 (background and show icon) are not in this map because they are found
        // through binding tags; every other slot is keyed by view id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_items, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_title, 3);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title, 4);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.lead, 5);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.bottom_view, 6);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.episode, 7);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.share_podcast, 8);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.btn_follow, 9);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.iv_add, 10);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.pro_bar, 11);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.text_follow, 12);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_bottom, 13);
    }

    public ItemViewBigThumbnailPodcastShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemViewBigThumbnailPodcastShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (fpt.vnexpress.core.view.ExViewText) bindings[5]
            , (android.view.View) bindings[13]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (fpt.vnexpress.core.view.ExViewText) bindings[4]
            );
        // The tags used to find these two views are cleared once lookup is done; setRootTag
        // records this binding on the root so bind can find it later.
        this.bgItems.setTag(null);
        this.iconShow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the constant bit 0x2, replacing the all-ones start value; since
                // executeBindings tests 0x3, invalidateAll alone still reloads the icon.
                mDirtyFlags = 0x2L;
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
        // Any id other than article returns false, so callers can tell the variable does not
        // belong to this layout.
        if (BR.article == variableId) {
            setArticle((fpt.vnexpress.core.model.Article) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // 0x1 & 0x3 is non-zero, so the next pass reloads the icon, even when the same article
            // is set again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field change notifications never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock, so a setArticle that arrives mid-pass keeps its
        // bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null article is passed to the icon loader unchanged.
        fpt.vnexpress.core.model.Article article = mArticle;
        if ((dirtyFlags & 0x3L) != 0) {
                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.loadImageIconShow(this.iconShow, article);
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x2 before the
     * first pass.
     */
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): null
    flag mapping end*/
}
