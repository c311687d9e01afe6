/*
 * Shows a themed "Send feedback" button box that opens a feedback web page for the current
 * article. Each constructor calls initComponent, which inflates the layout, caches the child
 * views, wires the click handler and applies the day or night theme. As an item in a list, load
 * re-applies theme, text size and fonts each time it is bound. When the box is used outside a
 * list, loadBoxFromMenu switches which divider line is shown and adds padding. setUrlArticle
 * supplies the article URL that the click handler passes on.
 */
package fpt.vnexpress.core.International.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.page.ActivityWebViewBackM3;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class FeedbackBoxEVnE extends FrameLayout implements ItemListener {

    /**
     * Kept from initComponent; only used there to inflate the box layout.
     */
    private LayoutInflater inflater;
    /**
     * Child views found once in initComponent after inflation; refreshTheme and loadBoxFromMenu
     * recolor them on every call.
     */
    private LinearLayout main,btn_feedback,container_button;
    private TextView txtButton;
    private boolean isLoadFromMenu;
    private View line_feedback,line_feedback_bottom;
    private ImageView iconFeedback;
    /**
     * Passed to the feedback page on click; it stays null unless setUrlArticle is called first.
     */
    private String url_article;
    private boolean isNightMode;

    public FeedbackBoxEVnE(@NonNull Context context) {
        super(context);
        initComponent(context);
    }

    public FeedbackBoxEVnE(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public FeedbackBoxEVnE(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    public FeedbackBoxEVnE(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent(context);
    }

    private void initComponent(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout as children of the box, so the
        // findViewById calls below can find them; every other step depends on this running first.
        inflater.inflate(R.layout.feedback_box_evne, this);
        // The minimum width is the screen width, so the box spans the list even inside a
        // wrap-content parent.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        isNightMode = ConfigUtils.isNightMode(context);
        btn_feedback = (LinearLayout) findViewById(R.id.btn_feedback);
        main = (LinearLayout) findViewById(R.id.main);
        line_feedback = findViewById(R.id.line_feedback);
        line_feedback_bottom = findViewById(R.id.line_feedback_bottom);
        txtButton = (TextView) findViewById(R.id.text_button);
        iconFeedback = (ImageView) findViewById(R.id.icon_feedback);
        container_button = (LinearLayout)findViewById(R.id.container_button);
        btn_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback page is only opened from a BaseActivity host; in any other context
                // a tap does nothing.
                if(getContext() instanceof BaseActivity) {
                    // A beta-testing setting picks the beta feedback page over the live one.
                    String url = ConfigUtils.isTestMiniGameBeta(context) ? "https://beta.news.example/component/send_feedback" : "https://news.example/component/send_feedback";
                    ActivityWebViewBackM3.show((BaseActivity) getContext(), url, "Send feedback", url_article);
                }
            }
        });
        // The initial size comes from the base size for 15; load later recomputes it from 15sp
        // converted to pixels.
        TextUtils.setTextSize(txtButton, FontSizeUtils.getBaseSize2(context, 15f));
        refreshTheme();
    }

    private void refreshTheme() {
        // Night mode is read again on every call rather than taken from isNightMode, so a theme
        // switch made after construction shows on the next load.
        if(ConfigUtils.isNightMode(getContext())) {
            main.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            line_feedback.setBackgroundColor(Color.parseColor("#333333"));
            btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_nm));
            txtButton.setTextColor(Color.parseColor("#FAE4EA"));
            iconFeedback.setImageResource(R.drawable.feedback_nm);
        } else {
            main.setBackgroundColor(getContext().getColor(R.color.back_normal));
            line_feedback.setBackgroundColor(Color.parseColor("#EFEFEF"));
            btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_not_border));
            txtButton.setTextColor(Color.parseColor("#B42652"));
            iconFeedback.setImageResource(R.drawable.feedback);
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object data) {
        refreshTheme();
        // 15sp is converted to pixels before being scaled to the user's font size setting, so the
        // button text follows that setting on each bind.
        TextUtils.setTextSize(txtButton, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15f)));
        MerriweatherFontUtils.validateFonts(txtButton);
        // Runs after validateFonts so the bold style is applied on top of whatever typeface that
        // call leaves on the text.
        txtButton.setTypeface(txtButton.getTypeface(), Typeface.BOLD);
    }

    public void loadBoxFromMenu(boolean isLoadFromMenu) {
        try {
            this.isLoadFromMenu = isLoadFromMenu;
            // In menu mode the divider moves from the top to the bottom, the reverse of the list
            // layout.
            line_feedback_bottom.setVisibility(VISIBLE);
            line_feedback.setVisibility(GONE);
            txtButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AppUtils.px2dp(15f));
            MerriweatherFontUtils.validateFonts(btn_feedback);
            txtButton.setTypeface(MerriweatherFontUtils.getFontBold());
            // Same colors and drawables as refreshTheme, except that the dividers take color
            // resources instead of fixed hex values.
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
                btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_not_border));
            }

            // Extra side and bottom padding is added only in menu mode; the padding is never
            // removed once set, even if a later call passes false.
            if(isLoadFromMenu) {
                int padding20 = AppUtils.px2dp(20f);
                int padding24 = AppUtils.px2dp(24f);
                container_button.setPadding(padding20,0,padding20,padding24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrlArticle(String url_article) {
        this.url_article = url_article;
    }
}
