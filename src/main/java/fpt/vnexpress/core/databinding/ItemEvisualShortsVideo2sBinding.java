/*
 * Declares the binding for the item_evisual_shorts_video_2s layout: twelve public view references,
 * among them a media3 PlayerView beside the thumbnail, three bound values (index, CallBackPodcast
 * handle and Article) and static factories for that layout. The values sit in protected fields
 * whose setters are abstract, leaving dirty marking to a subclass, while the getters return the
 * stored field. Factories without a component argument pass null to the overload that takes one,
 * which casts the ViewDataBinding it gets back to this type.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public abstract class ItemEvisualShortsVideo2sBinding extends ViewDataBinding {
    /**
     * The constructor only stores the views it is given, so a subclass must supply them already
     * typed and in this parameter order.
     */
    protected ItemEvisualShortsVideo2sBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView commentNumber, ImageView icon, View maskBottom, TextView nameShow, TextView pageView, PlayerView playerView, ImageView thumbnail, TextView title, LinearLayout viewComment, LinearLayout viewInfo, FrameLayout viewMain, LinearLayout viewTie) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentNumber = commentNumber;
        this.icon = icon;
        this.maskBottom = maskBottom;
        this.nameShow = nameShow;
        this.pageView = pageView;
        this.playerView = playerView;
        this.thumbnail = thumbnail;
        this.title = title;
        this.viewComment = viewComment;
        this.viewInfo = viewInfo;
        this.viewMain = viewMain;
        this.viewTie = viewTie;
    }

    /**
     * In the subclass these three fields are read at tap time and handed to the handle; they are
     * never shown in a view by this binding.
     */
    protected int mIndex;
    public abstract void setIndex(int index);
    public int getIndex() {
        return mIndex;
    }

    /**
     * Null until setHandle runs; the subclass skips the click call while it is null.
     */
    protected CallBackPodcast mHandle;
    public abstract void setHandle(CallBackPodcast handle);
    public CallBackPodcast getHandle() {
        return mHandle;
    }

    protected Article mArticle;
    public abstract void setArticle(Article article);
    public Article getArticle() {
        return mArticle;
    }

    public final TextView commentNumber;
    public final ImageView icon;
    public final View maskBottom;
    public final TextView nameShow;
    public final TextView pageView;
    /**
     * The media3 player surface from the layout; this binding stores it but never touches it.
     */
    public final PlayerView playerView;
    public final ImageView thumbnail;
    public final TextView title;
    public final LinearLayout viewComment;
    public final LinearLayout viewInfo;
    public final FrameLayout viewMain;
    public final LinearLayout viewTie;
    /**
     * When attachToRoot is true, LayoutInflater adds the inflated layout to root as a child.
     */
    public static ItemEvisualShortsVideo2sBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static ItemEvisualShortsVideo2sBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (ItemEvisualShortsVideo2sBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_evisual_shorts_video_2s, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent view group, so the caller must attach the returned root itself.
     */
    public static ItemEvisualShortsVideo2sBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static ItemEvisualShortsVideo2sBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemEvisualShortsVideo2sBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_evisual_shorts_video_2s, null, false, component);
    }
    /**
     * Binds a view already inflated from item_evisual_shorts_video_2s rather than inflating a new
     * one.
     */
    public static ItemEvisualShortsVideo2sBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static ItemEvisualShortsVideo2sBinding bind(View view, Object component) {
        return (ItemEvisualShortsVideo2sBinding)bind(component, view, R.layout.item_evisual_shorts_video_2s);
    }
}
