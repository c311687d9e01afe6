/*
 * Gives typed access to the thirteen views of the podcast player item layout, namely text labels,
 * playback icons, a seek bar and a thumbnail. It also holds two bindable variables, an Article and
 * a CallBackPodcast. The setters are abstract and the concrete subclass implements them to
 * schedule view refreshes, while the getters return the last stored value. Instances come from the
 * static inflate and bind methods, which resolve R.layout.item_podcast_player. The forms without a
 * component pass null to the deprecated overloads, and those hand off to ViewDataBinding.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

/**
 * Abstract so that the subclass supplies the variable setters and the refresh logic; the thirteen
 * view fields are fixed at construction.
 */
public abstract class ItemPodcastPlayerBinding extends ViewDataBinding {
    @NonNull
    public final TextView author;
    @NonNull
    public final LinearLayout backgroundView;
    @NonNull
    public final TextView episode;
    @NonNull
    public final RelativeLayout itemSmall;
    @NonNull
    public final ImageView ivForward;
    @NonNull
    public final ImageView ivReplay;
    @NonNull
    public final ImageView ivStart;
    @NonNull
    public final SeekBar playProgress;
    @NonNull
    public final TextView podcastTitle;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView tvDurationEnd;
    @NonNull
    public final TextView tvDurationStarting;

    /**
     * Null until setArticle stores a value; it is protected so the subclass setter can write it
     * while outside code reads it through getArticle.
     */
    @Bindable
    protected Article mArticle;
    /**
     * Only the subclass setter writes this, and getCallback returns it unchanged.
     */
    @Bindable
    protected CallBackPodcast mCallback;

    /**
     * Stores each view exactly as passed. The parameter order must match the order in which the
     * subclass passes entries of its bindings array, or views would land in the wrong fields or
     * fail the casts.
     */
    protected ItemPodcastPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView author, LinearLayout backgroundView,
                                            TextView episode, RelativeLayout itemSmall,
                                            ImageView ivForward, ImageView ivReplay,
                                            ImageView ivStart, SeekBar playProgress,
                                            TextView podcastTitle, ImageView thumbnail, TextView time,
                                            TextView tvDurationEnd, TextView tvDurationStarting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.author = author;
        this.backgroundView = backgroundView;
        this.episode = episode;
        this.itemSmall = itemSmall;
        this.ivForward = ivForward;
        this.ivReplay = ivReplay;
        this.ivStart = ivStart;
        this.playProgress = playProgress;
        this.podcastTitle = podcastTitle;
        this.thumbnail = thumbnail;
        this.time = time;
        this.tvDurationEnd = tvDurationEnd;
        this.tvDurationStarting = tvDurationStarting;
    }

    /**
     * The subclass decides which dirty bit this raises; in the concrete player binding that bit
     * refreshes every bound view.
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
    public static ItemPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component result is unused, and null is forwarded as the component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // This calls the (LayoutInflater, Object) overload with null, so the row is inflated with
        // no parent.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        // Passing a null parent and false for attach means no parent layout params are applied,
        // and the caller must add the view itself.
        return ViewDataBinding.<ItemPodcastPlayerBinding>inflateInternal(inflater, R.layout.item_podcast_player, null, false, component);
    }

    @NonNull
    @Deprecated
    public static ItemPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a root and attachToRoot true the row is added to that parent; with false the parent
        // only supplies layout params.
        return ViewDataBinding.<ItemPodcastPlayerBinding>inflateInternal(inflater, R.layout.item_podcast_player, root, attachToRoot, component);
    }

    public static ItemPodcastPlayerBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemPodcastPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from item_podcast_player, and bind receives that layout
        // id to pick the matching binding.
        return (ItemPodcastPlayerBinding)bind(component, view, R.layout.item_podcast_player);
    }
}
