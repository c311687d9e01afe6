/*
 * Holds the three views of a pager screen with an app bar: the root LinearLayout, the app bar
 * component and a ViewPager2. A subclass constructor sets them once, and they are exposed as final
 * fields.
 */
package app.layout.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import fpt.vnexpress.core.component.ComponentAppBarTopM3NotLogo;

public abstract class AppBarPagerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final ComponentAppBarTopM3NotLogo appBar;

  public final ViewPager2 viewPager;

  protected AppBarPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ComponentAppBarTopM3NotLogo appBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }
}
