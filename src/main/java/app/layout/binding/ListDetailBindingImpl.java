/*
 * Builds the list-detail binding with one walk of the view tree. The walk collects the tagged root
 * and thirteen id-marked views into a fourteen-slot array, and each slot is then cast to the field
 * type the parent constructor expects. With no bound expressions, invalidation and execution only
 * set and clear the dirty flag.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ViewIds;

public class ListDetailBindingImpl extends ListDetailBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * The slot number decides which field a view lands in. For example, the view with ViewIds.topBar
   * fills slot 1, which the constructor passes as footer, and mainList comes from slot 10.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(ViewIds.topBar, 1);
    viewIds.put(ViewIds.icon, 2);
    viewIds.put(ViewIds.headerLabel, 3);
    viewIds.put(ViewIds.frame, 4);
    viewIds.put(ViewIds.startLayout, 5);
    viewIds.put(ViewIds.endLayout, 6);
    viewIds.put(ViewIds.mainLabel, 7);
    viewIds.put(ViewIds.sideLabel, 8);
    viewIds.put(ViewIds.sideList, 9);
    viewIds.put(ViewIds.mainList, 10);
    viewIds.put(ViewIds.upperLayout, 11);
    viewIds.put(ViewIds.lowerLayout, 12);
    viewIds.put(ViewIds.footerLabel, 13);
  }

  private long dirtyFlags = -1L;

  public ListDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 14 is the root in slot 0 plus the thirteen ids above, numbered 1 to 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIds));
  }

  private ListDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's field order, so slot indices jump around. Slot 2 is icon,
    // slots 12 and 11 are lowerLayout and upperLayout, and slot 0, the root, is passed seventh as
    // constraintRoot.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[11]
        , (FrameLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (RecyclerView) bindings[10]
        , (RecyclerView) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[13]
        );
    // Only the root carried a mapping tag, so only its tag is cleared before the binding is
    // attached to the root view.
    this.constraintRoot.setTag(null);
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
        // Stays true from construction until executeBindings resets the flag to 0.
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
