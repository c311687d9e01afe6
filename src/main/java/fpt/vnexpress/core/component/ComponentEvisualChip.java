/*
 * Inflates a rounded chip layout (container, title text, left icon) into this FrameLayout and
 * styles it from design-token lookups in SystemDesignUtils. Every constructor ends in initialize,
 * which binds the three child views and then applies the token height, horizontal padding and text
 * style, so callers can use setTextButton and setTypeButton right after construction.
 * setTypeButton switches among five named looks. Each look sets the background shape, the text or
 * icon colour, and which of icon and text are visible. Colours for the selected looks come from
 * the dark or light token set, chosen by night mode at the moment of the call.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentEvisualChip extends FrameLayout {
    public static String TYPE_REST = "type_rest";
    public static String TYPE_SELECTED = "type_selected";
    public static String TYPE_TOPIC = "type_topic";
    public static String TYPE_HOME_REST = "type_home_rest";
    public static String TYPE_HOME_SELECTED = "type_home_selected";
    /**
     * Kept from initialize because the token lookups in handleComponentDesign and setTypeButton
     * need a Context after construction.
     */
    private Context context;
    private LinearLayout btnView;
    private TextView textBtn;
    private ImageView iconLeft;
    /**
     * Holds the last value passed to setTypeButton, stored before any branch is chosen, so it also
     * keeps unknown or null strings.
     */
    private String type_button;

    public ComponentEvisualChip(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentEvisualChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentEvisualChip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    public void refreshTheme() {
    }

    /**
     * Applies token sizes to the inflated views, so it must run after initialize has bound btnView
     * and textBtn; otherwise the calls below throw and the catch swallows the error.
     */
    private void handleComponentDesign() {
        try {
            int buttonHeight = SystemDesignUtils.getMarginPaddingStyle(context, "DimensionMode1Tokens", "component.button.height.md.$value");
            int buttonPadding = SystemDesignUtils.getSpacingXS();

            // The cast holds because the inflated container is a direct child of this FrameLayout.
            // Any failure here, such as a bad cast or a missing token, is caught below and leaves
            // the layout's own sizes in place.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnView.getLayoutParams();
            if (layoutParams != null) {
                // Changed on the existing params object during construction, before the first
                // layout pass, so no separate layout request is made.
                layoutParams.height = buttonHeight;
            }
            btnView.setPadding(buttonPadding, 0, buttonPadding, 0);
            SystemDesignUtils.setStyleTextView(context, textBtn, "TextStylesTokens", "microcopy.label.bold.md.$value");
            refreshTheme();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialize(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout directly, which is why findViewById
        // below can find its views.
        LayoutInflater.from(context).inflate(R.layout.component_evisual_chip, this);
        btnView = findViewById(R.id.container);
        textBtn = findViewById(R.id.tabTitle);
        iconLeft = findViewById(R.id.tabIcon);
        handleComponentDesign();
    }

    public TextView getTextLable() {
        return textBtn;
    }

    /**
     * The text is parsed as HTML, so markup such as bold tags renders and entities are decoded.
     * The text view is made visible because the home looks hide it.
     */
    public void setTextButton(String text) {
        textBtn.setVisibility(View.VISIBLE);
        textBtn.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Chooses one look by string equality against the TYPE_ constants. A string that matches none
     * changes nothing, and a null type throws on equals and is caught; in both cases type_button
     * has already been stored.
     */
    public void setTypeButton(String type) {
        try {
            type_button = type;
            if (type.equals(TYPE_REST)) {
                String textColor = SystemDesignUtils.getColorOnColorRegular();
                // A null colour string, or one of three characters or fewer, is skipped and the
                // text keeps its current colour, so Color.parseColor only sees longer strings.
                if (textColor != null && textColor.trim().length() > 3) {
                    textBtn.setTextColor(Color.parseColor(textColor));
                }
                // Rest looks pass empty strings in the last three slots, where the selected looks
                // pass the subdued border colour and border weight tokens.
                SystemDesignUtils.setBackgroundViewShapeButton(context, btnView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.chip.surface.rest.$value", "component.state-layer.on-color.pressed.$value", "component.state-layer.on-color.hover.$value", "radii.xl.$value", "component.button.height.md.$value", "", "", "");
                iconLeft.setVisibility(View.GONE);
            } else if (type.equals(TYPE_SELECTED)) {
                // The token set is picked from night mode now, so after a theme change another
                // call is needed to recolour the chip.
                String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.on-white.$value");
                if (textColor != null && textColor.trim().length() > 3) {
                    textBtn.setTextColor(Color.parseColor(textColor));
                }
                SystemDesignUtils.setBackgroundViewShapeButton(context, btnView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.chip.surface.selected.$value", "component.state-layer.pressed.$value", "component.state-layer.hover.$value", "radii.xl.$value", "component.button.height.md.$value", "", "component.button.border.subdued.$value", "border-weight.md.$value");
                iconLeft.setVisibility(View.GONE);
            } else if (type.equals(TYPE_HOME_REST)) {
                SystemDesignUtils.setBackgroundViewShapeButton(context, btnView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.chip.surface.rest.$value", "component.state-layer.on-color.pressed.$value", "component.state-layer.on-color.hover.$value", "radii.xl.$value", "component.button.height.md.$value", "", "", "");
                // Home looks show only the icon, keeping whatever drawable the layout or an
                // earlier call gave it.
                iconLeft.setVisibility(View.VISIBLE);
                String iconColor = SystemDesignUtils.getColorIconFillOnColorRegular();
                // Unlike the text colours above, this string goes straight to Color.parseColor. A
                // null or malformed value throws and is caught, leaving the earlier steps of this
                // branch applied.
                iconLeft.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN);
                textBtn.setVisibility(View.GONE);
            } else if (type.equals(TYPE_HOME_SELECTED)) {
                SystemDesignUtils.setBackgroundViewShapeButton(context, btnView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.chip.surface.selected.$value", "component.state-layer.pressed.$value", "component.state-layer.hover.$value", "radii.xl.$value", "component.button.height.md.$value", "", "component.button.border.subdued.$value", "border-weight.md.$value");
                iconLeft.setVisibility(View.VISIBLE);
                String iconColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "icon.fill.on-white.$value");
                iconLeft.setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_IN);
                textBtn.setVisibility(View.GONE);
            } else if (type.equals(TYPE_TOPIC)) {
                SystemDesignUtils.setBackgroundViewShapeButton(context, btnView, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.chip.surface.rest.$value", "component.state-layer.on-color.pressed.$value", "component.state-layer.on-color.hover.$value", "radii.xl.$value", "component.button.height.md.$value", "", "", "");
                // The topic look is the only one that shows both icon and text; its text colour
                // comes from an app colour resource rather than a token.
                iconLeft.setImageResource(R.drawable.cpn_icon_hash);
                iconLeft.setVisibility(View.VISIBLE);
                textBtn.setVisibility(View.VISIBLE);
                textBtn.setTextColor(context.getColor(R.color.text_selected_tab_discover));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
