/*
 * Shows a bottom sheet that lists categories under an "All" row, lets the user check several, and
 * reports the checked set to a listener when the apply button is pressed. The caller supplies the
 * full list, the current selection and the listener through setData before the view is built, and
 * the dialog then edits its own copy of the selection. populateList builds one SelectionItem per
 * category plus the "All" row. The toggle handlers keep selectedCategories and the "All" check
 * state opposite to each other, so an empty selection means "All". onStart then fixes the sheet's
 * height and background and pads it above the navigation bar.
 */
package app.filter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.SelectionItem;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;
import java.util.List;


public class FilterCategoryDialog extends BottomSheetDialogFragment {

    /**
     * Full category list shown as rows; when it is null only the "All" row and its divider are
     * built.
     */
    private ArrayList<Category> categories;
    /**
     * Working selection, edited in place by the toggle handlers; an empty list is shown as "All"
     * checked.
     */
    private ArrayList<Category> selectedCategories;
    private CategoryListener listener;

    public interface CategoryListener {
        void onCategoriesSelected(ArrayList<Category> selected);
    }

    /**
     * Must run before onCreateView, because populateList reads selectedCategories and would fail
     * on null. currentSelected is copied, so toggling rows leaves the caller's list alone until
     * Apply hands this copy back.
     */
    public void setData(ArrayList<Category> allCategories, ArrayList<Category> currentSelected,
            CategoryListener listener) {
        this.categories = allCategories;
        this.selectedCategories = new ArrayList<>(currentSelected);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_filter_category, container, false);

        int radiusPx = AppUtils.px2dp(16f);
        int surfaceColor = SystemDesignUtils.color(requireContext(), "surface/000");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(surfaceColor);
        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two top corners are rounded.
        bg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0 });
        view.setBackground(bg);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        SystemDesignUtils.textStyle(requireContext(), tvTitle, "heading/sm");
        tvTitle.setTextColor(SystemDesignUtils.color(requireContext(), "text/regular"));
        tvTitle.setText(SystemDesignUtils.text(requireContext(), "microcopy/search/filter/section-full",
                "Lọc theo chuyên mục"));

        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        LinearLayout listContainer = view.findViewById(R.id.list_container);
        populateList(listContainer);

        // Styled Dividers
        ComponentDividerHorizontal lineTop = view.findViewById(R.id.line_top);
        lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);

        ComponentDividerHorizontal lineBottom = view.findViewById(R.id.line_bottom);
        lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);

        // Styled Apply Button
        ComponentButtonView btnApply = view.findViewById(R.id.btn_apply);
        btnApply.setTextButton("Áp dụng");
        btnApply.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);
        btnApply.setOnClickListener(this::onApplyClicked);

        return view;
    }

    private void populateList(LinearLayout container) {
        // Emptying the container first means each call starts from no rows at all.
        container.removeAllViews();
        ViewGroup.MarginLayoutParams lpItemLevel1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpItemLevel1.setMargins(
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacing2XS(),
                SystemDesignUtils.getSpacingMarginMD(),
                0);

        // The "All" row starts checked only when nothing is selected; it gets item type 3, while
        // category rows get 2.
        SelectionItem itemAll = createItem("Tất cả", 3, selectedCategories.isEmpty());
        container.addView(itemAll, lpItemLevel1);

        // Styled Divider level 1
        ComponentDividerHorizontal divider = new ComponentDividerHorizontal(getContext());
        divider.setLineBackgroundColor(
                SystemDesignUtils.colorString(getContext(), "component/divider/fill/subdued"));
        divider.setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
        ViewGroup.MarginLayoutParams lpDiv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpDiv.setMargins(0, SystemDesignUtils.getSpacing2XS(), 0, 0);
        container.addView(divider, lpDiv);

        List<SelectionItem> items = new ArrayList<>();
        if (categories != null) {
            for (Category cat : categories) {
                // A row starts checked when the selection contains an equal Category under
                // Category.equals; the tag lets the toggle handler map the row back to its
                // category.
                SelectionItem item = createItem(cat.cateName, 2, selectedCategories.contains(cat));
                item.setTag(cat);
                item.setOnSelectionItemClickListener((btn, checked) -> onCategoryItemToggled(itemAll, btn, checked));

                items.add(item);
                container.addView(item);
            }
        }

        // Bound after the loop because this handler needs the finished list of category rows,
        // which it unchecks when "All" is picked.
        itemAll.setOnSelectionItemClickListener((btn, checked) -> onAllItemToggled(items, itemAll, btn, checked));
    }

    private SelectionItem createItem(String text, int type, boolean checked) {
        SelectionItem item = new SelectionItem(requireContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int parentMargin = SystemDesignUtils.getSpacingMarginMD();
        int gapMin = SystemDesignUtils.getSpacing2XS();
        lp.setMargins(parentMargin, gapMin, parentMargin, 0);
        item.setLayoutParams(lp);
        item.setItemType(type);
        item.setItemText(text);
        item.setItemState(checked ? 1 : 0);
        return item;
    }

    /**
     * Keeps "All" opposite to the selection: checking a category adds it once, skipping
     * duplicates, and unchecks "All"; unchecking removes it and rechecks "All" if the selection is
     * left empty. For example, with {A} selected, unchecking A leaves {} and "All" turns checked.
     */
    private void onCategoryItemToggled(SelectionItem itemAll, SelectionItem catItem, boolean checked) {
        Category cat = (Category) catItem.getTag();
        if (checked) {
            if (!selectedCategories.contains(cat))
                selectedCategories.add(cat);
            itemAll.setItemState(0);
        } else {
            selectedCategories.remove(cat);
            if (selectedCategories.isEmpty())
                itemAll.setItemState(1);
        }
    }

    /**
     * Checking "All" empties the selection and unchecks every category row. Unchecking "All" while
     * no category is picked puts its check back, so the user can't turn "All" off on its own.
     */
    private void onAllItemToggled(List<SelectionItem> items, SelectionItem itemAll, SelectionItem catItem,
            boolean checked) {
        if (checked) {
            selectedCategories.clear();
            for (SelectionItem item : items)
                item.setItemState(0);
        } else {
            if (selectedCategories.isEmpty())
                itemAll.setItemState(1);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onApplyClicked(View view) {
        // Passes the dialog's working list itself, not a copy; with no listener the choice is
        // dropped and the sheet still closes.
        if (listener != null)
            listener.onCategoriesSelected(selectedCategories);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before a dialog exists there is nothing to configure, so the method returns early.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null)
            return;

        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null)
            return;

        // Transparent window and sheet backgrounds let the top-rounded drawable from onCreateView
        // show its corners; FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars,
        // which the bottom padding further down offsets.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        // Max height and peek height get the same value, and the sheet is put in the collapsed
        // state with dragging off, so it opens at that fixed height and can't be dragged to
        // another state.
        int expandPeekPx = AppUtils.px2dp(560f);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setMaxHeight(expandPeekPx);
        behavior.setPeekHeight(expandPeekPx);
        behavior.setSkipCollapsed(false);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setDraggable(false);

        View root = getView();
        if (root != null) {
            // Pads the content by the navigation bar height so the apply button at the bottom is
            // not covered by the bar.
            root.setPadding(0, 0, 0, getNavigationBarHeight());
        }
    }

    /**
     * Reads the platform dimension navigation_bar_height in pixels; getIdentifier returns 0 when
     * the resource is not found, and the result then stays 0.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
}
