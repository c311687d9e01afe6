/*
 * A small overlay row holds a play icon and a duration label, inflated from view_time_podcast by
 * every constructor. Callers reach the children through the getters and set the duration with
 * setTimeText. They pick the icon by type with setDataComponent, which stores the type and then
 * calls refreshTheme.
 */
package fpt.vnexpress.core.component.podcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

public class ComponentEvisualItemThumbnailDuration extends LinearLayout {

    private final int pad = AppUtils.px2dp(16.0);
    private ImageView iconPlay;
    private TextView timeTotal;

    private LinearLayout viewContainer;

    public static String TYPE_PODCAST_STANDARD = "type_podcast_standard";
    public static String TYPE_VIDEO = "type_video";
    private String type_selected;

    public ComponentEvisualItemThumbnailDuration(Context context) {
        super(context);
        initLayout(context);
    }

    public ComponentEvisualItemThumbnailDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ComponentEvisualItemThumbnailDuration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public ComponentEvisualItemThumbnailDuration(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // With a non-null root and no attach flag, inflate adds the layout's views directly to
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_time_podcast, this);

        timeTotal = findViewById(R.id.time_total);
        iconPlay = findViewById(R.id.icon_play);
        viewContainer = findViewById(R.id.view_container);

        handleComponentDesign();
    }

    public ImageView getImageView() {
        return iconPlay;
    }

    public TextView getTitleView() {
        return timeTotal;
    }

    public LinearLayout getViewContainer() {
        return viewContainer;
    }

    private void handleComponentDesign() {

    }

    public void refreshTheme() {
        // This needs setDataComponent to have run first, since type_selected starts null. Only the
        // stored value is trimmed, so " type_video " still matches TYPE_VIDEO. Unknown types keep
        // the current icon.
        if (type_selected.trim().equals(TYPE_PODCAST_STANDARD)) {
            iconPlay.setImageResource(R.drawable.cpn_ic_podcast_headphones);
        } else if (type_selected.trim().equals(TYPE_VIDEO)) {
            iconPlay.setImageResource(R.drawable.cpn_ic_movie);
        }
    }

    public void setDataComponent(String type_selected) {
        this.type_selected = type_selected;
        refreshTheme();
    }

    public void setIconPlay(int iconPlay) {
        // This replaces the icon that refreshTheme chose, until refreshTheme runs again.
        this.iconPlay.setImageResource(iconPlay);
    }

    public void setTimeText(String time) {
        // timeTotal stays null if the inflated layout has no time_total view.
        if (timeTotal != null) {
            timeTotal.setText(time);
        }
    }

}
