/*
 * Implements the shorts item binding: it finds ten views by id plus the root FrameLayout, and
 * makes a tap on that root pass the current article and index to a CallBackPodcast. setVariable
 * routes the three variable ids to their setters, and each setter stores its value, sets its dirty
 * bit and requests a rebind. executeBindings acts only on bit 0x8, set by invalidateAll, to attach
 * the click listener; the value bits are cleared without touching any view, because the click
 * handler reads mHandle, mIndex and mArticle at the moment of the tap.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.generated.callback.OnClickListener;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public class ItemEvisualShortsBindingImpl extends ItemEvisualShortsBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root viewMain and these ids fill slots 1 to 10, so mapBindings below needs
        // an array of 11.
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(R.id.mask_bottom, 2);
        sViewsWithIds.put(R.id.view_info, 3);
        sViewsWithIds.put(R.id.view_tie, 4);
        sViewsWithIds.put(R.id.name_show, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.page_view, 8);
        sViewsWithIds.put(R.id.view_comment, 9);
        sViewsWithIds.put(R.id.comment_number, 10);
    }
    // listeners
    private final View.OnClickListener mCallback4;

    public ItemEvisualShortsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemEvisualShortsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent constructor expects, in its parameter order;
        // viewMain comes from slot 0, the root.
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (ImageView) bindings[7]
            , (View) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[0]
            , (LinearLayout) bindings[4]
            );
        this.viewMain.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // mCallback4 must be assigned before this call, since the bind scheduled here attaches it
        // to viewMain; it is built with this binding as its listener and source id 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, the one executeBindings checks; right after construction
                // the flags are 0x8, so the next bind attaches mCallback4.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR ids are compared in turn; an id that matches none changes nothing and returns false.
        if (BR.index == variableId) {
            // Unboxing the Object to int throws NullPointerException for null and
            // ClassCastException for anything but an Integer.
            setIndex((int) variable);
        }
        else if (BR.handle == variableId) {
            setHandle((CallBackPodcast) variable);
        }
        else if (BR.article == variableId) {
            setArticle((Article) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(int Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Example: setIndex(3) then setArticle(a) leaves the flags at 0x1 | 0x4 = 0x5 until
            // the next executeBindings clears them.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that index changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    @Override
    public void setHandle(CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }
    @Override
    public void setArticle(Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x1, 0x2 and 0x4 need no view updates, so only the initial bit 0x8 attaches the
        // listener; a rebind after a setter does not attach it again.
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewMain.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // handle
        CallBackPodcast handle = mHandle;
        // index
        int index = mIndex;
        // article
        Article article = mArticle;
        // handle != null
        boolean handleJavaLangObjectNull = false;

        // The fields are read into locals once so the null check and the call see the same handle;
        // with no handle set, a tap does nothing and sourceId is not consulted.
        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {
            // article is null and index is 0 if their setters were never called, and they are
            // passed as they are.
            handle.clickItemsShorts(article, index);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): index
        flag 1 (0x2L): handle
        flag 2 (0x4L): article
        flag 3 (0x8L): null
    flag mapping end*/
}
