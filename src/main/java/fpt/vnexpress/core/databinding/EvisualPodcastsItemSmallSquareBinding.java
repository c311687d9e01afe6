/*
 * Declares the ten view handles of the small square podcast item layout and the static ways to
 * inflate or bind it. The fields are final and set once by the protected constructor, which
 * receives them from a subclass that has already located the views. Both inflation and binding end
 * in ViewDataBinding calls with R.layout.evisual_podcasts_item_small_square, and the result is
 * cast to this type. The overloads without a component argument fetch the default component,
 * ignore it, and pass null on to the deprecated forms.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class EvisualPodcastsItemSmallSquareBinding extends ViewDataBinding {
  /**
   * This and containerItems, containerThumbnail and viewTitle are all ConstraintLayout handles.
   */
  @NonNull
  public final ConstraintLayout bgItems;

  @NonNull
  public final ConstraintLayout containerItems;

  @NonNull
  public final ConstraintLayout containerThumbnail;

  @NonNull
  public final TextView nameShow;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewClickItems;

  @NonNull
  public final ComponentEvisualItemThumbnailDuration viewTime;

  @NonNull
  public final ConstraintLayout viewTitle;

  protected EvisualPodcastsItemSmallSquareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bgItems, ConstraintLayout containerItems,
      ConstraintLayout containerThumbnail, TextView nameShow, ThumbnailView thumbnail,
      TextView title, LinearLayout viewBottom, LinearLayout viewClickItems,
      ComponentEvisualItemThumbnailDuration viewTime, ConstraintLayout viewTitle) {
    // _localFieldCount sets how many observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.containerItems = containerItems;
    this.containerThumbnail = containerThumbnail;
    this.nameShow = nameShow;
    this.thumbnail = thumbnail;
    this.title = title;
    this.viewBottom = viewBottom;
    this.viewClickItems = viewClickItems;
    this.viewTime = viewTime;
    this.viewTitle = viewTitle;
  }

  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is fetched and dropped; null is forwarded as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Reaching inflate(inflater, null) means inflateInternal runs with no parent and attachToRoot
    // false.
    return inflate(inflater, null);
  }

  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // This passes a null component; the binding is then resolved by layout id and cast.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is not null it supplies the layout params, and attachToRoot decides whether the
    // view is also added to it.
    return (EvisualPodcastsItemSmallSquareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_small_square, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EvisualPodcastsItemSmallSquareBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_small_square, null, false, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallSquareBinding bind(@NonNull View view,
      @Nullable Object component) {
    // A view from a different layout cannot satisfy this cast, so callers must pass a view
    // inflated from R.layout.evisual_podcasts_item_small_square.
    return (EvisualPodcastsItemSmallSquareBinding)bind(component, view, R.layout.evisual_podcasts_item_small_square);
  }
}
