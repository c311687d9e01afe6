/*
 * Binds a play-list row to an Article and a CallBackPodcast handler, and sends taps on the inner
 * LinearLayout mboundView1 to that handler. The constructor maps the inflated views into an array,
 * passes them to the base class, builds one click callback and calls invalidateAll. Each setter
 * stores its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings clears the
 * bits and attaches the listener only when bit 0x4 is set. A click reads mArticle and mHandle at
 * tap time, so a setter change takes effect without a rebind.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;

public class ItemViewPlayListBindingImpl extends ItemViewPlayListBinding implements fpt.vnexpress.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view IDs to slots in the bindings array. Slots 0 and 1 are absent because the
     * root and mboundView1 are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container_thumbnail, 2);
        sViewsWithIds.put(R.id.thumbnail, 3);
        sViewsWithIds.put(R.id.container_title, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.delete_podcast, 6);
        sViewsWithIds.put(R.id.sort_list, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ItemViewPlayListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length, one slot for each index from 0 to 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemViewPlayListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so thumbnail comes from
        // slot 3 but is the sixth view argument. The 0 means no observable fields are tracked,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (fpt.vnexpress.core.view.ThumbnailView) bindings[3]
            , (fpt.vnexpress.core.view.ExViewText) bindings[5]
            );
        // Clears the binding tag that mapBindings used to find this view.
        this.bgItems.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new fpt.vnexpress.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones starting value, leaving only
                // the bit that executeBindings tests.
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
          if (BR.article == variableId) {
            setArticle((fpt.vnexpress.core.model.Article) variable);
        }
        else if (BR.handle == variableId) {
            setHandle((fpt.vnexpress.core.listener.CallBackPodcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is never tested in executeBindings, so the rebind only clears it. The article is
     * used only when a click arrives.
     */
    public void setArticle(@Nullable fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }
    public void setHandle(@Nullable fpt.vnexpress.core.listener.CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handle);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x4, so later setter calls do not reattach the listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // article
        fpt.vnexpress.core.model.Article article = mArticle;
        // handle
        fpt.vnexpress.core.listener.CallBackPodcast handle = mHandle;
        // handle != null
        boolean handleJavaLangObjectNull = false;



        // A null handle makes the tap do nothing. A null article is still passed through.
        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {


            handle.clickItems(article, (0));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
    flag mapping end*/
}
