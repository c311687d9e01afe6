/*
 * Maps the detail item's view tree into a seven-slot array and records pending work in a dirty
 * mask that the setters and invalidateAll raise. In executeBindings it pushes the article into the
 * title and lead text views through DataBindingPosdcastItem. A single click listener on bgItems
 * calls back into _internalCallbackOnClick. That method reads the article and callback at click
 * time, so changing the callback never needs a view refresh. Every read and write of the mask is
 * synchronized on the instance.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;

public class ItemPodcastDetailItemsBindingImpl extends ItemPodcastDetailItemsBinding implements fpt.vnexpress.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry ids but no bound expressions are mapped to fixed slots 3 to 6 of the
        // bindings array, while slots 0 to 2 hold the root, title and lead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_items, 3);
        sViewsWithIds.put(R.id.audio_view, 4);
        sViewsWithIds.put(R.id.bottom_cell, 5);
        sViewsWithIds.put(R.id.play_progress, 6);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemPodcastDetailItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, one slot for each index 0 to 6 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemPodcastDetailItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fpt.vnexpress.core.podcast.view.AudioViewInItems) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (fpt.vnexpress.core.view.BottomCellView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[2]
            , (android.widget.SeekBar) bindings[6]
            , (fpt.vnexpress.core.view.ExViewText) bindings[1]
            );
        // Clears the tags on the three bound views once mapping has used them, and setRootTag then
        // links the root view back to this binding.
        this.bgItems.setTag(null);
        this.lead.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new fpt.vnexpress.core.generated.callback.OnClickListener(this, 1);
        // The all-ones initial mask is replaced with 0x4 alone, which still passes both checks in
        // executeBindings, so the first pass sets the text and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so pending article or callback bits are
                // dropped; 0x4 on its own passes both masks.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than article or callback, so a caller can tell that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.article == variableId) {
            setArticle((fpt.vnexpress.core.model.Article) variable);
        }
        else if (BR.callback == variableId) {
            setCallback((fpt.vnexpress.core.listener.CallBackPodcast) variable);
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
            // Example: setArticle alone leaves 0x1 pending. Since 0x1 & 0x5 is nonzero, title and
            // lead refresh; since 0x1 & 0x4 is zero, the click listener is not set again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable fpt.vnexpress.core.listener.CallBackPodcast Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // 0x2 matches neither 0x5 nor 0x4, so setting the callback changes no views; the value
            // only matters when a click reads mCallback.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so there is no case to
        // handle and the method always reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Runs on each click of bgItems, reading mArticle and mCallback at that moment so the latest
     * values are used. A null callback drops the click, while a null article is still passed on.
     * sourceId is not consulted because only one listener, with id 1, exists.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // article
        fpt.vnexpress.core.model.Article Article = mArticle;
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        fpt.vnexpress.core.listener.CallBackPodcast Callback = mCallback;



        callbackJavaLangObjectNull = (Callback) != (null);
        if (callbackJavaLangObjectNull) {




            // The second argument is always the constant 0 here.
            Callback.clickItems(Article, 0);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter running during this pass
        // raises a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fpt.vnexpress.core.model.Article article = mArticle;

        if ((dirtyFlags & 0x5L) != 0) {

                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setLeadItem(this.lead, article);
                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setTitleItem(this.title, article);
        }
        // Only a full refresh attaches the listener; the listener object is created once in the
        // constructor and stays valid across article changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.bgItems.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): callback
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
