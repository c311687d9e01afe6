/*
 * Shows a top-anchored hint card in a full-height transparent dialog. The card is pushed down from
 * the top, and its action area is offset by a label's measured width. showDialog stores the
 * callback in a static field shared by all instances, then builds and shows the dialog; the
 * constructor sizes the window, binds views, then attaches listeners. Every button reports the
 * fixed code 1000, and the try button also sends a tracking event carrying the stored close count.
 */
package app.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.AppUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class FastNewsHintDialog extends Dialog {

    private LinearLayout tryLayout;
    private LinearLayout actionLayout;
    private LinearLayout rootLayout;
    /**
     * Static and shared by all instances; each showDialog call replaces it, which changes what an
     * open dialog's buttons report to.
     */
    private static HintCallback callback;
    private TextView closeText;
    private TextView labelText;

    private FastNewsHintDialog(Context context) {
        super(context);
        if (getWindow() == null || context == null)
            return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(),
                (int) AppUtils.getScreenHeight());
        final WindowManager.LayoutParams wlAttr = new WindowManager.LayoutParams();
        wlAttr.copyFrom(getWindow().getAttributes());
        wlAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlAttr.height = layoutParams.height;
        // Top gravity with full screen height, so the card's top margin set in bindViews decides
        // its vertical position.
        wlAttr.gravity = Gravity.TOP;
        getWindow().setAttributes(wlAttr);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutIds.fastNewsHintDialog);
        bindViews(context);
        setListeners();
    }

    private void bindViews(Context context) {
        rootLayout = findViewById(ViewIds.hintContainer);
        actionLayout = findViewById(ViewIds.hintAction);
        tryLayout = findViewById(ViewIds.hintTry);
        closeText = findViewById(ViewIds.hintClose);
        labelText = findViewById(ViewIds.hintLabel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)),
                (int) AppUtils.getScreenHeight());
        layoutParams.leftMargin = AppUtils.px2dp(20.0);
        layoutParams.rightMargin = AppUtils.px2dp(20.0);
        // The title bar height is read only from a BaseActivity context and stays 0 otherwise.
        int titleBarHeight = 0;
        if (context != null && context instanceof BaseActivity) {
            titleBarHeight = VnExpress.getTitleBarHeight((BaseActivity) context);
        }
        // On API 31 to 33 the offset also adds the title bar height. For example, a bar of 72 and
        // px2dp(64.0) of 192 give 264, versus 192 on other versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            layoutParams.topMargin = titleBarHeight + AppUtils.px2dp(64.0);
        } else {
            layoutParams.topMargin = AppUtils.px2dp(64.0);
        }
        rootLayout.setLayoutParams(layoutParams);

        if (actionLayout != null) {
            LinearLayout.LayoutParams actionParam = (LinearLayout.LayoutParams) actionLayout.getLayoutParams();
            if (actionParam != null) {
                // A spec of 0 is UNSPECIFIED, so the label is measured at its natural width before
                // any layout pass. The action margin is that width plus px2dp(44.0).
                labelText.measure(0, 0);
                int quoteWidth = labelText.getMeasuredWidth();
                actionParam.leftMargin = quoteWidth + AppUtils.px2dp(44.0);
            }
        }

    }

    private void setListeners() {
        if (closeText != null)
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close always dismisses; code 1000 is reported only when a callback is set.
                    dismiss();
                    if (callback != null) {
                        callback.skipAction(1000);
                    }
                }
            });
        if (tryLayout != null)
            tryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        // Reads the stored close count and passes it as the event's second
                        // argument before dismissing.
                        int countFastHint = HintManager.getIntValue(HintManager.COUNT_CLOSE_FAST_NEWS_HINT);
                        VnExpress.trackingEventName("Onboarding_DocNhanh",
                                countFastHint + "", "Tap-TraiNghiemNgay");
                        dismiss();
                        callback.accessAction(1000);
                    }
                }
            });
        if (actionLayout != null)
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback the tap does nothing and the dialog stays open.
                    if (callback != null) {
                        dismiss();
                        callback.accessAction(1000);
                    }
                }
            });
    }

    public static void showDialog(Context context, HintCallback hintCallback) {
        // Stored even when context is null, so it can replace the callback of a dialog already
        // showing.
        callback = hintCallback;
        if (context != null) {
            FastNewsHintDialog dialog = new FastNewsHintDialog(context);
            dialog.show();
        }
    }

}
