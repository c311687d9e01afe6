/*
 * Shows a given view full screen on a black, hardware-accelerated dialog and runs a given callback
 * once the dialog is dismissed. The constructor installs a black FrameLayout as the content.
 * showContent detaches the view from any old parent, adds it to that container, stores the
 * callback and shows the dialog. The dismiss listener later runs that stored callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class FullScreenDialog extends Dialog {
    private View contentView;
    private FrameLayout container;
    private Runnable dismissAction;

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        winParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(winParams);
        setTitle(null);
        // Back cannot cancel, so onKeyDown dismisses on back instead; the cancel listener just
        // turns any cancel into a dismiss.
        setCancelable(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissAction != null) dismissAction.run();
            }
        });
        addContentView(container, new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }

    public void showContent(View _contentView, final Runnable runnable) {
        // A destroyed Activity context makes this return without storing the callback or showing.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) return;
        try {
            // addView throws if the view still has a parent, so it is detached first.
            if (_contentView.getParent() != null) {
                ((ViewGroup) _contentView.getParent()).removeView(_contentView);
            }
            contentView = _contentView;
            contentView.setBackgroundColor(Color.BLACK);
            container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Set only if addView succeeded; after an exception the old callback stays and show()
            // still runs.
            dismissAction = runnable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
