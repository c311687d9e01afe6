/*
 * Shows a prompt box that lets the user pick a bank or open the bank comparison screen. The
 * constructor inflates the layout into this view, uses the screen width as its minimum width,
 * applies fonts and attaches two click handlers. Both handlers do nothing unless the constructing
 * context is a BaseActivity.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;

public class BoxSavingsInterestRateNotSelected extends FrameLayout {

    private LayoutInflater inflater;
    private LinearLayout compare_bank;
    private LinearLayout add_bank;

    public BoxSavingsInterestRateNotSelected(final Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_savings_interest_rate_not_selected, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());

        // Margins are applied only when layout params already exist at construction time.
        // Otherwise this step is skipped and the parent's params decide the spacing.
        MarginLayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.setMargins(AppUtils.px2dp(12), AppUtils.px2dp(0), AppUtils.px2dp(12), AppUtils.px2dp(0));
        }

        compare_bank = findViewById(R.id.compare_bank);
        add_bank = findViewById(R.id.add_bank);

        MerriweatherFontUtils.validateFonts(this);

        // Opening the bank chooser for a result lets the host activity receive the choice under
        // the CHOOSE_BANK request code.
        add_bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivityForResult(new Intent(getContext(),
                            ClassUtils.getActivityChooseBank(getContext())), CodeUtils.CHOOSE_BANK);
                }
            }
        });

        // Comparison is opened with plain startActivity, so no result comes back to the host.
        compare_bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivity(new Intent(getContext(),
                            ClassUtils.getActivityCompareBank(getContext())));
                }
            }
        });
    }
}
