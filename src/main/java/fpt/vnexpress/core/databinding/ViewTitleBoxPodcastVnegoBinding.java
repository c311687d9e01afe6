package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

/**
 * Base binding for view_title_box_podcast_vnego. It holds fifteen views and the handleClick and
 * index variables. The subclass decides what the setters do.
 */
public abstract class ViewTitleBoxPodcastVnegoBinding extends androidx.databinding.ViewDataBinding {
//variables
    protected fpt.vnexpress.core.listener.CallBackPodcast mHandleClick;
    /**
     * Stays 0 until setIndex is called.
     */
    protected int mIndex;
    // views
    public final android.widget.TextView episodes;
    /**
     * This view is a MaterialSwitch, so toggling it is read through the switch's checked state.
     */
    public final com.google.android.material.materialswitch.MaterialSwitch imvToggle;
    public final android.widget.TextView labelEpisodes;
    /**
     * lineBottomTitle and lineTop are ComponentDividerHorizontal views, not plain views like the
     * other title boxes use.
     */
    public final fpt.vnexpress.core.component.ComponentDividerHorizontal lineBottomTitle;
    public final fpt.vnexpress.core.component.ComponentDividerHorizontal lineTop;
    public final android.widget.ImageView logoShow;
    public final android.widget.LinearLayout shareButton;
    public final android.widget.TextView titleBox;
    public final android.widget.TextView txtShare;
    public final android.widget.LinearLayout viewDetailShow;
    public final android.widget.LinearLayout viewEpisodes;
    public final android.widget.LinearLayout viewTitleContainer;
    public final android.widget.LinearLayout viewTitleVerticle;
    public final android.widget.LinearLayout viewToggle;
    /**
     * A WrapAroundTextView, cast to that type when mapped.
     */
    public final fpt.vnexpress.core.helper.WrapAroundTextView wrapTextView;

    /**
     * Gets the binding for view_title_box_podcast_vnego
     * @param view the root of the layout with no data binding component.
     *
     * @return the generated view binding object
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        // Same as bind(view, null), which uses no binding component.
        return bind(view, null);
    }

    /**
     * Inflates the view for view_title_box_podcast_vnego.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates the view for view_title_box_podcast_vnego with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates view_title_box_podcast_vnego. The component may be null.
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxPodcastVnegoBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box_podcast_vnego, root, attachToRoot, component);
    }

    /**
     * Inflates the view for view_title_box_podcast_vnego.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // No parent and no attach, so the root's layout parameters are not resolved against a
        // parent.
        return inflate(inflater, null);
    }

    /**
     * Inflates the view for view_title_box_podcast_vnego with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding inflate(LayoutInflater inflater, Object component) {
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxPodcastVnegoBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box_podcast_vnego, null, false, component);
    }

    /**
     * Gets the binding for view_title_box_podcast_vnego
     * @param view the root of the layout.
     * @param component The mBindingComponent that will be used to create the binding.
     *
     * @return the generated view binding object
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBinding bind(View view, Object component) {
        // The view must be the root of view_title_box_podcast_vnego for the cast to hold.
        return (ViewTitleBoxPodcastVnegoBinding)bind(component, view, fpt.vnexpress.core.R.layout.view_title_box_podcast_vnego);
    }

    /**
     * All fifteen views are assigned once, in this order. The subclass must pass its casts in
     * exactly the parameter order, so reordering here breaks the subclass.
     */
    protected ViewTitleBoxPodcastVnegoBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.TextView episodes, com.google.android.material.materialswitch.MaterialSwitch imvToggle, android.widget.TextView labelEpisodes, fpt.vnexpress.core.component.ComponentDividerHorizontal lineBottomTitle, fpt.vnexpress.core.component.ComponentDividerHorizontal lineTop, android.widget.ImageView logoShow, android.widget.LinearLayout shareButton, android.widget.TextView titleBox, android.widget.TextView txtShare, android.widget.LinearLayout viewDetailShow, android.widget.LinearLayout viewEpisodes, android.widget.LinearLayout viewTitleContainer, android.widget.LinearLayout viewTitleVerticle, android.widget.LinearLayout viewToggle, fpt.vnexpress.core.helper.WrapAroundTextView wrapTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.episodes = episodes;
        this.imvToggle = imvToggle;
        this.labelEpisodes = labelEpisodes;
        this.lineBottomTitle = lineBottomTitle;
        this.lineTop = lineTop;
        this.logoShow = logoShow;
        this.shareButton = shareButton;
        this.titleBox = titleBox;
        this.txtShare = txtShare;
        this.viewDetailShow = viewDetailShow;
        this.viewEpisodes = viewEpisodes;
        this.viewTitleContainer = viewTitleContainer;
        this.viewTitleVerticle = viewTitleVerticle;
        this.viewToggle = viewToggle;
        this.wrapTextView = wrapTextView;
    }
    //getter & setter
    public abstract void setHandleClick(fpt.vnexpress.core.listener.CallBackPodcast handleClick);
    /**
     * Returns the last handler set, or null if none was set.
     */
    public fpt.vnexpress.core.listener.CallBackPodcast getHandleClick() {
        return mHandleClick;
    }

    /**
     * The subclass decides whether setting the index triggers a rebind.
     */
    public abstract void setIndex(int index);
    public int getIndex() {
        return mIndex;
    }
}
