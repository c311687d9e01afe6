/*
 * Finds the views of the app bar pager layout in one pass over the inflated tree and passes them
 * to the abstract binding. Nothing is data-bound, so the dirty flag only tracks whether a rebind
 * request is still outstanding.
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
import app.ui.base.ViewIds;

public class AppBarPagerBindingImpl extends AppBarPagerBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * topBar goes to slot 1 and viewPager to slot 2. Slot 0 holds the tagged root, which gives the
   * three-slot array built below.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.topBar, 1);
    viewIds.put(ViewIds.viewPager, 2);
  }

  private long dirtyFlags = -1L;

  public AppBarPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private AppBarPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ComponentAppBarTopM3NotLogo) bindings[1]
        , (ViewPager2) bindings[2]
        );
    this.container.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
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
      // Any variable id and value are ignored, yet the call reports the variable as set.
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
