/*
 * Fills the base class's view fields for the item_view_play_list_nm row from an array of inflated
 * views, and sends taps on the inner LinearLayout mboundView1 to the bound CallBackPodcast.
 * Construction maps the views, creates the mCallback9 listener and calls invalidateAll, whose 0x4
 * bit makes the first executeBindings attach that listener. setArticle and setHandle store the
 * value, mark bit 0x1 or 0x2 and request a rebind, but no view reads either value. At tap time
 * _internalCallbackOnClick reads both fields and calls clickItems if a handler is present.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.generated.callback.OnClickListener;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public class ItemViewPlayListNmBindingImpl extends ItemViewPlayListNmBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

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
  private final LinearLayout mboundView1;

  // listeners
  @Nullable
  private final View.OnClickListener mCallback9;

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ItemViewPlayListNmBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemViewPlayListNmBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The view at slot 0 is the root, so bgItems is the same view that setRootTag receives.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.RelativeLayout) bindings[2], (android.widget.FrameLayout) bindings[4], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (fpt.vnexpress.core.view.ThumbnailView) bindings[3], (fpt.vnexpress.core.view.ExViewText) bindings[5]);
    this.bgItems.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback9 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the initial all-ones value so only the listener-attach bit remains.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.article == variableId) {
      setArticle((Article) variable);
    }
    else if (BR.handle == variableId) {
      setHandle((CallBackPodcast) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setArticle(@Nullable Article Article) {
    this.mArticle = Article;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.article);
    super.requestRebind();
  }

  public void setHandle(@Nullable CallBackPodcast Handle) {
    this.mHandle = Handle;
    synchronized (this) {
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and reset under the lock, so a setter running meanwhile sets its bit for
      // the next pass.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.mboundView1.setOnClickListener(mCallback9);
    }
  }

  // callback impls
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // article
    Article article = mArticle;
    // handle
    CallBackPodcast handle = mHandle;
    // handle != null
    boolean handleJavaLangObjectNull = false;
    handleJavaLangObjectNull = (handle) != (null);
    if (handleJavaLangObjectNull) {
      // Always passes 0 as the second argument, and article may be null.
      handle.clickItems(article, (0));
    }
  }
}
