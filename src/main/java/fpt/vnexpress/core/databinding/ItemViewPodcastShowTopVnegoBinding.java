/*
 * Declares the views and the single article variable of the item_view_podcast_show_top_vnego
 * layout, with static bind and inflate entry points. Every entry point reaches
 * ViewDataBinding.bind or inflateInternal with that layout ID and casts the result to this type.
 * The protected constructor stores the six views in final fields. There is no handler variable.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.helper.WrapAroundTextView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.ViewTitleShow;

public abstract class ItemViewPodcastShowTopVnegoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final ViewTitleShow viewTitle;

  @NonNull
  public final WrapAroundTextView wrapTextView;

  /**
   * Holds the last article given to setArticle, and is null before any call.
   */
  protected Article mArticle;

  /**
   * The views are passed in already cast, and lineBottom is a plain View.
   */
  protected ItemViewPodcastShowTopVnegoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bgItems, LinearLayout containerItems, View lineBottom,
      LinearLayout shareButton, ViewTitleShow viewTitle, WrapAroundTextView wrapTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgItems = bgItems;
    this.containerItems = containerItems;
    this.lineBottom = lineBottom;
    this.shareButton = shareButton;
    this.viewTitle = viewTitle;
    this.wrapTextView = wrapTextView;
  }

  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding bind(@NonNull View view) {
    // The default component is fetched but not used, and null is passed as the component.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public Article getArticle() {
    return mArticle;
  }

  /**
   * Declared abstract so the subclass decides whether setting an article triggers a rebind.
   */
  public abstract void setArticle(@Nullable Article article);

  @Deprecated
  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemViewPodcastShowTopVnegoBinding)bind(component, view, R.layout.item_view_podcast_show_top_vnego);
  }

  @Deprecated
  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the inflated view is added to root, and root may be null.
    return (ItemViewPodcastShowTopVnegoBinding)inflateInternal(inflater, R.layout.item_view_podcast_show_top_vnego, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemViewPodcastShowTopVnegoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated root is returned detached, and its XML layout parameters are
    // ignored.
    return (ItemViewPodcastShowTopVnegoBinding)inflateInternal(inflater, R.layout.item_view_podcast_show_top_vnego, null, false, component);
  }
}
