/*
 * Maps the six views of the item_view_podcast_show_top_vnego layout into the base fields and does
 * nothing more. setArticle stores the article without setting a dirty bit or requesting a rebind.
 * executeBindings only clears mDirtyFlags, so no view here changes with the article.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;

public class ItemViewPodcastShowTopVnegoBindingImpl extends ItemViewPodcastShowTopVnegoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 5 are found by ID, and slot 0 is the root, found by its binding tag.
    sViewsWithIds.put(R.id.view_title, 1);
    sViewsWithIds.put(R.id.container_items, 2);
    sViewsWithIds.put(R.id.wrapTextView, 3);
    sViewsWithIds.put(R.id.shareButton, 4);
    sViewsWithIds.put(R.id.line_bottom, 5);
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public ItemViewPodcastShowTopVnegoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array length 6 covers slots 0 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemViewPodcastShowTopVnegoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.LinearLayout) bindings[2], (android.view.View) bindings[5], (android.widget.LinearLayout) bindings[4], (fpt.vnexpress.core.podcast.view.ViewTitleShow) bindings[1], (fpt.vnexpress.core.helper.WrapAroundTextView) bindings[3]);
    this.bgItems.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only 0x2. executeBindings tests no bit, so this only schedules an empty pass.
      mDirtyFlags = 0x2L;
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
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setArticle(@Nullable Article Article) {
    // No notifyPropertyChanged or rebind follows, so observers are not told of the change.
    this.mArticle = Article;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so there is never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and clearing under the lock makes hasPendingBindings return false afterwards.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
