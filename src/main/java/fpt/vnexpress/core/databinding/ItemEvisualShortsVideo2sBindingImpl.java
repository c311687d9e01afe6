/*
 * Implements the video shorts item binding: it finds eleven views by id, including the PlayerView,
 * plus the root FrameLayout, and routes a tap on that root to a CallBackPodcast with the current
 * article and index. setVariable dispatches the three variable ids to setters that store the
 * value, set a dirty bit, notify observers and request a rebind. executeBindings only checks bit
 * 0x8, set by invalidateAll, to attach the click listener; value changes need no view work because
 * the click handler reads the fields when the tap happens.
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
import androidx.media3.ui.PlayerView;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.generated.callback.OnClickListener;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public class ItemEvisualShortsVideo2sBindingImpl extends ItemEvisualShortsVideo2sBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root viewMain and these ids fill slots 1 to 11, which is why mapBindings
        // below is given 12.
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(R.id.playerView, 2);
        sViewsWithIds.put(R.id.mask_bottom, 3);
        sViewsWithIds.put(R.id.view_info, 4);
        sViewsWithIds.put(R.id.view_tie, 5);
        sViewsWithIds.put(R.id.name_show, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.page_view, 9);
        sViewsWithIds.put(R.id.view_comment, 10);
        sViewsWithIds.put(R.id.comment_number, 11);
    }
    // listeners
    private final View.OnClickListener mCallback10;

    public ItemEvisualShortsVideo2sBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemEvisualShortsVideo2sBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order; for example
        // playerView comes from slot 2 and viewMain from slot 0.
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (ImageView) bindings[8]
            , (View) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (PlayerView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[4]
            , (FrameLayout) bindings[0]
            , (LinearLayout) bindings[5]
            );
        this.viewMain.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        // mCallback10 is assigned just before this, with this binding as listener and source id 1,
        // so the scheduled bind has a listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set; after construction the flags read 0x8 and the first bind
                // attaches mCallback10 to viewMain.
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
        // The ids are checked in turn; an unknown id leaves every field unchanged and the method
        // returns false.
        if (BR.index == variableId) {
            // Casting the Object to int unboxes it, which throws NullPointerException for null and
            // ClassCastException for a non-Integer.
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
            // Example: setHandle(h) then setIndex(2) gives flags 0x2 | 0x1 = 0x3, and
            // hasPendingBindings reports true until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    @Override
    public void setHandle(CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers hear of the change first; requestRebind then schedules executeBindings, which
        // only clears bit 0x2 since no view shows the handle.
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
        // Value bits are cleared without view updates; only bit 0x8 attaches the listener, so it
        // is set once per invalidateAll, not after each setter.
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewMain.setOnClickListener(mCallback10);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // article
        Article article = mArticle;
        // index
        int index = mIndex;
        // handle
        CallBackPodcast handle = mHandle;
        // handle != null
        boolean handleJavaLangObjectNull = false;

        // Locals hold the field values read once, so the check and the call use one handle; when
        // it is null the tap is dropped and sourceId is not used.
        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {
            // Without earlier setters, article is null and index is 0, and both are passed through
            // unchanged.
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
