/*
 * A FrameLayout that inflates the banner_navigation layout into itself, keeps references to its
 * parts and colours the bar, close icon and hint text for night or day mode. Both constructors run
 * the same setup. Callers reach the close icon and the bar through the getters to attach their own
 * behaviour.
 */
package fpt.vnexpress.core.banner.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

public class NaviBanner extends FrameLayout {
    private LinearLayout view_nav_banner, view_nav, ln_close_banner_notification;
    private ImageView close_nav;
    private TextView text_hint_compact;

    public NaviBanner(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflated with no parent and then added as the only child, so the findViewById calls
        // below search that child and must come after addView.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_navigation, null);
        addView(view);

        view_nav_banner = findViewById(R.id.view_nav_banner);
        view_nav = findViewById(R.id.view_nav);
        ln_close_banner_notification = findViewById(R.id.ln_close_banner_notification);
        close_nav = findViewById(R.id.close_nav);
        text_hint_compact = findViewById(R.id.text_hint_compact);
        refreshTheme();
    }

    private void refreshTheme(){
        // Called only from initLayout, so the colours follow the mode at construction time, and a
        // banner built in one mode keeps those colours.
        if(ConfigUtils.isNightMode(getContext())){
            view_nav.setBackgroundColor(Color.parseColor("#E4E4E4"));
            close_nav.setImageResource(R.drawable.ic_close_banner_white);
            text_hint_compact.setTextColor(Color.parseColor("#222222"));
        }else {
            view_nav.setBackgroundColor(Color.parseColor("#222222"));
            close_nav.setImageResource(R.drawable.ic_close_banner_dark);
            text_hint_compact.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public ImageView getCloseNav() {
        return close_nav;
    }

    public LinearLayout getViewNav() {
        return view_nav;
    }

    public NaviBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
}
