/*
 * Declares the view handles and the click callback slot for the see-more podcast item layout, plus
 * the static ways to create a binding for it. The two view fields are final and set once in the
 * protected constructor by a subclass. The callback is the only mutable state. A subclass supplies
 * setHandleClick, and getHandleClick reads back whatever was stored in mHandleClick. The inflate
 * and bind overloads all resolve to ViewDataBinding for layout
 * R.layout.evisual_podcasts_item_see_more and cast the result.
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

public abstract class EvisualPodcastsItemSeeMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvWatchAll;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * This stays null until setHandleClick or setVariable with BR.handleClick assigns it.
   */
  protected CallBackPodcast mHandleClick;

  protected EvisualPodcastsItemSeeMoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvWatchAll, LinearLayout viewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvWatchAll = tvWatchAll;
    this.viewContainer = viewContainer;
  }

  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // The fetched default component is discarded, and a null component is passed down.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // This goes through inflateInternal with no parent and attachToRoot false, so the view starts
    // detached.
    return inflate(inflater, null);
  }

  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, so every binding of this type comes from
    // R.layout.evisual_podcasts_item_see_more.
    return (EvisualPodcastsItemSeeMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_see_more, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EvisualPodcastsItemSeeMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_see_more, null, false, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSeeMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the see-more layout for this cast to hold.
    return (EvisualPodcastsItemSeeMoreBinding)bind(component, view, R.layout.evisual_podcasts_item_see_more);
  }

  /**
   * In EvisualPodcastsItemSeeMoreBindingImpl this only writes the mHandleClick field.
   */
  public abstract void setHandleClick(@Nullable CallBackPodcast handleClick);

  @Nullable
  public CallBackPodcast getHandleClick() {
    // This may return null when no callback was set.
    return mHandleClick;
  }
}
