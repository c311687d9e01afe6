/*
 * Shows an article's summary as a bulleted list inside a dimmed, rounded panel, with a close icon,
 * a "see more" action button and a disclaimer, all coloured, sized and worded from design-token
 * lookups. Callers go through the static showSummary, which stores the HintCallback in a field
 * shared by every instance and then builds and shows a new dialog. The private constructor sizes
 * the window, sets the dim from a scrim token and inflates the layout. It then calls bindViews and
 * setClickListeners in that order, because the listeners are attached to views that bindViews
 * finds. Both buttons dismiss the dialog before reporting to the stored callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Summary;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ColorUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;


public class SummaryDialog extends Dialog {
    private LinearLayout contentContainer;
    private LinearLayout panelLayout;
    private LinearLayout bodyLayout;
    private LinearLayout actionButton;
    private TextView titleView;
    private LinearLayout summaryContainer;
    private ImageView closeIcon;
    private ImageView leadingIcon;
    private ImageView trailingIcon;
    private TextView seeMoreView;
    private TextView disclaimerView;
    private View divider;
    private Article article;
    /**
     * Static, so each showSummary call replaces it, and any dialog still open reports to the
     * newest callback rather than the one it was shown with.
     */
    private static HintCallback callback;

    private SummaryDialog(Context context, Article article) {
        super(context);
        this.article = article;
        // With no window or context the constructor stops here, before the layout is inflated, so
        // every view field stays null and no listener is set.
        if (getWindow() == null || context == null) return;
        boolean isNightMode = ConfigUtils.isNightMode(context);
        // Only the height of these params is used: the window height becomes the full screen
        // height, while its width is MATCH_PARENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(), (int) AppUtils.getScreenHeight());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        WindowManager.LayoutParams windowParams = wmlp;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = layoutParams.height;
        windowParams.gravity = Gravity.CENTER_VERTICAL;
        windowParams.windowAnimations = R.style.DialogAnimationFadeInOut;
        getWindow().setAttributes(windowParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String content = SystemDesignUtils.parseJsonStyleDictionaryColor(
                getContext(),
                isNightMode ? "ColorDarkTokens" : "ColorLightTokens",
                "component.scrim.screen.stronger.$value");
        // The scrim colour is used only if it has a "#" and its trimmed length is over 7, longer
        // than the plain "#RRGGBB" form, so it must carry alpha. The percentage that ColorUtils
        // returns for it is divided by 100, so a result of 50 gives a dim amount of 0.5. A result
        // of 0 skips the call and keeps the window's default dim.
        if (content != null && content.contains("#") && content.trim().length() > 7) {
            float opacity = (float) ColorUtils.getTransparencyPercentage(Color.parseColor(content)) / (float) 100;
            if (opacity != (float) 0) getWindow().setDimAmount(opacity);
        }
        setTitle(null);
        // Cancellation stays enabled here, so the dialog can still be cancelled without touching
        // either button's listener. Only touches outside it are stopped.
        setOnCancelListener(null);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.summary_dialog);
        bindViews(context);
        setClickListeners();
    }

    private void bindViews(Context context) {
        contentContainer = findViewById(R.id.contentContainer);
        panelLayout = findViewById(R.id.panelLayout);
        bodyLayout = findViewById(R.id.bodyLayout);
        actionButton = findViewById(R.id.actionButton);
        titleView = findViewById(R.id.titleView);
        summaryContainer = findViewById(R.id.summaryContainer);
        closeIcon = findViewById(R.id.closeIcon);
        leadingIcon = findViewById(R.id.leadingIcon);
        trailingIcon = findViewById(R.id.trailingIcon);
        seeMoreView = findViewById(R.id.seeMoreView);
        disclaimerView = findViewById(R.id.disclaimerView);
        divider = findViewById(R.id.divider);

        // The panel is at least 55% of the screen height, so a 2000 px tall screen gives a minimum
        // of 1100 px.
        panelLayout.setMinimumHeight((int) (AppUtils.getScreenHeight() * 55.0 / 100.0));
        boolean isNightMode = ConfigUtils.isNightMode(context);
        int spacing = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.sm.$value");
        int marginMd = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.md.$value");
        int spacingXs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.xs.$value");
        int spacing2xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.2xs.$value");
        int spacing3xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.3xs.$value");
        // A missing article, summary or text becomes an empty string. Splitting that yields one
        // blank item, which the loop skips, leaving the list empty.
        String summary = article != null && article.summary != null && article.summary.summary != null ? article.summary.summary : "";
        // Summary points are separated by lines starting with "-"; each point gets a bullet
        String[] summaryList = summary.split("\n-");
        // The "\n-" separator is consumed by split, so "Intro\n-One\n-Two" gives "Intro", "One"
        // and "Two". Only the first item can still start with "-", and only when the text itself
        // began with one.
        if (summaryList != null && summaryList.length > 0) {
            for (int i = 0; i < summaryList.length; i++) {
                String summaryItem = summaryList[i];
                if (summaryItem == null || summaryItem.trim().length() <= 0) {
                    continue;
                }
                LinearLayout summariseView = new LinearLayout(context);
                summariseView.setOrientation(LinearLayout.HORIZONTAL);
                TextView markView = new TextView(context);
                TextView contentView = new TextView(context);
                markView.setText(Html.fromHtml("\u2022 \t", Html.FROM_HTML_MODE_LEGACY));
                // replaceFirst drops the leading dash that a first item such as "-One" keeps after
                // the split. The rest is parsed as HTML, so markup in the summary is rendered
                // rather than shown as text.
                contentView.setText(Html.fromHtml(summaryItem.startsWith("-") ? summaryItem.replaceFirst("-", "") : summaryItem, Html.FROM_HTML_MODE_LEGACY));
                // Every item after the first gets a bullet. The first gets one only if it began
                // with "-", so "Intro\n-One" shows "Intro" plain and "One" bulleted, while
                // "-One\n-Two" bullets both. A blank first item is skipped, but later items still
                // count as i != 0.
                if (i != 0 || summaryItem.startsWith("-")) summariseView.addView(markView);
                summariseView.addView(contentView);
                summaryContainer.addView(summariseView);
                SystemDesignUtils.setMarginView(summariseView, spacingXs, 0, 0, spacingXs);
                // Colours and text style are looked up again for each item. Color.parseColor
                // throws IllegalArgumentException if the token value cannot be parsed.
                contentView.setTextColor(Color.parseColor(SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.article.paragraph.$value")));
                SystemDesignUtils.setStyleTextView(getContext(), contentView, "TextStylesTokens", "article.summary.android.regular.md.$value");
                markView.setTextColor(Color.parseColor(SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.article.paragraph.$value")));
                SystemDesignUtils.setStyleTextView(getContext(), markView, "TextStylesTokens", "article.summary.android.regular.md.$value");
            }
        }
        String colorData = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.subdued-lighter.$value");
        disclaimerView.setTextColor(Color.parseColor(colorData));
        SystemDesignUtils.setStyleTextView(getContext(), disclaimerView, "TextStylesTokens", "microcopy.helper.regular.xs.$value");
        SystemDesignUtils.setTextContentView(getContext(), disclaimerView, "microcopy.summary.disclaimer.$value");
        String content = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
        titleView.setTextColor(Color.parseColor(content));
        SystemDesignUtils.setStyleTextView(getContext(), titleView, "TextStylesTokens", "article.title.secondary.bold.smd.$value");
        String dividerColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "component.divider.fill.regular.$value");
        divider.setBackgroundColor(Color.parseColor(dividerColor));
        int thicknessSize =
                SystemDesignUtils.getMarginPaddingStyle(context, "DimensionMode1Tokens", "component.divider.thickness.regular.$value");
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thicknessSize);
        dividerParam.rightMargin = spacing;
        dividerParam.leftMargin = spacing;
        divider.setLayoutParams(dividerParam);
        // This reuses the params bodyLayout got from the inflated layout. The cast holds only
        // while its parent in that layout is a LinearLayout.
        LinearLayout.LayoutParams layoutBodyParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        layoutBodyParams.rightMargin = spacing;
        layoutBodyParams.leftMargin = spacing;
        // dividerParam is the same object already given to the divider at setLayoutParams above.
        // This bottom margin reaches it by mutation rather than by another setLayoutParams call.
        dividerParam.bottomMargin = spacing2xs;
        layoutBodyParams.topMargin = spacing2xs;
        bodyLayout.setLayoutParams(layoutBodyParams);

        // The container is the screen width minus the converted 40 value and the full screen
        // height. It has the converted 8 value as its left and right margin.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)), (int) AppUtils.getScreenHeight());
        frameParams.leftMargin = frameParams.rightMargin = AppUtils.px2dp(8.0);
        contentContainer.setLayoutParams(frameParams);

        SystemDesignUtils.setColorIcon(getContext(), leadingIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.regular.$value");
        SystemDesignUtils.setColorIcon(getContext(), closeIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
        SystemDesignUtils.setColorIcon(getContext(), trailingIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.regular.$value");

        if (actionButton != null) {
            String opacityColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
            seeMoreView.setTextColor(Color.parseColor(opacityColor));
            SystemDesignUtils.setStyleTextView(getContext(), seeMoreView, "TextStylesTokens", "microcopy.label.regular.sm.$value");
            SystemDesignUtils.setMarginView(seeMoreView, 0, 0, 0, spacing3xs);
            SystemDesignUtils.setTextContentView(getContext(), seeMoreView, "microcopy.summary.see-more.$value");
            SystemDesignUtils.setBackgroundViewShape(getContext(), actionButton, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.button.surface.rest.$value", "radii.circle.$value", "component.button.height.md.$value", "");
        }

        if (panelLayout != null) {
            SystemDesignUtils.setBackgroundViewShape(getContext(), panelLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.summary.foreground.$value", "radii.lg.$value", "", "");
        }

        SystemDesignUtils.setMarginView(summaryContainer, 0, spacing, spacingXs, spacingXs);
        SystemDesignUtils.setMarginView(actionButton, 0, 0, marginMd, marginMd);
        SystemDesignUtils.setMarginView(disclaimerView, spacingXs, spacing, marginMd, marginMd);
    }

    private void setClickListeners() {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The dialog is dismissed first, then the callback, if any, gets skipAction
                    // with 1000. The action button below does the same but calls accessAction.
                    if (callback != null) callback.skipAction(1000);
                }
            });
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) callback.accessAction(1000);
                }
            });
        }
    }

    /**
     * The callback is stored even when context is null and no dialog is built. A null
     * callbackValue clears it, so later button clicks report nothing.
     */
    public static void showSummary(final Context context, final Article article, final HintCallback callbackValue) {
        callback = callbackValue;
        if (context != null) {
            SummaryDialog summaryDialog = new SummaryDialog(context, article);
            summaryDialog.show();
        }
    }
}
