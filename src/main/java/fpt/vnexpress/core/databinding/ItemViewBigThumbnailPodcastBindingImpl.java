/*
 * Maps the big-thumbnail item's view tree into an 11-slot array and keeps a dirty mask that the
 * setters and invalidateAll raise. In executeBindings it sets the show name and loads the
 * thumbnail from the article through DataBindingPosdcastItem. A single click listener, created in
 * the constructor, is attached to the inner LinearLayout in slot 1 rather than to the root. Clicks
 * arrive in _internalCallbackOnClick, which passes the current article to the handle. Title and
 * lead are mapped by id only, so this binding never sets their text.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;

public class ItemViewBigThumbnailPodcastBindingImpl extends ItemViewBigThumbnailPodcastBinding implements fpt.vnexpress.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 10 hold views found by id, title and lead among them, while slots 0 to 3 are
        // the root, the inner layout, the thumbnail and nameShow.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_items, 4);
        sViewsWithIds.put(R.id.container_thumbnail, 5);
        sViewsWithIds.put(R.id.container_title, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.lead, 8);
        sViewsWithIds.put(R.id.audio_view, 9);
        sViewsWithIds.put(R.id.line_bottom, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemViewBigThumbnailPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers the indices 0 to 10 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemViewBigThumbnailPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fpt.vnexpress.core.podcast.view.AudioViewInItems) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (fpt.vnexpress.core.view.ExViewText) bindings[8]
            , (android.view.View) bindings[10]
            , (fpt.vnexpress.core.view.ExViewText) bindings[3]
            , (fpt.vnexpress.core.view.ThumbnailView) bindings[2]
            , (fpt.vnexpress.core.view.ExViewText) bindings[7]
            );
        this.bgItems.setTag(null);
        // The inner layout has no public field, so it is kept privately here to receive the click
        // listener.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nameShow.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new fpt.vnexpress.core.generated.callback.OnClickListener(this, 1);
        // Sets the mask to 0x4, which passes both the 0x6 and the 0x4 tests, so the first pass
        // loads the views and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending handle or article bits, which is enough since 0x4 covers
                // both view updates.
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
        boolean variableSet = true;
        // The handle id is tested before the article id, which has no effect because the ids
        // differ; any other id returns false.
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
    public void setArticle(@Nullable fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // Example: 0x2 & 0x6 equals 0x2, so nameShow and the thumbnail reload; 0x2 & 0x4
            // equals 0, so the listener is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    public void setHandle(@Nullable fpt.vnexpress.core.listener.CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // 0x1 matches neither 0x6 nor 0x4, so no view changes; the handle is only read when a
            // click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so there is never a
        // change to act on.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Runs on each click of the inner layout. mArticle and mHandle are read at that moment, so
     * later setter calls take effect without a rebind. A null handle drops the click, while a null
     * article is still passed on. sourceId is ignored because the single listener uses id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // article
        fpt.vnexpress.core.model.Article Article = mArticle;
        // Handle != null
        boolean HandleJavaLangObjectNull = false;
        // Handle
        fpt.vnexpress.core.listener.CallBackPodcast Handle = mHandle;



        HandleJavaLangObjectNull = (Handle) != (null);
        if (HandleJavaLangObjectNull) {




            // The second argument is always the constant 0.
            Handle.clickItems(Article, 0);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared under the lock, so concurrent setter calls raise
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fpt.vnexpress.core.model.Article article = mArticle;

        if ((dirtyFlags & 0x6L) != 0) {

                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setShowItemPodCast(this.nameShow, article);
                fpt.vnexpress.core.item.view.DataBindingPosdcastItem.loadImage(this.thumbnail, article);
        }
        // The listener is attached only on a full refresh, because the same listener object serves
        // every later article.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handle
        flag 1 (0x2L): article
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
