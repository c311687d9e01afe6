/*
 * Declares the binding for the item_evisual_shorts layout: eleven public view references, three
 * bound values (an index, a CallBackPodcast handle and an Article) and static factories that
 * inflate or bind that layout. Each value lives in a protected field whose setter is abstract, so
 * a subclass decides how a change marks the binding dirty; the getters return the stored field.
 * Each factory without a component argument forwards to the overload that takes one, passing null,
 * and that overload casts the ViewDataBinding result to this type.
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

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public abstract class ItemEvisualShortsBinding extends ViewDataBinding {
    /**
     * Views arrive already found and typed, and the constructor only stores them, so a subclass
     * must pass them in exactly this parameter order.
     */
    protected ItemEvisualShortsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView commentNumber, ImageView icon, View maskBottom, TextView nameShow, TextView pageView, ImageView thumbnail, TextView title, LinearLayout viewComment, LinearLayout viewInfo, FrameLayout viewMain, LinearLayout viewTie) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentNumber = commentNumber;
        this.icon = icon;
        this.maskBottom = maskBottom;
        this.nameShow = nameShow;
        this.pageView = pageView;
        this.thumbnail = thumbnail;
        this.title = title;
        this.viewComment = viewComment;
        this.viewInfo = viewInfo;
        this.viewMain = viewMain;
        this.viewTie = viewTie;
    }

    /**
     * In the subclass, mIndex, mHandle and mArticle are read when the root view is tapped, not
     * copied into views.
     */
    protected int mIndex;
    public abstract void setIndex(int index);
    public int getIndex() {
        return mIndex;
    }

    /**
     * Stays null until setHandle is called; a tap with no handle set is ignored by the subclass's
     * click code.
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
    public final ImageView thumbnail;
    public final TextView title;
    public final LinearLayout viewComment;
    public final LinearLayout viewInfo;
    public final FrameLayout viewMain;
    public final LinearLayout viewTie;
    /**
     * attachToRoot has the LayoutInflater meaning: when true, the inflated layout is added as a
     * child of root.
     */
    public static ItemEvisualShortsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @Deprecated
    public static ItemEvisualShortsBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        return (ItemEvisualShortsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_evisual_shorts, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the returned root view is not attached to any view group.
     */
    public static ItemEvisualShortsBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @Deprecated
    public static ItemEvisualShortsBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemEvisualShortsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_evisual_shorts, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from item_evisual_shorts instead of inflating a new
     * one.
     */
    public static ItemEvisualShortsBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }
    @Deprecated
    public static ItemEvisualShortsBinding bind(View view, Object component) {
        return (ItemEvisualShortsBinding)bind(component, view, R.layout.item_evisual_shorts);
    }
}
