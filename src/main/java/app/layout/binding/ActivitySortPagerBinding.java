/*
 * Holds direct references to the four views of a sort pager screen: a root LinearLayout, an app
 * bar, a filter-and-sort component and a ViewPager2. A subclass finds the views and passes them
 * in, and the final fields keep them from then on.
 */
package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.component.ComponentAppBarTopM3NotLogo;
import fpt.vnexpress.core.component.ComponentEvisualFilterSort;

public abstract class ActivitySortPagerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final ComponentEvisualFilterSort filterSort;

  public final ComponentAppBarTopM3NotLogo appBar;

  public final ViewPager2 viewPager;

  /**
   * Each field gets its argument as given, with no checks, so a null argument stays null.
   */
  protected ActivitySortPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ComponentEvisualFilterSort filterSort,
      ComponentAppBarTopM3NotLogo appBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.filterSort = filterSort;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }
}
