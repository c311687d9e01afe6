package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

/**
 * Binding for view_title_box_continue. It has five views and, unlike the other title boxes, no
 * variables or getters.
 */
public abstract class ViewTitleBoxContinueBinding extends androidx.databinding.ViewDataBinding {
    // views
    public final android.widget.ImageView imgToggleAutoMove;
    /**
     * Set once in the constructor and never null after mapping.
     */
    public final android.view.View lineBox;
    public final android.widget.TextView titleBox;
    public final android.widget.LinearLayout viewAutoMove;
    public final android.widget.LinearLayout viewTitleContainer;

    /**
     * Gets the binding for view_title_box_continue
     * @param view the root of the layout with no data binding component.
     *
     * @return the generated view binding object
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        // Same as bind(view, null), which uses no binding component.
        return bind(view, null);
    }

    /**
     * Inflates the view for view_title_box_continue.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates the view for view_title_box_continue with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param root the view group that the inflated view should attach to.
     * @param attachToRoot true if inflated view should attach to the root.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates view_title_box_continue. The component may be null.
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxContinueBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box_continue, root, attachToRoot, component);
    }

    /**
     * Inflates the view for view_title_box_continue.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @return the inflated and bound view.
     */
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // No parent and no attach, so the root's layout parameters are not resolved against a
        // parent.
        return inflate(inflater, null);
    }

    /**
     * Inflates the view for view_title_box_continue with the given mBindingComponent.
     *
     * @param inflater the LayoutInflater used to inflate the view.
     * @param component The mBindingComponent that will be used to create the binding.
     * @return the inflated and bound view.
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding inflate(LayoutInflater inflater, Object component) {
        return androidx.databinding.ViewDataBinding.<ViewTitleBoxContinueBinding>inflateInternal(inflater, fpt.vnexpress.core.R.layout.view_title_box_continue, null, false, component);
    }

    /**
     * Gets the binding for view_title_box_continue
     * @param view the root of the layout.
     * @param component The mBindingComponent that will be used to create the binding.
     *
     * @return the generated view binding object
     */
    @Deprecated
    public static fpt.vnexpress.core.databinding.ViewTitleBoxContinueBinding bind(View view, Object component) {
        // The view must be the root of view_title_box_continue for the cast to hold.
        return (ViewTitleBoxContinueBinding)bind(component, view, fpt.vnexpress.core.R.layout.view_title_box_continue);
    }

    /**
     * The parameter order must match the casts in the subclass constructor. imgToggleAutoMove
     * comes first there, at slot 5.
     */
    protected ViewTitleBoxContinueBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.ImageView imgToggleAutoMove, android.view.View lineBox, android.widget.TextView titleBox, android.widget.LinearLayout viewAutoMove, android.widget.LinearLayout viewTitleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgToggleAutoMove = imgToggleAutoMove;
        this.lineBox = lineBox;
        this.titleBox = titleBox;
        this.viewAutoMove = viewAutoMove;
        this.viewTitleContainer = viewTitleContainer;
    }
}
