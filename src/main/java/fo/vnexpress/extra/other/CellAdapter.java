/*
 * Feeds the notification grid straight from the activity's cells list. For each position it builds
 * a cell with a sized container, the category name, a check box whose background is the category
 * icon, and night-mode colors. Each cell gets a CheckToggleListener on its container and a
 * CellCheckedListener on its check box. Both listeners hold this adapter to reach the activity's
 * fields and the master check box.
 */
package fo.vnexpress.extra.other;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.util.AppUtils;

import fpt.vnexpress.core.R;

class CellAdapter extends BaseAdapter {
    final ActivityNotification activity;
    final LayoutInflater inflater;
    final int columnWidth, rowHeight;
    final CheckBox checkBox;

    CellAdapter(ActivityNotification activity, LayoutInflater inflater, int columnWidth, int rowHeight, CheckBox checkBox) {
        this.activity = activity;
        this.inflater = inflater;
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
        this.checkBox = checkBox;
    }

    @Override
    public int getCount() {
        return activity.cells.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always inflates a new view and ignores convertView, so each call attaches fresh
        // listeners to a fresh check box.
        View view = inflater.inflate(R.layout.item_notify_cell, null);
        final NotifyCell cell = activity.cells.get(position);
        final View row = view.findViewById(R.id.cellContainer);
        final TextView name = (TextView) view.findViewById(R.id.cellName);
        final CheckBox onOff = (CheckBox) view.findViewById(R.id.cellCheck);
        // Makes each cell px2dp(9) narrower than its column, while the height takes the full row
        // height.
        row.getLayoutParams().width = columnWidth - AppUtils.px2dp(9);
        row.getLayoutParams().height = rowHeight;
        name.setText(cell.category.cateName);
        row.setOnClickListener(new CheckToggleListener(this, onOff));
        // The listener is attached before setChecked, so if setting the saved state changes the
        // box, it fires and sets the selected state of the label and container and updates the
        // master box.
        onOff.setOnCheckedChangeListener(new CellCheckedListener(this, name, row, cell));
        onOff.setChecked(cell.checked);
        try {
            // An id missing from categoryIcons yields 0, which clears the check box background.
            onOff.setBackgroundResource(activity.categoryIcons.get(cell.category.categoryId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (activity.nightMode) {
            view.findViewById(R.id.cellContainer).setBackgroundResource(R.drawable.cell_background_night);
            try {
                // Loaded as a ColorStateList so the name's text color can follow its states,
                // including the selected state that CellCheckedListener sets.
                XmlResourceParser xml = view.getContext().getResources().getXml(R.drawable.cell_text_color_night);
                ColorStateList csl = ColorStateList.createFromXml(view.getContext().getResources(), xml);
                ((TextView) view.findViewById(R.id.cellName)).setTextColor(csl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        FontUtils.validateFonts(view);
        return view;
    }
}
