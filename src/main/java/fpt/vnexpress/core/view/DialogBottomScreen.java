/*
 * Shows a bottom sheet dialog built from the dialog_bottom_screen layout, full width and content
 * height; callers use the static show method because the constructor is private.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fpt.vnexpress.core.R;

public class DialogBottomScreen extends BottomSheetDialog {
    private DialogBottomScreen(Context context) {
        super(context);
        // Without a window, setup is skipped and the dialog stays empty.
        if (getWindow() == null) {
            return;
        }
        setContentView(R.layout.dialog_bottom_screen);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void show(Context context) {
        DialogBottomScreen dialog = new DialogBottomScreen(context);
        dialog.show();
    }
}
