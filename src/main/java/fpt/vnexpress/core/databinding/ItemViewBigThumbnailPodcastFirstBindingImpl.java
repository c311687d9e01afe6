/*
 * Links the podcast-first item layout to its bound values. Views are found once into a slot array,
 * a bit mask records which values changed, and executeBindings applies only the updates those bits
 * call for. Setting the article refreshes the show name and thumbnail through
 * DataBindingPosdcastItem. Index and handle are only stored, and are read back when the item
 * background is clicked. A click runs from mCallback8 into _internalCallbackOnClick, which
 * forwards the current article and index to the handle.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;

public class ItemViewBigThumbnailPodcastFirstBindingImpl extends ItemViewBigThumbnailPodcastFirstBinding implements fpt.vnexpress.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 (background,
        // thumbnail, show name) are not here because they are found through binding tags;
        // mapBindings is asked for 10 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_thumbnail, 3);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.time_show, 4);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_items, 5);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.container_title, 6);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.title, 7);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.lead, 8);
        sViewsWithIds.put(fpt.vnexpress.core.R.id.audio_view, 9);
    }
    private final android.view.View.OnClickListener mCallback8;

    public ItemViewBigThumbnailPodcastFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemViewBigThumbnailPodcastFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fpt.vnexpress.core.podcast.view.AudioViewInItems) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (fpt.vnexpress.core.view.ExViewText) bindings[8]
            , (fpt.vnexpress.core.view.ExViewText) bindings[2]
            , (fpt.vnexpress.core.view.ThumbnailView) bindings[1]
            , (fpt.vnexpress.core.view.ExViewText) bindings[4]
            , (fpt.vnexpress.core.view.ExViewText) bindings[7]
            );
        // These three views were found through their binding tags, so the tags are cleared after
        // lookup; setRootTag lets the static bind helpers later find this binding from the root
        // view.
        this.bgItems.setTag(null);
        this.nameShow.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId on each click; it is the only callback this binding
        // creates.
        mCallback8 = new fpt.vnexpress.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only the constant bit 0x8. Because
                // executeBindings tests article work against 0xc, this one bit still refreshes the
                // name and thumbnail as well as the click listener.
                mDirtyFlags = 0x8L;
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
        // Any id other than index, handle or article returns false, telling the caller this layout
        // has no such variable.
        if (BR.index == variableId) {
            setIndex((int) variable);
        }
        else if (BR.handle == variableId) {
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
    public void setArticle(@Nullable fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // 0x4 & 0xc is non-zero, so the next pass reloads the name and thumbnail; 0x4 & 0x8 is
            // zero, so the click listener is not set again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }
    @Override
    public void setHandle(@Nullable fpt.vnexpress.core.listener.CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // Bit 0x2 matches neither test in executeBindings, so a new handle causes a pass with
            // no view work and takes effect at the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }
    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x1 is likewise ignored by executeBindings; the new index is only seen when a
            // click reads mIndex.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field change notifications never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets its bit again for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fpt.vnexpress.core.model.Article article = mArticle;
        if ((dirtyFlags & 0x8L) != 0) {
            this.bgItems.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setShowItemPodCast(this.nameShow, article);
                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.loadImage(this.thumbnail, article);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads article, index and handle at click time, so a click sees the latest setters even
        // before a rebind. With a null handle the click does nothing, and sourceId is ignored.
        fpt.vnexpress.core.model.Article article = mArticle;
        int index = mIndex;
        fpt.vnexpress.core.listener.CallBackPodcast handle = mHandle;
        boolean handleJavaLangObjectNull = false;

        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {
            handle.clickItems(article, index);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * the first pass.
     */
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): index
        flag 1 (0x2L): handle
        flag 2 (0x4L): article
        flag 3 (0x8L): null
    flag mapping end*/
}
