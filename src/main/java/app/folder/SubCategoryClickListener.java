/*
 * Handles a tap on a sub-category row: it hides the narrow view through a sticky event, then
 * either returns the child as the screen's result or opens it as a folder over the list. The child
 * is returned when the parent's id is 1004685 or the child's id is at most 100000. For example, a
 * child id of 100000 is returned and 100001 is opened.
 */
package app.folder;

import android.view.View;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusShowOrHideNarrowView;

import org.greenrobot.eventbus.EventBus;

class SubCategoryClickListener implements View.OnClickListener {
    private final int position;
    private final SubCategoryAdapter subAdapter;

    SubCategoryClickListener(SubCategoryAdapter adapter, int position) {
        this.subAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.subAdapter.adapter.fragment.categoryChanged = true;
        EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class", false));
        Category category = this.subAdapter.category;
        if ((category.categoryId == 1004685)
                || category.children[position].categoryId <= 100000) {
            this.subAdapter.adapter.fragment.returnCategoryResult(category, category.children[position]);
        } else {
            this.subAdapter.adapter.fragment.openCategory(category, category.children[position], position);
        }
    }
}
