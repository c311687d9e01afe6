/*
 * An inline alert view that inflates a row with an icon and a text, styles the text once, and then
 * colours both according to a type string. Callers pass one of the TYPE_ constants to
 * setDataComponent, which stores it and calls refreshTheme. refreshTheme is public and maps that
 * stored type to one theme method. Each theme method reads the current night-mode flag, so calling
 * refreshTheme again after a mode switch re-applies the colours.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentAlertInline extends FrameLayout {
    /**
     * Type keys are compared with equals in refreshTheme, so callers must pass these exact
     * strings; any other value matches no branch and leaves the current theme as it is.
     */
    public static String TYPE_NEGATIVE =  "negative";
    public static String TYPE_POSITIVE = "positive";
    public static String TYPE_WARNING = "warning";

    public static String TYPE_INFO = "info";
    public static String TYPE_INFO_ALTERNATIVE = "info_alternative";

    private LinearLayout view_alert;
    private ImageView icon_alert;
    private TextView tv_alert;
    private Context context;
    private String type_alert;

    public ComponentAlertInline(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAlertInline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAlertInline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAlertInline(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * Every constructor ends here, so the child views are looked up right after the layout is
     * inflated into this FrameLayout. The text style is then applied before any type is known.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_alert_inline, this);
        view_alert = findViewById(R.id.view_alert);
        icon_alert = findViewById(R.id.img_alert);
        tv_alert = findViewById(R.id.tv_alert);
        handleComponentDesign();
    }

    /**
     * A failure to load the text style token is only logged, so the view still builds without the
     * style.
     */
    private void handleComponentDesign() {
        try {
            SystemDesignUtils.setStyleTextView(context, tv_alert, "TextStylesTokens","microcopy.helper.regular.sm.$value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before setDataComponent has stored a type, type_alert is null; the exception thrown by
     * equals is caught below, and the view keeps its default look.
     */
    public void refreshTheme(){
        try {
            if (type_alert.equals(TYPE_NEGATIVE)){
                themeNegative();
            }else if (type_alert.equals(TYPE_POSITIVE)){
                themePositive();
            }else if (type_alert.equals(TYPE_WARNING)){
                themeWarning();
            }else if (type_alert.equals(TYPE_INFO)){
                themeInfo();
            }else if (type_alert.equals(TYPE_INFO_ALTERNATIVE)){
                themeInfoAlternative();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores the type first because refreshTheme reads the field rather than taking a parameter.
     */
    public void setDataComponent(String type_alert){
        this.type_alert = type_alert;
        refreshTheme();
    }
    public void setLayoutCenter() {
        if (view_alert != null) {
            view_alert.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The icon tint gets both the dark and the light token set names and resolves them itself. The
     * text colour is looked up only in the set chosen here, light by day and dark by night.
     */
    private void themeInfo() {
        boolean night_mode_is_on = ConfigUtils.isNightMode(context);
        icon_alert.setImageResource(R.drawable.deco_icon_info);
        String nameColor = !night_mode_is_on ? "ColorLightTokens" : "ColorDarkTokens";
        SystemDesignUtils.setColorIcon(context,icon_alert,"ColorDarkTokens","ColorLightTokens","icon.fill.info.subdued.$value");
        String color_text = SystemDesignUtils.parseJsonStyleDictionaryColor(context, nameColor, "text.info.regular.$value");
        // The colour is applied only when the token resolves to a non-blank string longer than
        // three characters. Otherwise the text keeps its previous colour, and Color.parseColor is
        // not reached with an empty value.
        if (color_text != null && color_text.trim().length() > 3){
            tv_alert.setTextColor(Color.parseColor(color_text));
        }
    }
    private void themeInfoAlternative() {
        boolean night_mode_is_on = ConfigUtils.isNightMode(context);
        icon_alert.setImageResource(R.drawable.deco_icon_info);
        String nameColor = !night_mode_is_on ? "ColorLightTokens" : "ColorDarkTokens";
        SystemDesignUtils.setColorIcon(context,icon_alert,"ColorDarkTokens","ColorLightTokens","icon.fill.subdued.$value");
        String color_text = SystemDesignUtils.parseJsonStyleDictionaryColor(context, nameColor, "text.subdued.$value");
        if (color_text != null && color_text.trim().length() > 3){
            tv_alert.setTextColor(Color.parseColor(color_text));
        }
    }
    private void themeNegative() {
        boolean night_mode_is_on = ConfigUtils.isNightMode(context);
        icon_alert.setImageResource(R.drawable.ic_close_circle);
        String nameColor = !night_mode_is_on ? "ColorLightTokens" : "ColorDarkTokens";
        SystemDesignUtils.setColorIcon(context,icon_alert,"ColorDarkTokens","ColorLightTokens","icon.fill.negative.subdued.$value");
        String color_text = SystemDesignUtils.parseJsonStyleDictionaryColor(context, nameColor, "text.negative.regular.$value");
        if (color_text != null && color_text.trim().length() > 3){
            tv_alert.setTextColor(Color.parseColor(color_text));
        }
    }
    private void themePositive() {
        boolean night_mode_is_on = ConfigUtils.isNightMode(context);
        icon_alert.setImageResource(R.drawable.deco_ic_checkmark_circle_success);
        String nameColor = !night_mode_is_on ? "ColorLightTokens" : "ColorDarkTokens";
        SystemDesignUtils.setColorIcon(context,icon_alert,"ColorDarkTokens","ColorLightTokens","icon.fill.positive.subdued.$value");
        String color_text = SystemDesignUtils.parseJsonStyleDictionaryColor(context, nameColor, "text.positive.regular.$value");
        if (color_text != null && color_text.trim().length() > 3){
            tv_alert.setTextColor(Color.parseColor(color_text));
        }
    }
    /**
     * Uses the same icon and the same negative text and icon tokens as themeNegative, so the
     * warning and negative types render alike.
     */
    private void themeWarning() {
        boolean night_mode_is_on = ConfigUtils.isNightMode(context);
        icon_alert.setImageResource(R.drawable.ic_close_circle);
        String nameColor = !night_mode_is_on ? "ColorLightTokens" : "ColorDarkTokens";
        SystemDesignUtils.setColorIcon(context,icon_alert,"ColorDarkTokens","ColorLightTokens","icon.fill.negative.subdued.$value");
        String color_text = SystemDesignUtils.parseJsonStyleDictionaryColor(context, nameColor, "text.negative.regular.$value");
        if (color_text != null && color_text.trim().length() > 3){
            tv_alert.setTextColor(Color.parseColor(color_text));
        }
    }
}
