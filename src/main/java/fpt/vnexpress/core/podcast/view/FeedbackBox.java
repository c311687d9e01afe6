/*
 * Builds the feedback banner by inflating its layout into this FrameLayout, finding the child
 * views, and making the button open a fixed web form in ActivityWebView. Colours, icon and text
 * sizes follow the night-mode setting. The constructors style the box once at creation. When a
 * list binds the box through load, it reapplies the theme and recomputes the text sizes.
 * loadBoxFromMenu switches the box to its menu look and carries its own copy of the theme
 * branches, with a different light-mode button background.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class FeedbackBox extends FrameLayout implements ItemListener {

    private LayoutInflater inflater;
    private LinearLayout btn_feedback;
    private LinearLayout main;

    private TextView txtButton,txtDescription;
    private ImageView iconFeedback;
    private View line_feedback,line_feedback_bottom;

    private boolean isLoadFromMenu;
    private boolean isNightMode;
    /**
     * All four constructors call initComponent, so the box is ready whether it is created in code
     * or inflated from XML.
     */
    public FeedbackBox(@NonNull Context context) {
        super(context);
        initComponent(context);
    }

    public FeedbackBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public FeedbackBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    /**
     * The four-argument FrameLayout constructor only exists from API 21, which is why this
     * overload carries the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeedbackBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent(context);
    }

    private void initComponent(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // lookups below must come after this call.
        inflater.inflate(R.layout.feedback_box_podcast, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        // Read once here; refreshTheme and loadBoxFromMenu ask ConfigUtils again on each call
        // instead of using this field.
        isNightMode = ConfigUtils.isNightMode(context);
        btn_feedback = (LinearLayout) findViewById(R.id.btn_feedback);
        main = (LinearLayout) findViewById(R.id.main);
        line_feedback = findViewById(R.id.line_feedback);
        line_feedback_bottom = findViewById(R.id.line_feedback_bottom);
        txtButton = (TextView) findViewById(R.id.text_button);
        txtDescription = (TextView) findViewById(R.id.text_description);
        iconFeedback = (ImageView) findViewById(R.id.icon_feedback);

        btn_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form only opens when the hosting context is a BaseActivity; with any other
                // context a tap does nothing.
                if(getContext() instanceof BaseActivity) {
                    ActivityWebView.show((BaseActivity) getContext(), "https://forms.example/feedback");
                }
            }
        });
        // Both texts start at base size 14; load later replaces these with sizes derived from 15sp
        // and 14sp converted to pixels.
        TextUtils.setTextSize(txtButton, FontSizeUtils.getBaseSize2(context, 14));
        TextUtils.setTextSize(txtDescription, FontSizeUtils.getBaseSize2(context, 14));
        // Must run after the lookups, because it styles main, line_feedback, btn_feedback,
        // txtButton and iconFeedback, which would still be null before them.
        refreshTheme();
    }

    /**
     * Checks the current night-mode setting on every call, so calling it again after the setting
     * changes recolours the box; it never touches line_feedback_bottom or txtDescription.
     */
    private void refreshTheme(){
        if(ConfigUtils.isNightMode(getContext())){
            main.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            line_feedback.setBackgroundColor(Color.parseColor("#333333"));
            btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_nm));
            txtButton.setTextColor(Color.parseColor("#FAE4EA"));
            iconFeedback.setImageResource(R.drawable.feedback_nm);
        }else {
            main.setBackgroundColor(getContext().getColor(R.color.back_normal));
            line_feedback.setBackgroundColor(Color.parseColor("#EFEFEF"));
            btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box));
            txtButton.setTextColor(Color.parseColor("#B42652"));
            iconFeedback.setImageResource(R.drawable.feedback);
        }
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }

    @Override
    public void load(RecyclerView recyclerView, Object o) {
        refreshTheme();
        TextUtils.setTextSize(txtButton, FontSizeUtils.getBaseSize2(
                getContext(), AppUtils.spToPx(getContext(), 15)));
        TextUtils.setTextSize(txtDescription, FontSizeUtils.getBaseSize2(
                getContext(), AppUtils.spToPx(getContext(), 14)));
        MerriweatherFontUtils.validateFonts(txtButton);
        // Keeps whatever typeface validateFonts left on the button and only asks for its bold
        // style.
        txtButton.setTypeface(txtButton.getTypeface(),Typeface.BOLD);
    }

    /**
     * Switches the box to its menu layout (no description, bottom line shown) and applies the current theme.
     */
    public void loadBoxFromMenu(boolean isLoadFromMenu) {
        // The layout change ignores the flag's value: the description is hidden and the bottom
        // line shown even for false, and the flag is only stored. An exception stops the styling
        // part-way and is only printed.
        try {
            this.isLoadFromMenu = isLoadFromMenu;
            txtDescription.setVisibility(GONE);
            line_feedback_bottom.setVisibility(VISIBLE);
            line_feedback.setVisibility(GONE);
            // The size is applied as raw pixels, using the value px2dp returns for 15.
            txtButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.px2dp(15));
            MerriweatherFontUtils.validateFonts(btn_feedback);
            txtButton.setTypeface(MerriweatherFontUtils.getFontBold());
            if (ConfigUtils.isNightMode(getContext())) {
                main.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
                line_feedback.setBackgroundColor(getContext().getColor(R.color.line_nm));
                line_feedback_bottom.setBackgroundColor(getContext().getColor(R.color.line_nm));
                txtButton.setTextColor(Color.parseColor("#FAE4EA"));
                iconFeedback.setImageResource(R.drawable.feedback_nm);
                btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_nm));
            } else {
                main.setBackgroundColor(getContext().getColor(R.color.back_normal));
                line_feedback.setBackgroundColor(getContext().getColor(R.color.line));
                line_feedback_bottom.setBackgroundColor(getContext().getColor(R.color.line));
                txtButton.setTextColor(Color.parseColor("#B42652"));
                iconFeedback.setImageResource(R.drawable.feedback);
                // In light mode the menu variant uses the borderless button background, unlike
                // refreshTheme; night mode uses the same drawable in both paths.
                btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_not_border));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
