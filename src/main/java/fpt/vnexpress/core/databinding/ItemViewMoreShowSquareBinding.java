/*
 * Exposes the watch-all text and the container layout of the square view-more show item, plus one
 * click-callback variable. Static factories inflate or bind item_view_more_show_square and return
 * the concrete binding. The setter is abstract and left to the subclass, while the getter reads
 * the protected field directly.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;

public abstract class ItemViewMoreShowSquareBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvWatchAll;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Only stored; the shown subclass attaches it to no view.
   */
  protected CallBackPodcast mHandleClick;

  protected ItemViewMoreShowSquareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvWatchAll, LinearLayout viewContainer) {
    // The subclass passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvWatchAll = tvWatchAll;
    this.viewContainer = viewContainer;
  }

  public abstract void setHandleClick(@Nullable CallBackPodcast handleClick);

  @Nullable
  public CallBackPodcast getHandleClick() {
    return mHandleClick;
  }

  @NonNull
  public static ItemViewMoreShowSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is discarded, and null is passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewMoreShowSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds its binding. attachToRoot decides whether the view is added
    // to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_more_show_square, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewMoreShowSquareBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Passes no parent, so the view is left unattached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewMoreShowSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_more_show_square, null, false, component);
  }

  public static ItemViewMoreShowSquareBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewMoreShowSquareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_view_more_show_square.
    return (ItemViewMoreShowSquareBinding)bind(component, view, R.layout.item_view_more_show_square);
  }
}
