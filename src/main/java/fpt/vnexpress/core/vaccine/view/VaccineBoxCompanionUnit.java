/*
 * Inflates a fixed box that asks for at least the screen width and applies Merriweather fonts. A
 * tap on its logo opens a partner web page in the app's web view screen.
 */
package fpt.vnexpress.core.vaccine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;

/**
 * Widget Unit
 */

public class VaccineBoxCompanionUnit extends FrameLayout {
    private LayoutInflater inflater;
    private ImageView logo_companion_unit;

    public VaccineBoxCompanionUnit(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_companion_unit_view, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        logo_companion_unit = findViewById(R.id.logo_companion_unit);
        logo_companion_unit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when the constructing context is a BaseActivity. With any
                // other context, such as an application context, the tap does nothing.
                if (context instanceof BaseActivity) {
                    ActivityWebView.show((BaseActivity) context, "https://vaccine-partner.example");
                }
            }
        });
        MerriweatherFontUtils.validateFonts(this);
    }
}
