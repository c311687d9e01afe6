/*
 * Connects the fragment sort pager layout to its binding. One walk of the view tree fills four
 * slots: the tagged root plus the views marked topBar, filterSort and viewPager. With nothing to
 * bind, rebinding amounts to setting and clearing a dirty flag.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.component.ComponentAppBarTopM3NotLogo;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;
import app.ui.base.ViewIds;

public class FragmentSortPagerBindingImpl extends FragmentSortPagerBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Slot numbers decide which field each view reaches. For example, filterSort's view lands in
   * slot 2, and the constructor casts that slot to ComponentEvisualFilterSort.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.topBar, 1);
    viewIds.put(ViewIds.filterSort, 2);
    viewIds.put(ViewIds.viewPager, 3);
  }

  /**
   * This is -1 only until the constructor runs invalidateAll. After that it is 1 while a rebind is
   * pending and 0 once executeBindings has run.
   */
  private long dirtyFlags = -1L;

  public FragmentSortPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private FragmentSortPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root in slot 0 becomes container and slot 1 becomes appBar. A view whose class does not
    // match its cast throws ClassCastException here.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ComponentEvisualFilterSort) bindings[2]
        , (ComponentAppBarTopM3NotLogo) bindings[1]
        , (ViewPager2) bindings[3]
        );
    // The root's mapping tag is removed before the root is tagged with this binding and the first
    // rebind is requested.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial -1, counts as pending.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
