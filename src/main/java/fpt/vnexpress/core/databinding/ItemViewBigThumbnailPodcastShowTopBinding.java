/*
 * Holds typed references to the twenty views of the item_view_big_thumbnail_podcast_show_top
 * layout and a single bound article. Next to the plain show item it adds hint, careShowHint,
 * ivCloseHint, tvHint, playButton, textPlayNewest and narrowView, and has no lineBottom. Instances
 * come from the static inflate or bind methods, which pass this layout's id to the ViewDataBinding
 * helpers. The concrete subclass supplies the views it found through the protected constructor.
 * setArticle is abstract, so the subclass decides which views the article refreshes, and
 * getArticle returns the last stored value.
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

public abstract class ItemViewBigThumbnailPodcastShowTopBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final LinearLayout careShowHint;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final ExViewText episode;

  @NonNull
  public final LinearLayout hint;

  @NonNull
  public final ImageView iconShow;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCloseHint;

  @NonNull
  public final ExViewText lead;

  @NonNull
  public final ImageView narrowView;

  @NonNull
  public final LinearLayout playButton;

  @NonNull
  public final ProgressBar proBar;

  @NonNull
  public final LinearLayout sharePodcast;

  @NonNull
  public final TextView textFollow;

  @NonNull
  public final TextView textPlayNewest;

  @NonNull
  public final ExViewText title;

  @NonNull
  public final ExViewText tvHint;

  /**
   * Null until setArticle is first called; the getter does no loading of its own.
   */
  protected Article mArticle;

  /**
   * Views are passed in this fixed order of twenty parameters, and a subclass must match it slot
   * for slot, so adding or reordering a view means changing both constructor calls together.
   */
  protected ItemViewBigThumbnailPodcastShowTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bgItems, LinearLayout bottomView, LinearLayout btnFollow,
      LinearLayout careShowHint, LinearLayout containerItems, FrameLayout containerTitle,
      ExViewText episode, LinearLayout hint, ImageView iconShow, ImageView ivAdd,
      ImageView ivCloseHint, ExViewText lead, ImageView narrowView, LinearLayout playButton,
      ProgressBar proBar, LinearLayout sharePodcast, TextView textFollow, TextView textPlayNewest,
      ExViewText title, ExViewText tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.bottomView = bottomView;
    this.btnFollow = btnFollow;
    this.careShowHint = careShowHint;
    this.containerItems = containerItems;
    this.containerTitle = containerTitle;
    this.episode = episode;
    this.hint = hint;
    this.iconShow = iconShow;
    this.ivAdd = ivAdd;
    this.ivCloseHint = ivCloseHint;
    this.lead = lead;
    this.narrowView = narrowView;
    this.playButton = playButton;
    this.proBar = proBar;
    this.sharePodcast = sharePodcast;
    this.textFollow = textFollow;
    this.textPlayNewest = textPlayNewest;
    this.title = title;
    this.tvHint = tvHint;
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
  public static ItemViewBigThumbnailPodcastShowTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is not used; the call continues with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewBigThumbnailPodcastShowTopBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastShowTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout resource id; with attachToRoot false the view takes root's layout params
    // but is not added to root.
    return ViewDataBinding.<ItemViewBigThumbnailPodcastShowTopBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_show_top, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastShowTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemViewBigThumbnailPodcastShowTopBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_show_top, null, false, component);
  }

  /**
   * Expects a view inflated from item_view_big_thumbnail_podcast_show_top, because the cast in the
   * two-argument form assumes the binding found for that layout has this type.
   */
  public static ItemViewBigThumbnailPodcastShowTopBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewBigThumbnailPodcastShowTopBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemViewBigThumbnailPodcastShowTopBinding)bind(component, view, R.layout.item_view_big_thumbnail_podcast_show_top);
  }
}
