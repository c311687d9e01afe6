/*
 * Gives final access to the root LinearLayout, filter-and-sort component, app bar and ViewPager2
 * of a view-level sort pager layout, all set once by a subclass constructor.
 */
package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.component.ComponentAppBarTopM3NotLogo;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;

public abstract class ViewSortPagerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final ComponentEvisualFilterSort filterSort;

  public final ComponentAppBarTopM3NotLogo appBar;

  public final ViewPager2 viewPager;

  /**
   * The views are stored as passed, and the binding component, root and field count are handled by
   * ViewDataBinding.
   */
  protected ViewSortPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ComponentEvisualFilterSort filterSort,
      ComponentAppBarTopM3NotLogo appBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.filterSort = filterSort;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }
}
