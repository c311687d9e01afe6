/*
 * Inflates a header for a category page: the category name, plus a logo block that opens a fixed
 * web page in the in-app browser when tapped. If the network is down, a tap shows a no-internet
 * warning instead. All wiring happens in the constructor. The name is set once there, so
 * setCategory changes only the stored field.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class EcoItemTop extends FrameLayout {

    private LinearLayout container_logo_eco;
    private TextView name_disease;
    private LayoutInflater inflater;
    private Context context;
    private boolean isNightMode;
    private Category category;
    private FrameLayout frameContainer;

    public EcoItemTop(Context context, Category category) {
        super(context);
        this.category = category;
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.eco_item_top, this);

        container_logo_eco = findViewById(R.id.container_logo_eco);
        name_disease = findViewById(R.id.name_disease);
        // A null category shows an empty name.
        name_disease.setText(category != null ? category.cateName : "");

        container_logo_eco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this warning and the web view cast getContext() to Activity, so the view
                // must be built with an Activity context.
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppMessageUtils.showAlertMessage(
                            (Activity) getContext(),
                            getContext().getString(R.string.message_no_internet),
                            "internet_warning",
                            "snackbar_type_warning", true);
                    return;
                }
                String link = "https://clinic.example/danh-muc-khoa/chuyen-khoa/";
                ActivityWebView.show((Activity) getContext(), link);
            }
        });


        // Full width, wrapped height and horizontally centred. These params are typed for a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        refreshTheme();
        MerriweatherFontUtils.validateFonts(name_disease);
    }

    private void refreshTheme() {
        isNightMode = ConfigUtils.isNightMode(context);
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
