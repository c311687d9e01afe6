/*
 * Gives typed access to the big-thumbnail podcast item layout through ten view references, among
 * them an AudioViewInItems, a ThumbnailView and three ExViewText labels. It also holds two
 * bindable variables: an Article, and a CallBackPodcast named handle. The setters are abstract, so
 * a subclass decides how each one schedules refreshes, and the getters return the stored value.
 * The static inflate and bind methods load or attach R.layout.item_view_big_thumbnail_podcast. The
 * forms without a component forward null to the deprecated ones, which call ViewDataBinding.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

/**
 * Abstract so that the subclass supplies setArticle and setHandle; the view fields are assigned
 * once in the constructor.
 */
public abstract class ItemViewBigThumbnailPodcastBinding extends ViewDataBinding {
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
    public final ExViewText lead;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final ExViewText nameShow;
    @NonNull
    public final ThumbnailView thumbnail;
    @NonNull
    public final ExViewText title;

    /**
     * Null until setArticle stores a value, and only the subclass writes it.
     */
    @Bindable
    protected Article mArticle;
    /**
     * In this layout the callback variable is named handle, unlike callback in the other two
     * layouts, so setVariable must be given BR.handle to set it.
     */
    @Bindable
    protected CallBackPodcast mHandle;

    /**
     * Each view is kept as passed, and lineBottom is typed as a plain View. The argument order
     * must line up with the slots the subclass reads from its bindings array.
     */
    protected ItemViewBigThumbnailPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              AudioViewInItems audioView, LinearLayout bgItems,
                                              LinearLayout containerItems,
                                              RelativeLayout containerThumbnail, FrameLayout containerTitle,
                                              ExViewText lead, View lineBottom, ExViewText nameShow,
                                              ThumbnailView thumbnail, ExViewText title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioView = audioView;
        this.bgItems = bgItems;
        this.containerItems = containerItems;
        this.containerThumbnail = containerThumbnail;
        this.containerTitle = containerTitle;
        this.lead = lead;
        this.lineBottom = lineBottom;
        this.nameShow = nameShow;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    public abstract void setArticle(@Nullable Article article);

    @Nullable
    public Article getArticle() {
        return mArticle;
    }

    /**
     * This stands in place of setCallback for this layout; the subclass records the value, and
     * clicks forward to it.
     */
    public abstract void setHandle(@Nullable CallBackPodcast handle);

    @Nullable
    public CallBackPodcast getHandle() {
        return mHandle;
    }

    @NonNull
    public static ItemViewBigThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component returned here is discarded, and null is forwarded as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemViewBigThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // This uses the (LayoutInflater, Object) overload with null, so no parent view is
        // involved.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemViewBigThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object component) {
        // A null parent and false for attach mean the caller must add the inflated view itself.
        return ViewDataBinding.<ItemViewBigThumbnailPodcastBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ItemViewBigThumbnailPodcastBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the item is added to root; with false root only supplies layout
        // params.
        return ViewDataBinding.<ItemViewBigThumbnailPodcastBinding>inflateInternal(inflater, R.layout.item_view_big_thumbnail_podcast, root, attachToRoot, component);
    }

    public static ItemViewBigThumbnailPodcastBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemViewBigThumbnailPodcastBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_view_big_thumbnail_podcast, whose id
        // selects the binding.
        return (ItemViewBigThumbnailPodcastBinding)bind(component, view, R.layout.item_view_big_thumbnail_podcast);
    }
}
