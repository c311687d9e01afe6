package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.R;

public class ActivityPodcastBindingImpl extends ActivityPodcastBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Slots 1 to 18 for the named views; slot 0 is the root layout.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.backButton, 1);
    viewIds.put(R.id.headerIcon, 2);
    viewIds.put(R.id.titleText, 3);
    viewIds.put(R.id.deleteButton, 4);
    viewIds.put(R.id.listTab, 5);
    viewIds.put(R.id.listTabText, 6);
    viewIds.put(R.id.showTab, 7);
    viewIds.put(R.id.showTabText, 8);
    viewIds.put(R.id.downloadTab, 9);
    viewIds.put(R.id.downloadTabText, 10);
    viewIds.put(R.id.dividerLine, 11);
    viewIds.put(R.id.sortBar, 12);
    viewIds.put(R.id.filterLayout, 13);
    viewIds.put(R.id.sortNewestButton, 14);
    viewIds.put(R.id.sortNewestText, 15);
    viewIds.put(R.id.sortOldestButton, 16);
    viewIds.put(R.id.sortOldestText, 17);
    viewIds.put(R.id.viewPager, 18);
  }

  private long dirtyFlags = -1L;

  public ActivityPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewIds));
  }

  private ActivityPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[8]
        , (LinearLayout) bindings[9]
        , (TextView) bindings[10]
        , (View) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[14]
        , (TextView) bindings[15]
        , (LinearLayout) bindings[16]
        , (TextView) bindings[17]
        , (ViewPager) bindings[18]
        );
    this.rootLayout.setTag(null);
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
