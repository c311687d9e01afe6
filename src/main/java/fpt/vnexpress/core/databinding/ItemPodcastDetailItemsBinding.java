/*
 * Gives typed access to the views of the podcast detail item layout and holds two bindable
 * variables, an Article and a CallBackPodcast. The setters for those variables are abstract, so
 * the concrete binding decides how a new value marks views for refresh, while the getters return
 * whatever was last stored. The static inflate and bind methods create or attach an instance for
 * R.layout.item_podcast_detail_items. The non-deprecated overloads forward a null component to the
 * deprecated ones, which do the work through ViewDataBinding.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;

/**
 * Abstract so that the concrete binding owns the dirty-flag logic; every view field is assigned
 * once in the constructor and never reassigned.
 */
public abstract class ItemPodcastDetailItemsBinding extends ViewDataBinding {
    @NonNull
    public final AudioViewInItems audioView;
    @NonNull
    public final LinearLayout bgItems;
    @NonNull
    public final BottomCellView bottomCell;
    @NonNull
    public final LinearLayout containerItems;
    @NonNull
    public final ExViewText lead;
    @NonNull
    public final SeekBar playProgress;
    @NonNull
    public final ExViewText title;

    /**
     * Null until setArticle runs; it is protected so the subclass setter can write it, and
     * getArticle simply returns it.
     */
    @Bindable
    protected Article mArticle;
    @Bindable
    protected CallBackPodcast mCallback;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and each view argument is stored exactly
     * as passed, in the order the subclass supplies them.
     */
    protected ItemPodcastDetailItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AudioViewInItems audioView, LinearLayout bgItems,
                                         BottomCellView bottomCell, LinearLayout containerItems,
                                         ExViewText lead, SeekBar playProgress, ExViewText title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioView = audioView;
        this.bgItems = bgItems;
        this.bottomCell = bottomCell;
        this.containerItems = containerItems;
        this.lead = lead;
        this.playProgress = playProgress;
        this.title = title;
    }

    /**
     * The concrete class decides which dirty bit this raises and which views refresh on the next
     * pass.
     */
    public abstract void setArticle(@Nullable Article article);

    @Nullable
    public Article getArticle() {
        return mArticle;
    }

    public abstract void setCallback(@Nullable CallBackPodcast callback);

    @Nullable
    public CallBackPodcast getCallback() {
        return mCallback;
    }

    @NonNull
    public static ItemPodcastDetailItemsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component returned here is discarded, and null is forwarded as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemPodcastDetailItemsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // This resolves to the (LayoutInflater, Object) overload with a null component, so the row
        // is inflated with no parent and is not attached.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemPodcastDetailItemsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object component) {
        return ViewDataBinding.<ItemPodcastDetailItemsBinding>inflateInternal(inflater, R.layout.item_podcast_detail_items, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ItemPodcastDetailItemsBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater rules: with true the inflated layout is added to
        // root, and with false root only supplies layout params.
        return ViewDataBinding.<ItemPodcastDetailItemsBinding>inflateInternal(inflater, R.layout.item_podcast_detail_items, root, attachToRoot, component);
    }

    public static ItemPodcastDetailItemsBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemPodcastDetailItemsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from item_podcast_detail_items, whose
        // layout id is passed so the matching binding is chosen.
        return (ItemPodcastDetailItemsBinding)bind(component, view, R.layout.item_podcast_detail_items);
    }
}
