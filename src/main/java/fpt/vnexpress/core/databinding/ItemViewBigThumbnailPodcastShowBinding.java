/*
 * Holds typed references to the fourteen views of the item_view_big_thumbnail_podcast_show layout
 * and a single bound article. Instances come from the static inflate or bind methods, which pass
 * the layout id to the ViewDataBinding helpers. The concrete subclass then supplies the views it
 * found through the protected constructor. The article is stored only through the abstract
 * setArticle, whose implementation records it and schedules a rebind; getArticle returns the last
 * stored value.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.view.ExViewText;

public abstract class ItemViewBigThumbnailPodcastShowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final ExViewText episode;

  @NonNull
  public final ImageView iconShow;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ExViewText lead;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final ProgressBar proBar;

  @NonNull
  public final LinearLayout sharePodcast;

  @NonNull
  public final TextView textFollow;

  @NonNull
  public final ExViewText title;

  /**
   * Null until setArticle is first called; the getter does no loading of its own.
   */
  protected Article mArticle;

  /**
   * Views arrive in this fixed parameter order, and the subclass casts each slot of its bindings
   * array to match, so reordering parameters means changing both sides together.
   */
  protected ItemViewBigThumbnailPodcastShowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bgItems, LinearLayout bottomView, LinearLayout btnFollow,
      LinearLayout containerItems, FrameLayout containerTitle, ExViewText episode,
      ImageView iconShow, ImageView ivAdd, ExViewText lead, View lineBottom, ProgressBar proBar,
      LinearLayout sharePodcast, TextView textFollow, ExViewText title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.bottomView = bottomView;
    this.btnFollow = btnFollow;
    this.containerItems = containerItems;
    this.containerTitle = containerTitle;
    this.episode = episode;
    this.iconShow = iconShow;
    this.ivAdd = ivAdd;
    this.lead = lead;
    this.lineBottom = lineBottom;
    this.proBar = proBar;
    this.sharePodcast = sharePodcast;
    this.textFollow = textFollow;
    this.title = title;
  }

  /**
   * The view update waits for the next binding pass instead of happening inside this call.
   */
  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  @NonNull
  public static ItemViewBigThumbnailPodcastShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is not used; the call continues with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewBigThumbnailPodcastShowBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout resource id; with attachToRoot false the view takes root's layout params
    // without being added to root.
    return ViewDataBinding.<ItemViewBigThumbnailPodcastShowBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_show, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemViewBigThumbnailPodcastShowBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_show, null, false, component);
  }

  /**
   * Expects a view inflated from item_view_big_thumbnail_podcast_show, because the cast in the
   * two-argument form assumes the binding found for that layout has this type.
   */
  public static ItemViewBigThumbnailPodcastShowBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewBigThumbnailPodcastShowBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemViewBigThumbnailPodcastShowBinding)bind(component, view, R.layout.item_view_big_thumbnail_podcast_show);
  }
}
