/*
 * Declares the typed view holder for the header_pin_sort_show layout. It has one public final
 * field per exposed view: clickable LinearLayout rows, their TextView labels, an icon and a line.
 * The static inflate and bind overloads all resolve against R.layout.header_pin_sort_show through
 * ViewDataBinding, which builds the concrete subclass. The shorter overloads fill in a null
 * component, and a null root with attachToRoot false where the root is omitted.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public abstract class HeaderPinSortShowBinding extends ViewDataBinding {
  /**
   * Each field is assigned once in the constructor and never changes. The fields, and the
   * constructor parameters after them, are in alphabetical order.
   */
  @NonNull
  public final LinearLayout all;

  @NonNull
  public final LinearLayout heard;

  @NonNull
  public final ImageView iconSortShow;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout newToOld;

  @NonNull
  public final LinearLayout notHear;

  @NonNull
  public final LinearLayout oldToNew;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textFilter;

  @NonNull
  public final TextView textHeard;

  @NonNull
  public final TextView textNewToOld;

  @NonNull
  public final TextView textNotHear;

  @NonNull
  public final TextView textOldToNew;

  @NonNull
  public final TextView textSort;

  /**
   * A subclass must pass the views in this exact alphabetical order. Adjacent parameters share a
   * type, such as the six TextView labels, so a swap would compile but bind the wrong label to
   * each field.
   */
  protected HeaderPinSortShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout all, LinearLayout heard, ImageView iconSortShow, View line,
      LinearLayout newToOld, LinearLayout notHear, LinearLayout oldToNew, TextView textAll,
      TextView textFilter, TextView textHeard, TextView textNewToOld, TextView textNotHear,
      TextView textOldToNew, TextView textSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.all = all;
    this.heard = heard;
    this.iconSortShow = iconSortShow;
    this.line = line;
    this.newToOld = newToOld;
    this.notHear = notHear;
    this.oldToNew = oldToNew;
    this.textAll = textAll;
    this.textFilter = textFilter;
    this.textHeard = textHeard;
    this.textNewToOld = textNewToOld;
    this.textNotHear = textNotHear;
    this.textOldToNew = textOldToNew;
    this.textSort = textSort;
  }

  /**
   * Delegates with a null component. Per LayoutInflater, root supplies the layout params and
   * receives the view only when attachToRoot is true.
   */
  @NonNull
  public static HeaderPinSortShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static HeaderPinSortShowBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static HeaderPinSortShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the single inflation path for the root-aware overloads, returning the
    // header_pin_sort_show tree typed as this class.
    return ViewDataBinding.<HeaderPinSortShowBinding>inflateInternal(inflater, R.layout.header_pin_sort_show, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HeaderPinSortShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HeaderPinSortShowBinding>inflateInternal(inflater, R.layout.header_pin_sort_show, null, false, component);
  }

  /**
   * Binds an already inflated header_pin_sort_show root. Delegates with a null component.
   */
  public static HeaderPinSortShowBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static HeaderPinSortShowBinding bind(@NonNull View view, @Nullable Object component) {
    return (HeaderPinSortShowBinding)bind(component, view, R.layout.header_pin_sort_show);
  }
}
