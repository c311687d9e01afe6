package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

/**
 * Base binding for view_title_box. It holds lineTop, titleBox and viewTitleContainer plus the
 * handleClick and index variables. The subclass decides what the setters do.
 */
public abstract class ViewTitleBoxBinding extends androidx.databinding.ViewDataBinding {
//variables
    protected fpt.vnexpress.core.listener.CallBackPodcast mHandleClick;
    /**
     * Stays 0 until setIndex is called.
     */
    protected int mIndex;
    // views
    public final android.view.View lineTop;
    public final android.widget.TextView titleBox;
    public final android.widget.LinearLayout viewTitleContainer;

    /**
     * Gets the binding for view_title_box
     * @param view the root of the layout with no data binding component.
     *
     * @return the generated view binding object
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        // Same as bind(view, null), which uses no binding component.
        return bind(view, null);
    }

    /**
     * Inflates the view for view_title_box.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates the view for view_title_box with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates view_title_box and builds its binding. The component may be null.
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box, root, attachToRoot, component);
    }

    /**
     * Inflates the view for view_title_box.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Passes no parent and no attach, so the root's layout parameters are not resolved against
        // a parent.
        return inflate(inflater, null);
    }

    /**
     * Inflates the view for view_title_box with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding inflate(LayoutInflater inflater, Object component) {
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box, null, false, component);
    }

    /**
     * Gets the binding for view_title_box
     * @param view the root of the layout.
     * @param component The mBindingComponent that will be used to create the binding.
     *
     * @return the generated view binding object
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxBinding bind(View view, Object component) {
        // The view must be the root of view_title_box for the cast to hold.
        return (ViewTitleBoxBinding)bind(component, view, fpt.vnexpress.core.R.layout.view_title_box);
    }

    /**
     * The parameter order must match the casts in the subclass constructor.
     */
    protected ViewTitleBoxBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.view.View lineTop, android.widget.TextView titleBox, android.widget.LinearLayout viewTitleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineTop = lineTop;
        this.titleBox = titleBox;
        this.viewTitleContainer = viewTitleContainer;
    }
    //getter & setter
    public abstract void setHandleClick(fpt.vnexpress.core.listener.CallBackPodcast handleClick);
    /**
     * Returns null until setHandleClick has been called.
     */
    public fpt.vnexpress.core.listener.CallBackPodcast getHandleClick() {
        return mHandleClick;
    }

    public abstract void setIndex(int index);
    public int getIndex() {
        return mIndex;
    }
}
