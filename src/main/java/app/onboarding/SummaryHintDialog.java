/*
 * Shows a top-anchored summary hint that fades in and out, styled from design tokens. Spacing,
 * colours, text styles and disclaimer text are looked up by token path, using the dark or light
 * colour set according to night mode. showDialog stores the callback statically, then the
 * constructor sizes the window, binds and styles the views, and attaches listeners. Close reports
 * skipAction(1000). The try and listen areas each send a tracking event with the stored close
 * count, then dismiss and report accessAction(1000).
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

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class SummaryHintDialog extends Dialog {
    private LinearLayout tryLayout;
    private LinearLayout listenLayout;
    private LinearLayout actionLayout;
    private LinearLayout rootLayout;
    /**
     * Static and shared by all instances; each showDialog call replaces it.
     */
    private static HintCallback callback;
    private TextView closeText;
    private TextView subtitleText;
    private TextView disclaimerText;

    private SummaryHintDialog(Context context, View summaryLayout) {
        super(context);
        if (getWindow() == null || context == null)
            return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(),
                (int) AppUtils.getScreenHeight());
        final WindowManager.LayoutParams wlAttr = new WindowManager.LayoutParams();
        wlAttr.copyFrom(getWindow().getAttributes());
        wlAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlAttr.height = layoutParams.height;
        wlAttr.gravity = Gravity.TOP;
        // The window style supplies the enter and exit animations for this dialog.
        wlAttr.windowAnimations = R.style.DialogAnimationFadeInOut; // animation in
        getWindow().setAttributes(wlAttr);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        setCanceledOnTouchOutside(false);
        // The layout must be set before bindViews, which looks up its views.
        setContentView(LayoutIds.summaryHintDialog);
        bindViews(context, summaryLayout);
        setListeners();
    }

    private void bindViews(Context context, View summaryLayout) {
        rootLayout = findViewById(ViewIds.hintContainer);
        actionLayout = findViewById(ViewIds.hintAction);
        tryLayout = findViewById(ViewIds.hintTry);
        closeText = findViewById(ViewIds.hintClose);

        listenLayout = findViewById(ViewIds.hintListen);
        subtitleText = findViewById(ViewIds.hintSubtitle);
        disclaimerText = findViewById(ViewIds.hintDisclaimer);
        // INVISIBLE keeps the disclaimer's space in the layout while hidden, so the token margins
        // set below still shape the card.
        disclaimerText.setVisibility(View.INVISIBLE);
        // Load dynamic system
        boolean isDarkMode = ConfigUtils.isNightMode(context);
        // Each spacing is read from the dimension token set by path. As the paths show, defaultXsp
        // holds spacing.sm and defaultSpacingSm holds spacing.md.
        int defaultXsp = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens",
                "spacing.sm.$value");
        int defaultSpacingSm = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens",
                "spacing.md.$value");
        int defaultSpacingXs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens",
                "spacing.xs.$value");
        int defaultSpacing2Xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens",
                "spacing.2xs.$value");
        int defaultSpacing3Xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens",
                "spacing.3xs.$value");
        int defaultHeightValue = SystemDesignUtils.getMarginPaddingStyle(context, "DimensionMode1Tokens",
                "component.button.height.md.$value");

        // Set disclamer
        String disclaimerColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                isDarkMode ? "ColorDarkTokens" : "ColorLightTokens",
                "text.subdued-lighter.$value");
        // Color.parseColor throws if the resolved token value is not a colour string it accepts.
        disclaimerText.setTextColor(Color.parseColor(disclaimerColor));
        SystemDesignUtils.setStyleTextView(getContext(), disclaimerText, "TextStylesTokens",
                "microcopy.helper.regular.xs.$value");
        SystemDesignUtils.setTextContentView(getContext(), disclaimerText, "microcopy.summary.disclaimer.$value");
        SystemDesignUtils.setMarginView(disclaimerText, defaultSpacing2Xs, defaultSpacingXs, defaultSpacingSm,
                defaultSpacingSm);

        // The card spans the screen width minus px2dp(40.0), with 20 on each side as margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)),
                (int) AppUtils.getScreenHeight());
        layoutParams.leftMargin = AppUtils.px2dp(20.0);
        layoutParams.rightMargin = AppUtils.px2dp(20.0);
        rootLayout.setLayoutParams(layoutParams);
        int navigationBarHeight = 0;
        if (context != null && context instanceof BaseActivity) {
            navigationBarHeight = VnExpress.getNavigationBarHeight((BaseActivity) context);
        }
        // From API 31 on, bottom padding is at least 144 plus px2dp(12.0). A bar of 126 gives 144
        // + px2dp(12.0); a bar of 168 gives 168 + px2dp(12.0). On API 30 the bar height goes into
        // the bottom margin of the params object already set on the root; below that, it becomes
        // bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rootLayout.setPadding(0, 0, 0,
                    navigationBarHeight > 144 ? navigationBarHeight + AppUtils.px2dp(12.0) : 144 + AppUtils.px2dp(12.0));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            layoutParams.bottomMargin = navigationBarHeight;
        } else {
            rootLayout.setPadding(0, 0, 0, navigationBarHeight);
        }
        // config UI summary position

        if (listenLayout != null) {
            // Subtitle styling sits inside the listenLayout check and uses subtitleText without
            // its own null check.
            String subTextColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    isDarkMode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.accent.regular.$value");
            subtitleText.setTextColor(Color.parseColor(subTextColor));
            SystemDesignUtils.setStyleTextView(getContext(), subtitleText, "TextStylesTokens",
                    "microcopy.label.regular.sm.$value");
            SystemDesignUtils.setMarginView(subtitleText, 0, 0, 0, defaultSpacing3Xs);
            // Config shape background composure
            SystemDesignUtils.setBackgroundViewShape(getContext(), listenLayout,
                    "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.accent-subdued.rest.$value", "radii.circle.$value",
                    "component.button.height.md.$value", "");

            // The cast requires listenLayout to sit in a LinearLayout.
            LinearLayout.LayoutParams actionParam = (LinearLayout.LayoutParams) listenLayout.getLayoutParams();
            if (actionParam != null) {
                // The listen button gets half of the width left after fixed insets. For example,
                // screen 1080, px2dp(16.0) of 48, sm spacing 24, 2xs 8 and button height 96 give
                // (1080 - 48 - 48 - 16 - 96) / 2 = 436.
                double maxWidth = (AppUtils.getScreenWidth() - AppUtils.px2dp(16.0)
                        - 2 * defaultXsp - 2 * defaultSpacing2Xs - defaultHeightValue) / 2.0;
                actionParam.width = (int) maxWidth;
            }

        }

    }

    /**
     * Close always dismisses. Try and listen send their event and report only when a callback is
     * set; otherwise a tap leaves the dialog open.
     */
    private void setListeners() {
        if (closeText != null)
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                        // Try and listen share the event name and count and differ only in the
                        // last label.
                        int countSummaryHint = HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT);
                        VnExpress.trackingEventName("Onboarding_DocNhanh_Nghe",
                                countSummaryHint + "", "Tap-NgheThu");
                        dismiss();
                        callback.accessAction(1000);
                    }
                }
            });
        if (listenLayout != null)
            listenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        int countSummaryHint = HintManager.getIntValue(HintManager.COUNT_CLOSE_SUMMARY_HINT);
                        VnExpress.trackingEventName("Onboarding_DocNhanh_Nghe",
                                countSummaryHint + "", "Tap-Nghe");
                        dismiss();
                        callback.accessAction(1000);
                    }
                }
            });
    }

    /**
     * The callback is stored before the context check, so a null context still replaces it.
     */
    public static void showDialog(Context context, HintCallback hintCallback, View summaryLayout) {
        callback = hintCallback;
        if (context != null) {
            SummaryHintDialog dialog = new SummaryHintDialog(context, summaryLayout);
            dialog.show();
        }
    }
}
