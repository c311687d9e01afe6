/*
 * Debug screen that styles a fixed set of views from design-token dictionaries read through
 * SystemDesignUtils. onCreate inflates the layout, pads the root by the system-bar insets and
 * binds every view to a field. onResume then calls setValueLayout, so the styling is reapplied
 * each time the screen comes back to the foreground. setValueLayout chooses the dark or light
 * colour dictionary from the night-mode flag and, view by view, sets colours, top margins, button
 * shapes and heights, handing typography to setStyleTextView and localized text to
 * setTextContentView. One try block covers all the styling, so the first exception stops every
 * step after it.
 */
package fpt.vnexpress.core.dev;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import org.json.JSONObject;

/**
 * Activity whose fields are filled once in onCreate and only read afterwards by setValueLayout; a
 * field stays null when the layout lacks that id, and setValueLayout skips null fields.
 */
public class ActivityDebugComponent extends BaseActivity {
    /**
     * Root view; setValueLayout also gives appbar the same surface colour so the bar and the page
     * match.
     */
    private ConstraintLayout main_view;
    private AppBarLayout appbar;
    private MaterialToolbar toolbar;
    private View line_top, line_bottom;
    private TextView txt_nd, title, content, content_2, txt_cn;
    private LinearLayout ln_content, btn_button, btn_button_language, btn_button_night_mode;
    private TextView txt_dummy, txt_language, txt_darkmode;

    /**
     * Container that receives equal padding on all four sides from the spacing.margin.md token.
     */
    private LinearLayout view_main_content;

