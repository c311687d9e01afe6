/*
 * Builds a full-width card from box_opinion_science_technology whose send button opens a web form.
 * The constructor finds its views, then reads the remote box configuration entry of type
 * "box_domestic_science" to decide whether the bottom divider shows and whether top and bottom
 * margins apply. A constructor flag can hide both dividers regardless of that entry. When used as
 * a list item, load re-applies the background, text sizes and colours on every bind, and
 * refreshTheme holds the day and night colour rules that the constructor and load share.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityWebViewBackM3;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BoxContributeIdeas extends FrameLayout implements ItemListener {
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout container;
    private TextView titleView;
    private TextView txt_info;
    private TextView txt_viewsend;
    private View lineBottom;
    private View lineTop;
    private LinearLayout send_comment;
    /**
     * Set once in the constructor. When true, both dividers are hidden after the config has been
     * applied, so this flag wins over a bottom_line value of true.
     */
    private boolean isHideLineTopBottom;

    public BoxContributeIdeas(Context context, boolean isHideLinTopBottom) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_opinion_science_technology, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.context = context;
        this.isHideLineTopBottom = isHideLinTopBottom;
        container = findViewById(R.id.view_box_opinion);
        titleView = findViewById(R.id.title_box);
        txt_viewsend = findViewById(R.id.txt_viewsend);
        lineBottom = findViewById(R.id.line_bottom);
        lineTop = findViewById(R.id.line_top);
        send_comment = findViewById(R.id.send_comment);
        txt_info = findViewById(R.id.txt_info);
        // config box home
        boolean line_bottom = checkLineConfig("bottom_line");
        // Each of these three calls fetches and parses the whole config JSON again. A missing
        // config, a missing entry or an unknown key yields false, which means no bottom divider
        // and zero margins.
        boolean top = checkMarginConfig("top");
        boolean bottom = checkMarginConfig("bottom");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineBottom.setVisibility(line_bottom ? View.VISIBLE : View.GONE);
        // Each margin is 12 when its config flag is true and 0 otherwise, and is passed through
        // AppUtils.px2dp.
        layoutParams.topMargin = AppUtils.px2dp(top ? 12.0 : 0.0);
        layoutParams.bottomMargin = AppUtils.px2dp(bottom ? 12.0 : 0.0);
        this.setLayoutParams(layoutParams);
        if (isHideLineTopBottom) {
            lineBottom.setVisibility(GONE);
            lineTop.setVisibility(GONE);
        } else {
            // The cast requires lineTop's layout params to be FrameLayout.LayoutParams, or it
            // throws ClassCastException. The null check covers a view that has no params yet.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
            if (params != null) {
                params.leftMargin = params.rightMargin = AppUtils.px2dp(0.0);
            }
        }

        // Colours are applied here so the card is themed before load is first called.
        refreshTheme();
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        send_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://news.example/component/gopykiensangtao";
                // The beta address replaces the default one only when
                // ConfigUtils.isTestMiniGameBeta is true.
                if (ConfigUtils.isTestMiniGameBeta(context)) {
                    url = "https://beta.news.example/component/gopykiensangtao";
                }
                User user = MyVnExpress.getUser(getContext());
                // A signed-in user's id is appended as the norbeza_id query parameter, and '?' can
                // start it because the base address has no query string. With no user signed in,
                // the form opens without an id.
                if (user != null) {
                    url += "?norbeza_id=" + user.id;
                }
                // The view's context is cast to BaseActivity, so the card must be created inside
                // such an activity; otherwise the tap throws ClassCastException.
                ActivityWebViewBackM3.show((BaseActivity) getContext(), url, "G\u1eedi g\u00f3p \u00fd");
            }
        });
    }

    /**
     * Parses the config JSON into BoxHomeConfig entries and returns the top_line or bottom_line
     * flag of the first entry whose type is "box_domestic_science". It returns false when the JSON
     * is null, the array is empty or no entry matches. A name other than those two keys always
     * ends in false, because matching entries are skipped.
     */
    private boolean checkLineConfig(String name) {
        ArrayList<BoxHomeConfig> listHomeConfig = null;
        String json = DynamicConfig.getBoxAppConfig(getContext());
        if (json != null) {
            BoxHomeConfig[] lists = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
            listHomeConfig = new ArrayList<>();
            listHomeConfig.addAll(Arrays.asList(lists));
        }
        if (listHomeConfig != null && listHomeConfig.size() > 0) {
            for (int i = 0; i < listHomeConfig.size(); i++) {
                if (listHomeConfig.get(i).type.equals("box_domestic_science")) {
                    if (name.equals("top_line")) {
                        return listHomeConfig.get(i).top_line;
                    } else if (name.equals("bottom_line")) {
                        return listHomeConfig.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works the same scan as checkLineConfig but returns the entry's top or bottom flag. For
     * example, an entry with top true and bottom false makes the constructor set a top margin of
     * px2dp(12.0) and a bottom margin of px2dp(0.0).
     */
    private boolean checkMarginConfig(String name) {
        ArrayList<BoxHomeConfig> listHomeConfig = null;
        String json = DynamicConfig.getBoxAppConfig(getContext());
        if (json != null) {
            BoxHomeConfig[] lists = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
            listHomeConfig = new ArrayList<>();
            listHomeConfig.addAll(Arrays.asList(lists));
        }
        if (listHomeConfig != null && listHomeConfig.size() > 0) {
            for (int i = 0; i < listHomeConfig.size(); i++) {
                if (listHomeConfig.get(i).type.equals("box_domestic_science")) {
                    if (name.equals("bottom")) {
                        return listHomeConfig.get(i).bottom;
                    } else if (name.equals("top")) {
                        return listHomeConfig.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Base sizes of 18, 16 and 15 sp for the title, info text and send label are converted to
     * pixels and passed through FontSizeUtils.getBaseSize2 before they are applied.
     */
    private void setTextSize() {
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18.0F)));
        }
        if (txt_info != null) {
            TextUtils.setTextSize(txt_info, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));
        }
        if (txt_viewsend != null) {
            TextUtils.setTextSize(txt_viewsend, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15.0F)));
        }
    }

    /**
     * Ignores parent and item because the card shows no per-item data. It re-applies the
     * background, text sizes and colours on each bind, so a recycled view picks up the current
     * night mode and font size.
     */
    @Override
    public void load(RecyclerView parent, Object item) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();
        refreshTheme();
    }

    /**
     * Reads night mode once and chooses each view's colour from it; txt_viewsend and the
     * send_comment tint use the same fixed colour in both modes. Any exception is printed and
     * swallowed, so views after the failing step keep their earlier colours instead of crashing
     * the list.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            if (lineTop != null) {
                lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            if (container != null) {
                container.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_fafafa_8px_nm : R.drawable.bg_border_round_fafafa_8px);
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor((isNightMode ? "#E0FFFFFF" : "#202020")));
            }
            if (txt_viewsend != null) {
                txt_viewsend.setTextColor(Color.parseColor("#E0FFFFFF"));
            }

            if (txt_info != null) {
                txt_info.setTextColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#7F7F7F"));
            }
            if (send_comment != null) {
                // SRC_IN keeps the background drawable's shape and alpha but replaces its colour
                // with the fixed tint.
                send_comment.getBackground().setColorFilter(Color.parseColor("#B13460"), PorterDuff.Mode.SRC_IN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
