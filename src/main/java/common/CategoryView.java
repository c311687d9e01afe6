/*
 * Contract between the list and its host: the host supplies the button, and the list reports
 * dirtiness and completion.
 */
package common;

import android.view.View;

/**
 * Screen that hosts the category sort list (CategorySortFragment): it owns the save button,
 * hears when the list has unsaved changes, and is told when the new order has been saved.
 */
public interface CategoryView {
    View getSaveButton();

    void onSaveComplete();

    void setDirty(boolean dirty);
}
