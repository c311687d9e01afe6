/*
 * Declares the sort dialog's view fields and the static ways to obtain one: inflating the
 * dialog_sort_show layout, or binding a view already inflated from it. Each overload without a
 * component calls DataBindingUtil.getDefaultComponent and forwards to its deprecated counterpart
 * with a null component. That counterpart hands the layout id to ViewDataBinding.inflateInternal
 * or bind. The subclass constructor supplies the twelve views, which sit in final fields and never
 * change after construction.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public abstract class DialogSortShowBinding extends ViewDataBinding {

    /**
     * Check icon for the all row; each of the five choices pairs an ImageView check with a
     * LinearLayout row declared below.
     */
    @NonNull
    public final ImageView checkAll;

    @NonNull
    public final ImageView checkHeard;

    @NonNull
    public final ImageView checkNewToOld;

    @NonNull
    public final ImageView checkNotHeard;

    @NonNull
    public final ImageView checkOldToNew;

    @NonNull
    public final LinearLayout lnItemAll;

    @NonNull
    public final LinearLayout lnItemHeard;

    @NonNull
    public final LinearLayout lnItemNewToOld;

    @NonNull
    public final LinearLayout lnItemNotHeard;

    @NonNull
    public final LinearLayout lnItemOldToNew;

    @NonNull
    public final LinearLayout lnPopupSort;

    @NonNull
    public final TextView textSort;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
     * observed fields.
     */
    protected DialogSortShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView checkAll, ImageView checkHeard, ImageView checkNewToOld,
        ImageView checkNotHeard, ImageView checkOldToNew, LinearLayout lnItemAll,
        LinearLayout lnItemHeard, LinearLayout lnItemNewToOld, LinearLayout lnItemNotHeard,
        LinearLayout lnItemOldToNew, LinearLayout lnPopupSort, TextView textSort) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkAll = checkAll;
        this.checkHeard = checkHeard;
        this.checkNewToOld = checkNewToOld;
        this.checkNotHeard = checkNotHeard;
        this.checkOldToNew = checkOldToNew;
        this.lnItemAll = lnItemAll;
        this.lnItemHeard = lnItemHeard;
        this.lnItemNewToOld = lnItemNewToOld;
        this.lnItemNotHeard = lnItemNotHeard;
        this.lnItemOldToNew = lnItemOldToNew;
        this.lnPopupSort = lnPopupSort;
        this.textSort = textSort;
    }

    @NonNull
    public static DialogSortShowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned component is not used, and the overload below receives null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static DialogSortShowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the new view is not
        // added to it.
        return ViewDataBinding.<DialogSortShowBinding>inflateInternal(inflater, R.layout.dialog_sort_show, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogSortShowBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Passing no parent means the inflated view gets no layout parameters from a container and
        // is not attached anywhere.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static DialogSortShowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogSortShowBinding>inflateInternal(inflater, R.layout.dialog_sort_show, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from dialog_sort_show instead of inflating a new one.
     */
    public static DialogSortShowBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static DialogSortShowBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // bind picks the binding class by the layout id given here, so the cast holds only for
        // views inflated from this layout.
        return (DialogSortShowBinding)bind(bindingComponent, view, R.layout.dialog_sort_show);
    }
}
