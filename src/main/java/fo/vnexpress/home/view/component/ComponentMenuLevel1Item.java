package fo.vnexpress.home.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

/**
 * Level-1 menu item. Token styling is applied once, at construction. The state string arrives
 * later through setDataComponent.
 */
public class ComponentMenuLevel1Item extends FrameLayout {

    public static String STANDARD_TYPE = "type_standard";
    public static String PRESSED_TYPE = "type_pressed";
    public static String SELECTED_TYPE = "type_selected";
    private String dataComponent;
    private Context context;
    private LinearLayout barLayout, contentLayout;
    private TextView titleView;

    /**
     * Khởi tạo đối tượng thành phần Menu Cấp 1
     * @param context Ngữ cảnh ứng dụng
     * @param attrs Thuộc tính XML
     */
    public ComponentMenuLevel1Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Áp dụng cấu hình kích thước, kiểu dáng, màu sắc của các thành phần
     */
    private void applyStyles() {
        try {
            // Every styling call shares one try block, so the first exception skips the remaining
            // calls. The exception is only printed, and the view keeps its layout defaults.
            SystemDesignUtils.setHeightView(context, barLayout, SystemDesignUtils.convertTokenToAndroid("component/bar/height/md"));
            SystemDesignUtils.setStyleTextView(context, titleView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("microcopy/label/bold/md"));
            SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens", SystemDesignUtils.convertTokenToAndroid("text/regular-lighter"));
            SystemDesignUtils.setTextColorSelector(getContext(), titleView,
                    SystemDesignUtils.convertTokenToAndroid("text/subdued-lighter"),
                    SystemDesignUtils.convertTokenToAndroid("text/regular-lighter"),
                    SystemDesignUtils.convertTokenToAndroid("component/news/general/fill")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Khởi tạo giao diện từ XML và ánh xạ các thành phần
     * @param context Ngữ cảnh ứng dụng
     */
    private void initView(Context context) {
        // The context is stored before applyStyles runs, because applyStyles reads this field.
        this.context = context;

        // Nạp layout từ XML
        LayoutInflater.from(context).inflate(LayoutIds.componentMenuLevel1Item, this);

        // Ánh xạ các thành phần giao diện
        barLayout = findViewById(ViewIds.menuButtonContainer);
        contentLayout = findViewById(ViewIds.menuContent);
        titleView = findViewById(ViewIds.menuTitle);

        // Áp dụng cấu hình kích thước và màu từ design token
        applyStyles();
    }

    /**
     * Kiểm tra loại trạng thái hiện tại
     */
    private void applyState() {
        try {
            // A null dataComponent throws here and is caught below, so nothing changes. Matching
            // uses exact, case-sensitive equals. Standard and pressed share one branch, and any
            // other string matches nothing.
            if (dataComponent.equals(STANDARD_TYPE) || dataComponent.equals(PRESSED_TYPE)) {
            } else if (dataComponent.equals(SELECTED_TYPE)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cập nhật kiểu hiển thị dựa trên loại trạng thái
     * @param dataComponent Tên loại trạng thái (standard, pressed, selected)
     */
    public void setDataComponent(String dataComponent) {
        // The value is applied at once. Calling again with the same value runs applyState again.
        this.dataComponent = dataComponent;
        applyState();
    }

}
