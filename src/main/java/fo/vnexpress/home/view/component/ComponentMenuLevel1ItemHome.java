package fo.vnexpress.home.view.component;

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
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

/**
 * Home variant of the level-1 menu item, with three states: standard, selected and logo mark. Any
 * other string, or null, leaves the view as it was.
 */
public class ComponentMenuLevel1ItemHome extends FrameLayout {

    public static String STANDARD_TYPE = "type_standard";
    public static String SELECTED_TYPE = "type_selected";
    public static String LOGO_MARK_TYPE = "type_logo_mark";

    private String dataComponent;
    private Context context;
    private ImageView imgButton; // Icon bên trong nút menu
    private LinearLayout mainButton; // Layout chứa nút menu chính

    /**
     * Khởi tạo đối tượng thành phần Menu Level 1 dành cho trang chủ
     * @param context Ngữ cảnh ứng dụng
     * @param attrs Thuộc tính XML
     */
    public ComponentMenuLevel1ItemHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context); // Khởi tạo giao diện
    }

    /**
     * Thiết lập kích thước mặc định dựa trên token
     */
    private void applyIconSize() {
        try {
            // The button is sized as a square, with each side set by the bar height token.
            SystemDesignUtils.setWidthHeightIconSquare(context, mainButton, SystemDesignUtils.convertTokenToAndroid("component/bar/height/md"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Khởi tạo giao diện từ layout XML và thiết lập kích thước
     * @param context Ngữ cảnh ứng dụng
     */
    private void initView(Context context) {
        // The context is stored before applyIconSize, which reads this field.
        this.context = context;

        // Nạp file layout XML cho menu level 1
        LayoutInflater.from(context).inflate(LayoutIds.componentMenuLevel1ItemHome, this);

        // Ánh xạ các view con trong layout
        mainButton = findViewById(ViewIds.menuButtonContainer);
        imgButton = findViewById(ViewIds.menuIcon);

        // Áp dụng kích thước theo design system
        applyIconSize();
    }

    /**
     * Áp dụng kiểu dáng hiển thị (background, màu, icon...) dựa trên loại icon
     */
    private void applyIconStyle() {
        try {
            // A null dataComponent throws here and is caught at the bottom, leaving the icon
            // unchanged. Matching is exact and case-sensitive.
            if (dataComponent.equals(STANDARD_TYPE)) {
                // Áp dụng style cho icon Standard
                SystemDesignUtils.setWidthHeightView(getContext(), imgButton, AppUtils.px2dp(26.0), AppUtils.px2dp(26.0));
                imgButton.setImageResource(DrawableResourceIds.iconMenuStandard); // Gán ảnh icon
                imgButton.setBackgroundResource(R.drawable.background_circle_notification_item);

                SystemDesignUtils.setBackgroundViewShape(getContext(), imgButton, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("icon/background/regular"),
                        SystemDesignUtils.convertTokenToAndroid("radii/circle"),
                        "", ""
                );
                SystemDesignUtils.setColorIcon(getContext(), imgButton, SystemDesignUtils.convertTokenToAndroid("icon/fill/regular"));

            } else if (dataComponent.equals(SELECTED_TYPE)) {
                // Áp dụng style cho icon Selected
                SystemDesignUtils.setWidthHeightView(getContext(), imgButton, AppUtils.px2dp(26.0), AppUtils.px2dp(26.0));
                imgButton.setImageResource(DrawableResourceIds.iconMenuSelected); // Gán ảnh icon
                imgButton.setBackgroundResource(R.drawable.background_circle_notification_item);

                SystemDesignUtils.setBackgroundViewShape(getContext(), imgButton, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                        SystemDesignUtils.convertTokenToAndroid("icon/background/accent/selected"),
                        SystemDesignUtils.convertTokenToAndroid("radii/circle"),
                        "", ""
                );
                SystemDesignUtils.setColorIcon(getContext(), imgButton, SystemDesignUtils.convertTokenToAndroid("icon/fill/accent/strong"));
            } else if (dataComponent.equals(LOGO_MARK_TYPE)) {
                // Áp dụng style cho icon LOGO_MARK
                imgButton.clearColorFilter();
                imgButton.setImageTintList(null);
                // Day or night is read only at call time, so after a mode change setDataComponent
                // must be called again to swap the logo.
                imgButton.setImageResource(ConfigUtils.isNightMode(getContext()) ? DrawableResourceIds.logoMarkNight : DrawableResourceIds.logoMarkDay);
                // setBackgroundColor replaces the circular background left by the other states
                // with a flat color.
                imgButton.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));
            }
        } catch (Exception e) {
            e.printStackTrace(); // In lỗi nếu có
        }
    }

    /**
     * Trả về ImageView của nút
     * @return imgButton
     */
    public ImageView getImgButton() {
        return imgButton;
    }

    /**
     * Trả về layout chứa nút chính
     * @return mainButton
     */
    public LinearLayout getMainButton() {
        return mainButton;
    }

    /**
     * Thiết lập ảnh icon cho nút
     * @param resId ID ảnh drawable
     */
    public void setButtonIcon(int resId) {
        // dataComponent is not updated here, so the next setDataComponent call replaces this
        // image.
        imgButton.setImageResource(resId);
    }

    /**
     * Thiết lập màu cho icon của nút
     * @param dataColor Mã màu hex
     */
    public void setColorBurton(String dataColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". It throws
        // IllegalArgumentException on anything else, and nothing catches it here. SRC_IN keeps the
        // icon's alpha shape and swaps its color.
        imgButton.setColorFilter(Color.parseColor(dataColor), PorterDuff.Mode.SRC_IN);
    }

    public void setDataComponent(String dataComponent) {
        this.dataComponent = dataComponent;
        applyIconStyle();
    }

}
