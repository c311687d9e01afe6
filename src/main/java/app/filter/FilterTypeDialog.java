/*
 * Shows a bottom sheet of five article types under an "All" row, lets the user check several, and
 * hands the checked type ids to a listener when the apply button is pressed. setData supplies the
 * current ids and the listener; without it the selection starts empty and "All" is checked. Each
 * row is tagged with its ArticleType id. The toggle handlers keep selectedTypes and the "All"
 * state opposite to each other, so an empty list means "All". onStart opens the sheet expanded
 * with dragging off, makes the backgrounds transparent and pads the content above the navigation
 * bar.
 */
package app.filter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Bottom sheet dialog cho filter loại bài. Multi-select.
 */
public class FilterTypeDialog extends BottomSheetDialogFragment {

    /**
     * Labels shown in order; label i belongs to row i of ARTICLE_TYPE_IDS.
     */
    private static final String[] TYPE_LABELS = { "Bài viết", "Bài ảnh", "Video", "Podcast", "Infographic" };
    /**
     * Each row holds an ArticleType id and its position; only the id in column 0 is read, both for
     * tagging rows and for testing the selection.
     */
    private static final int[][] ARTICLE_TYPE_IDS = { { ArticleType.TEXT.getId(), 0 },
            { ArticleType.GALlERY.getId(), 1 }, { ArticleType.VIDEO.getId(), 2 },
            { ArticleType.PODCAST.getId(), 3 }, { ArticleType.INFOGRAPHIC.getId(), 4 } };

    /**
     * Starts as an empty list, so the dialog still builds with "All" checked if setData is never
     * called; the toggle handler never adds an id twice.
     */
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    private ArticleTypeListener listener;

    /** Callback chọn loại bài viết. */
    public interface ArticleTypeListener {
        void onTypesSelected(ArrayList<Integer> types);
    }

    /**
     * Copies currentTypes, so toggling rows before Apply leaves the caller's list as it was.
     */
    public void setData(ArrayList<Integer> currentTypes, ArticleTypeListener listener) {
        this.selectedTypes = new ArrayList<>(currentTypes);
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_filter_article_type, container, false);

        // Background corner radius
        int radiusPx = AppUtils.px2dp(16f);
        int surfaceColor = SystemDesignUtils.color(requireContext(), "surface/000");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(surfaceColor);
        // Radii come in x,y pairs starting at the top-left corner, so only the top two corners are
        // rounded.
        bg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0 });
        view.setBackground(bg);

        // Header title
        TextView tvTitle = view.findViewById(R.id.tv_title);
        SystemDesignUtils.textStyle(requireContext(), tvTitle, "heading/sm");
        tvTitle.setTextColor(SystemDesignUtils.color(requireContext(), "text/regular"));
        tvTitle.setText(SystemDesignUtils.text(requireContext(), "microcopy/search/filter/story-type-full",
                "Lọc theo dạng bài"));

        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        // List items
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
        container.removeAllViews();
        ViewGroup.MarginLayoutParams lpItemLevel1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpItemLevel1.setMargins(
                SystemDesignUtils.getSpacingMarginMD(),
                SystemDesignUtils.getSpacing2XS(),
                SystemDesignUtils.getSpacingMarginMD(),
                0);

        // Checked only when no type is selected; "All" uses item type 3 and type rows use 2.
        SelectionItem itemAll = createItem("Tất cả", 3, selectedTypes.isEmpty());
        container.addView(itemAll, lpItemLevel1);

        // Level 1 Divider
        ComponentDividerHorizontal divider = new ComponentDividerHorizontal(getContext());
        divider.setLineBackgroundColor(
                SystemDesignUtils.colorString(getContext(), "component/divider/fill/subdued"));
        divider.setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
        ViewGroup.MarginLayoutParams lpDiv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpDiv.setMargins(0, SystemDesignUtils.getSpacing2XS(), 0, 0);
        container.addView(divider, lpDiv);

        List<SelectionItem> items = new ArrayList<>();
        for (int i = 0; i < TYPE_LABELS.length; i++) {
            final int typeId = ARTICLE_TYPE_IDS[i][0];
            // A type row starts checked when its id is in selectedTypes; the id, boxed to Integer,
            // becomes the tag that the toggle handler reads back.
            SelectionItem item = createItem(TYPE_LABELS[i], 2, selectedTypes.contains(typeId));
            item.setTag(typeId);
            item.setOnSelectionItemClickListener((btn, checked) -> onTypeItemToggled(itemAll, btn, checked));

            items.add(item);
            container.addView(item);
        }

        // Bound after the loop because the handler unchecks all type rows, and those exist only
        // once the loop has finished.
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
     * Checking a type adds its id once and unchecks "All"; unchecking removes the id and rechecks
     * "All" if the list is now empty.
     */
    private void onTypeItemToggled(SelectionItem itemAll, SelectionItem type, boolean checked) {
        int typeId = (int) type.getTag();
        if (checked) {
            if (!selectedTypes.contains(typeId))
                selectedTypes.add(typeId);
            itemAll.setItemState(0);
        } else {
            // Integer.valueOf makes remove match by value. remove(int) would treat the id as an
            // index, so with selectedTypes [1, 5] and typeId 1 it would drop 5 instead.
            selectedTypes.remove(Integer.valueOf(typeId));
            if (selectedTypes.isEmpty())
                itemAll.setItemState(1);
        }
    }

    /**
     * Checking "All" clears every selected id and unchecks each type row. Unchecking it while
     * nothing is selected restores the check, so "All" can't be turned off on its own.
     */
    private void onAllItemToggled(List<SelectionItem> items, SelectionItem itemAll, SelectionItem type,
            boolean checked) {
        if (checked) {
            selectedTypes.clear();
            for (SelectionItem item : items) {
                item.setItemState(0);
            }
        } else {
            if (selectedTypes.isEmpty())
                itemAll.setItemState(1);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onApplyClicked(View view) {
        // Hands over the working list itself, not a copy; with no listener the result is dropped
        // and the sheet still closes.
        if (listener != null)
            listener.onTypesSelected(selectedTypes);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null)
            return;

        // Transparent window and sheet backgrounds expose the top-rounded drawable from
        // onCreateView; the no-limits flag lets the window reach under the system bars, which the
        // bottom padding below offsets.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // Skipping the collapsed state and expanding opens the sheet at full height, and
            // turning dragging off means the user can't drag it into another state.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setDraggable(false);
        }

        View root = getView();
        if (root != null) {
            root.setPadding(0, 0, 0, getNavigationBarHeight());
        }
    }

    /**
     * Pixel height of the platform dimension navigation_bar_height, or 0 when the id lookup
     * returns 0.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
}
