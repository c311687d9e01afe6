/*
 * Concrete binding for the play-continue item. Child ids map to slots in a 10-entry array, and a
 * single click listener is wired onto the items container. Dirty bits are 0x1 for handle, 0x2 for
 * article and 0x4 for a full invalidate. Setting either variable sets its bit and requests a
 * rebind, but executeBindings acts only on 0x4, attaching the listener after invalidateAll. A tap
 * passes through OnClickListener into _internalCallbackOnClick, which forwards the article and
 * handle current at that moment.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.generated.callback.OnClickListener;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public class ItemViewBoxPlayContinueBindingImpl extends ItemViewBoxPlayContinueBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indexes 2 to 9 are for children with ids. Slot 0 (the root) and slot 1 (the items
        // container) have no table entry, so the array size is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_title, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.container_thumbnail, 4);
        sViewsWithIds.put(R.id.thumbnail, 5);
        sViewsWithIds.put(R.id.main_seekbar, 6);
        sViewsWithIds.put(R.id.play_progress, 7);
        sViewsWithIds.put(R.id.audio_view, 8);
        sViewsWithIds.put(R.id.line_vertical, 9);
    }
    private long mDirtyFlags = -1L;
    /**
     * One listener instance is built in the constructor and reused on every bind.
     */
    private final View.OnClickListener mCallback5;

    public ItemViewBoxPlayContinueBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemViewBoxPlayContinueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fpt.vnexpress.core.podcast.view.AudioViewInItems) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.SeekBar) bindings[7]
            , (fpt.vnexpress.core.view.ThumbnailView) bindings[5]
            , (fpt.vnexpress.core.view.ExViewText) bindings[3]
            );
        // The two views without table entries have their tags cleared after mapping.
        this.bgItems.setTag(null);
        this.containerItems.setTag(null);
        setRootTag(root);
        // The 1 comes back as sourceId in _internalCallbackOnClick. The listener is created before
        // invalidateAll so it exists when the first binding pass attaches it.
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that executeBindings tests before attaching the click listener.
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
        // Handle is checked first, then article. Any other id returns false.
        if (BR.handle == variableId) {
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
    public void setArticle(@Nullable Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // Sets the article bit, 0x2. executeBindings does not test this bit, so the rebind it
            // triggers changes no view.
            mDirtyFlags |= 0x2L;
        }
        // Lets observers registered on this binding learn that the article changed.
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }
    @Override
    public void setHandle(@Nullable CallBackPodcast Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // Sets the handle bit, 0x1, which executeBindings likewise does not test.
            mDirtyFlags |= 0x1L;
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
            // The flags are copied and cleared under the lock, so a setter running during the pass
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setArticle alone the flags are 0x2, 0x2 & 0x4 is 0, and the listener is
        // not reattached. After invalidateAll the flags are 0x4, and the listener is attached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.containerItems.setOnClickListener(mCallback5);
        }
    }

    /**
     * Invoked by the shared listener with sourceId 1, which is not used here. The article may be
     * null and is forwarded as is, and the position argument is always 0.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // article
        Article article = mArticle;
        // handle != null
        boolean handleJavaLangObjectNull = false;
        // handle
        CallBackPodcast handle = mHandle;



        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {


            // A null handle makes the tap do nothing. Otherwise the handle gets the article read
            // at tap time.
            handle.clickItems(article, 0);
        }
    }
}
