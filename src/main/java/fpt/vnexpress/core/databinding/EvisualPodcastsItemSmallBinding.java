/*
 * Declares the ten view handles of the small podcast item layout and the static ways to create a
 * binding for it. Each field is final and assigned once by the protected constructor, which a
 * subclass calls with views taken from the inflated tree. The inflate overloads call
 * ViewDataBinding.inflateInternal and the bind overloads call ViewDataBinding.bind, both with
 * R.layout.evisual_podcasts_item_small, and cast the result to this type. The non-deprecated
 * overloads fetch the default component and drop it, then continue with a null component.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class EvisualPodcastsItemSmallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final RelativeLayout btnItemMore;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final ConstraintLayout containerThumbnail;

  @NonNull
  public final TextView textItemMore;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewClickItems;

  @NonNull
  public final ComponentEvisualItemThumbnailDuration viewTime;

  @NonNull
  public final ConstraintLayout viewTitle;

  protected EvisualPodcastsItemSmallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bgItems, RelativeLayout btnItemMore,
      LinearLayout containerItems, ConstraintLayout containerThumbnail, TextView textItemMore,
      ThumbnailView thumbnail, TextView title, LinearLayout viewClickItems,
      ComponentEvisualItemThumbnailDuration viewTime, ConstraintLayout viewTitle) {
    // The local field count comes from the subclass, which passes 0, and it sizes the base class's
    // tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // In EvisualPodcastsItemSmallBindingImpl this parameter receives slot 0, the inflated root.
    this.bgItems = bgItems;
    this.btnItemMore = btnItemMore;
    this.containerItems = containerItems;
    this.containerThumbnail = containerThumbnail;
    this.textItemMore = textItemMore;
    this.thumbnail = thumbnail;
    this.title = title;
    this.viewClickItems = viewClickItems;
    this.viewTime = viewTime;
    this.viewTitle = viewTitle;
  }

  @NonNull
  public static EvisualPodcastsItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The returned default component is not used; a null component is forwarded instead.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static EvisualPodcastsItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // This delegates with root null, which reaches inflateInternal with attachToRoot false,
    // leaving the view detached.
    return inflate(inflater, null);
  }

  @NonNull
  public static EvisualPodcastsItemSmallBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // bind(view, null) looks up the binding by this layout id and casts it.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives the item its layout params, and attachToRoot true also adds it to that
    // root.
    return (EvisualPodcastsItemSmallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_small, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EvisualPodcastsItemSmallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.evisual_podcasts_item_small, null, false, component);
  }

  @Deprecated
  @NonNull
  public static EvisualPodcastsItemSmallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from R.layout.evisual_podcasts_item_small.
    return (EvisualPodcastsItemSmallBinding)bind(component, view, R.layout.evisual_podcasts_item_small);
  }
}
