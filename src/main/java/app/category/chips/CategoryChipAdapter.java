/*
 * Shows each category name as a chip in a RecyclerView and keeps a single selected position.
 * Binding sets the chip text, a right margin and a selected or rest style. Tapping a chip moves
 * the selection, refreshes the old and new rows, and passes the position to the listener. Position
 * 0 always uses the home chip styles. Outside code can move the selection with
 * setSelectedPosition, which rebinds every row.
 */
package app.category.chips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.component.ComponentEvisualChip;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class CategoryChipAdapter extends RecyclerView.Adapter {


    private ArrayList categories;
    /**
     * Starts at 0, so the first (home-style) chip shows as selected until a tap or
     * setSelectedPosition changes it; the value is not checked against the list size.
     */
    private int selectedPosition = 0;
    private ChipSelectionListener listener;

    private boolean refreshPending = false;

    public CategoryChipAdapter(ArrayList categories, ChipSelectionListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    static class ChipViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
         ComponentEvisualChip chip;

        ChipViewHolder(View v) {
            super(v);
            container = v.findViewById(ViewIds.chipContainer);
            chip = v.findViewById(ViewIds.chip);
        }

        /**
         * Position 0 picks the home variants, so (true, 0) gives TYPE_HOME_SELECTED and (false, 3)
         * gives TYPE_REST.
         */
        public void setChipState(boolean isSelected, int position) {
            if (position == 0) {
                if (isSelected) {
                    chip.setTypeButton(ComponentEvisualChip.TYPE_HOME_SELECTED);
                } else {
                    chip.setTypeButton(ComponentEvisualChip.TYPE_HOME_REST);
                }
            } else {
                if (isSelected) {
                    chip.setTypeButton(ComponentEvisualChip.TYPE_SELECTED);
                } else {
                    chip.setTypeButton(ComponentEvisualChip.TYPE_REST);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        bindChip((ChipViewHolder) h, position);
    }

    /**
     * Both the old and the new rows are notified, so the previous chip rebinds to the rest style
     * and the new one to the selected style. Setting the holder state directly shows the selection
     * before that rebind happens. The listener is called without a null check, so the constructor
     * must receive a non-null listener.
     */
    private void onChipClicked(int position, ChipViewHolder holder, View view) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);

        holder.setChipState(true, position);

        listener.onChipSelected(position);


    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;

        notifyDataSetChanged();
    }

    public void bindChip(
            ChipViewHolder holder,
            int adapterPosition) {
        Context context = holder.itemView.getContext();

        holder.chip.setTextButton(((Category) categories.get(adapterPosition)).cateName);
        // The lambda captures the position passed to this bind, and that value is what
        // onChipClicked reports.
        holder.itemView.setOnClickListener((o) -> onChipClicked(adapterPosition, holder, o));

        // The spacing token is used when it is non-zero; when it is 0, the value from
        // AppUtils.px2dp(8.0) is used as the right margin instead.
        ViewGroup.MarginLayoutParams p = (RecyclerView.LayoutParams) holder.container.getLayoutParams();

        if (p != null) {

            int m_2XS = SystemDesignUtils.getSpacing2XS();
            if (m_2XS == 0) {
                m_2XS = AppUtils.px2dp(8.0);
            }

            p.rightMargin = m_2XS;
        }

        // The style is recomputed on every bind, so a recycled holder does not keep the selected
        // look of the row it showed before.
        holder.setChipState(selectedPosition == adapterPosition, adapterPosition);
    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.categoryChipItem, parent, false);
        return new ChipViewHolder(v);
    }

    public interface ChipSelectionListener {
        void onChipSelected(int position);
    }
}
