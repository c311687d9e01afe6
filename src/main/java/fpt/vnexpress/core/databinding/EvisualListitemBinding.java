/*
 * Declares the views of the evisual_listitem row, its two bindable variables (an Article and a
 * CallBackPodcast handler), and the static ways to inflate or bind that layout. The setters are
 * abstract so the subclass can mark its dirty flags and request a rebind, while the getters here
 * return the stored values directly. The inflate and bind overloads without a component call
 * DataBindingUtil.getDefaultComponent, discard the result and forward to the deprecated overloads
 * with a null component. Those overloads pass the layout id to inflateInternal or bind.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;

public abstract class EvisualListitemBinding extends ViewDataBinding {

    
    public final FrameLayout bgItems;

    
    public final ComponentButtonTouch close;

    
    public final LinearLayout containerItem;

    @NonNull
    public final LinearLayout containerItems;

    
    public final LinearLayout containerTitle;

    
    public final TextView fileSize;

    
    public final TextView fileUnit;

    
    public final ComponentButtonTouch imgDrag;

    
    public final ComponentDividerHorizontal lineBottom;

    
    public final ImageView thumbnail;

    
    public final TextView title;

    /**
     * Article shown by the row; it stays null until setArticle runs, and the subclass's click
     * handler passes whatever value is stored at click time.
     */
    @Bindable
    protected Article mArticle;

    /**
     * Receiver of the row's click callback; while this is null, the subclass's click handler does
     * nothing.
     */
    @Bindable
    protected CallBackPodcast mHandle;

    /**
     * Receives the views in the parameter order the subclass constructor uses; each is stored once
     * and never reassigned.
     */
    protected EvisualListitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout bgItems, ComponentButtonTouch close, LinearLayout containerItem,
        LinearLayout containerItems, LinearLayout containerTitle, TextView fileSize,
        TextView fileUnit, ComponentButtonTouch imgDrag, ComponentDividerHorizontal lineBottom,
        ImageView thumbnail, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgItems = bgItems;
        this.close = close;
        this.containerItem = containerItem;
        this.containerItems = containerItems;
        this.containerTitle = containerTitle;
        this.fileSize = fileSize;
        this.fileUnit = fileUnit;
        this.imgDrag = imgDrag;
        this.lineBottom = lineBottom;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    /**
     * Implementations must store the value in mArticle, because getArticle reads that field.
     */
    public abstract void setArticle(@Nullable Article article);

    @Nullable
    public Article getArticle() {
        return mArticle;
    }

    /**
     * Same contract as setArticle, but the value is stored in mHandle.
     */
    public abstract void setHandle(@Nullable CallBackPodcast handle);

    @Nullable
    public CallBackPodcast getHandle() {
        return mHandle;
    }

    @NonNull
    public static EvisualListitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is unused, and the forwarded call receives a null component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static EvisualListitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // attachToRoot decides whether the new row is added to root; root may be null.
        return ViewDataBinding.<EvisualListitemBinding>inflateInternal(inflater, R.layout.evisual_listitem, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EvisualListitemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Inflates with no parent, so the row is not attached to anything.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static EvisualListitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<EvisualListitemBinding>inflateInternal(inflater, R.layout.evisual_listitem, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from evisual_listitem.
     */
    public static EvisualListitemBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static EvisualListitemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast holds only when the view came from this layout id.
        return (EvisualListitemBinding)bind(bindingComponent, view, R.layout.evisual_listitem);
    }
}
