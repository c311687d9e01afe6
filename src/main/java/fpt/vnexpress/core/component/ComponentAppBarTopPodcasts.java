/*
 * An app bar for the podcast and discover pages, with a page name and two ComponentButtonTouch
 * buttons for "more" and search. initialize sizes both buttons and sets their type.
 * handleComponentDesign then styles the page name and sets each button's icon and colour. The page
 * name itself is set only after setDataComponent stores TYPE_PODCAST or TYPE_DISCOVER and calls
 * refreshTheme. Callers get the buttons' image views through the getters to attach click handlers.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentAppBarTopPodcasts extends FrameLayout {
    /**
     * refreshTheme compares these strings after trimming, so callers must pass one of them; any
     * other value leaves the page name unset.
     */
    public static String TYPE_PODCAST = "type_podcasts";
    public static String TYPE_DISCOVER = "type_discover";
    private MaterialToolbar toolbar;
    private TextView namePage;
    private ComponentButtonTouch ivSearch;
    private ComponentButtonTouch imgMoreView;
    private Context context;
    private String type_selected;
    public ComponentAppBarTopPodcasts(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentAppBarTopPodcasts(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentAppBarTopPodcasts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // Đây là View nếu bạn cần sử dụng API Level >= 21.
    public ComponentAppBarTopPodcasts(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * Both buttons need their size and type set before handleComponentDesign gives them icons and
     * colours.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_app_bar_top_podcast, this);

        namePage = findViewById(R.id.name_page);
        imgMoreView = findViewById(R.id.img_more_view);
        ivSearch = findViewById(R.id.iv_search);

        imgMoreView.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
        imgMoreView.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);

        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
        ivSearch.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
        handleComponentDesign();
    }

    /**
     * Both buttons share one colour, taken from the on-colour icon token in the light set. The
     * title text style is applied first; a failure anywhere here only logs, and the remaining
     * steps are skipped.
     */
    private void handleComponentDesign() {
        try {
            SystemDesignUtils.setStyleTextView(context, namePage, "TextStylesTokens","heading.sm.$value");
            imgMoreView.setButtonIcon(R.drawable.cpn_ic_three_dot);
            String colorBorder = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),"ColorLightTokens","icon.fill.on-color.regular.$value");
            imgMoreView.setColorBurton(colorBorder);

            ivSearch.setButtonIcon(R.drawable.cpn_ic_search);
            ivSearch.setColorBurton(colorBorder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MaterialToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns the inner image of the button wrapper, so click listeners go on the icon rather than
     * on the whole component.
     */
    public ImageView getImgMoreView() {
        return imgMoreView.getImgButton();
    }
    public ImageView getIvSearchView() {
        return ivSearch.getImgButton();
    }

    /**
     * Each supported type writes a content key plus a literal label into namePage. Before
     * setDataComponent has run, type_selected is null, and trim throws; the exception is caught
     * and the title stays unchanged.
     */
    public void refreshTheme(){
        try {
            if (type_selected.trim().equals(TYPE_PODCAST)){
                SystemDesignUtils.setTextContentView(context,namePage,"name.section.category.podcasts.$value", "Podcasts");
            }else if (type_selected.trim().equals(TYPE_DISCOVER)){
                SystemDesignUtils.setTextContentView(context,namePage,"name.section.evisual.discover.$value", "Discover");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores the type before refreshing, because refreshTheme reads the field and takes no
     * argument.
     */
    public void setDataComponent(String type_selected){
        this.type_selected = type_selected;
        refreshTheme();
    }
}
