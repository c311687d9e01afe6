/*
 * Abstract base that ViewTitleOtherShowBindingImpl extends; its only member passes the binding
 * component, root view and local field count on to ViewDataBinding.
 */
package fpt.vnexpress.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for view_title_other_show, the "other shows" heading row of the podcast lists. The
 * layout has no bound views besides its root, which getRoot() returns.
 */
public abstract class ViewTitleOtherShowBinding extends ViewDataBinding {

    protected ViewTitleOtherShowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
