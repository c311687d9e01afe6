/*
 * A Material 3 style top bar with a left icon, a centred logo and a right icon, each inside its
 * own container. initialize inflates the layout, looks up all the child views and calls
 * refreshTheme. refreshTheme tints the left icon from the design tokens and swaps the logo between
 * its day and night drawables. Callers call refreshTheme again after a theme change; the right
 * icon and the containers are only looked up here and are not styled.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentAppBarTopM3 extends FrameLayout {

    private RelativeLayout toolbar_container;
    private RelativeLayout view_left;
    private RelativeLayout logo_view;
    private RelativeLayout view_right;
    private ImageView logo;
    private ImageView icon_left;
    private ImageView icon_right;
    private Context context;
    public ComponentAppBarTopM3(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAppBarTopM3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAppBarTopM3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAppBarTopM3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * Every constructor comes here. The views must be assigned before handleComponentDesign,
     * because refreshTheme uses icon_left and logo.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_app_bar_top_m3, this);

        toolbar_container = findViewById(R.id.toolbar_container);
        view_left = findViewById(R.id.view_left);
        logo_view = findViewById(R.id.logo_view);
        view_right = findViewById(R.id.view_right);
        icon_left = findViewById(R.id.icon_left);
        logo = findViewById(R.id.logo);
        icon_right = findViewById(R.id.icon_right);

        handleComponentDesign();
    }

    private void handleComponentDesign() {
        try {

            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon tint comes first, so if it throws, the catch also skips the logo swap and the old
     * logo stays.
     */
    public void refreshTheme(){
        try {
            // setColorIcon receives both the dark and the light token set names and picks between
            // them itself. This method needs no night-mode check for the icon.
            SystemDesignUtils.setColorIcon(context,icon_left,"ColorDarkTokens","ColorLightTokens","icon.fill.strong.$value");
            boolean night_mode_is_on = ConfigUtils.isNightMode(context);
            if (night_mode_is_on){
                logo.setImageResource(R.drawable.vne_logo_nm);
            }else {
                logo.setImageResource(R.drawable.vne_logo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
