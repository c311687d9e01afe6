/*
 * Makes a tap anywhere on a cell's container toggle that cell's check box.
 */
package fo.vnexpress.extra.other;

import android.view.View;
import android.widget.CheckBox;

class CheckToggleListener implements View.OnClickListener {
    final CellAdapter adapter;
    final CheckBox checkBox;

    CheckToggleListener(CellAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, so the master box update triggered through CellCheckedListener is not
        // applied to every cell.
        adapter.activity.userInitiated = false;
        checkBox.setChecked(!checkBox.isChecked());
    }
}
