/*
 * A button view that inflates a layout holding a text label, a progress spinner and a left icon
 * inside a container, then restyles those children from design-token keys. Every constructor runs
 * initialize, which binds the children and colors the label through refreshTheme. setTypeButton
 * then picks one of three styles by its type string and applies a text style, a background shape,
 * a spinner tint and an icon choice. The night-mode check picks only the token group for the
 * spinner tint, while each background call gets both the light and dark groups. A type matching no
 * constant leaves the view as construction left it.
 */
package fpt.vnexpress.core.view.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentButtonView extends FrameLayout {

    private Context context;

    private TextView textBtn;
    private ProgressBar progress;
    private ImageView iconLeft;
    private RelativeLayout btnView;
    private FrameLayout viewContainerBtn;
    public static String TYPE_ACCENT = "accent";
    public static String TYPE_GHOST_SUBDUED = "ghost_subdued";
    public static String TYPE_LINK_SUBTITLE = "link_subtitle";
    public static String TYPE_GHOST = "ghost";

    public static String ICON_FACEBOOK = "icon_facebook";
    public static String ICON_GOOGLE = "icon_google";

    private String type_button;
    /**
     * refreshTheme is wrapped so that a failed token lookup or color parse during construction is
     * printed instead of being thrown out of the constructor.
     */
    private void handleComponentDesign() {
        try {
            refreshTheme();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentButtonView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ComponentButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
    /**
     * All four constructors end here. The inflate attaches the layout to this FrameLayout, so the
     * findViewById calls that follow search that inflated tree.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_button_view, this);
        btnView = findViewById(R.id.btn_view);
        textBtn = findViewById(R.id.text_btn);
        progress = findViewById(R.id.progress);
        viewContainerBtn = findViewById(R.id.view_container_btn);
        iconLeft = findViewById(R.id.icon_left);
        handleComponentDesign();
    }

    /**
     * There is no format check before Color.parseColor, so a value it cannot parse throws. During
     * construction handleComponentDesign catches that, but a later direct call passes it to the
     * caller.
     */
    public void refreshTheme() {
        String color_on_color = SystemDesignUtils.getColorOnColorRegular();
        textBtn.setTextColor(Color.parseColor(color_on_color));
    }

    /**
     * typeButton must be non-null, because equals is called on it. icon is read only in the ghost
     * branch, and a null icon leaves the current image in place.
     */
    public void setTypeButton(String typeButton, String icon) {
            this.type_button = typeButton;
        // This group is used only for the colorText lookups that tint the spinner. The background
        // calls below always receive both groups.
        String token_color_name = ConfigUtils.isNightMode(context) ? "ColorDarkTokens": "ColorLightTokens";
        if (typeButton.equals(TYPE_ACCENT)) {
            String colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(context, token_color_name,
                    "icon.fill.on-color.regular.$value");
                progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorText)));
            SystemDesignUtils.setStyleTextView(context, textBtn,
                    "TextStylesTokens",
                    "microcopy.label.bold.md.$value");

            SystemDesignUtils.setBackgroundViewShapeButton(context, btnView,
                    "ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "component.button.surface.accent.rest.$value",
                    "component.state-layer.pressed.$value",
                    "component.state-layer.hover.$value",
                    "radii.lg.$value",
                    "component.button.height.xl.$value",
                    "",
                    "",
                    "");
            // INVISIBLE hides the icon but keeps its layout space, so the label stays where it is
            // in the ghost style.
            iconLeft.setVisibility(View.INVISIBLE);
        } else if (typeButton.equals(TYPE_GHOST_SUBDUED) || typeButton.equals(TYPE_GHOST)) {

            String colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(context, token_color_name,
                    "icon.fill.strong.$value");

            progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorText)));

            SystemDesignUtils.setStyleTextView(context, textBtn,
                    "TextStylesTokens",
                    "microcopy.label.regular.md.$value");
            SystemDesignUtils.setBackgroundViewShapeButton(context, btnView,
                    "ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "component.state-layer.rest.$value",
                    "component.state-layer.pressed.$value",
                    "component.state-layer.hover.$value",
                    "radii.lg.$value",
                    "component.button.height.xl.$value",
                    "",
                    "component.button.border.subdued.$value",
                    "border-weight.md.$value");
            // The icon is always shown in the ghost styles. It is only swapped when icon matches a
            // constant after trimming, so any other value shows whatever image the layout or an
            // earlier call set.
            iconLeft.setVisibility(View.VISIBLE);
            String color_regular_lighter = SystemDesignUtils.getColorRegularLighter();
            textBtn.setTextColor(Color.parseColor(color_regular_lighter));
            if (icon != null) {
                if (icon.trim().equals(ICON_GOOGLE)) {
                    iconLeft.setImageResource(R.drawable.ic_google);
                } else if (icon.trim().equals(ICON_FACEBOOK)) {
                    iconLeft.setImageResource(R.drawable.ic_facebook);
                }
            }
        } else if (typeButton.equals(TYPE_LINK_SUBTITLE)) {
            // This picks the Vietnamese or the English string group for the forgot-password link
            // text further down.
            boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);
            iconLeft.setVisibility(View.INVISIBLE);
            // The height key is empty here, unlike the accent and ghost branches, which pass the
            // xl button height. The link then sizes itself through the WRAP_CONTENT step below.
            SystemDesignUtils.setBackgroundViewShapeButton(context, btnView,
                    "ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "component.state-layer.rest.$value",
                    "component.state-layer.pressed.$value",
                    "component.state-layer.hover.$value",
                    "radii.lg.$value",
                    "",
                    "",
                    "",
                    "");
            String color_regular_lighter = SystemDesignUtils.getColorRegularLighter();
            // Short or empty values are skipped. For example, a three-character value fails the
            // length check and the label keeps its earlier color instead of reaching
            // Color.parseColor.
            if (color_regular_lighter != null && color_regular_lighter.trim().length() > 3) {
                textBtn.setTextColor(Color.parseColor(color_regular_lighter));
            }
            SystemDesignUtils.setStyleMultiTextView(context, textBtn, null,
                    "TextStylesTokens",
                    "microcopy.label.underline.sm.$value");

            String string_href = SystemDesignUtils.getTextStyle(context, (isVnExpressApp) ? "StringVietnameseTokens" : "StringEnglishTokens", "microcopy.auth.forget-password.$value");
            // If the string token is missing or blank, the label keeps its previous text.
            // Otherwise the text is wrapped in u tags and passed through Html.fromHtml, which
            // renders it underlined.
            if (string_href != null && string_href.trim().length() > 0) {
                String string_underline =  "<u>" + string_href + "</u>";
                textBtn.setText(Html.fromHtml(string_underline, Html.FROM_HTML_MODE_LEGACY));
            }
            // The container height becomes WRAP_CONTENT and the label gets XS spacing on all four
            // sides. The link therefore takes only the height of its text plus that padding.
            if (viewContainerBtn != null) {
                FrameLayout.LayoutParams params = (LayoutParams) viewContainerBtn.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textBtn.setPadding(SystemDesignUtils.getSpacingXS(), SystemDesignUtils.getSpacingXS(), SystemDesignUtils.getSpacingXS(),
                            SystemDesignUtils.getSpacingXS());
                }
            }
        }
    }
}
