/*
 * Binds a podcast list-item layout: it maps thirteen views from the inflated root, holds a click
 * callback and an article, and forwards taps on the item container to that callback. Setting
 * either variable marks a dirty bit and requests a rebind, but executeBindings acts only on the
 * bit that invalidateAll sets, and it uses that bit to attach the single click listener to
 * containerItem. The listener reads the handle and the article when the tap happens, so values set
 * after a binding pass still reach the callback. The dirty flags are read and written under the
 * instance lock.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.generated.callback.OnClickListener;

public class ItemViewSmallThumbnailPodcastBindingImpl extends ItemViewSmallThumbnailPodcastBinding implements fpt.vnexpress.core.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array; slots 0 and 1 are not listed here, so those
     * two views are found by their binding tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_items, 2);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_title, 3);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title, 4);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.thumbnail, 5);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.lead, 6);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.view_time_and_name, 7);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.time_published, 8);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_vertical_1, 9);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.name_show, 10);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.audio_view, 11);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.line_bottom, 12);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback3;

    public ItemViewSmallThumbnailPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the array size, one slot for each view index from 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemViewSmallThumbnailPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes its views in its own parameter order, not in slot order: the
        // audio view at slot 11 comes first. The 0 means there are no observed local fields.
        super(bindingComponent, root, 0
            , (fpt.vnexpress.core.podcast.view.AudioViewInItems) bindings[11]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[6]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (fpt.vnexpress.core.view.ExViewText) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (fpt.vnexpress.core.view.ExViewText) bindings[8]
            , (fpt.vnexpress.core.view.ExViewText) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Clears the tags that were used to find these two views, now that mapping is done.
        this.bgItems.setTag(null);
        this.containerItem.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 outright rather than OR-ing it in; executeBindings tests only this
                // bit.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns false for an id that matches neither variable; a value of the wrong type makes
        // the cast throw ClassCastException.
        if (BR.handle == variableId) {
            setHandle((fpt.vnexpress.core.listener.CallBackPodcast) variable);
        }
        else if (BR.article == variableId) {
            setArticle((fpt.vnexpress.core.model.Article) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandle(fpt.vnexpress.core.listener.CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // Sets bit 0x1, which executeBindings never tests, so the new handle takes effect on
            // the next tap, when mHandle is read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }
    @Override
    public void setArticle(fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a setter that runs meanwhile
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True after construction or invalidateAll; a pass caused only by setHandle or setArticle
        // (flags 0x1 or 0x2) changes no view.
        if ((dirtyFlags & 0x4L) != 0) {
            this.containerItem.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copies both fields into locals, so the null check and the call use the same handle.
        fpt.vnexpress.core.model.Article article = mArticle;
        fpt.vnexpress.core.listener.CallBackPodcast Handle = mHandle;



        // With no handle the tap is ignored; the article may be null and is passed through
        // unchanged, with 0 as the second argument.
        if (Handle != null) {
            // callback: Handle::clickItems()
            Handle.clickItems(article, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Handle
        flag 1 (0x2L): article
        flag 2 (0x4L): click listener
    flag mapping end*/
}
