/*
 * Declares the views and the two bound variables of the item_view_play_list_nm row, plus static
 * entry points that build an instance from a view or by inflating that layout. Each entry point
 * ends in ViewDataBinding.bind or inflateInternal with the layout ID, and those calls return the
 * concrete subclass. The protected constructor then stores its views in final fields. The setters
 * are abstract so the subclass can record dirty state when a variable changes.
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

public abstract class ItemViewPlayListNmBinding extends ViewDataBinding {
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
   * Holds the last article given to setArticle, and is null until one is set.
   */
  protected Article mArticle;

  protected CallBackPodcast mHandle;

  /**
   * The subclass passes the views in already cast, and _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ItemViewPlayListNmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgItems, RelativeLayout containerThumbnail, FrameLayout containerTitle,
      ImageView deletePodcast, ImageView sortList, ThumbnailView thumbnail, ExViewText title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.containerThumbnail = containerThumbnail;
    this.containerTitle = containerTitle;
    this.deletePodcast = deletePodcast;
    this.sortList = sortList;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @NonNull
  public static ItemViewPlayListNmBinding bind(@NonNull View view) {
    // The return value is discarded, and a null component is passed on instead.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ItemViewPlayListNmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewPlayListNmBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public Article getArticle() {
    return mArticle;
  }

  public abstract void setArticle(@Nullable Article article);

  /**
   * Returns the last handler given to setHandle, or null if none has been set.
   */
  public CallBackPodcast getHandle() {
    return mHandle;
  }

  public abstract void setHandle(@Nullable CallBackPodcast handle);

  @Deprecated
  @NonNull
  public static ItemViewPlayListNmBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemViewPlayListNmBinding)bind(component, view, R.layout.item_view_play_list_nm);
  }

  @Deprecated
  @NonNull
  public static ItemViewPlayListNmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemViewPlayListNmBinding)inflateInternal(inflater, R.layout.item_view_play_list_nm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemViewPlayListNmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the row is returned detached and LayoutInflater
    // ignores the layout parameters of its root element.
    return (ItemViewPlayListNmBinding)inflateInternal(inflater, R.layout.item_view_play_list_nm, null, false, component);
  }
}
