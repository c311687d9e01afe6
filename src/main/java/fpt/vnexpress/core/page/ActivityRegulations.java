/*
 * Shows the regulation screen. onCreate inflates the layout, parses a JSON string from
 * DynamicConfig into a Regulation with Gson, and fills eight text views from it, rendering the
 * first as HTML. It then applies the theme and fonts. onChangeStatusBar makes the status bar
 * transparent and picks its icon style from night mode. onResume records the page visit and marks
 * this activity as current.
 */
package fpt.vnexpress.core.page;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.model.Regulation;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class ActivityRegulations extends BaseActivity {
    @Override
    protected void onChangeStatusBar() {
        // Clearing the translucent flag and adding the draw-system-bar-backgrounds flag lets
        // setStatusBarColor take effect, and the transparent colour lets the layout background
        // show through.
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            //  Check NightMode
            if (!ConfigUtils.isNightMode(this)) {
                // In day mode the light-status-bar flag gives dark icons against the light
                // background. Night mode resets to the plain visible flag, so the icons are drawn
                // light.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations);
        loadAfterInit();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            // Any failure here, such as a null or malformed config string or a null field, is
            // caught silently and leaves the layout's default texts. Because all eight assignments
            // share one try, a failure partway leaves only the later views unset. Only content is
            // parsed as HTML; regulation1 to regulation7 are shown as plain text.
            Regulation regulation = AppUtils.GSON.fromJson(DynamicConfig.getRegulationConfig(this), Regulation.class);
            ((TextView) findViewById(R.id.tv_regulation_1)).setText(Html.fromHtml(regulation.content));
            ((TextView) findViewById(R.id.tv_regulation_2)).setText(regulation.regulation1);
            ((TextView) findViewById(R.id.tv_regulation_3)).setText(regulation.regulation2);
            ((TextView) findViewById(R.id.tv_regulation_4)).setText(regulation.regulation3);
            ((TextView) findViewById(R.id.tv_regulation_5)).setText(regulation.regulation4);
            ((TextView) findViewById(R.id.tv_regulation_6)).setText(regulation.regulation5);
            ((TextView) findViewById(R.id.tv_regulation_7)).setText(regulation.regulation6);
            ((TextView) findViewById(R.id.tv_regulation_8)).setText(regulation.regulation7);
        } catch (Exception e) {
        }
        // Runs after the texts are set, so colours and fonts apply to the final content; the title
        // view gets the sans font on its own.
        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFontsSans((TextView) findViewById(R.id.titleView));
    }

    /**
     * Left empty, so no bottom padding is added for the navigation bar on this screen.
     */
    @Override
    protected void checkNavigationBar(int paddingBottom) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Wrapped so that a failure in visit counting or activity tracking does not interrupt
            // onResume.
            setCountOpenPage();
            setCurrentActivityName(ActivityType.REGULATIONS_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshTheme() {
        // Only night mode is handled; in day mode the colours and images defined in the layout are
        // kept.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.container, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.view2, getColor(R.color.line_nm));
            setImageResource(R.id.back, R.drawable.ic_back_union_new_nm);
            setTextColor(R.id.titleView, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_1, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_2, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_3, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_4, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_5, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_6, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_7, getColor(R.color.text_night_dark));
            setTextColor(R.id.tv_regulation_8, getColor(R.color.text_night_dark));
            // The seven bullet images are switched to their night-mode drawable.
            setImageResource(R.id.ellipe1, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe2, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe3, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe4, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe5, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe6, R.drawable.ic_ellipe_nm);
            setImageResource(R.id.ellipe7, R.drawable.ic_ellipe_nm);
        }
    }

}
