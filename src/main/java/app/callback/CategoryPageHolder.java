package app.callback;

import fpt.vnexpress.core.model.Category;

public interface CategoryPageHolder {
    void onLoad();//Call on loading

    void onSelect(int position);

    void onVisible(boolean visible);

    void onRetry();

    void onEmpty();

    void onError();

    /**
     * Both parameters are Category objects despite their names. force is passed through as given.
     */
    void onCategoriesChanged(Category oldCategoryId, Category newCategoryId, boolean force);

    void onPageChanged(int position);

    void onToggle(boolean isToggled);

    void onDismiss();

    void onReset();

}
