/*
 * Holds typed references to the ten views of the item_view_big_thumbnail_podcast_first layout,
 * plus three bound values: an article, a podcast callback and an item index. Callers get an
 * instance through the static inflate or bind methods, which pass the layout id to the
 * ViewDataBinding helpers. Those helpers build the concrete subclass, which fills the view fields
 * through the protected constructor. The values are written only through the abstract setters,
 * which the subclass implements by storing the value and scheduling a rebind; the getters return
 * the last stored value.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class ItemViewBigThumbnailPodcastFirstBinding extends ViewDataBinding {
  @NonNull
  public final AudioViewInItems audioView;

  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final FrameLayout containerThumbnail;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final ExViewText lead;

  @NonNull
  public final ExViewText nameShow;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final ExViewText timeShow;

  @NonNull
  public final ExViewText title;

  /**
   * Last article passed to setArticle; it is null until one is set, and getArticle returns it
   * unchanged.
   */
  protected Article mArticle;

  protected CallBackPodcast mHandle;

  /**
   * Holds 0 until setIndex is called; the subclass reads it when the item is clicked, not during a
   * binding pass.
   */
  protected int mIndex;

  /**
   * Receives views already found in the inflated layout, in a fixed parameter order that the
   * subclass matches slot by slot; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemViewBigThumbnailPodcastFirstBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioViewInItems audioView, LinearLayout bgItems,
      LinearLayout containerItems, FrameLayout containerThumbnail, FrameLayout containerTitle,
      ExViewText lead, ExViewText nameShow, ThumbnailView thumbnail, ExViewText timeShow,
      ExViewText title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.bgItems = bgItems;
    this.containerItems = containerItems;
    this.containerThumbnail = containerThumbnail;
    this.containerTitle = containerTitle;
    this.lead = lead;
    this.nameShow = nameShow;
    this.thumbnail = thumbnail;
    this.timeShow = timeShow;
    this.title = title;
  }

  /**
   * Implementations store the value and request a rebind, so the views change on the next binding
   * pass, not inside this call.
   */
  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  public abstract void setHandle(@Nullable CallBackPodcast handle);

  @Nullable
  public CallBackPodcast getHandle() {
    return mHandle;
  }

  public abstract void setIndex(int index);

  public int getIndex() {
    return mIndex;
  }

  @NonNull
  public static ItemViewBigThumbnailPodcastFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is not used; the call continues with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewBigThumbnailPodcastFirstBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id and returns its binding; with attachToRoot false the
    // view gets root's layout params but is not added to root.
    return ViewDataBinding.<ItemViewBigThumbnailPodcastFirstBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_first, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemViewBigThumbnailPodcastFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemViewBigThumbnailPodcastFirstBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast_first, null, false, component);
  }

  /**
   * Works only on a view inflated from item_view_big_thumbnail_podcast_first, because the cast in
   * the two-argument form assumes the binding found for that layout has this type.
   */
  public static ItemViewBigThumbnailPodcastFirstBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewBigThumbnailPodcastFirstBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemViewBigThumbnailPodcastFirstBinding)bind(component, view, R.layout.item_view_big_thumbnail_podcast_first);
  }
}
