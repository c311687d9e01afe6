/*
 * The home-page app bar inflates a logo, a dot and two ComponentButtonTouch buttons. initialize
 * gives each button its icon, size and a circular state-layer background, then calls refreshTheme.
 * refreshTheme picks the logo by app flavour and night mode, refreshes the left button, and sets
 * the right button's user state from whether MyVnExpress has a user. It also tints the
 * notification dot. Callers reach the child views through the getters and call refreshTheme again
 * after a theme or login change.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentAppBarHomePage extends FrameLayout {

    private RelativeLayout toolbar_container;
    private LinearLayout mainButtonLeft;
    private LinearLayout mainButtonRight;
    private ImageView logo;
    private ImageView dot_notification;
    private RelativeLayout logo_view;
    private ComponentButtonTouch buttonTouchLeft;

    private ComponentButtonTouch buttonTouchRight;

    private Context context;

    public ComponentAppBarHomePage(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAppBarHomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAppBarHomePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAppBarHomePage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * The order matters here: the buttons must have a size and an icon before refreshTheme runs at
     * the end, because refreshTheme only refreshes or restyles buttons that are already set up.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_app_bar_home_page, this);

        toolbar_container = findViewById(R.id.toolbar_container);
        logo_view = findViewById(R.id.logo_view);
        buttonTouchLeft = findViewById(R.id.buttonTouchLeft);
        logo = findViewById(R.id.logo);
        buttonTouchRight = findViewById(R.id.buttonTouchRight);
        dot_notification = findViewById(R.id.dot_notification);

        // Each button is configured only if the layout contains it. The background is applied only
        // when the button exposes its inner main layout.
        if (buttonTouchLeft != null){
            buttonTouchLeft.setButtonIcon(R.drawable.cpn_icon__font_size_max__regular__24);
            buttonTouchLeft.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
            buttonTouchLeft.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
            mainButtonLeft = buttonTouchLeft.getMainButton();
            if (mainButtonLeft != null){
                // These strings name token sets and token keys. SystemDesignUtils resolves them
                // into rest, pressed and hover colours with a circular radius for the button's
                // background.
                String colorBackground = "ColorLightTokens";
                String primitiveColor = "ColorDarkTokens";
                String primitiveSpace = "DimensionMode1Tokens";
                String colorPrimitiveFirst = "component.state-layer.rest.$value";
                String colorPrimitiveLast = "component.state-layer.pressed.$value";
                String colorPrimitiveCenter = "component.state-layer.hover.$value";
                String borderRaidius = "radii.circle.$value";

                String borderRaidiusLeftTop = "";
                String borderRaidiusRightTop = "";
                String borderRaidiusLeftBottom = "";
                String borderRaidiusRightBottom = "";

                SystemDesignUtils.setBackgroundViewShapeButton(context, mainButtonLeft, colorBackground, primitiveColor, primitiveSpace,
                        colorPrimitiveFirst, colorPrimitiveLast, colorPrimitiveCenter,
                        borderRaidius,
                        borderRaidiusLeftTop,borderRaidiusRightTop,
                        borderRaidiusLeftBottom,borderRaidiusRightBottom
                );
            }
        }
        // Unlike the left button, this one gets no setDataComponent call here. Its data is set in
        // refreshTheme through setDataComponentButtonUser, which depends on the login state.
        if (buttonTouchRight != null) {
            buttonTouchRight.setButtonIcon(R.drawable.cpn_icon__person_circle__regular__24);
            buttonTouchRight.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);

            mainButtonRight = buttonTouchRight.getMainButton();
            if (mainButtonRight != null){
                String colorBackground = "ColorLightTokens";
                String primitiveColor = "ColorDarkTokens";
                String primitiveSpace = "DimensionMode1Tokens";
                String colorPrimitiveFirst = "component.state-layer.rest.$value";
                String colorPrimitiveLast = "component.state-layer.pressed.$value";
                String colorPrimitiveCenter = "component.state-layer.hover.$value";
                String borderRaidius = "radii.circle.$value";

                String borderRaidiusLeftTop = "";
                String borderRaidiusRightTop = "";
                String borderRaidiusLeftBottom = "";
                String borderRaidiusRightBottom = "";

                SystemDesignUtils.setBackgroundViewShapeButton(context, mainButtonRight, colorBackground, primitiveColor, primitiveSpace,
                        colorPrimitiveFirst, colorPrimitiveLast, colorPrimitiveCenter,
                        borderRaidius,
                        borderRaidiusLeftTop,borderRaidiusRightTop,
                        borderRaidiusLeftBottom,borderRaidiusRightBottom
                );
            }

        }

        // The whole theme pass is wrapped so that a failure to resolve a token only logs and the
        // bar still appears.
        handleComponentDesign();
    }

    private void handleComponentDesign() {
        try {

            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentButtonTouch getButtonTouchLeft() {
        return buttonTouchLeft;
    }

    public ComponentButtonTouch getButtonTouchRight() {
        return buttonTouchRight;
    }

    public ImageView getDotNotification() {
        return dot_notification;
    }

    public ImageView getLogo() {
        return logo;
    }

    public RelativeLayout getLogoView() {
        return logo_view;
    }

    /**
     * Any failure below is caught once, so a later step is skipped if an earlier one throws. For
     * example, a missing logo view stops the button and dot updates too.
     */
    public void refreshTheme() {
        try {
            boolean night_mode_is_on = ConfigUtils.isNightMode(context);

            // Four logo variants: the flavour decides between the tagline logo and the other app's
            // logo, and night mode picks the _nm drawable of that pair.
            if (ConfigUtils.isVnExpressApp(context)) {
                logo.setImageResource(!night_mode_is_on ? R.drawable.vne_logo_tagline : R.drawable.vne_logo_tagline_nm);
            } else {
                logo.setImageResource(!night_mode_is_on ? R.drawable.evne_logo : R.drawable.evne_logo_nm);
            }

            if (buttonTouchLeft != null) {
                buttonTouchLeft.refreshTheme();
            }

            if (buttonTouchRight != null){
                // The second argument is false when MyVnExpress returns a user and true when it
                // returns null, so the button has to be refreshed after login or logout.
                if (MyVnExpress.getUser(context) != null){
                    buttonTouchRight.setDataComponentButtonUser(ComponentButtonTouch.TYPE_STANDARD, false);
                }else {
                    buttonTouchRight.setDataComponentButtonUser(ComponentButtonTouch.TYPE_STANDARD, true);
                }
            }

            // The token path is first converted into the key format, then resolved in the colour
            // set chosen by night mode.
            if (dot_notification != null) {
                String colorBackground = night_mode_is_on ? "ColorDarkTokens" : "ColorLightTokens";
                String color = SystemDesignUtils.convertTokenToAndroid("component/badge/fill");
                String colorInset = SystemDesignUtils.parseJsonStyleDictionaryColor(context,colorBackground,color);

                // Đặt màu nền cho chấm thông báo
                Drawable draw = dot_notification.getBackground();
                // mutate() gives this view its own drawable state, so the colour change does not
                // spread to other views sharing the same background. A background that is missing
                // or is not a GradientDrawable throws, and the outer catch logs it.
                GradientDrawable gradientDrawable = (GradientDrawable) draw.mutate();
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(Color.parseColor(colorInset));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
