/*
 * Base binding for the sort dialog layout. It keeps one final public reference per view, set once
 * by the constructor, so screens reach the views as fields instead of looking them up by id.
 * SortDialogLayoutBindingImpl maps the inflated views and hands them in. The parameter order here
 * must match the order in which it passes them. Many parameters share a type (LinearLayout,
 * TextView, ImageView), so a swap would still compile while wiring the wrong view to a field. The
 * superclass keeps the root and the count of observable fields.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.databinding.DialogSortShowBinding;
import fpt.vnexpress.core.view.NoSwipeViewPager;

/**
 * The views of the sort dialog layout that SortDialogLayoutBindingImpl binds (slot 0 the root frame, slot 1 the frame
 * holding the dialog_sort_show include, slot 2 that include's binding); the constructor takes them in the Impl's order.
 */
public abstract class SortDialogLayoutBinding extends ViewDataBinding {
  public final LinearLayout actionLayout;
  public final ImageView backIcon;
  public final LinearLayout categoryLayout;
  public final ImageView headerIcon;
  public final ImageView statusIcon;
  public final LinearLayout sortLayout;
  public final LinearLayout filterLayout;
  public final View bottomDivider;
  public final View divider;
  public final FrameLayout sortDialogFrame;
  public final FrameLayout rootFrame;
  public final TextView titleText;
  public final ImageView filterIcon;
  public final LinearLayout statusLayout;
  public final LinearLayout optionLayout;
  public final LinearLayout typeLayout;
  /**
   * Not a view but the binding of the included layout. Its views are reached through that
   * binding's own fields.
   */
  public final DialogSortShowBinding sortDialog;
  public final View overlay;
  public final TextView actionText;
  public final TextView tabText;
  public final TextView categoryText;
  public final TextView statusText;
  public final TextView optionText;
  public final TextView typeText;
  public final TextView categoryHint;
  public final LinearLayout tabLayout;
  public final RelativeLayout pagerHeader;
  public final NoSwipeViewPager sortPager;

  /**
   * Every parameter is stored unchanged in the field of the same name. Nothing here checks for
   * null, so a null argument stays null in its field.
   */
  protected SortDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout,
      ImageView backIcon,
      LinearLayout categoryLayout,
      ImageView headerIcon,
      ImageView statusIcon,
      LinearLayout sortLayout,
      LinearLayout filterLayout,
      View bottomDivider,
      View divider,
      FrameLayout sortDialogFrame,
      FrameLayout rootFrame,
      TextView titleText,
      ImageView filterIcon,
      LinearLayout statusLayout,
      LinearLayout optionLayout,
      LinearLayout typeLayout,
      DialogSortShowBinding sortDialog,
      View overlay,
      TextView actionText,
      TextView tabText,
      TextView categoryText,
      TextView statusText,
      TextView optionText,
      TextView typeText,
      TextView categoryHint,
      LinearLayout tabLayout,
      RelativeLayout pagerHeader,
      NoSwipeViewPager sortPager) {
    // Java requires the superclass to run before any field is assigned. Each final field below is
    // then set exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.backIcon = backIcon;
    this.categoryLayout = categoryLayout;
    this.headerIcon = headerIcon;
    this.statusIcon = statusIcon;
    this.sortLayout = sortLayout;
    this.filterLayout = filterLayout;
    this.bottomDivider = bottomDivider;
    this.divider = divider;
    this.sortDialogFrame = sortDialogFrame;
    this.rootFrame = rootFrame;
    this.titleText = titleText;
    this.filterIcon = filterIcon;
    this.statusLayout = statusLayout;
    this.optionLayout = optionLayout;
    this.typeLayout = typeLayout;
    this.sortDialog = sortDialog;
    this.overlay = overlay;
    this.actionText = actionText;
    this.tabText = tabText;
    this.categoryText = categoryText;
    this.statusText = statusText;
    this.optionText = optionText;
    this.typeText = typeText;
    this.categoryHint = categoryHint;
    this.tabLayout = tabLayout;
    this.pagerHeader = pagerHeader;
    this.sortPager = sortPager;
  }
}
