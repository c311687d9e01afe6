/*
 * A list row with a feedback button. It inflates its layout, caches its child views and colors
 * them for night or day mode. A tap opens ActivityWebViewBackM3 with a feedback page and the
 * article URL held in url_article. An adapter drives the row through load, which reapplies the
 * theme, text size and bold font on each bind. loadBoxFromMenu restyles the same views for a menu
 * placement, swapping the top divider for a bottom one. setUrlArticle must run before a tap for
 * the article URL to reach the page; otherwise null is passed.
 */
package fpt.vnexpress.core.item.view;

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

public class FeedbackBox extends FrameLayout implements ItemListener {

    private LinearLayout main, btn_feedback, container_button;
    private LayoutInflater inflater;
    private TextView txtButton;
    /**
     * Read once in initComponent. refreshTheme and loadBoxFromMenu ask ConfigUtils again instead,
     * so a mode change made after construction still shows on their next call.
     */
    private boolean isNightMode;
    private View line_feedback, line_feedback_bottom;
    private ImageView iconFeedback;
    private boolean isLoadFromMenu;
    /**
     * Stays null until setUrlArticle is called; the click handler passes whatever it holds at the
     * moment of the tap.
     */
    private String url_article;

    public FeedbackBox(Context context) {
        super(context);
        initComponent(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the listener is set however the
     * view is created, from code or from XML attributes.
     */
    private void initComponent(Context context) {

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.feedback_box, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        isNightMode = ConfigUtils.isNightMode(context);
        btn_feedback = findViewById(R.id.btn_feedback);
        main = findViewById(R.id.main);
        line_feedback = findViewById(R.id.line_feedback);
        line_feedback_bottom = findViewById(R.id.line_feedback_bottom);
        txtButton = findViewById(R.id.text_button);
        iconFeedback = findViewById(R.id.icon_feedback);
        container_button = findViewById(R.id.container_button);

        btn_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens only when the hosting context is a BaseActivity, which show
                // requires; with any other context the tap does nothing.
                if (getContext() instanceof BaseActivity) {
                    String url = "https://vnexpress.net/component/send_feedback";
                    // With the beta configuration the target switches to the beta host; the choice
                    // is made on each tap, not cached.
                    if (ConfigUtils.isTestMiniGameBeta(context))
                        url = "https://beta.vnexpress.net/component/send_feedback";
                    ActivityWebViewBackM3.show((BaseActivity) getContext(), url, "Gửi phản hồi", url_article);
                }
            }
        });

        // Applies colors at once so the box looks right even before an adapter calls load.
        refreshTheme();
    }

    /**
     * Sets the background, top divider, button drawable, text color and icon together, so
     * switching modes leaves none of them in the old palette; line_feedback_bottom is not touched
     * here.
     */
    private void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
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
    public void load(RecyclerView adapter, Object item) {
        // Repeated on each bind because a recycled row may have been styled under the other mode.
        refreshTheme();
        // The 15sp base is first converted to pixels and then handed to FontSizeUtils.getBaseSize2
        // for the final size.
        TextUtils.setTextSize(txtButton, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
        MerriweatherFontUtils.validateFonts(txtButton);
        // Bold is applied after validateFonts so it builds on whichever typeface that call left in
        // place.
        txtButton.setTypeface(txtButton.getTypeface(), Typeface.BOLD);
    }

    /**
     * In the menu variant only the bottom divider shows, and the text gets a fixed pixel size and
     * the Merriweather bold font. Colors come from color resources rather than literals. Any
     * exception is only logged and can leave the view partly styled.
     */
    public void loadBoxFromMenu(boolean isLoadForm) {
        try {
            this.isLoadFromMenu = isLoadForm;
            line_feedback_bottom.setVisibility(View.VISIBLE);
            line_feedback.setVisibility(View.GONE);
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
                btn_feedback.setBackground(getContext().getDrawable(R.drawable.bg_feedback_box_not_border));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrlArticle(String url) {
        this.url_article = url;
    }

    /**
     * The XML constructors go through initComponent the same way as the code constructor.
     */
    public FeedbackBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public FeedbackBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    public FeedbackBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initComponent(context);
    }
}
