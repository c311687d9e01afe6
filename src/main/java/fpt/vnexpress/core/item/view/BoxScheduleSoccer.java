/*
 * Shows a tappable soccer-schedule banner with a separator line and opens the schedule screen for
 * a result when tapped. The constructor inflates the layout, sizes the banner from the screen
 * width, sets margins, wires the click and applies the theme. reloadTheme recolors the line and
 * the banner for day or night and can be called again after a theme change.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxScheduleSoccer extends FrameLayout {

    private LayoutInflater inflater;
    private RelativeLayout rl_schedule;
    private View line_box_schedule;

    public BoxScheduleSoccer(final Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_schedule_soccer_view, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());

        line_box_schedule = findViewById(R.id.line_box_schedule);
        rl_schedule = findViewById(R.id.rl_schedule);

        // The cast requires the parent of rl_schedule in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_schedule.getLayoutParams();
        if (params != null) {
            // The height below truncates before an integer division. With a screen width of 1080
            // and px2dp(32) giving 96, (1080 - 96) * 90.0 = 88560, and 88560 / 384 = 230.
            params.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(20), AppUtils.px2dp(16));

            // Height follows a 384:90 aspect ratio of the available width
            params.height = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(32)) * 90.0) / 384;
        }

        MerriweatherFontUtils.validateFonts(this);

        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line_box_schedule.getLayoutParams();
        // The separator gets the same 20 horizontal margins as the banner, so their edges line up.
        lineParams.leftMargin = lineParams.rightMargin = AppUtils.px2dp(20);

        // The request code SCHEDULE_SOCCER lets the host activity recognize the result. Without a
        // BaseActivity context the tap does nothing.
        rl_schedule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivityForResult(new Intent(getContext(),
                            ClassUtils.getActivityScheduleSoccer(getContext())), CodeUtils.SCHEDULE_SOCCER);
                }
            }
        });

        reloadTheme();
    }

    /**
     * Night mode uses the night line color and VnExpress.DARK_COLOR for the banner. Day mode uses
     * the regular line color and a fixed light gray.
     */
    public void reloadTheme() {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        line_box_schedule.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
        rl_schedule.setBackgroundColor(nightMode ? VnExpress.DARK_COLOR : Color.parseColor("#EDEDED"));
    }
}
