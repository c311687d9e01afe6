/*
 * Declares the binding for the item_filter_podcast_show_vnego layout: three
 * ComponentEvisualNavigationTab buttons and a LinearLayout named overlayTabs, with static
 * factories that inflate or bind that layout. It declares no variables, so it only exposes views.
 * Factories without a component argument pass null to the overload that takes one, and that
 * overload casts the ViewDataBinding result to this type.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentEvisualNavigationTab;

public abstract class ItemFilterPodcastShowVnegoBinding extends ViewDataBinding {
    /**
     * The views are stored exactly as passed, so a subclass must give them typed and in this
     * order.
     */
    protected ItemFilterPodcastShowVnegoBinding(Object _bindingComponent, View _root, int _localFieldCount, ComponentEvisualNavigationTab btnAll, ComponentEvisualNavigationTab btnAudio, ComponentEvisualNavigationTab btnVideo, LinearLayout overlayTabs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAll = btnAll;
        this.btnAudio = btnAudio;
        this.btnVideo = btnVideo;
        this.overlayTabs = overlayTabs;
    }

    public final ComponentEvisualNavigationTab btnAll;
    public final ComponentEvisualNavigationTab btnAudio;
    public final ComponentEvisualNavigationTab btnVideo;
    public final LinearLayout overlayTabs;
    /**
     * With attachToRoot true the inflated layout becomes a child of root, following
     * LayoutInflater.
     */
    public static ItemFilterPodcastShowVnegoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static ItemFilterPodcastShowVnegoBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (ItemFilterPodcastShowVnegoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_filter_podcast_show_vnego, root, attachToRoot, component);
    }
    /**
     * No parent is given, so the returned root view is not attached to any view group.
     */
    public static ItemFilterPodcastShowVnegoBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static ItemFilterPodcastShowVnegoBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemFilterPodcastShowVnegoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_filter_podcast_show_vnego, null, false, component);
    }
    /**
     * Wraps a view already inflated from item_filter_podcast_show_vnego instead of inflating a new
     * one.
     */
    public static ItemFilterPodcastShowVnegoBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static ItemFilterPodcastShowVnegoBinding bind(View view, Object component) {
        return (ItemFilterPodcastShowVnegoBinding)bind(component, view, R.layout.item_filter_podcast_show_vnego);
    }
}
