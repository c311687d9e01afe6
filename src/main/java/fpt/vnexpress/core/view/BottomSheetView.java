/*
 * A dialog pinned to the bottom of the window that lists a SheetAdapter's rows in a padded white
 * ListView. The constructor first hands the dialog to the adapter, then sizes the list to the
 * adapter's total height plus padding. The static show method is the only way to build and display
 * one.
 */
package fpt.vnexpress.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.view.model.SheetAdapter;

public class BottomSheetView extends Dialog {
    private BottomSheetView(Context context, SheetAdapter sheetAdapter) {
        super(context, R.style.BottomSheetDialog);
        // A null adapter is allowed: the list then gets a height equal to the padding only, and no
        // adapter.
        if (sheetAdapter != null)
            sheetAdapter.setSheetView(this);
        // Without a window the dialog is left without content, yet show still displays it.
        if (getWindow() == null) return;
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setTitle(null);
        setOnCancelListener(null);
        ListView listView = new ListView(context);
        listView.setPadding(0, AppUtils.px2dp(12), 0, AppUtils.px2dp(12));
        listView.setBackgroundColor(Color.WHITE);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // The height is the adapter's total plus px2dp(24) to cover the list's top and bottom
        // padding; in landscape the width takes the screen height instead of the screen width.
        addContentView(listView, new LinearLayout.LayoutParams((int) (DeviceUtils.isLandscape(context) ? AppUtils.getScreenHeight() : AppUtils.getScreenWidth()), (sheetAdapter != null ? sheetAdapter.getTotalHeight() : 0) + AppUtils.px2dp(24)));
        listView.setAdapter(sheetAdapter);
    }

    public static void show(Context context, SheetAdapter sheetAdapter) {
        new BottomSheetView(context, sheetAdapter).show();
    }
}
