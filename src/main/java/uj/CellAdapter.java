/*
 * Feeds a RecyclerView with calendar month rows and plain title rows, drawn from one list of
 * MonthCell entries. getItemViewType picks the row kind from each cell's tag, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it in. Month rows receive
 * the same secondary list and click listener on every bind, so all month views share one list
 * instance.
 */
package uj;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import calendar.MonthCell;

import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class CellAdapter extends RecyclerView.Adapter {
    private final ArrayList items;
    private final CalendarClickListener listener;
    private final ArrayList secondaryItems;

    public CellAdapter(ArrayList items, ArrayList secondaryItems,
                       CalendarClickListener listener) {
        this.items = items;
        this.secondaryItems = secondaryItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A tag with id 102, or a missing tag, gives a text row. Any other id, for example 7, gives
     * 101, a calendar month row.
     */
    @Override
    public int getItemViewType(int position) {
        CellTag tag = ((MonthCell) items.get(position)).tag;
        if (tag != null) {
            if (tag.id == 102) {
                return 102;
            }
            return 101;
        }
        return 102;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthCell item = (MonthCell) items.get(position);
        if (item != null) {
            if (holder instanceof CalendarHolder) {
                CalendarHolder calendarHolder = (CalendarHolder) holder;
                // The container's top is read at bind time, so it reflects the most recent layout
                // pass. It is passed to the month view as its vertical offset.
                int dy = calendarHolder.containerLayout.getTop();
                calendarHolder.calendarView.setMonthData(item.month, item.year, secondaryItems, listener, dy);
            } else if (holder instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) holder;
                boolean isNightMode = ConfigUtils.isNightMode(textHolder.itemView.getContext());
                textHolder.titleView.setText(item.formatTitle());
                // Night mode uses translucent white (an alpha prefix of 99 over FFFFFF), and day
                // mode uses a solid gray.
                textHolder.titleView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4F4F4F"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Only type 101 builds a CalendarHolder. Every other type, including 102, falls through to
        // the text holder.
        if (viewType == 101) {
            return new CalendarHolder(layoutInflater.inflate(LayoutIds.layoutType101, parent, false));
        }
        return new TextHolder(layoutInflater.inflate(LayoutIds.layoutType102, parent, false));
    }

    class TextHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TextHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.titleText);
        }
    }
}
