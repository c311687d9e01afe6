/*
 * Binds the view sort pager layout by mapping its tagged root and three id-marked views into four
 * slots during one tree walk. The constructor casts those slots into the parent's fields. Since
 * nothing is bound to data, later rebinds only clear the dirty flag.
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

public class ViewSortPagerBindingImpl extends ViewSortPagerBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * The slots chosen here fix the casts below: topBar's view becomes appBar through slot 1, and
   * viewPager's view comes from slot 3.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.topBar, 1);
    viewIds.put(ViewIds.filterSort, 2);
    viewIds.put(ViewIds.viewPager, 3);
  }

  /**
   * This is -1 until the constructor's invalidateAll sets it to 1. It returns to 0 when
   * executeBindings runs.
   */
  private long dirtyFlags = -1L;

  public ViewSortPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  private ViewSortPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means no observable is watched, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ComponentEvisualFilterSort) bindings[2]
        , (ComponentAppBarTopM3NotLogo) bindings[1]
        , (ViewPager2) bindings[3]
        );
    // The mapping tag on the root is cleared, the root is tagged with this binding, and then a
    // first rebind is scheduled.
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
