/*
 * Builds a labelled option button for the audio player. Construction inflates a layout, finds the
 * container, row, icon and label views, and styles them from design tokens through
 * SystemDesignUtils. Callers then choose a size with setSizeElementView and a state with
 * setTypeButton. setTypeButton swaps the icon drawable, label text and icon tint for the timer,
 * download, playback-speed, autoplay and queue states. Both setters compare with equals against
 * the public string constants, so they act only on those exact values, and refreshTheme can be
 * called again to reapply label color, text style and spacing.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentEvisualAudioPlayerElementCommon extends FrameLayout {

    public static String ICON_FACEBOOK = "icon_facebook";
    public static String ICON_GOOGLE = "icon_google";

    /**
     * Values accepted by setTypeButton; each one selects exactly one branch there, and any other
     * string leaves the views as they are.
     */
    public static String TYPE_TIMER_OFF = "type_timer_off";
    public static String TYPE_TIMER_ON = "type_timer_on";
    public static String TYPE_TIMER_ON_END_EPISODE = "type_time_on_end_episode";
    public static String TYPE_DOWNLOAD = "type_download";
    public static String TYPE_DOWNLOADING = "type_downloading";
    public static String TYPE_DOWNLOADED = "type_downloaded";
    public static String TYPE_PLAYBACK_SPEED_1X = "type_playback_speed_1x";
    public static String TYPE_PLAYBACK_SPEED_075X = "type_playback_speed_075x";
    public static String TYPE_PLAYBACK_SPEED_125X = "type_playback_speed_125x";
    public static String TYPE_PLAYBACK_SPEED_15X = "type_playback_speed_15x";
    public static String TYPE_PLAYBACK_SPEED_175X = "type_playback_speed_175x";
    public static String TYPE_PLAYBACK_SPEED_2X = "type_playback_speed_2x";
    public static String TYPE_AUTO_PLAY_ON = "type_auto_play_on";
    public static String TYPE_AUTO_PLAY_OFF = "type_auto_play_off";
    public static String TYPE_QUEUE = "type_queue";

    /**
     * Values accepted by setSizeElementView; any other string changes nothing in the layout.
     */
    public static String SIZE_40 = "size_40";
    public static String SIZE_48 = "size_48";
    public static String SIZE_72 = "size_72";


    private Context context;
    /**
     * Hold the last values passed to setTypeButton and setSizeElementView; both stay null until
     * those setters run, and getTypeButton returns the stored type.
     */
    private String type_button;
    private String size;

    /**
     * Found once in initialize; every styling method below dereferences them without a null check.
     */
    private ImageView icon;
    private TextView textBtn;
    private LinearLayout btnView;
    private FrameLayout viewContainerBtn;

    public ComponentEvisualAudioPlayerElementCommon(Context context) {
        super(context);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentEvisualAudioPlayerElementCommon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Gives the container its background from the audioplayer surface token, with the pressed and
     * hover state-layer tokens and the xl radius, then runs refreshTheme. Any exception is printed
     * and swallowed, including an IllegalArgumentException from Color.parseColor on a malformed
     * color, so the view still constructs with whatever styling was applied before the failure.
     */
    private void handleComponentDesign() {
        try {

            //set background
            SystemDesignUtils.setBackgroundViewShapeButton(context, viewContainerBtn,
                    "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                    "component.player.audioplayer.surface.$value", "component.state-layer.on-color.pressed.$value",
                    "component.state-layer.on-color.hover.$value", "radii.xl.$value", "", "", "", "");
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all four constructors. The views must be looked up before handleComponentDesign
     * runs, because it and refreshTheme use viewContainerBtn and textBtn directly.
     */
    private void initialize(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.component_evisual_audio_player_element_common, this);

        btnView = (LinearLayout) findViewById(R.id.btn_view);
        textBtn = (TextView) findViewById(R.id.text_btn);
        viewContainerBtn = (FrameLayout) findViewById(R.id.view_container_btn);
        icon = (ImageView) findViewById(R.id.icon);

        handleComponentDesign();
    }

    /**
     * Tints the icon with the audioplayer fill token color. Every type calls this except the two
     * active timer states and active autoplay, which each read their own token instead.
     */
    private void setIconColor(){
        String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                "component.player.audioplayer.fill.$value");
        SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
    }

    public String getTypeButton() {
        return type_button;
    }

    /**
     * Public so the theme can be reapplied after construction; unlike the call made from
     * handleComponentDesign, an exception raised here reaches the caller.
     */
    public void refreshTheme() {

        //text button
        String colorTextReview = SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens",
                "component.player.audioplayer.text.$value");
        // Parses only a non-null color string longer than three characters after trimming, so a
        // null or empty token keeps the layout's text color. For example "#FFF" has four
        // characters and is parsed, while "" is skipped.
        if (colorTextReview != null && colorTextReview.trim().length() > 3)
            textBtn.setTextColor(Color.parseColor(colorTextReview));
        SystemDesignUtils.setStyleTextView(getContext(), textBtn, "TextStylesTokens",
                "microcopy.label.regular.xs.$value");
        // The cast assumes textBtn sits inside a LinearLayout. setSizeElementView(SIZE_40) resets
        // this top margin to 0, so calling refreshTheme after it restores the margin while the
        // added left margin stays.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textBtn.getLayoutParams();
        if(layoutParams!=null)
            layoutParams.topMargin = SystemDesignUtils.getSpacing3XS();
        viewContainerBtn.setPadding(SystemDesignUtils.getSpacing2XS(), 0, SystemDesignUtils.getSpacing2XS(), 0);
    }

    /**
     * Throws NullPointerException on a null size because equals is called on it. Unknown values
     * leave the layout unchanged, and heights are written into the existing layout params objects.
     */
    public void setSizeElementView(String size) {
        this.size = size;

        // SIZE_40 is the only compact variant. It also fixes the container height and lays the
        // icon and label side by side, moving the label's spacing from the top to the left.
        if(size.equals(SIZE_40)){
            viewContainerBtn.getLayoutParams().height = AppUtils.px2dp(40.0);
            btnView.getLayoutParams().height = AppUtils.px2dp(40.0);
            btnView.setOrientation(LinearLayout.HORIZONTAL);
            btnView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textBtn.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = SystemDesignUtils.getSpacing3XS();
            }
        } else if(size.equals(SIZE_48)){
            btnView.getLayoutParams().height = AppUtils.px2dp(48.0);
        } else if(size.equals(SIZE_72)){
            btnView.getLayoutParams().height = AppUtils.px2dp(72.0);
        }
    }

    /**
     * Parses the text as HTML, so tags are rendered and entities such as &amp; are decoded;
     * FROM_HTML_MODE_LEGACY requires API level 24 or higher.
     */
    public void setTextButton(String text) {
        textBtn.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Stores the type, then checks it against the constants in order. A null type throws
     * NullPointerException, and an unmatched string changes only the stored value. Label text
     * comes from setTextContentView, given a token key and a literal fallback.
     */
    public void setTypeButton(String type_button) {
        this.type_button = type_button;

        if(type_button.equals(TYPE_TIMER_OFF)){
            icon.setImageResource(R.drawable.cpn_ic_weather);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.sleep-timer.$value", "Hẹn giờ");
            setIconColor();
        } else if (type_button.equals(TYPE_TIMER_ON)) {
            icon.setImageResource(R.drawable.cpn_ic_weather_actived);
            String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                    "component.player.audioplayer.sleep-timer.$value");
            SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
        } else if (type_button.equals(TYPE_TIMER_ON_END_EPISODE)) {
            icon.setImageResource(R.drawable.cpn_ic_weather_actived);
            String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                    "component.player.audioplayer.sleep-timer.$value");
            SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.sleep-timer-episode-end.$value", "Đến hết tập");
        } else if (type_button.equals(TYPE_DOWNLOAD)) {
            icon.setImageResource(R.drawable.cpn_ic_arrow_circle_download);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.download.$value", "Tải về");
            setIconColor();
        } else if (type_button.equals(TYPE_DOWNLOADING)) {
            icon.setImageResource(R.drawable.ic_podcast_downloading);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.downloading.$value", "Đang tải…");
            setIconColor();
        } else if (type_button.equals(TYPE_DOWNLOADED)) {
            icon.setImageResource(R.drawable.ic_circle_download_finished_fill);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.downloaded.$value", "Đã tải");
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_075X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_075x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_1X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_1x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_125X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_125x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_15X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_15x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_175X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_175x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_PLAYBACK_SPEED_2X)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.playback-speed.$value", "Tốc độ phát");
            icon.setImageResource(R.drawable.cpn_ic_playback_speed_2x);
            icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setIconColor();
        } else if (type_button.equals(TYPE_AUTO_PLAY_OFF)) {
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.autoplay.$value", "Tự động chuyển");
            icon.setImageResource(R.drawable.ic_toggle_auto_move_podcast);
            setIconColor();
        } else if (type_button.equals(TYPE_AUTO_PLAY_ON)) {
            icon.setImageResource(R.drawable.ic_toggle_auto_move_podcast_actived);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.autoplay.$value", "Tự động chuyển");
            String data = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens",
                    "component.player.audioplayer.toggle.$value");
            SystemDesignUtils.setColorIconNormal(getContext(), icon, data);
        } else if (type_button.equals(TYPE_QUEUE)) {
            icon.setImageResource(R.drawable.cpn_ic_list_play_podcast);
            SystemDesignUtils.setTextContentView(getContext(), textBtn, "microcopy.player.queue.$value", "Danh sách phát");
            setIconColor();
        }
    }
}
