/*
 * Builds small pill or circular overlay buttons from design tokens. Callers use the static
 * factories, and each one creates an empty horizontal layout and runs one setup path. That path
 * sets a base background, calls applyStateBackground to stack pressed and hover tints on top and
 * make the view clickable, and adds an icon and, for some styles, a label. iconView and labelView
 * are set only by the setup methods that create them, and setIcon and setLabel skip whichever is
 * absent. Colours, sizes and text all come from SystemDesignUtils token lookups.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;


public class ControlButton extends LinearLayout {

    // ================= Button Style =================
    public enum ButtonStyle2 {
        LABEL,
        FLIP_MEDIUM,
        FLIP_LARGE,
        FLIP_ICON_ONLY,
        CHEVRON

    }

    // ================= Properties =================
    private ImageView iconView;
    /**
     * Created only by initLabelWithIcon and initChevron; it is null on every other button, so
     * setLabel has no effect on them.
     */
    private TextView labelView;

    // ================= Constructor =================
    public ControlButton(Context context) { super(context); }
    // ================= Setup Layout =================
    private void setPillBackground(String colorToken, float radiusDp) {
        setBackground(SystemDesignUtils.pillBackground(getContext(), colorToken, radiusDp));
    }
    /**
     * Applies the on-color text colour and the label type style, then fills the text from a token
     * with a fixed fallback string.
     */
    private void styleLabel(TextView label) {
        label.setTextColor(SystemDesignUtils.color(getContext(), "text/on-color/regular"));
        SystemDesignUtils.textStyle(getContext(),label,"microcopy/label/regular/sm");
        label.setText(SystemDesignUtils.text(getContext(),"microcopy/button/flip","Lật ảnh"));
    }
    /**
     * Apply state-layer background with proper priority: pressed > hovered > default
     * Uses StateListDrawable to ensure Android picks the highest-priority state
     */
    private void applyStateBackground() {
        // Must run after the base background is set, because it reads getBackground() and stacks
        // the state selector above it; if no background is set, the selector alone becomes the
        // background.
        try {
            // Detect night mode for state-layer tokens
            String colorPath = ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens";
            
            // State-layer colors per design spec
            int rest = getColorToken(colorPath,"component/state-layer/on-color/rest", 0x00000000); // transparent
            int hover = getColorToken(colorPath,"component/state-layer/on-color/hover", 0x1AFFFFFF); // 10% white
            int pressed = getColorToken(colorPath,"component/state-layer/on-color/pressed", 0x33FFFFFF); // 20% white

            // Get current background
            Drawable base = getBackground();

            // Create unique corner radius for state overlays (matching base pill style)
            float corner = AppUtils.px2dp(100.0f);

            // Create overlay drawables for each state with rounded corners
            GradientDrawable stateHover = new GradientDrawable();
            stateHover.setColor(hover);
            stateHover.setCornerRadius(corner);

            GradientDrawable statePressed = new GradientDrawable();
            statePressed.setColor(pressed);
            statePressed.setCornerRadius(corner);

            // StateListDrawable uses the first entry whose states all match, so entries are added
            // from most to least specific. The empty set matches any state and must stay last.
            ColorDrawable stateNone = new ColorDrawable(rest);

            // Build StateListDrawable with proper priority order
            StateListDrawable selector = new StateListDrawable();

            // Priority 1 (highest): pressed
            selector.addState(new int[]{android.R.attr.state_pressed}, statePressed);

            // Priority 2: hovered (API 26+), requires mouse/d-pad
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Hovered is registered only when SDK_INT is at least O; on older versions a hover
                // falls through to the rest entry.
                selector.addState(new int[]{android.R.attr.state_hovered}, stateHover);
            }

            // Priority 3 (fallback): default/rest state
            selector.addState(new int[]{}, stateNone);

            // Combine base background with state overlay using LayerDrawable for proper stacking
            if (base != null) {
                // The base layer draws first and the selector draws over it, so the tint sits on
                // top of the shape.
                LayerDrawable layered = new LayerDrawable(new Drawable[]{base, selector});
                setBackground(layered);
            } else {
                setBackground(selector);
            }

            // Ensure button responds to touch events
            setClickable(true);
            // Being clickable makes the button consume down events, which is why a parent's
            // onInterceptTouchEvent sees the rest of its gestures.
            setFocusable(true);
        } catch (Exception e) { 
            // If any lookup or drawable step throws, the error is printed and the background
            // already in place is kept.
            e.printStackTrace(); 
        }
    }

    /**
     * Builds the circle button: a white oval of the xl height, inset inside a square of the 2xl
     * height, with the tint layer on top and a single icon. With 2xl at 48 and xl at 40 pixels,
     * padding is 4, so the oval is 40 wide and centred in 48. These LinearLayout params are
     * replaced when a parent adds the button with its own params, as BeforeAfterView does.
     */
    private void initCircleButton() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Kích thước button = 2xl (component/button/height/2xl)
        int btnSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/2xl"));
        int innerSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/xl"));
        int padding = (btnSize - innerSize) / 2;

        LayoutParams btnLp = new LayoutParams(btnSize, btnSize);
        setLayoutParams(btnLp);

        // Nền tròn màu trắng, kích thước xl
        GradientDrawable outer = new GradientDrawable();
        outer.setShape(GradientDrawable.OVAL);
        outer.setSize(innerSize, innerSize);
        outer.setColor(Color.WHITE);

        // Thụt vào giữa button 2xl
        LayerDrawable bg = new LayerDrawable(new Drawable[]{outer});
        bg.setLayerInset(0, padding, padding, padding, padding);
        setBackground(bg);

        // Apply state-layer overlay (pressed > hovered > default)
        applyStateBackground();

        //Divider
        View divider=createDivider(innerSize);

        // Icon flip, màu icon/fill/on-white

        iconView = new ImageView(getContext());
        // SRC_IN tinting makes only the icon's shape take the token colour; if the lookup throws,
        // black is used instead.
        iconView.setImageResource(R.drawable.icon_flip_circle);
        try {
            iconView.setColorFilter(SystemDesignUtils.color(getContext(), "icon/fill/on-white"), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            iconView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        // Divider
        divider=createDivider(innerSize);
        // The icon is the oval's size minus px2dp(24), which leaves an equal margin inside the
        // circle on each side.
        int size = innerSize - AppUtils.px2dp(24);
        LayoutParams iconLp = new LayoutParams(size, size);
        iconLp.gravity = Gravity.CENTER_VERTICAL;

        // cố ý để custom -> valid design
        LayoutParams dividerLp = new LayoutParams(AppUtils.px2dp(2), innerSize);
        dividerLp.gravity = Gravity.CENTER_VERTICAL;

        addView(iconView, iconLp);
    }

    /**
     * Sets the pill background first, then the state layer, then the content for the chosen style.
     * FLIP_MEDIUM gives label then icon, FLIP_LARGE gives icon then label, and FLIP_ICON_ONLY
     * gives the icon alone.
     */
    private void setupStyle(ButtonStyle2 style) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // ✅ Apply pill background với color token icon/background/on-image/strong
        setPillBackground("icon/background/on-image/strong", 100f);

        // Apply state-layer overlay (pressed > hovered > default)
        applyStateBackground();

        switch (style) {
            case FLIP_MEDIUM:
                initChevron();
                break;
            case FLIP_LARGE:
                initLabelWithIcon();
                break;
            case FLIP_ICON_ONLY:
                initIconOnly();
                break;
        }
    }
    
    /**
     * Adds 3XS padding on every side around a single icon sized to the md button height.
     */
    private void initIconOnly() {
        // Chỉ có icon không có text
        int height = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/xl"));
        int padding = SystemDesignUtils.getSpacing3XS();

        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.icon_flip);
        iconView.setColorFilter(SystemDesignUtils.color(getContext(), "icon/fill/on-color/regular"), PorterDuff.Mode.SRC_IN);
        int iconSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/md"));

        LayoutParams iconLp = new LayoutParams(iconSize, iconSize);
        addView(iconView, iconLp);
    }
    
    /**
     * Lays out the icon and then the label in a row at least the xl height tall. XS spacing serves
     * both as the horizontal padding and as the gap before the label.
     */
    private void initLabelWithIcon() {
        // Icon flip + "Lật ảnh"
        int buttonHeight = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/xl"));
        int padding = SystemDesignUtils.getSpacingXS();
        
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(buttonHeight);
        setGravity(Gravity.CENTER_VERTICAL);

        // ✅ Flip Icon kích thước wrap_content
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.icon_flip);
        iconView.setColorFilter(SystemDesignUtils.color(getContext(), "icon/fill/on-color/regular"), PorterDuff.Mode.SRC_IN);
        labelView = new TextView(getContext());
        styleLabel(labelView);

        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.leftMargin = padding; // gap giữa icon và label
        
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(labelView, labelLp);
    }

    /**
     * Puts the label first, then a px2dp(24) icon after a 3XS gap. The label gets the md height so
     * its text centres vertically, and XS spacing pads the left and right only.
     */
    private void initChevron() {
        // Height = xl
        int btnHeight = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/xl"));
        int iconSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/md"));

        // Gap icon = 3XS, padding ngang = XS
        int padH = SystemDesignUtils.getSpacing3XS();
        int padV = SystemDesignUtils.getSpacingXS();

        // ✅ Label "Lật ảnh"
        labelView = new TextView(getContext());
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        styleLabel(labelView);
        // ✅ Icon flip
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.icon_flip);
        iconView.setColorFilter(SystemDesignUtils.color(getContext(), "icon/fill/on-color/regular"), PorterDuff.Mode.SRC_IN);
        int flipIconSize = AppUtils.px2dp(24f); // ~24px

        LayoutParams labelLp  = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        LayoutParams iconLp  = new LayoutParams(flipIconSize, flipIconSize);
        iconLp .leftMargin = padH; // gap giữa label và icon

        addView(labelView, labelLp);
        addView(iconView, iconLp);

        setPadding(padV, 0, padV, 0);
    }



    /**
     * Pads the view by half the difference between the xl and md heights and insets the oval
     * background by the same amount. With xl at 40 and md at 24, padding is 8 and the minimum size
     * 40, so the visible circle spans the middle 24.
     */
    private void initIconButton(int iconResId) {
        setGravity(Gravity.CENTER);

        // Kích thước button = xl, icon = md, padding = (xl - md) / 2
        int buttonSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/xl"));
        int iconSize = SystemDesignUtils.getMarginPaddingStyle(getContext(),"DimensionMode1Tokens",SystemDesignUtils.convertTokenToAndroid("component/button/height/md"));
        int padding = (buttonSize - iconSize) / 2;

        setPadding(padding, padding, padding, padding);
        setMinimumWidth(buttonSize);
        setMinimumHeight(buttonSize);

        // Nền tròn icon/background/on-image/strong
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(SystemDesignUtils.color(getContext(), "icon/background/on-image/strong"));
        setBackground(new InsetDrawable(bg, padding));
        // Apply state-layer overlay (pressed > hovered > default)
        applyStateBackground();

        // ✅ Icon màu icon/fill/on-color/regular
        iconView = new ImageView(getContext());
        iconView.setImageResource(iconResId);
        try {
            iconView.setColorFilter(SystemDesignUtils.color(getContext(), "icon/fill/on-color/regular"), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            // White is used if the colour token cannot be read.
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        int size = AppUtils.px2dp(24);
        LayoutParams iconLp = new LayoutParams(size, size);
        addView(iconView, iconLp);
    }


    // ================= Factory Methods =================
    public static ControlButton createFlipButton(Context context) {
        ControlButton button = new ControlButton(context);
        button.initCircleButton();
        return button;
    }

    public static ControlButton createPrimaryIconButton(Context context) {
        ControlButton button = new ControlButton(context);
        button.initIconButton(R.drawable.icon_primary);
        return button;
    }
    /**
     * Pill variants chosen by ButtonStyle2 through setupStyle.
     */
    public static ControlButton createStyled(Context context, ButtonStyle2 style) {
        ControlButton button = new ControlButton(context);
        button.setupStyle(style);
        return button;
    }
    /**
     * Circle icon button with the fullscreen icon; BeforeAfterView uses it as its gallery button.
     */
    public static ControlButton createFullscreenButton(Context context) {
        ControlButton button = new ControlButton(context);
        button.initIconButton(R.drawable.cpn_ic_fullscreen);
        return button;
    }
    public static ControlButton createSecondaryIconButton(Context context) {
        ControlButton button = new ControlButton(context);
        button.initIconButton(R.drawable.icon_secondary);
        return button;
    }

    // ================= Public Methods =================
    public void setIcon(int iconResId) {
        // Does nothing until a setup method has created the icon view.
        if (iconView != null) {
            iconView.setImageResource(iconResId);
        }
    }

    public void setLabel(String text) {
        if (labelView != null) {
            labelView.setText(text);
        }
    }
    /**
     * Returns an unattached view coloured from a token, or white if the lookup throws; its size
     * comes from the layout params the caller adds it with.
     */
    private View createDivider(int innerSize) {
        View divider = new View(getContext());
        try {
            divider.setBackgroundColor(SystemDesignUtils.color(getContext(),"icon/background/on-color/solid" ));
        } catch (Exception ignored) {
            divider.setBackgroundColor(Color.WHITE); // fallback
        }
        return divider;
    }

    /**
     * Looks up tokenPath in the named token file and parses the result with Color.parseColor. A
     * null value, a trimmed string of three characters or fewer, or any lookup or parse error
     * returns fallbackColor.
     */
    private int getColorToken(String fileName, String tokenPath, int fallbackColor) {
        try {
            String color = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), fileName, SystemDesignUtils.convertTokenToAndroid(tokenPath));
            if (color != null && color.trim().length() > 3)return Color.parseColor(color);
        } catch (Exception e) { e.printStackTrace(); }
        return fallbackColor;
    }
}
