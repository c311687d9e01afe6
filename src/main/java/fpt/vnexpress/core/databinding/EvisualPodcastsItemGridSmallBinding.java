/*
 * Declares the views of the evisual_podcasts_item_grid_small layout and the static ways to get
 * them: inflating that layout, or binding a view already inflated from it. The class declares no
 * bindable variables, so it only exposes the ten views passed to its constructor, each kept in a
 * final field. The inflate and bind overloads without a component call
 * DataBindingUtil.getDefaultComponent, discard its result and forward to deprecated overloads with
 * a null component. Those overloads pass the layout id to ViewDataBinding.inflateInternal or bind.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.view.ThumbnailView;

public abstract class EvisualPodcastsItemGridSmallBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bgItems;

    @NonNull
    public final LinearLayout containerItems;

    @NonNull
    public final ConstraintLayout containerThumbnail;

    @NonNull
    public final TextView nameShow;

    /**
     * Declared with a project view class, so the view supplied for this field must be a
     * ThumbnailView.
     */
    @NonNull
    public final ThumbnailView thumbnail;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout viewBottom;

    @NonNull
    public final LinearLayout viewClickItems;

    /**
     * The view supplied here must be a ComponentEvisualItemThumbnailDuration, not a plain layout.
     */
    @NonNull
    public final ComponentEvisualItemThumbnailDuration viewTime;

    @NonNull
    public final ConstraintLayout viewTitle;

    /**
     * Views arrive in this parameter order; several share a type, so swapping two LinearLayout or
     * ConstraintLayout arguments would still compile but fill the wrong fields.
     */
    protected EvisualPodcastsItemGridSmallBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout bgItems, LinearLayout containerItems,
        ConstraintLayout containerThumbnail, TextView nameShow, ThumbnailView thumbnail,
        TextView title, LinearLayout viewBottom, LinearLayout viewClickItems,
        ComponentEvisualItemThumbnailDuration viewTime, ConstraintLayout viewTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgItems = bgItems;
        this.containerItems = containerItems;
        this.containerThumbnail = containerThumbnail;
        this.nameShow = nameShow;
        this.thumbnail = thumbnail;
        this.title = title;
        this.viewBottom = viewBottom;
        this.viewClickItems = viewClickItems;
        this.viewTime = viewTime;
        this.viewTitle = viewTitle;
    }

    @NonNull
    public static EvisualPodcastsItemGridSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is unused, and the call below receives a null component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static EvisualPodcastsItemGridSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // root may be null; when attachToRoot is false the item is returned without being added to
        // root.
        return ViewDataBinding.<EvisualPodcastsItemGridSmallBinding>inflateInternal(inflater, R.layout.evisual_podcasts_item_grid_small, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EvisualPodcastsItemGridSmallBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // No parent is given, so the item is inflated unattached.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static EvisualPodcastsItemGridSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<EvisualPodcastsItemGridSmallBinding>inflateInternal(inflater, R.layout.evisual_podcasts_item_grid_small, null, false, bindingComponent);
    }

    /**
     * Binds an existing view rather than inflating a new one; the view must come from this layout.
     */
    public static EvisualPodcastsItemGridSmallBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static EvisualPodcastsItemGridSmallBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // bind selects the binding class from the layout id, so the cast holds only for views of
        // this layout.
        return (EvisualPodcastsItemGridSmallBinding)bind(bindingComponent, view, R.layout.evisual_podcasts_item_grid_small);
    }
}
