/*
 * Wires the sort dialog layout, which contains one included layout, to its abstract binding. The
 * constructor maps eleven slots, with slot 2 holding the included layout's own binding, registers
 * that binding as contained, and starts a rebind. From then on, invalidation, pending checks, the
 * lifecycle owner and execution are forwarded to the included binding. A change that binding
 * reports sets bit 0 of the dirty flag.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.databinding.DialogSortShowBinding;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import app.ui.base.NoResourceIds;
import app.ui.base.ViewIds;

public class SortDialogBindingImpl extends SortDialogBinding {

  /**
   * The include table is sized to the eleven binding slots. setIncludes states that the view in
   * slot 1 hosts the dialog_sort_show layout, and that layout's binding goes to slot 2.
   */
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);

  static {
    includes.setIncludes(
        1
        , new String[] {"dialog_sort_show"}
        , new int[] {2}
        , new int[] {R.layout.dialog_sort_show});
  }

  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // Ids start at 3 because slots 0 to 2 hold the root, the include's host and the included
    // binding. ViewIds.contentPager fills slot 9, which is later cast to NoSwipeViewPager.
    viewIds.put(ViewIds.frameContainer, 3);
    viewIds.put(ViewIds.bottomBar, 4);
    viewIds.put(ViewIds.appBarLayout, 5);
    viewIds.put(ViewIds.toolbar, 6);
    viewIds.put(ViewIds.titleText, 7);
    viewIds.put(ViewIds.divider, 8);
    viewIds.put(ViewIds.contentPager, 9);
    viewIds.put(ViewIds.overlay, 10);
  }

  /**
   * Bit 0x1 is set when the included binding changes, and bit 0x2 by invalidateAll. The value
   * stays -1 only until the constructor's invalidateAll sets it to 2.
   */
  private long dirtyFlags = -1L;

  public SortDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
  }

  private SortDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the local field count: a single observed field, id 0, which is the included binding
    // handled in onFieldChange. Slot 0, the root, becomes frameStart, and slot 1 becomes frameEnd.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[5]
        , (View) bindings[8]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[7]
        , (NoSwipeViewPager) bindings[9]
        , (DialogSortShowBinding) bindings[2]
        , (View) bindings[10]
        , (MaterialToolbar) bindings[6]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[1]
        , (LinearLayout) bindings[4]
        );
    // Marks sortDialog as nested so its rebind requests go through this binding. Both frames were
    // tagged for mapping, so both tags are cleared.
    setContainedBinding(this.sortDialog);
    this.frameStart.setTag(null);
    this.frameEnd.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 2L;
    }
    // Invalidates the included binding too, so both are rebound on the next pass.
    sortDialog.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding counts as pending here, even when this binding's own
    // flags are clear.
    if (sortDialog.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    sortDialog.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSortDialogChanged((DialogSortShowBinding) object, fieldId);
    }
    return false;
  }
  private boolean onSortDialogChanged(DialogSortShowBinding SortDialog, int fieldId) {
    // Only a change whose fieldId equals NoResourceIds.NO_RESOURCE marks this binding dirty. Any
    // other field id returns false and leaves dirtyFlags unchanged.
    if (fieldId == NoResourceIds.NO_RESOURCE) {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
    // Runs the included binding's pending bindings after the flags are cleared and outside the
    // lock.
    ViewDataBinding.executeBindingsOn(sortDialog);
  }
}
