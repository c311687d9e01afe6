/*
 * A toolbar-only app bar with a "more" button and no logo. initialize inflates the layout, looks
 * up the AppBarLayout, the toolbar and the button, then runs refreshTheme. refreshTheme tints the
 * more button from a design token. setTitlePage and getToolbar let callers set the title or reach
 * the toolbar after construction.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentAppBarTopM3NotLogo extends FrameLayout {

    private AppBarLayout appBarLayout; // Add an AppBarLayout variable
    private MaterialToolbar toolbar;
    private ImageView btnMore;
    private Context context;

    public ComponentAppBarTopM3NotLogo(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAppBarTopM3NotLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAppBarTopM3NotLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAppBarTopM3NotLogo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * The three views are looked up before the theme pass, because refreshTheme reads btnMore.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_app_bar_top_m3_not_logo, this);
        appBarLayout = findViewById(R.id.appbar); // Get the AppBarLayout
        toolbar = findViewById(R.id.toolbar);
        btnMore = findViewById(R.id.btnMore);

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
     * The icon colour is always read from the light token set, whatever the night-mode state. The
     * resolved string is passed as is to setColorIconNormal.
     */
    public void refreshTheme(){
        try {
            String colorIcon = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),"ColorLightTokens","icon.fill.strong.$value");
            SystemDesignUtils.setColorIconNormal(context,btnMore,colorIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing if the layout has no toolbar id, so the call is skipped instead of failing.
     */
    public void setTitlePage(String title) {
        if (toolbar != null){
            toolbar.setTitle(title);
        }
    }
}
