/*
 * Declares the view handles of the large podcast item layout and the static ways to create a
 * binding for it. The fourteen public view fields are final and are assigned once by the protected
 * constructor, which a subclass calls with the views it found in the inflated tree. Every entry
 * point resolves to ViewDataBinding for layout R.layout.evisual_podcasts_item_large. The inflate
 * overloads go through inflateInternal and the bind overloads through ViewDataBinding.bind, and
 * the result is cast to this type. The parameterless-component overloads fetch the default
 * component, discard it, and delegate with a null component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.image.TextAroundImageView;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class EvisualPodcastsItemLargeBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentNumber;

  @NonNull
  public final ConstraintLayout containerThumbnail;

  @NonNull
  public final TextView nameShow;

  @NonNull
  public final TextAroundImageView textAroundImage;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewBottom;

  @NonNull
  public final LinearLayout viewBottomRight;

  @NonNull
  public final LinearLayout viewClickItems;

  @NonNull
  public final LinearLayout viewComment;

  @NonNull
  public final ImageView viewMore;

  @NonNull
  public final ComponentEvisualItemThumbnailDuration viewTime;

  @NonNull
  public final ConstraintLayout viewTitle;

  protected EvisualPodcastsItemLargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commentNumber, ConstraintLayout containerThumbnail, TextView nameShow,
      TextAroundImageView textAroundImage, ThumbnailView thumbnail, TextView time, TextView title,
      LinearLayout viewBottom, LinearLayout viewBottomRight, LinearLayout viewClickItems,
      LinearLayout viewComment, ImageView viewMore, ComponentEvisualItemThumbnailDuration viewTime,
      ConstraintLayout viewTitle) {
    // _localFieldCount tells the base class how many observable fields to track;
    // EvisualPodcastsItemLargeBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentNumber = commentNumber;
    this.containerThumbnail = containerThumbnail;
    this.nameShow = nameShow;
    this.textAroundImage = textAroundImage;
    this.thumbnail = thumbnail;
    this.time = time;
    this.title = title;
    this.viewBottom = viewBottom;
    this.viewBottomRight = viewBottomRight;
    this.viewClickItems = viewClickItems;
    this.viewComment = viewComment;
    this.viewMore = viewMore;
    this.viewTime = viewTime;
    this.viewTitle = viewTitle;
  }

  @NonNull
  public static EvisualPodcastsItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is not kept; the call continues with a null component
    // through the deprecated four-argument overload.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EvisualPodcastsItemLargeBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // This delegates with no parent, which ends in inflateInternal with root null and attachToRoot
    // false, so the item view is created detached.
    return inflate(inflater, null);
  }

  @NonNull
  public static EvisualPodcastsItemLargeBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // This passes a null component to the two-argument bind, which looks the binding up by this
    // layout id and casts it.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is not null, LayoutInflater uses it for the item's layout params and, if
    // attachToRoot is true, adds the view to it; the returned binding is the same in both cases.
    return (EvisualPodcastsItemLargeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_large, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EvisualPodcastsItemLargeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_large, null, false, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemLargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds if the view was inflated from R.layout.evisual_podcasts_item_large,
    // since the binding is resolved by that layout id.
    return (EvisualPodcastsItemLargeBinding)bind(component, view, R.layout.evisual_podcasts_item_large);
  }
}
