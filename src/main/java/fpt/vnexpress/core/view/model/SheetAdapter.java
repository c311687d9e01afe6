/*
 * Holds the sheet dialog for subclasses and adds up the row heights so the sheet can size itself.
 * The sheet must be set first; otherwise the total is 0.
 */
package fpt.vnexpress.core.view.model;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * List adapter of a BottomSheetView. The sheet hands itself in so that an item can dismiss it,
 * and the sheet sizes itself to the measured height of all rows.
 */
public abstract class SheetAdapter extends BaseAdapter {

    protected Dialog sheetView;

    public void setSheetView(Dialog sheetView) {
        this.sheetView = sheetView;
    }

    public int getTotalHeight() {
        int total = 0;
        if (sheetView == null) return total;
        // Each row is built anew, with no recycled view, under a throwaway parent. It is measured
        // with no limit on width or height, so it reports its natural size. Null rows add nothing,
        // and every call builds all the rows again.
        ViewGroup parent = new FrameLayout(sheetView.getContext());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getCount(); i++) {
            View row = getView(i, null, parent);
            if (row == null) continue;
            row.measure(widthSpec, heightSpec);
            total += row.getMeasuredHeight();
        }
        return total;
    }
}
