/*
 * Runs a screen with a grid and a done button that, when the user backs out, hands the chosen path
 * back to the calling activity as its result. Views are found in onCreate and then themed, and
 * onResume records the page visit under its activity type.
 */
package fo.vnexpress.home.page.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.util.ConfigUtils;

public class PickCropImageActivity extends BaseActivity{
    private GridView gridView;
    /**
     * Both paths start empty rather than null, so backing out before anything is selected returns
     * no result.
     */
    private String pendingPath = "", selectedPath = "";
    private ConstraintLayout rootLayout;
    private TextView doneButton;

    @Override
    public void onBackPressed() {
        // A blank or whitespace-only path counts as no selection; no result is set then, so the
        // caller sees Android's default cancelled result.
        if (selectedPath!=null && !selectedPath.trim().equals("")) {
            Intent intent = new Intent();
            intent.putExtra("46_path", selectedPath);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPickCropImage);
        rootLayout = findViewById(ViewIds.rootLayout);
        doneButton =  findViewById(ViewIds.doneButton);
        gridView = findViewById(ViewIds.gridView);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Has to run after rootLayout is found, because refreshTheme paints its background.
        refreshTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.PICK_CROP_IMAGE_ACTIVITY);
    }

    /**
     * The empty body means calls here do nothing with the given color.
     */
    @Override
    protected void checkNavigationBar(int color) {
    }

    @Override
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(this);
        rootLayout.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
    }
}
