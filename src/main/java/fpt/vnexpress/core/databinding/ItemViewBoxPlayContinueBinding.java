/*
 * Declares the view handles and two bound variables, article and handle, for the play-continue
 * item layout. Static factories inflate or bind that layout and return the concrete binding. The
 * subclass receives the views already looked up and stores them in final fields, so callers reach
 * each view without a lookup. Setters are abstract so the subclass can set dirty bits and schedule
 * a rebind, while the getters return the stored fields directly. The overloads without a component
 * delegate to the ones that take one, passing null.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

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

public abstract class ItemViewBoxPlayContinueBinding extends ViewDataBinding {
  @NonNull
  public final AudioViewInItems audioView;

  @NonNull
  public final LinearLayout bgItems;

  @NonNull
  public final LinearLayout containerItems;

  @NonNull
  public final RelativeLayout containerThumbnail;

  @NonNull
  public final FrameLayout containerTitle;

  @NonNull
  public final View lineVertical;

  @NonNull
  public final RelativeLayout mainSeekbar;

  @NonNull
  public final SeekBar playProgress;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final ExViewText title;

  /**
   * Written only through the subclass's setArticle. The click callback reads it at the moment of a
   * tap.
   */
  protected Article mArticle;

  /**
   * Receives item taps. When it is null, the subclass's click handler does nothing.
   */
  protected CallBackPodcast mHandle;

  protected ItemViewBoxPlayContinueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioViewInItems audioView, LinearLayout bgItems, LinearLayout containerItems,
      RelativeLayout containerThumbnail, FrameLayout containerTitle, View lineVertical,
      RelativeLayout mainSeekbar, SeekBar playProgress, ThumbnailView thumbnail,
      ExViewText title) {
    // The local field count tells the base class how many observable fields to track, and the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.bgItems = bgItems;
    this.containerItems = containerItems;
    this.containerThumbnail = containerThumbnail;
    this.containerTitle = containerTitle;
    this.lineVertical = lineVertical;
    this.mainSeekbar = mainSeekbar;
    this.playProgress = playProgress;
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
  public static ItemViewBoxPlayContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component returned here is discarded, and null is what gets passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewBoxPlayContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding. attachToRoot decides whether the
    // new view is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_box_play_continue, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewBoxPlayContinueBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Passes no parent, so the inflated view is not attached anywhere.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static ItemViewBoxPlayContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_view_box_play_continue, null, false, component);
  }

  public static ItemViewBoxPlayContinueBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ItemViewBoxPlayContinueBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_view_box_play_continue, because the layout
    // id selects which binding is built.
    return (ItemViewBoxPlayContinueBinding)bind(component, view, R.layout.item_view_box_play_continue);
  }
}
