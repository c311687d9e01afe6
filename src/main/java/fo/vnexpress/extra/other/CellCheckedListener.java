/*
 * Reacts to one cell's check box changing. It mirrors the new state onto the selected state of the
 * label and container and onto the cell's checked flag. It then rescans all cells and sets the
 * master box to match.
 */
package fo.vnexpress.extra.other;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import fpt.vnexpress.core.notify.model.NotifyCell;

class CellCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CellAdapter adapter;
    final View row;
    final TextView label;
    final NotifyCell cell;

    CellCheckedListener(CellAdapter adapter, TextView label, View row, NotifyCell cell) {
        this.adapter = adapter;
        this.label = label;
        this.row = row;
        this.cell = cell;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        label.setSelected(isChecked);
        row.setSelected(isChecked);
        cell.checked = isChecked;
        // Stops at the first unchecked cell. With states true, false, true, allChecked becomes
        // true at index 0, then false at index 1, and the loop ends. An empty list leaves
        // allChecked as it was.
        for (int i = 0; i < adapter.activity.cells.size(); i++) {
            if (!adapter.activity.cells.get(i).checked) {
                adapter.activity.allChecked = false;
                break;
            }
            adapter.activity.allChecked = true;
        }
        // The master listener copies this value to every cell only when userInitiated is true.
        adapter.checkBox.setChecked(adapter.activity.allChecked);
    }
}
