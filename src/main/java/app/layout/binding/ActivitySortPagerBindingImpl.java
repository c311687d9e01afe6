/*
 * Binds the sort pager layout to its abstract binding by walking the inflated view tree once. The
 * walk gathers the root and three id-marked views into a four-slot array, which is handed to the
 * parent constructor. No variables or expressions are bound, so the dirty flag only records that a
 * rebind was requested, and executeBindings just clears it.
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

public class ActivitySortPagerBindingImpl extends ActivitySortPagerBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps view ids to array slots: topBar to 1, filterSort to 2 and viewPager to 3. Slot 0 is the
   * root, which is found by its tag rather than by an id.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.topBar, 1);
    viewIds.put(ViewIds.filterSort, 2);
    viewIds.put(ViewIds.viewPager, 3);
  }

  /**
   * Starts with all bits set. The constructor's invalidateAll then sets it to 1, and
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1L;

  public ActivitySortPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The slot count 4 is the root plus the three mapped ids, so 3 is the highest index used.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private ActivitySortPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1, found by ViewIds.topBar, becomes appBar, and slot 2 becomes filterSort. Arguments
    // follow the parent constructor's order, not slot order.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ComponentEvisualFilterSort) bindings[2]
        , (ComponentAppBarTopM3NotLogo) bindings[1]
        , (ViewPager2) bindings[3]
        );
    // Clears the tag used during mapping, then tags the root with this binding so the binding can
    // be found from the view.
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
