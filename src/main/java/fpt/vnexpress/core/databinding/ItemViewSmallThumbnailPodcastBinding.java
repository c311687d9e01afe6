/*
 * Declares the thirteen views and the article and handler variables of the
 * item_view_small_thumbnail_podcast row, with static bind and inflate entry points. Each entry
 * point calls ViewDataBinding.bind or inflateInternal with that layout ID and casts the result to
 * this type. The protected constructor keeps each view in a final field. The setters are abstract,
 * and the getters return whatever was last stored.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public abstract class ItemViewSmallThumbnailPodcastBinding extends ViewDataBinding {
  @NonNull
  public final AudioViewInItems audioView;

  /**
   * bgItems is a FrameLayout here, not a LinearLayout as in the play-list rows.
   */
  @NonNull
  public final FrameLayout bgItems;

  @NonNull
  public final LinearLayout containerItem;

  /**
   * containerItem and containerItems are two separate views of different roles in the layout.
   */
  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final ExViewText lead;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final ImageView lineVertical1;

  @NonNull
  public final ExViewText nameShow;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ExViewText timePublished;

  @NonNull
  public final ExViewText title;

  @NonNull
  public final LinearLayout viewTimeAndName;

  /**
   * Null until a subclass's setArticle runs.
   */
  protected Article mArticle;

  protected CallBackPodcast mHandle;

  /**
   * Parameters are in alphabetical order of field name, and a subclass must keep that order when
   * passing its cast views.
   */
  protected ItemViewSmallThumbnailPodcastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioViewInItems audioView, FrameLayout bgItems,
      LinearLayout containerItem, LinearLayout containerItems, FrameLayout containerTitle,
      ExViewText lead, View lineBottom, ImageView lineVertical1, ExViewText nameShow,
      ImageView thumbnail, ExViewText timePublished, ExViewText title,
      LinearLayout viewTimeAndName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.bgItems = bgItems;
    this.containerItem = containerItem;
    this.containerItems = containerItems;
    this.containerTitle = containerTitle;
    this.lead = lead;
    this.lineBottom = lineBottom;
    this.lineVertical1 = lineVertical1;
    this.nameShow = nameShow;
    this.thumbnail = thumbnail;
    this.timePublished = timePublished;
    this.title = title;
    this.viewTimeAndName = viewTimeAndName;
  }

  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding bind(@NonNull View view) {
    // Uses a null component, and the fetched default is dropped.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Inflates without a parent, so the row is not attached and the layout parameters of its root
    // are ignored.
    return inflate(inflater, null);
  }

  public Article getArticle() {
    return mArticle;
  }

  public abstract void setArticle(@Nullable Article article);

  public CallBackPodcast getHandle() {
    return mHandle;
  }

  /**
   * Declared abstract so the subclass can mark the handler as changed.
   */
  public abstract void setHandle(@Nullable CallBackPodcast handle);

  @Deprecated
  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view inflated from item_view_small_thumbnail_podcast, using an explicit
    // component.
    return (ItemViewSmallThumbnailPodcastBinding)bind(component, view, R.layout.item_view_small_thumbnail_podcast);
  }

  @Deprecated
  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and attachToRoot decides whether the row is added to it.
    return (ItemViewSmallThumbnailPodcastBinding)inflateInternal(inflater, R.layout.item_view_small_thumbnail_podcast, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemViewSmallThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with no parent and no attaching.
    return (ItemViewSmallThumbnailPodcastBinding)inflateInternal(inflater, R.layout.item_view_small_thumbnail_podcast, null, false, component);
  }
}
