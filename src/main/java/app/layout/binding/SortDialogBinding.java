/*
 * Holds final references to the views of a sort dialog layout: an app bar with toolbar and title,
 * a non-swiping view pager, an overlay, start and end frames and a bottom bar. It also keeps the
 * binding of an included dialog layout, sortDialog. Callers reach the nested views through that
 * binding rather than through a view field.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.databinding.DialogSortShowBinding;
import fpt.vnexpress.core.view.NoSwipeViewPager;

public abstract class SortDialogBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final View divider;

  public final FrameLayout frameContainer;

  public final TextView titleText;

  public final NoSwipeViewPager viewPager;

  public final DialogSortShowBinding sortDialog;

  public final View overlay;

  public final MaterialToolbar toolbar;

  public final FrameLayout frameStart;

  public final FrameLayout frameEnd;

  public final LinearLayout bottomBar;

  /**
   * Arguments are stored in the order given. divider and overlay are typed only as View, so any
   * view class is accepted for them.
   */
  protected SortDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, View divider, FrameLayout frameContainer, TextView titleText,
      NoSwipeViewPager viewPager, DialogSortShowBinding sortDialog, View overlay,
      MaterialToolbar toolbar, FrameLayout frameStart, FrameLayout frameEnd,
      LinearLayout bottomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.divider = divider;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.sortDialog = sortDialog;
    this.overlay = overlay;
    this.toolbar = toolbar;
    this.frameStart = frameStart;
    this.frameEnd = frameEnd;
    this.bottomBar = bottomBar;
  }
}
