package fpt.vnexpress.core.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.util.SystemDesignUtils;

/**
 * Section heading of the podcast lists. The mode string from setDataComponent decides what the
 * heading shows besides its title: the standard heading has only the title, the show headings
 * add the show's logo (and, in full mode, its description and details), and the toggle heading
 * adds a labelled switch ("auto play next") whose changes go to the toggle callback.
 */
public class ComponentEvisualHeading extends FrameLayout {
    public static String TYPE_STANDARD = "type_standard";
    public static String TYPE_SHOW_LITE = "type_show_lite";
    public static String TYPE_SHOW_FULL = "type_show_full";
    public static String TYPE_TOGGLE = "type_toggle";

    private LinearLayout viewTitleContainer;
    private TextView title, textDescription, labelToggle;
    private ImageView logoShow;
    private View viewDetailShow, viewToggle, lineTop, lineBottom;
    private CompoundButton toggle;
    private ItemToggleListener callbackToggle;
    private String type_item = TYPE_STANDARD;
    private Context context;

    public ComponentEvisualHeading(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentEvisualHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_evisual_heading, this);
        viewTitleContainer = findViewById(R.id.view_title_container);
        title = findViewById(R.id.title);
        logoShow = findViewById(R.id.logo_show);
        textDescription = findViewById(R.id.text_description);
        viewDetailShow = findViewById(R.id.view_detail_show);
        viewToggle = findViewById(R.id.view_toggle);
        labelToggle = findViewById(R.id.label_toggle);
        toggle = findViewById(R.id.toggle);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        if (toggle != null) {
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (callbackToggle != null) {
                        callbackToggle.ChangeData(isChecked);
                    }
                }
            });
        }
        try {
            SystemDesignUtils.setStyleTextView(context, title, "TextStylesTokens", "heading.md.$value");
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshTheme();
    }

    /**
     * Shows the parts of the mode: logo for both show modes, description and details only in full
     * mode, the switch only in toggle mode.
     */
    public void refreshTheme() {
        try {
            boolean show = TYPE_SHOW_LITE.equals(type_item) || TYPE_SHOW_FULL.equals(type_item);
            boolean full = TYPE_SHOW_FULL.equals(type_item);
            boolean withToggle = TYPE_TOGGLE.equals(type_item);
            setVisible(logoShow, show);
            setVisible(textDescription, full && textDescription.getText().length() > 0);
            setVisible(viewDetailShow, full);
            setVisible(viewToggle, withToggle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDataComponent(String type_item) {
        this.type_item = type_item;
        refreshTheme();
    }

    /**
     * design is a text token of the design system ("...$value"): its text replaces the given title
     * when the dictionary has one. Any other value (a link or an id) leaves the title as given.
     */
    public void setTextHeader(String text, String design) {
        if (title == null) return;
        String header = text == null ? "" : text;
        if (design != null && design.endsWith("$value")) {
            SystemDesignUtils.setTextContentView(context, title, design, header);
        } else {
            title.setText(Html.fromHtml(header, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    public void setTextLableToggle(String text, String design) {
        if (labelToggle == null) return;
        SystemDesignUtils.setTextContentView(context, labelToggle, design == null ? "" : design, text == null ? "" : text);
    }

    public void setTextDescription(String description) {
        if (textDescription == null) return;
        textDescription.setText(Html.fromHtml(description == null ? "" : description, Html.FROM_HTML_MODE_LEGACY));
        refreshTheme();
    }

    /**
     * An empty url hides the logo.
     */
    public void setLogoShow(String url) {
        if (logoShow == null) return;
        if (url == null || url.trim().equals("")) {
            logoShow.setVisibility(View.GONE);
            return;
        }
        logoShow.setVisibility(View.VISIBLE);
        Glide.with(logoShow.getContext()).load(url).error(R.drawable.img_article_dedault_thumb).into(logoShow);
    }

    public void setHideLineTop(boolean hide) {
        setVisible(lineTop, !hide);
    }

    public void setHideLineBottom(boolean hide) {
        setVisible(lineBottom, !hide);
    }

    public void setCallbackToggle(ItemToggleListener callbackToggle) {
        this.callbackToggle = callbackToggle;
    }

    /**
     * Sets the switch without telling the callback (the state comes from the player).
     */
    public void setAutoMove(boolean autoMove) {
        if (toggle == null) return;
        ItemToggleListener listener = callbackToggle;
        callbackToggle = null;
        toggle.setChecked(autoMove);
        callbackToggle = listener;
    }

    public LinearLayout getViewTitleContainer() {
        return viewTitleContainer;
    }

    public View getViewDetailShow() {
        return viewDetailShow;
    }
}
