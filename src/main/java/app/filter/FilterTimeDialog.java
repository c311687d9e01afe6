/*
 * Shows a single-choice bottom sheet of five time ranges, reports the picked index to a listener
 * and closes as soon as an option is checked. newInstance stores the current index in the
 * arguments, onCreateView reads it back into selectedIndex, and populateList checks the matching
 * row. There is no apply button: onOptionToggled unchecks the other rows, calls the listener and
 * dismisses. onStart opens the sheet fully expanded with transparent backgrounds and pads it above
 * the navigation bar.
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
import fpt.vnexpress.core.component.SelectionItem;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Bottom sheet dialog cho filter thời gian. Single-select.
 */
public class FilterTimeDialog extends BottomSheetDialogFragment {

    /** Callback chọn thời gian. */
    public interface TimeListener {
        /**
         * Receives a value from 0 to 4, the position of the chosen label, with 0 for "Tất cả".
         */
        void onTimeSelected(int timeIndex);
    }

    private int selectedIndex;
    private TimeListener listener;

    /**
     * The current index travels in the fragment arguments, which the framework keeps across
     * recreation, while the listener set through setListener is a plain field.
     */
    public static FilterTimeDialog newInstance(int currentIndex) {
        FilterTimeDialog dialog = new FilterTimeDialog();
        Bundle args = new Bundle();
        args.putInt("current", currentIndex);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to 0, the "Tất cả" option, when there are no arguments or no "current" key;
        // an index outside 0..4 leaves every row unchecked.
        selectedIndex = getArguments() != null ? getArguments().getInt("current", 0) : 0;
        View view = inflater.inflate(R.layout.bottom_sheet_filter_time, container, false);

        // Background corner radius
        int radiusPx = AppUtils.px2dp(16f);
        int surfaceColor = SystemDesignUtils.color(requireContext(), "surface/000");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(surfaceColor);
        // Only the two top corners are rounded; the last four values give square bottom corners.
        bg.setCornerRadii(new float[] { radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0 });
        view.setBackground(bg);

        // Header title
        TextView tvTitle = view.findViewById(R.id.tv_title);
        SystemDesignUtils.textStyle(requireContext(), tvTitle, "heading/sm");
        tvTitle.setTextColor(SystemDesignUtils.color(requireContext(), "text/regular"));
        tvTitle.setText(SystemDesignUtils.text(requireContext(), "microcopy/search/filter/time-full",
            "Lọc theo thời gian"));
        
        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

        LinearLayout listContainer = view.findViewById(R.id.list_container);
        populateList(listContainer);

        return view;
    }

    private void populateList(LinearLayout container) {
        container.removeAllViews();

        String[] labels = {"Tất cả", "Một ngày qua", 
            "Một tuần qua", "Một tháng qua", 
            "Một năm qua"};
        // Values line up with labels by position; values[i] is what the listener receives for
        // labels[i].
        int[] values = {0, 1, 2, 3, 4};

        List<SelectionItem> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            final int timeIndex = values[i];
            // For example, with selectedIndex 2 only "Một tuần qua" starts checked.
            SelectionItem item = createItem(labels[i], timeIndex == selectedIndex);

            // The lambda captures items while it is still being filled; by the time any row is
            // clicked, the list holds all five rows.
            item.setOnSelectionItemClickListener((btn, checked) ->
                onOptionToggled(items, timeIndex, btn, checked)
            );

            items.add(item);
            container.addView(item);
        }
    }

    private SelectionItem createItem(String text, boolean checked) {
        SelectionItem item = new SelectionItem(requireContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        AppUtils.px2dp(2f);
        int bigMargin = SystemDesignUtils.getSpacingMarginMD();
        int gapMin = SystemDesignUtils.getSpacing2XS();
        lp.setMargins(bigMargin, gapMin, bigMargin, 0);
        item.setLayoutParams(lp);

        // Every time option uses item type 3, the same value the other filter dialogs give their
        // "All" row.
        item.setItemType(3);
        item.setItemText(text);
        item.setItemState(checked ? 1 : 0);

        return item;
    }

    private void onOptionToggled(List<SelectionItem> items, int timeIndex,
                                     SelectionItem selectedBtn, boolean checked) {
        // Uncheck events are ignored, so tapping the already checked option neither clears it nor
        // notifies the listener.
        if (!checked) return;

        // Unchecks every other row by identity, leaving only the clicked one checked, before the
        // index is reported and the sheet closes.
        for (SelectionItem item : items) {
            if (item != selectedBtn) item.setItemState(0);
        }

        if (listener != null) listener.onTimeSelected(timeIndex);
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) return;

        if (dialog.getWindow() != null) {
            // Transparent backgrounds let the rounded drawable from onCreateView show; the
            // no-limits flag lets the window reach under the system bars, which the bottom padding
            // below offsets.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);

            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            // Skipping the collapsed state and expanding opens the sheet at its full content
            // height; unlike the other filter sheets, dragging is left enabled here.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        View root = getView();
        if (root != null) {
            root.setPadding(0, 0, 0, getNavigationBarHeight());
        }
    }

    /**
     * Height of the platform navigation bar in pixels, or 0 when the dimension resource is not
     * found.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if(resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
}
