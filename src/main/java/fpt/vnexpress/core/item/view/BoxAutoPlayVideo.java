/*
 * Shows a three-choice segmented control for video autoplay: on for all connections, Wi-Fi only,
 * or off. Each tap first stores the choice through VideoSettings, then setDefaultTab reads the
 * stored setting back to mark the selected segment and show or hide the two vertical dividers, and
 * refreshTheme recolours everything for day or night mode. The control therefore always reflects
 * the stored setting rather than the tap itself. As an ItemListener, load repeats these two steps
 * and also applies the text sizes, ignoring both of its arguments.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.VideoSettings;

public class BoxAutoPlayVideo extends FrameLayout implements ItemListener {
    private LinearLayout mainView;
    private LayoutInflater inflater;
    private TextView wifi,turnOn, turnOff, line1, line2, titleBox, textBottom;
    private Context context;
    private View lineTop;
    /**
     * Set by setDefaultTab: 0 means off, 1 means Wi-Fi only, and 2 means all connections.
     */
    private int currentValue;

    public BoxAutoPlayVideo(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BoxAutoPlayVideo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BoxAutoPlayVideo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public BoxAutoPlayVideo(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    /**
     * Used by all four constructors, so the view behaves the same whether it is built in code or
     * inflated from XML.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_auto_play_video, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        mainView = findViewById(R.id.main_view);
        turnOn = findViewById(R.id.turn_on);
        turnOff = findViewById(R.id.turn_off);
        wifi = findViewById(R.id.wifi);
        line1 = findViewById(R.id.line_vertical_1);
        line2 = findViewById(R.id.line_vertical_2);
        lineTop = findViewById(R.id.line_top);
        titleBox = findViewById(R.id.title_box);
        textBottom = findViewById(R.id.text_bottom);
        // Forces the inner layout to the screen width, matching the minimum width set just above.
        FrameLayout.LayoutParams params2 = (LayoutParams) mainView.getLayoutParams();
        if (params2 != null) {
            params2.width = (int) AppUtils.getScreenWidth();
        }
        // Shows the stored setting at once, before any click or load call.
        setDefaultTab();
        turnOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The write must come before setDefaultTab, because setDefaultTab reads the value
                // back from VideoSettings.
                VideoSettings.autoPlayAllConnection(context);
                setDefaultTab();
                refreshTheme();
            }
        });

        turnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSettings.autoPlayDisable(context);
                setDefaultTab();
                refreshTheme();
            }
        });
        wifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSettings.autoPlayOnlyWifi(context);
                setDefaultTab();
                refreshTheme();
            }
        });

    }

    /**
     * Title 15sp, segments 13sp and bottom text 12sp, each passed through getBaseSize2. This runs
     * only from load, so text sizes are not applied at construction.
     */
    private void setSizeText() {
        TextUtils.setTextSize(titleBox, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 15)));
        TextUtils.setTextSize(turnOn, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 13)));
        TextUtils.setTextSize(turnOff, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 13)));
        TextUtils.setTextSize(wifi, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 13)));
        TextUtils.setTextSize(textBottom, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 12)));
    }

    @Override
    public void load(RecyclerView recyclerView, Object object) {
        setDefaultTab();
        refreshTheme();
        setSizeText();
    }

    public void refreshTheme() {
        boolean isNight = ConfigUtils.isNightMode(context);
        this.setBackgroundColor(context.getColor(isNight ? R.color.back_night_mode : R.color.back_normal));
        lineTop.setBackgroundColor(context.getColor(isNight ? R.color.line_nm : R.color.line));
        titleBox.setTextColor(context.getColor(isNight ? R.color.text_title_nm : R.color.text_title));
        turnOn.setBackground(context.getDrawable(isNight ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
        turnOff.setBackground(context.getDrawable(isNight ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
        wifi.setBackground(context.getDrawable(isNight ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
        // The three segments share one text colour, and selection is shown through each segment's
        // selected state on its background drawable.
        if (isNight) {
            turnOn.setTextColor(context.getColor(R.color.text_night_dark));
            turnOff.setTextColor(context.getColor(R.color.text_night_dark));
            wifi.setTextColor(context.getColor(R.color.text_night_dark));
        } else {
            turnOn.setTextColor(context.getColor(R.color.text_normal));
            turnOff.setTextColor(context.getColor(R.color.text_normal));
            wifi.setTextColor(context.getColor(R.color.text_normal));
        }
    }

    public void setDefaultTab() {
        // The Wi-Fi check comes first, so it wins if both queries return true. The off state is
        // the fallback when neither is enabled. In the Wi-Fi state only line1 is shown, in the
        // all-connections state only line2, and in the off state both are hidden.
        if (VideoSettings.isAutoPlayEnabledOnlyWifi(context)) {
            currentValue = 1;
            turnOn.setSelected(false);
            turnOff.setSelected(false);
            wifi.setSelected(true);
            line1.setVisibility(VISIBLE);
            line2.setVisibility(INVISIBLE);
        } else if (VideoSettings.isAutoPlayEnabledAllConnection(context)) {
            currentValue = 2;
            turnOn.setSelected(true);
            turnOff.setSelected(false);
            wifi.setSelected(false);
            line1.setVisibility(INVISIBLE);
            line2.setVisibility(VISIBLE);
        } else {
            currentValue = 0;
            turnOn.setSelected(false);
            turnOff.setSelected(true);
            wifi.setSelected(false);
            line1.setVisibility(INVISIBLE);
            line2.setVisibility(INVISIBLE);
        }
    }
}
