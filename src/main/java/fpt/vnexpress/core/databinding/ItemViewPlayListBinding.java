/*
 * Declares the view handles for a playlist item: the background, thumbnail container and
 * thumbnail, title, and delete and sort icons. It also declares two variables, article and handle,
 * and static factories that inflate or bind item_view_play_list into the concrete binding. Setters
 * are abstract, so the concrete class decides how a change reaches the views, while the getters
 * read the protected fields directly.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class ItemViewPlayListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final RelativeLayout containerThumbnail;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final ImageView deletePodcast;

  @NonNull
  public final ImageView sortList;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final ExViewText title;

  /**
   * Written by the concrete setArticle and returned by getArticle. It may be null.
   */
  protected Article mArticle;

  /**
   * Written by the concrete setHandle and returned by getHandle. It may be null.
   */
  protected CallBackPodcast mHandle;

  protected ItemViewPlayListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgItems, RelativeLayout containerThumbnail, FrameLayout containerTitle,
      ImageView deletePodcast, ImageView sortList, ThumbnailView thumbnail, ExViewText title) {
    // The local field count tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.containerThumbnail = containerThumbnail;
    this.containerTitle = containerTitle;
    this.deletePodcast = deletePodcast;
    this.sortList = sortList;
    this.thumbnail = thumbnail;
    this.title = title;
  }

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

  @NonNull
  public static ItemViewPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is discarded, and null is passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_view_play_list and builds its binding. attachToRoot decides whether the view
    // is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_play_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Passes no parent, so the view is left unattached.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_play_list, null, false, component);
  }

  public static ItemViewPlayListBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component.
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewPlayListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_view_play_list, because the layout id
    // selects which binding is built.
    return (ItemViewPlayListBinding)bind(component, view, R.layout.item_view_play_list);
  }
}
