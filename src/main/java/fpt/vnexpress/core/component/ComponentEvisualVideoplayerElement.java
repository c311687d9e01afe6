/*
 * Builds a round player control entirely in code: a centred vertical LinearLayout holding a
 * 28-unit icon above a one-line label, inside this FrameLayout. initialize creates the views, then
 * handleComponentDesign replaces the starting sizes and colours with design-system tokens: height,
 * label margin and text style, a circle state-layer background, and the label colour from
 * refreshTheme. setTypeButton then turns the same view into one of the TYPE_ controls by choosing
 * the icon, the label text token, the icon tint and, for icon-only types, the padding. Getters
 * expose the container, icon and label so callers can attach listeners or restyle them.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentEvisualVideoplayerElement extends FrameLayout {
    /**
     * Keys accepted by setTypeButton's switch. A string not listed here matches no case and is
     * only stored in type_button.
     */
    public static final String TYPE_FEEDBACK = "type_feedback";
    public static final String TYPE_CC_ON = "type_cc_on";
    public static final String TYPE_CC_OFF = "type_cc_off";
    public static final String TYPE_UNMUTE_ON_A = "type_volumn_on_A";
    public static final String TYPE_MUTE_OFF_A = "type_volumn_off_A";
    public static final String TYPE_UNMUTE_ON_B = "type_volumn_on_B";
    public static final String TYPE_MUTE_OFF_B = "type_volumn_off_B";
    public static final String TYPE_SHARE = "type_share";
    public static final String TYPE_VIEW_MORE = "type_view_more";
    public static final String TYPE_SECTION = "type_section";
    public static final String TYPE_COMMENT = "type_comment";
    public static final String TYPE_CATEGORY_VIDEO = "type_category_video";
    public static final String TYPE_BOOKMARK = "type_bookmark";
    public static final String TYPE_BOOKMARKED = "type_bookmarked";
    public static final String TYPE_LIKE_REGULAR = "type_like_regular";
    public static final String TYPE_LIKE_FILL = "type_like_fill";
    public static final String TYPE_PREVIEW_AGAIN = "type_preview_again";

    public static final String TYPE_SEARCH = "type_search";
    private Context context;
    private LinearLayout btnView;
    private ImageView iconView;
    private TextView textBtn;
    private String type_button;

    public ComponentEvisualVideoplayerElement(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Runs at the end of initialize, after setLayoutParams, so getLayoutParams is non-null here
     * and the 2XL button-height token replaces the starting height of 56. Any failure in token
     * lookup or parsing is caught and printed. Because refreshTheme is the last step, an earlier
     * failure also leaves the label in its starting colour.
     */
    private void handleComponentDesign() {
        try {
            getLayoutParams().height = SystemDesignUtils.getButtonHeight2XL();
            // Applies the 3XS spacing token as a margin on the label; the three -1 arguments are
            // passed for the remaining margin values.
            SystemDesignUtils.setMarginView(textBtn, SystemDesignUtils.getSpacing3XS(), -1, -1, -1);

            SystemDesignUtils.setStyleTextView(context,
                    textBtn,
                    "TextStylesTokens",
                    "microcopy.label.regular.xs.$value");

            // Gives the container a circle-radius shape built from the rest, pressed and hover
            // state-layer tokens in the light and dark colour sets, sized by the 2XL button-height
            // token. The trailing empty strings fill the remaining arguments.
            SystemDesignUtils.setBackgroundViewShapeButton(context,
                    btnView,
                    "ColorLightTokens",
                    "ColorDarkTokens",
                    "DimensionMode1Tokens",
                    "component.state-layer.on-color.rest.$value",
                    "component.state-layer.on-color.pressed.$value",
                    "component.state-layer.on-color.hover.$value",


                    "radii.circle.$value", "component.button.height.2xl.$value",
                    "",
                    "",
                    ""
            );

            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every constructor. The width wraps the content and the height starts at 56 through
     * px2dp until handleComponentDesign resets it. bg_login_selection is only the container's
     * starting background.
     */
    private void initialize(Context context) {
        this.context = context;
        this.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                AppUtils.px2dp((double) 56)
        ));
        btnView = new LinearLayout(context);
        btnView.setId(R.id.btn_view);
        btnView.setOrientation(LinearLayout.VERTICAL);
        btnView.setGravity(Gravity.CENTER);
        btnView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_login_selection));
        // Centred in the FrameLayout so the icon and label stay in the middle when the outer
        // height is larger than the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        btnView.setLayoutParams(lp);
        iconView = new ImageView(context);
        iconView.setId(R.id.icon_view);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                AppUtils.px2dp((double) 28),
                AppUtils.px2dp((double) 28)
        );
        iconView.setLayoutParams(lp1);
        iconView.setVisibility(View.VISIBLE);
        textBtn = new TextView(context);
        textBtn.setId(R.id.text_btn);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textBtn.setLayoutParams(lp3);
        textBtn.setText("");
        textBtn.setAllCaps(false);
        textBtn.setMaxLines(1);
        // Placeholder colour and 10sp size; the text-style token and refreshTheme in
        // handleComponentDesign come afterwards.
        textBtn.setTextColor(Color.parseColor("#BDBDBD"));
        textBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // TextView.setLineHeight exists only from API 28, so older devices keep the default line
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textBtn.setLineHeight(AppUtils.px2dp((double) 15));
        }

        // Resources.getFont needs API 26. If loading the font fails, the exception is swallowed
        // and the default typeface stays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                textBtn.setTypeface(getResources().getFont(R.font.merriweather_sans));
            } catch (Exception e) {
            }
        }
        // The icon is added before the label, so the vertical container shows the icon on top.
        btnView.addView(iconView);
        btnView.addView(textBtn);
        addView(btnView);
        handleComponentDesign();
    }

    /**
     * Reads the label colour from the light colour tokens only and applies it. Color.parseColor
     * throws IllegalArgumentException for an unparsable value, and that is caught only when this
     * runs from handleComponentDesign.
     */
    public void refreshTheme() {
        String txtButtonColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context,
                "ColorLightTokens",
                "text.on-color.regular.$value"
        );
        textBtn.setTextColor(Color.parseColor(txtButtonColor));
    }

    /**
     * Overrides the token colour until refreshTheme runs again.
     */
    public void setTextColor(int color) {
        textBtn.setTextColor(color);
    }

    public LinearLayout getButtonContainer() {
        return btnView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textBtn;
    }

    public void setIcon(int drawable) {
        iconView.setImageResource(drawable);
    }

    public void setBackgroundDrawable(int drawable) {
        btnView.setBackground(ContextCompat.getDrawable(getContext(), drawable));
    }

    public void setText(String txt) {
        textBtn.setText(txt);
    }

    /**
     * Treats txt as HTML; the two-argument Html.fromHtml exists from API 24.
     */
    public void setTextButton(String txt) {
        textBtn.setText(Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Sets the label from a text token rather than a literal string.
     */
    public void setTextButtonByToken(String tokenName) {
        SystemDesignUtils.setTextContentView(context, textBtn, tokenName);
    }


    /**
     * Tints the icon with the on-colour icon-fill token from the light colour set. Each case that
     * uses it calls it after setImageResource.
     */
    private void setIconColor() {
        String txt = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                "ColorLightTokens", "icon.fill.on-color.regular.$value");
        SystemDesignUtils.setColorIconNormal(getContext(), iconView, txt);
    }

    /**
     * Switches on the key, so a null key throws NullPointerException. Each case sets the icon
     * first, then sets the label text or hides the label, then tints. No case makes the label
     * visible again or resets the padding. A view switched from an icon-only type such as
     * TYPE_SECTION to a labelled type therefore keeps a hidden label and the 14 padding.
     */
    public void setTypeButton(String type_button) {
        this.type_button = type_button;

        switch (type_button) {
            case TYPE_UNMUTE_ON_A:
                iconView.setImageResource(R.drawable.ic_video_controller_speaker_on);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.mute.$value");
                setIconColor();
                break;
            case TYPE_MUTE_OFF_A:
                iconView.setImageResource(R.drawable.ic_video_controller_speaker_mute);
                setIconColor();
                textBtn.setVisibility(View.GONE);
                break;
            case TYPE_UNMUTE_ON_B:
                iconView.setImageResource(R.drawable.ic_video_controller_speaker_on);
                setIconColor();
                textBtn.setVisibility(View.GONE);
                // Icon-only types get 14 on each side through px2dp, so the 28 icon sits in a
                // 56-wide square: 14 + 28 + 14.
                btnView.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));

                break;
            case TYPE_MUTE_OFF_B:
                iconView.setImageResource(R.drawable.ic_video_controller_speaker_mute);
                setIconColor();
                textBtn.setVisibility(View.GONE);
                btnView.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));

                break;
            case TYPE_CC_ON:
                iconView.setImageResource(R.drawable.ic_video_controller_caption_off);
                // This overload passes a literal string along with the token key.
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.cc-on.$value", "Bật phụ đề");
                setIconColor();
                // getLayoutParams is checked for null before the width is set to wrap the caption
                // label.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) getLayoutParams();
                if (params1 != null) {
                    params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                break;
            case TYPE_CC_OFF:
                iconView.setImageResource(R.drawable.ic_video_controller_caption_on);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.cc-off.$value", "Tắt phụ đề");
                setIconColor();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) getLayoutParams();
                if (params2 != null) {
                    params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                break;
            case TYPE_SHARE:

                iconView.setImageResource(R.drawable.cpn_ic_share_thick);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.share.$value");
                setIconColor();
                break;

            case TYPE_COMMENT:
                iconView.setImageResource(R.drawable.ic_video_controller_comment);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.comment.$value");
                setIconColor();
                break;
            case TYPE_CATEGORY_VIDEO:
                iconView.setImageResource(R.drawable.ic_video_controller_comment);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.section.$value");
                setIconColor();
                break;
            // Feedback has no setIconColor call, so its icon keeps the drawable's own colours.
            case TYPE_FEEDBACK:
                iconView.setImageResource(R.drawable.ic_feedback_evisual);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.button.feedback.$value", "Góp ý");
                break;
            case TYPE_BOOKMARK:
                iconView.setImageResource(R.drawable.ic_video_controller_bookmark);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.bookmark.$value");
                setIconColor();
                break;
            case TYPE_BOOKMARKED:
                iconView.setImageResource(R.drawable.ic_video_controller_bookmarked);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.bookmarked.$value");
                setIconColor();
                break;
            // No label text is set here, so the label keeps whatever text it already had.
            case TYPE_LIKE_REGULAR:
                iconView.setImageResource(R.drawable.cpn_ic_heart_like);
                setIconColor();
                break;
            case TYPE_LIKE_FILL:
                iconView.setImageResource(R.drawable.cpn_ic_heart_liked);
                // The filled heart uses the reaction love-fill token instead of the on-colour tint
                // used by the other cases.
                String colorFill = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                        "ColorLightTokens", "component.evisual.element.reaction.love.fill.$value");
                SystemDesignUtils.setColorIconNormal(getContext(), iconView, colorFill);
                break;
            case TYPE_SECTION:
                iconView.setImageResource(R.drawable.cpn_icon_playlist_custom_28);
                textBtn.setVisibility(View.GONE);
                setIconColor();
                btnView.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));
                break;
            case TYPE_SEARCH:
                iconView.setImageResource(R.drawable.cpn_ic_search);
                textBtn.setVisibility(View.GONE);
                setIconColor();
                btnView.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));
                break;
            case TYPE_PREVIEW_AGAIN:
                iconView.setImageResource(R.drawable.cpn_ic_replay_custom);
                SystemDesignUtils.setTextContentView(context, textBtn, "microcopy.player.replay.$value", "Xem thêm");
                setIconColor();
                break;
            case TYPE_VIEW_MORE:
                iconView.setImageResource(R.drawable.cpn_ic_three_dot);
                textBtn.setVisibility(View.GONE);
                setIconColor();
                btnView.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));
                break;
        }
    }

    /**
     * XML attributes go only to the FrameLayout superclass; every child view is still built by
     * initialize.
     */
    public ComponentEvisualVideoplayerElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualVideoplayerElement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentEvisualVideoplayerElement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
}
