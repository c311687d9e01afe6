/*
 * Inflates a title row with a text label and an image, applies the Merriweather font check to the
 * label and, in night mode, swaps the image to its night drawable. Getters expose the label, image
 * and container so callers can adjust them after construction. refreshTheme can be called again
 * when the theme changes.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class ViewTitleShow extends LinearLayout {

    private final int pad = AppUtils.px2dp(16);
    private TextView titleView;
    private LinearLayout viewContainer;
    private ImageView imageView;
    private String title;

    public ViewTitleShow(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * The title must be set before initLayout runs, since the text is assigned there; the
     * one-argument form leaves it null.
     */
    public ViewTitleShow(Context context, String title) {
        super(context);
        this.title = title;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_view_show_download_title, this);
        titleView = findViewById(R.id.text_show);
        imageView = findViewById(R.id.image);
        viewContainer = findViewById(R.id.view_container);
        titleView.setText(title);

        MerriweatherFontUtils.validateFonts(titleView);
        refreshTheme();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getViewContainer() {
        return viewContainer;
    }

    /**
     * Only the night case sets an image; otherwise the image already in the view is left as it is.
     */
    public void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (nightMode) {
            imageView.setImageResource(R.drawable.audio_wave_title_nm);
        }
    }
}
