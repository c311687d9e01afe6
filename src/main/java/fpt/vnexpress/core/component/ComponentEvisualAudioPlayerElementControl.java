/*
 * Builds a round, icon-only control for the audio player, such as minimize, like, share, skip,
 * seek and play/pause. Construction inflates the layout, finds the views and gives btnView a
 * circular state-layer background with rest, pressed and hover tokens. setSizeElementView makes
 * btnView a square of one of three sizes. setTypeButton picks the icon and tint and hides the
 * label in every matched case, and the play and pause types also enlarge the icon and give the
 * container a filled circular background.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentEvisualAudioPlayerElementControl extends FrameLayout {

    public static String ICON_FACEBOOK = "icon_facebook";
    public static String ICON_GOOGLE = "icon_google";

    /**
     * Values accepted by setTypeButton; any other string only updates the stored type.
     */
    public static String TYPE_MINIMIZE = "type_minimize";
    public static String TYPE_SEE_MORE = "type_see_more";
    public static String TYPE_LIKE = "type_like";
    public static String TYPE_UNLIKE = "type_unlike";
    public static String TYPE_SHARE = "type_share";
    public static String TYPE_PREVIOUS = "type_previous";
    public static String TYPE_PREVIOUS_DISABLE = "type_previous_disable";
    public static String TYPE_NEXT = "type_next";
    public static String TYPE_NEXT_DISABLE = "type_next_disable";
    public static String TYPE_CONTROL_PAUSE = "type_control_pause";
    public static String TYPE_CONTROL_PLAY = "type_control_play";
    public static String TYPE_PREVIOUS_10 = "type_previous_10";
    public static String TYPE_NEXT_10 = "type_next_10";

    /**
     * Values accepted by setSizeElementView; other strings leave the size unchanged.
     */
    public static String SIZE_40 = "size_40";
    public static String SIZE_48 = "size_48";
    public static String SIZE_72 = "size_72";


    private Context context;
    private String type_button;
    private String size;

    private ImageView icon;
    private TextView textBtn;
    private LinearLayout btnView;
    private FrameLayout viewContainerBtn;

    public ComponentEvisualAudioPlayerElementControl(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Exceptions from the styling calls are printed and swallowed, so a bad token cannot make
     * construction fail.
     */
    private void handleComponentDesign() {
        try {

            //set background
            SystemDesignUtils.setBackgroundViewShapeButton(context, btnView,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                    "component.state-layer.on-color.rest.$value",
                    "component.state-layer.on-color.pressed.$value",
                    "component.state-layer.on-color.hover.$value", "radii.circle.$value", "", "", "", "");
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all four constructors; the views must be found before handleComponentDesign, which
     * styles btnView.
     */
    private void initialize(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.component_evisual_audio_player_element_control, this);

        btnView = (LinearLayout)findViewById(R.id.btn_view);
        textBtn = (TextView)findViewById(R.id.text_btn);
        viewContainerBtn = (FrameLayout)findViewById(R.id.view_container_btn);
        icon = (ImageView)findViewById(R.id.icon);

        handleComponentDesign();
    }

    private void setIconColor(){
        String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                "component.player.audioplayer.fill.$value");
        SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
    }

    /**
     * Has no body, so calling it, including the call from handleComponentDesign, changes nothing.
     */
    public void refreshTheme() {
    }

    /**
     * Sets width and height to the same value, so the circle radius applied to btnView draws a
     * round button. A null size throws NullPointerException, and unknown values change nothing.
     */
    public void setSizeElementView(String size) {
        this.size = size;

        if(size.equals(SIZE_40)){
            btnView.getLayoutParams().height = AppUtils.px2dp(40.0);
            btnView.getLayoutParams().width = AppUtils.px2dp(40.0);
        } else if(size.equals(SIZE_48)){
            btnView.getLayoutParams().height = AppUtils.px2dp(48.0);
            btnView.getLayoutParams().width = AppUtils.px2dp(48.0);
        } else if(size.equals(SIZE_72)){
            btnView.getLayoutParams().height = AppUtils.px2dp(72.0);
            btnView.getLayoutParams().width = AppUtils.px2dp(72.0);
        }
    }

    /**
     * Parsed as HTML with FROM_HTML_MODE_LEGACY. Every matched type in setTypeButton hides textBtn
     * and nothing in this class makes it visible again, so the text shows only while no matching
     * type has been set.
     */
    public void setTextButton(String text) {
        textBtn.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Each branch sets the drawable and hides the label. All but three tint the icon with the fill
     * token through setIconColor.
     */
    public void setTypeButton(String type_button) {
        this.type_button = type_button;

        if(type_button.equals(TYPE_MINIMIZE)){
            icon.setImageResource(R.drawable.deco_icon_chevron_down_filled_24);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_SEE_MORE)) {
            icon.setImageResource(R.drawable.cpn_ic_three_dot);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_LIKE)) {
            icon.setImageResource(R.drawable.cpn_ic_heart_like);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_UNLIKE)) {
            icon.setImageResource(R.drawable.cpn_ic_heart_liked);
            textBtn.setVisibility(GONE);
            String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                    "component.evisual.element.reaction.love.fill.$value");
            SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
        } else if (type_button.equals(TYPE_SHARE)) {
            icon.setImageResource(R.drawable.cpn_ic_share_thick);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_PREVIOUS_10)) {
            icon.setImageResource(R.drawable.ic_replay);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_NEXT_10)) {
            icon.setImageResource(R.drawable.ic_forward);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_PREVIOUS)) {
            icon.setImageResource(R.drawable.ic_previous_podcast_active);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_NEXT)) {
            icon.setImageResource(R.drawable.ic_next_podcast_actived);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_PREVIOUS_DISABLE)) {
            icon.setImageResource(R.drawable.ic_previous_podcast_disable);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_NEXT_DISABLE)) {
            icon.setImageResource(R.drawable.ic_next_podcast_disable);
            textBtn.setVisibility(GONE);
            setIconColor();
        } else if (type_button.equals(TYPE_CONTROL_PAUSE)) {
            icon.getLayoutParams().height = AppUtils.px2dp(32.0);
            icon.getLayoutParams().width = AppUtils.px2dp(32.0);
            viewContainerBtn.setBackgroundResource(R.drawable.background_circle_white);
            SystemDesignUtils.setBackgroundViewShape(getContext(), viewContainerBtn,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                    "component.player.audioplayer.fill.$value",
                    "radii.circle.$value", "", "");
            icon.setImageResource(R.drawable.cpn_ic_pause_podcast);
            textBtn.setVisibility(GONE);
        } else if (type_button.equals(TYPE_CONTROL_PLAY)) {
            icon.getLayoutParams().height = AppUtils.px2dp(32.0);
            icon.getLayoutParams().width = AppUtils.px2dp(32.0);
            viewContainerBtn.setBackgroundResource(R.drawable.background_circle_white);
            SystemDesignUtils.setBackgroundViewShape(getContext(), viewContainerBtn,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                    "component.player.audioplayer.fill.$value", "radii.circle.$value", "", "");
            icon.setImageResource(R.drawable.cpn_ic_play_podcast);
            textBtn.setVisibility(GONE);
        }
    }
}
