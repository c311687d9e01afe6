/*
 * Holds the watch-all text view and two variables, a click callback and an index, for the
 * view-more podcast layout. Static factories inflate or bind that layout and return the concrete
 * binding. Setters are abstract and left to the subclass, while the getters read the protected
 * fields directly.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;

public abstract class ItemViewMorePodcastBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvWatchAll;

  /**
   * Only stored; the shown subclass attaches it to no view.
   */
  protected CallBackPodcast mHandleClick;

  /**
   * Stays 0 until setIndex is called.
   */
  protected int mIndex;

  protected ItemViewMorePodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvWatchAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvWatchAll = tvWatchAll;
  }

  public abstract void setHandleClick(@Nullable CallBackPodcast handleClick);

  @Nullable
  public CallBackPodcast getHandleClick() {
    return mHandleClick;
  }

  public abstract void setIndex(int index);

  public int getIndex() {
    return mIndex;
  }

  @NonNull
  public static ItemViewMorePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is discarded, and null is passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewMorePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_view_more_podcast and builds its binding. attachToRoot decides whether the
    // view is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_more_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewMorePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewMorePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_more_podcast, null, false, component);
  }

  public static ItemViewMorePodcastBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewMorePodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_view_more_podcast.
    return (ItemViewMorePodcastBinding)bind(component, view, R.layout.item_view_more_podcast);
  }
}
