/*
 * Shows a modal dialog with a title, an app icon chosen by type, and an OK button that closes it
 * and then runs the callback. loadDialog builds and shows it in one call and returns nothing, so
 * the caller keeps no handle to close it.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import fpt.vnexpress.core.R;

public class DialogChangeIcon {

  Dialog mDialog;

  private DialogChangeIcon(final Context mContext, String title, String type, final Runnable actionCallback) {
    View dialog_reg = LayoutInflater.from(mContext).inflate(R.layout.view_change_icon_app_dialog, null);

    TextView textTile = (TextView) dialog_reg.findViewById(R.id.title);
    ImageView imgIcon = (ImageView) dialog_reg.findViewById(R.id.img_icon);
    TextView confirm = (TextView) dialog_reg.findViewById(R.id.submit);
    textTile.setText(title);
    confirm.setText("OK");
    if (imgIcon != null) {
      // type must be non-null because equals is called on it; "noel" and "hpny" select their own
      // launcher icons, and any other value selects the default one.
      if (type.equals("noel")) {
        imgIcon.setImageResource(R.mipmap.ic_launcher_noel);
      } else if (type.equals("hpny")) {
        imgIcon.setImageResource(R.mipmap.ic_launcher_year);
      } else {
        imgIcon.setImageResource(R.mipmap.ic_launcher);
      }
    }

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mDialog is assigned further down, before the dialog is shown, so it is set by the time
        // OK can be tapped; the callback runs after the dialog is dismissed.
        mDialog.dismiss();
        actionCallback.run();
      }
    });

    mDialog = new Dialog(mContext, android.R.style.Theme_Dialog);
    mDialog.setContentView(dialog_reg);
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Only outside touches are blocked; the back key can still cancel the dialog, and in that case
    // actionCallback does not run.
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.show();
  }

  public static void loadDialog(Context mContext, String title, String type, final Runnable actionCallback) {
    new DialogChangeIcon(mContext, title, type, actionCallback);
  }
}
