/*
 * Shows a bottom-anchored sheet with a close button. The private constructor builds the whole
 * sheet, and show(Context) creates a new instance on each call.
 */
package fpt.vnexpress.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fpt.vnexpress.core.R;

public class DialogBottom extends BottomSheetDialog {

  private DialogBottom(Context context) {
    super(context);

    // With no window the constructor returns early, so the dialog that show() then displays has no
    // layout and no close handler.
    if (getWindow() == null) {
      return;
    }
    final WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.gravity = Gravity.BOTTOM;
    attributes.windowAnimations = R.style.DialogAnimation;
    getWindow().setAttributes(attributes);

    setTitle(null);
    setOnCancelListener(null);
    setCanceledOnTouchOutside(true);

    setContentView(R.layout.custom_layout_toast_close);

    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  public static void show(Context context) {
    new DialogBottom(context).show();
  }

}
