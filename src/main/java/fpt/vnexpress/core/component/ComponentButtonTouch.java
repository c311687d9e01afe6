/*
 * Wraps a single icon in an inflated touch-button layout and styles it from design-system tokens.
 * Each constructor inflates the layout and caches the icon and container views. Callers then pass
 * one string to setDataComponent or setDataComponentButtonUser, which stores it in type_button and
 * runs one of two theme routines. Both routines compare that single string against the size
 * constants and the type constants, so a size value changes only the icon's square size and
 * padding, while a type value changes only its tint. Exceptions inside the theme routines are
 * caught and printed rather than thrown.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentButtonTouch extends FrameLayout {

    private Context context;
    /**
     * Holds either a size constant or a type constant, and both theme routines call equals on it.
     * If refreshTheme is called before it is set, the NullPointerException is caught and printed
     * and nothing is styled.
     */
    private String type_button;
    private String size_button;

    private ImageView imgButton;
    private LinearLayout mainButton;

    private boolean isVneGO;

    public static String TYPE_STANDARD = "type_standard";
    public static String TYPE_ON_COLOR = "type_on_color";

    public static String SIZE_SMALL = "size_small";
    public static String SIZE_MEDIUM = "size_medium";

    public ComponentButtonTouch(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentButtonTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentButtonTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentButtonTouch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * All four constructors share this step: it inflates into this FrameLayout itself and looks up
     * the two child views that the later methods dereference.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.evisual_button_touch, this);

        mainButton = findViewById(R.id.main_button);
        imgButton = findViewById(R.id.img_button);

        handleComponentDesign();
    }


    private void handleComponentDesign() {
    }

    public void setButtonIcon(int icon) {
        imgButton.setImageResource(icon);
    }

    public LinearLayout getMainButton() {
        return mainButton;
    }

    /**
     * Tints the icon's drawn pixels with the parsed color through SRC_IN, keeping the icon's
     * shape. Color.parseColor throws IllegalArgumentException for an unparseable string, and
     * nothing here catches it.
     */
    public void setColorBurton(String color) {
        imgButton.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
    }

    public ImageView getImgButton() {
        return imgButton;
    }

    /**
     * Defaults the flag to true, so this overload always styles through refreshThemeVneGO.
     */
    public void setDataComponent(String type) {
        setDataComponent(type, true);
    }

    /**
     * Leaves isVneGO as it was. type_icon only decides whether the standard type gets its regular
     * tint; the on-color type is tinted either way.
     */
    public void setDataComponentButtonUser(String type, boolean type_icon) {
        this.type_button = type;
        refreshTheme(type_icon);
    }

    public void setDataComponent(String type, boolean isVneGO) {
        this.isVneGO = isVneGO;
        this.type_button = type;

        if (isVneGO) {
            refreshThemeVneGO();
        } else {
            refreshTheme();
        }
    }


    public void setSizeButton(String size) {
        this.size_button = size;
    }

    public void refreshTheme() {
        refreshTheme(true);
    }

    /**
     * Sizes the icon the same way refreshTheme does, but the standard and on-color types both get
     * the subdued on-color fill, so here they look identical.
     */
    public void refreshThemeVneGO() {
        try {
            // Small uses the sm height token for a square icon with px2dp(6.0) padding on each
            // side; medium uses the md token with px2dp(8.0).
            if (this.type_button.equals(SIZE_SMALL)) {
                SystemDesignUtils.setWidthHeightIconSquare(this.context, this.imgButton, "component.button.height.sm.$value");
                this.imgButton.setPadding(AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D));
            } else if (this.type_button.equals(SIZE_MEDIUM)) {
                SystemDesignUtils.setWidthHeightIconSquare(this.context, this.imgButton, "component.button.height.md.$value");
                this.imgButton.setPadding(AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D));
            }

            if (this.type_button.equals(TYPE_STANDARD)) {
                String iconNormalColor = SystemDesignUtils.getColorIconFillOnColorSubdued();
                SystemDesignUtils.setColorIconNormal(this.getContext(), this.imgButton, iconNormalColor);
            } else if (this.type_button.equals(TYPE_ON_COLOR)) {
                String iconNormalColor = SystemDesignUtils.getColorIconFillOnColorSubdued();
                SystemDesignUtils.setColorIconNormal(this.getContext(), this.imgButton, iconNormalColor);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The color flag gates only the TYPE_STANDARD tint. When it is false, the icon keeps whatever
     * tint it already had, for example one set through setColorBurton.
     */
    private void refreshTheme(boolean color) {
        try {

            if (this.type_button.equals(SIZE_SMALL)) {
                SystemDesignUtils.setWidthHeightIconSquare(this.context, this.imgButton, "component.button.height.sm.$value");
                this.imgButton.setPadding(AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D), AppUtils.px2dp(6.0D));
            } else if (this.type_button.equals(SIZE_MEDIUM)) {
                SystemDesignUtils.setWidthHeightIconSquare(this.context, this.imgButton, "component.button.height.md.$value");
                this.imgButton.setPadding(AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D), AppUtils.px2dp(8.0D));
            }


            if (this.type_button.equals(TYPE_STANDARD)) {
                if (color) {
                    String iconNormalColor = SystemDesignUtils.getColorIconFillRegular();
                    SystemDesignUtils.setColorIconNormal(this.getContext(), this.imgButton, iconNormalColor);
                }
            } else if (this.type_button.equals(TYPE_ON_COLOR)) {

                String iconNormalColor = SystemDesignUtils.getColorIconFillOnColorRegular();
                SystemDesignUtils.setColorIconNormal(this.getContext(), this.imgButton, iconNormalColor);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
