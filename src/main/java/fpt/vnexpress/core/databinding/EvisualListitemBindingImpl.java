/*
 * Wires the list row so that a click on its close view asks the stored CallBackPodcast to delete
 * the stored Article. mDirtyFlags uses bit 0x1 for the handle, 0x2 for the article and 0x4 for a
 * full invalidation. The setters raise their bit and request a rebind, and executeBindings takes
 * and clears the flags under a lock. Only a pass that carries the 0x4 bit attaches mCallback7 to
 * close, and the click reads mArticle and mHandle when it happens, not when the views are bound.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.generated.callback.OnClickListener;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public class EvisualListitemBindingImpl extends EvisualListitemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 (bgItems and close) are absent here; mapBindings fills them from their
        // binding tags, which the constructor later clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_item, 2);
        sViewsWithIds.put(R.id.container_items, 3);
        sViewsWithIds.put(R.id.thumbnail, 4);
        sViewsWithIds.put(R.id.container_title, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.file_size, 7);
        sViewsWithIds.put(R.id.file_unit, 8);
        sViewsWithIds.put(R.id.img_drag, 9);
        sViewsWithIds.put(R.id.line_bottom, 10);
    }

    /**
     * Created once in the constructor with source id 1 and reused by every pass; clicks on it come
     * back to _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback7;

    public EvisualListitemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 slots are 0 and 1 plus the nine ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EvisualListitemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (ComponentButtonTouch) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (ComponentButtonTouch) bindings[9]
            , (ComponentDividerHorizontal) bindings[10]
            , (ImageView) bindings[4]
            , (TextView) bindings[6]
            );
        this.bgItems.setTag(null);
        this.close.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll, because the pass that call schedules installs this
        // listener.
        mCallback7 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so pending 0x1 or 0x2 bits are replaced; the 0x4 bit
                // alone still leads to the listener being set.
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
        // Example: setVariable(BR.article, a) calls setArticle(a), which raises bit 0x2; an id
        // that matches neither variable returns false and changes nothing.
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
    public void setHandle(@Nullable CallBackPodcast Handle) {
        // The handle is stored before the flag is raised, so a pass that sees bit 0x1 also sees
        // the new handle.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the handle property changed.
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }
    @Override
    public void setArticle(@Nullable Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the same lock means a setter running meanwhile leaves its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after only setHandle the flags are 0x1, 0x1 & 0x4 is 0, and the listener is not
        // set again; it still reads the new handle at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.close.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        Article article = mArticle;
        CallBackPodcast handle = mHandle;
        // handle != null
        boolean handleJavaLangObjectNull = false;

        // With a null handle the click is ignored.
        handleJavaLangObjectNull = (handle) != (null);
        if (handleJavaLangObjectNull) {
            // The article may still be null and is passed as is; the second argument is always 0,
            // and sourceId is not consulted.
            handle.clickDeletePodcast(article, 0);
        }
    }

    /**
     * The field initializer runs before the constructor body, so this all-bits value is replaced
     * by 0x4 once invalidateAll runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