    /**
     * Parameters run top, bottom, right, left. The view's layout params must be
     * LinearLayout.LayoutParams, or the cast throws; inside setValueLayout that exception is
     * caught and ends the remaining styling. The existing params object is edited in place, with
     * no requestLayout here, so the new margins show on the next layout pass.
     */
    private void setMarginView(View view, int top, int bottom, int right, int left) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
                layoutParams.leftMargin = left;
                layoutParams.rightMargin = right;
            }
        }
    }
    /**
     * Reads one text-style entry as JSON and applies typeface, size, line height and numeric font
     * features in that order. fontFamily and fontSize hold references wrapped in braces; the
     * braces are removed and ".$value" appended before the lookup in FontModeTokens, so "{a.b}"
     * becomes the key "a.b.$value". Any parse or asset error is printed and leaves the view with
     * whatever was applied before the failure.
     */
    private void setStyleTextView(TextView textView, String type, String key) {
        try {
            String value = SystemDesignUtils.parseJsonStyleDictionaryFontStyle(this, type, key);
            if (value != null) {
                JSONObject jsonObject = new JSONObject(value);
                String fontFamily = SystemDesignUtils.parseJsonStyleDictionaryColor(this, "FontModeTokens", jsonObject.getString("fontFamily").replaceAll("\\{", "").replaceAll("\\}", "") + ".$value");
                // Only this family has its spaces removed, so the asset name becomes
                // MerriweatherSans; other families are used as returned.
                if (fontFamily.trim().equals("Merriweather Sans")) {
                    fontFamily = fontFamily.trim().replaceAll(" ", "");
                }
                String fontSize = SystemDesignUtils.parseJsonStyleDictionaryColor(this, "FontModeTokens", jsonObject.getString("fontSize").replaceAll("\\{", "").replaceAll("\\}", "") + ".$value");
                String fontWeight = jsonObject.getString("fontWeight");
                String lineHeight = jsonObject.getString("lineHeight");
                String fontVariantNumeric = "";
                if (jsonObject.has("fontVariantNumeric")) {
                    fontVariantNumeric = jsonObject.getString("fontVariantNumeric");
                }
                // Weight must be all digits and above zero; a value such as "bold" is skipped and
                // the current typeface is kept. Family "MerriweatherSans" with weight "700" loads
                // fonts/MerriweatherSans-700.ttf.
                if (TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
                    textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + fontFamily + "-" + fontWeight + ".ttf"));
                }
                if (fontSize.length() > 0) {
                    // Every non-digit run is removed, so "16px" becomes 16, which is converted
                    // from sp to px and passed through FontSizeUtils.getBaseSize2 before being
                    // set.
                    fontSize = fontSize.replaceAll("\\D+", "");
                    if (TextUtils.isDigitsOnly(fontSize)) {
                        int size = Integer.parseInt(fontSize);
                        if (size > 0) {
                            fpt.vnexpress.core.util.TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(this, AppUtils.spToPx(this, size)));
                        }
                    }
                }
                // Size is set before this step because the line height is computed from
                // textView.getTextSize(); reversing the two would scale from the old size.
                if (lineHeight.length() > 0) {
                    lineHeight = lineHeight.replaceAll("\\D+", "");
                    if (TextUtils.isDigitsOnly(lineHeight)) {
                        int size = Integer.parseInt(lineHeight);
                        if (size > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                // lineHeight is read as a percentage of the text size: "150%"
                                // becomes 150, and with a 40 px text size the line height is 40 *
                                // 150 / 100 = 60 px. setLineHeight exists only from API 28, so
                                // older devices keep the default spacing.
                                int lh = (int) (textView.getTextSize() * size / 100);
                                textView.setLineHeight(lh);
                            }
                        }
                    }
                }
                if (fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) { // "fontVariantNumeric": "lining-nums proportional-nums"
                    // Turns on the proportional-figure and lining-figure OpenType features to
                    // match that token value.
                    textView.setFontFeatureSettings("'pnum', 'lnum'");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Picks the Vietnamese or English string dictionary from the app check in ConfigUtils and
     * renders the entry as HTML. A null or blank entry leaves the text from the layout unchanged.
     */
    private void setTextContentView(TextView textView, String key) {
        if (textView != null) {
            String text = SystemDesignUtils.getTextStyle(this, ConfigUtils.isVnExpressApp(this) ? "StringVietnameseTokens" : "StringEnglishTokens", key);
            if (text != null && text.trim().length() > 0) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }
    /**
     * Dark tokens are used when night mode is on, light tokens otherwise. Each colour string goes
     * through Color.parseColor, which throws on null or malformed input; because one try wraps
     * everything, such a failure leaves that view and every view after it in this method unstyled.
     */
    private void setValueLayout() {
        try {
            boolean isOpenDefaultMode = ConfigUtils.isNightMode(this);
            // Shared top margin for most views. A result of 0 is treated as absent, so the
            // layout's own margin is kept wherever this value is checked.
            int marginPaddingStyle = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.md.$value");

            if (txt_nd != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
                txt_nd.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(txt_nd, "TextStylesTokens", "microcopy.label.regular.md.$value");
                setTextContentView(txt_nd, "experiment.label.content.$value");
            }

            if (title != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
                title.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(title , "TextStylesTokens",  "article.title.classic.bold.lg.$value");

                if (marginPaddingStyle != 0) {
                    setMarginView(title, marginPaddingStyle, 0, 0, 0);
                }
            }

            if (content != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
                content.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(content, "TextStylesTokens", "article.paragraph.android.regular.md.$value");
                // The paragraph uses the smaller 2xs spacing instead of the shared md value,
                // placing it closer to the title above.
                int margin = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.2xs.$value");
                if (margin != 0) {
                    setMarginView(content, margin, 0, 0, 0);
                }
            }
            if (content_2 != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
                content_2.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(content_2, "TextStylesTokens", "microcopy.label.regular.md.$value");
            }
            if (txt_dummy != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
                txt_dummy.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(txt_dummy, "TextStylesTokens", "microcopy.label.regular.md.$value");
            }
            if (txt_cn != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular.$value");
                txt_cn.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(txt_cn, "TextStylesTokens", "microcopy.label.regular.md.$value");

                if (marginPaddingStyle != 0) {
                    setMarginView(txt_cn, marginPaddingStyle, 0, 0, 0);
                }

                setTextContentView(txt_cn, "experiment.label.function.$value");
            }

            if (txt_language != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.on-color.regular.$value");
                txt_language.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(txt_language, "TextStylesTokens", "microcopy.label.regular.md.$value");

                setTextContentView(txt_language, "experiment.language.$value");
            }

            if (txt_darkmode != null) {
                String colorStyle = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
                txt_darkmode.setTextColor(Color.parseColor(colorStyle));
                setStyleTextView(txt_darkmode, "TextStylesTokens", "microcopy.label.regular.md.$value");

                setTextContentView(txt_darkmode, "experiment.darkmode.$value");
            }

            // Outlined button: transparent fill, 1 px stroke in the border colour and a large
            // corner radius.
            if (btn_button != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "component.button.border.regular.$value");
                if (marginPaddingStyle != 0) {
                    setMarginView(btn_button, marginPaddingStyle, 0, 0, 0);
                }

                int radius = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "radii.lg.$value");
                int height = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "component.button.height.xl.$value");
                Drawable drawable = btn_button.getBackground();
                // For a StateListDrawable only the drawable of the current state is restyled;
                // drawables for the other states keep the values from the layout.
                if (drawable instanceof StateListDrawable) {
                    Drawable drawableTmp = ((StateListDrawable) drawable).getCurrent();
                    if (drawableTmp instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawableTmp;
                        gradientDrawable.setColor(Color.TRANSPARENT);
                        gradientDrawable.setCornerRadius(radius);
                        gradientDrawable.setStroke(1, Color.parseColor(colorValue));
                    }
                } else if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    gradientDrawable.setCornerRadius(radius);
                    gradientDrawable.setStroke(1, Color.parseColor(colorValue));
                }
                // The height token replaces the layout height directly, with no zero check, unlike
                // the margins.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_button.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = height;
                }
            }

            // Filled button: the accent surface colour becomes the fill, with no stroke set.
            if (btn_button_language != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "component.button.surface.accent.rest.$value");
                if (marginPaddingStyle != 0) {
                    setMarginView(btn_button_language, marginPaddingStyle, 0, 0, 0);
                }
                int radius = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "radii.lg.$value");
                int height = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "component.button.height.xl.$value");
                Drawable drawable = btn_button_language.getBackground();
                if (drawable instanceof StateListDrawable) {
                    Drawable drawableTmp = ((StateListDrawable) drawable).getCurrent();
                    if (drawableTmp instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawableTmp;
                        gradientDrawable.setColor(Color.parseColor(colorValue));
                        gradientDrawable.setCornerRadius(radius);
                    }
                } else if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    gradientDrawable.setColor(Color.parseColor(colorValue));
                    gradientDrawable.setCornerRadius(radius);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_button_language.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = height;
                }
            }

            // Styled like btn_button, as an outlined button with a transparent fill.
            if (btn_button_night_mode != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "component.button.border.regular.$value");
                if (marginPaddingStyle != 0) {
                    setMarginView(btn_button_night_mode, marginPaddingStyle, 0, 0, 0);
                }

                int radius = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "radii.lg.$value");
                int height = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "component.button.height.xl.$value");
                Drawable drawable = btn_button_night_mode.getBackground();
                if (drawable instanceof StateListDrawable) {
                    Drawable drawableTmp = ((StateListDrawable) drawable).getCurrent();
                    if (drawableTmp instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawableTmp;
                        gradientDrawable.setColor(Color.TRANSPARENT);
                        gradientDrawable.setCornerRadius(radius);
                        gradientDrawable.setStroke(1, Color.parseColor(colorValue));
                    }
                } else if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    gradientDrawable.setCornerRadius(radius);
                    gradientDrawable.setStroke(1, Color.parseColor(colorValue));
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_button_night_mode.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = height;
                }
            }

            if (ln_content != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens",  "surface.200.$value");
                if (colorValue != null) {
                    // SRC_IN keeps the shape and alpha of the existing background and replaces
                    // only its colour. A null colour skips the tint, but a view without a
                    // background makes getBackground return null and throws here.
                    ln_content.getBackground().setColorFilter(Color.parseColor(colorValue), PorterDuff.Mode.SRC_IN);
                }
                if (marginPaddingStyle != 0) {
                    setMarginView(ln_content, marginPaddingStyle, 0, 0, 0);
                }
            }

            if (line_bottom != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "component.divider.fill.regular.$value");
                // Divider colour; line_top is bound but gets no styling in this method.
                line_bottom.setBackgroundColor(Color.parseColor(colorValue));
                if (marginPaddingStyle != 0) {
                    setMarginView(line_bottom, marginPaddingStyle, 0, 0, 0);
                }
            }

            if (view_main_content != null) {
                int margin = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.margin.md.$value");
                if (margin != 0) {
                    view_main_content.setPadding(margin, margin, margin, margin);
                }
            }

            if (main_view != null) {
                String colorValue = SystemDesignUtils.parseJsonStyleDictionaryColor(this, isOpenDefaultMode ? "ColorDarkTokens" : "ColorLightTokens", "surface.000.$value");
                main_view.setBackgroundColor(Color.parseColor(colorValue));
                if (appbar != null) {
                    appbar.setBackgroundColor(Color.parseColor(colorValue));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set. In light mode both bars get dark icons;
     * in night mode only the light-navigation-bar flag is set, so status-bar icons draw light.
     * ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void refreshTheme() {
        boolean isOpenDefaultMode = ConfigUtils.isNightMode(this);
    }

    /**
     * Empty override without a super call, so rotation triggers no navigation-bar adjustment on
     * this screen.
     */
    @Override
    protected void checkNavigationBar(int rotation) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content run behind the system bars, so the listener pads the
        // root by the bar insets to keep it visible. The insets are returned, not consumed, so
        // child views still receive them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_debug_component);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Every field must be bound here before onResume, because setValueLayout reads them and
        // skips any that are still null.
        main_view = (ConstraintLayout) findViewById(R.id.main);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        line_top = findViewById(R.id.line_top);
        line_bottom = findViewById(R.id.line_bottom);
        txt_nd = (TextView) findViewById(R.id.txt_nd);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        content_2 = (TextView) findViewById(R.id.content_2);
        txt_cn = (TextView) findViewById(R.id.txt_cn);
        ln_content = (LinearLayout) findViewById(R.id.ln_content);
        btn_button = (LinearLayout) findViewById(R.id.btn_button);
        btn_button_language = (LinearLayout) findViewById(R.id.btn_button_language);
        btn_button_night_mode = (LinearLayout) findViewById(R.id.btn_button_night_mode);
        txt_dummy = (TextView) findViewById(R.id.txt_dummy);
        txt_cn = (TextView) findViewById(R.id.txt_cn);
        txt_language = (TextView) findViewById(R.id.txt_language);
        txt_darkmode = (TextView) findViewById(R.id.txt_darkmode);

        view_main_content = (LinearLayout) findViewById(R.id.view_main_content);

        refreshTheme();

        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAfterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so colours, fonts and texts are rebuilt
        // each time the screen returns.
        setValueLayout();
    }
}
