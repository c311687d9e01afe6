/*
 * A top app bar built on a MaterialToolbar with a title text and a settings icon. initialize
 * inflates the layout and themes it right away. refreshTheme switches the title colour,
 * background, navigation logo and name colour between day and night resources, and callers can
 * call it again after a mode change.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

public class ComponentAppBarTopHomes extends FrameLayout {


    private MaterialToolbar toolbar;
    private TextView name_toolbar;
    private ImageView ic_setting;
    private Context context;
    public ComponentAppBarTopHomes(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAppBarTopHomes(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAppBarTopHomes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAppBarTopHomes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * The views are looked up before handleComponentDesign, since refreshTheme dereferences
     * toolbar and name_toolbar directly.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_app_bar_top_homes, this);
        toolbar = findViewById(R.id.toolbar_component);
        name_toolbar = findViewById(R.id.name_toolbar);
        ic_setting = findViewById(R.id.ic_setting);
        handleComponentDesign();
    }

    private void handleComponentDesign() {
        try {

            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MaterialToolbar getToolbar() {
        return toolbar;
    }
    /**
     * Each call reads the night-mode flag again, so the colours always follow the current setting.
     * If a view is missing from the layout, the exception is caught and the remaining steps are
     * skipped.
     */
    public void refreshTheme(){
        try {
            boolean is_night = ConfigUtils.isNightMode(context);
            toolbar.setTitleTextColor(ContextCompat.getColor(getContext(),
                    is_night ? R.color.icon_top_bar_nm : R.color.primary_new_2));

            toolbar.setBackgroundColor(getContext().getColor(is_night ? R.color.back_night_mode : R.color.back_normal));
            toolbar.setNavigationIcon(is_night ? R.drawable.logo_vnexpress_nm : R.drawable.logo_vnexpress);
            // By night the name text uses a fixed literal ARGB colour; by day it uses a colour
            // resource.
            int col = is_night ? Color.parseColor("#DEFFFFFF") : getContext().getColor(R.color.primary_new);
            name_toolbar.setTextColor(col);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
