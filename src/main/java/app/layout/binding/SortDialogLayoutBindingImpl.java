/*
 * Connects a larger sort dialog layout of twenty-eight slots to its binding class. The slots hold
 * the root, the frame hosting an included dialog_sort_show layout, that layout's binding, and
 * twenty-five id-marked views such as headers, filter and sort rows, labels and a pager. Besides
 * casting and storing these views, the class keeps the included binding in step by passing on
 * invalidation, pending checks, the lifecycle owner and execution. Change events from the included
 * binding set bit 0 of the dirty flag.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.databinding.DialogSortShowBinding;
import fpt.vnexpress.core.view.NoSwipeViewPager;
import app.ui.base.NoResourceIds;
import app.ui.base.ViewIds;

public class SortDialogLayoutBindingImpl extends SortDialogLayoutBinding {

  /**
   * Sized to all twenty-eight slots. Slot 1 hosts the include and slot 2 receives its binding, so
   * id-mapped views begin at slot 3.
   */
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(28);

  static {
    includes.setIncludes(
        1
        , new String[] {"dialog_sort_show"}
        , new int[] {2}
        , new int[] {R.layout.dialog_sort_show});
  }

  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    // Each id's slot decides which constructor argument it feeds. For example, ViewIds.sortPager
    // fills slot 3, which is passed last as a NoSwipeViewPager, and ViewIds.pagerHeader fills slot
    // 4, which is cast to RelativeLayout.
    viewIds.put(ViewIds.sortPager, 3);
    viewIds.put(ViewIds.pagerHeader, 4);
    viewIds.put(ViewIds.headerIcon, 5);
    viewIds.put(ViewIds.backIcon, 6);
    viewIds.put(ViewIds.titleText, 7);
    viewIds.put(ViewIds.divider, 8);
    viewIds.put(ViewIds.filterLayout, 9);
    viewIds.put(ViewIds.filterIcon, 10);
    viewIds.put(ViewIds.sortLayout, 11);
    viewIds.put(ViewIds.tabLayout, 12);
    viewIds.put(ViewIds.tabText, 13);
    viewIds.put(ViewIds.actionLayout, 14);
    viewIds.put(ViewIds.actionText, 15);
    viewIds.put(ViewIds.optionLayout, 16);
    viewIds.put(ViewIds.optionText, 17);
    viewIds.put(ViewIds.categoryLayout, 18);
    viewIds.put(ViewIds.categoryText, 19);
    viewIds.put(ViewIds.categoryHint, 20);
    viewIds.put(ViewIds.statusLayout, 21);
    viewIds.put(ViewIds.statusText, 22);
    viewIds.put(ViewIds.statusIcon, 23);
    viewIds.put(ViewIds.typeLayout, 24);
    viewIds.put(ViewIds.typeText, 25);
    viewIds.put(ViewIds.bottomDivider, 26);
    viewIds.put(ViewIds.overlay, 27);
  }

  /**
   * Bit 0x1 records a change in the included binding and bit 0x2 a full invalidation. The initial
   * -1 is replaced by 2 in the constructor's invalidateAll.
   */
  private long dirtyFlags = -1L;

  public SortDialogLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 28 matches the include table size, so both describe the same slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includes, viewIds));
  }

  private SortDialogLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observed local field, id 0, stands for the included binding. Arguments follow the parent
    // constructor's order, not slot order: slot 14 comes first and slot 3 last. A slot whose view
    // does not match its cast throws ClassCastException here.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[14]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[18]
        , (ImageView) bindings[5]
        , (ImageView) bindings[23]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[9]
        , (View) bindings[26]
        , (View) bindings[8]
        , (FrameLayout) bindings[1]
        , (FrameLayout) bindings[0]
        , (TextView) bindings[7]
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[21]
        , (LinearLayout) bindings[16]
        , (LinearLayout) bindings[24]
        , (DialogSortShowBinding) bindings[2]
        , (View) bindings[27]
        , (TextView) bindings[15]
        , (TextView) bindings[13]
        , (TextView) bindings[19]
        , (TextView) bindings[22]
        , (TextView) bindings[17]
        , (TextView) bindings[25]
        , (TextView) bindings[20]
        , (LinearLayout) bindings[12]
        , (RelativeLayout) bindings[4]
        , (NoSwipeViewPager) bindings[3]
        );
    // Clears the mapping tags on these two frames. The included binding is then registered as
    // contained before the root is tagged and the first rebind is requested.
    this.sortDialogFrame.setTag(null);
    this.rootFrame.setTag(null);
    setContainedBinding(this.sortDialog);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 2L;
    }
    // Also resets the included binding, so its views are rebound on the next pass.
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
    // The included binding's pending state counts as this binding's own.
    if (sortDialog.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the included binding the same owner, so both follow one lifecycle.
    sortDialog.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the included binding, is observed, and any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onSortDialogChanged((DialogSortShowBinding) object, fieldId);
    }
    return false;
  }
  private boolean onSortDialogChanged(DialogSortShowBinding SortDialog, int fieldId) {
    // A change is accepted only when fieldId equals NoResourceIds.NO_RESOURCE. The flag is then
    // set under the lock, and the method returns true so that a rebind follows.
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
    // After clearing its own flags, this binding sets no view values itself, so running the
    // included binding is its only work.
    ViewDataBinding.executeBindingsOn(sortDialog);
  }
}
