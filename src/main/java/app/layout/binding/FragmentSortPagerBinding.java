/*
 * Exposes the root LinearLayout, app bar, filter-and-sort component and ViewPager2 of a fragment
 * pager layout as final fields filled by a subclass constructor.
 */
package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.component.ComponentAppBarTopM3NotLogo;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;

public abstract class FragmentSortPagerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final ComponentEvisualFilterSort filterSort;

  public final ComponentAppBarTopM3NotLogo appBar;

  public final ViewPager2 viewPager;

  /**
   * The view references are stored exactly as given, and the first three arguments go straight to
   * ViewDataBinding.
   */
  protected FragmentSortPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ComponentEvisualFilterSort filterSort,
      ComponentAppBarTopM3NotLogo appBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.filterSort = filterSort;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }
}
