/*
 * Shows the reading options dialog, where the user picks a text size and turns compact mode and
 * dark mode (on, off or follow system) on or off. Each choice is saved at once through
 * FontSizeUtils or ConfigUtils and reported through a static callback. On dismiss the dialog syncs
 * the settings and sends tracking events for whatever differs from the values it captured when it
 * opened. show() must fill the static callback and category before the constructor runs. The
 * constructor sets the layout, then loadUIDialog binds views and takes the snapshot, then
 * setEventComponent wires the listeners. refreshTheme recolours everything whenever dark mode
 * changes.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackDialogFontsize;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

/**
 * Instances are built only through show(). The callback and category live in static fields shared
 * by all instances, so a later show() replaces them for any dialog that is still open.
 */
public class DialogFontSize extends Dialog {

    /**
     * Receives the font size, compact mode and dark mode notifications. Only the font size paths
     * and the dismiss listener check it for null.
     */
    private static CallBackDialogFontsize actionCallback;
    /**
     * Its cateName is the first label of every tracking event sent on dismiss.
     */
    private static Category categoryTracking;
    private LinearLayout btnReset, fontSizeSmall, fontSizeLarge;
    private ImageView imgFontLarge, imgFontSmall, imgReset;
    /**
     * Snapshots of the stored flags, taken once in loadUIDialog. The click handlers compare
     * against them to set the change flags, and the dismiss listener uses them to decide which
     * events to send.
     */
    private boolean isNightMode = false;
    private boolean isCompactMode = false;
    private TextView txtSize, txtCompactMode, txtDarkTheme, textBottom, darkmodeTurnOn, darkmodeTurnOff, darkmodeSystem, compactModeTurnOn, compactModeTurnOff, line1, line2;
    private Slider slider;
    private LinearLayout mainSize, lineBetween, viewMode;
    private View viewBetween;
    /**
     * Base index read when the dialog opens. fontSize starts equal to it, so no font size event is
     * sent unless the user actually moves the size.
     */
    private int fontSizeDefault = 1;
    /**
     * Last index chosen in this dialog through the buttons, the slider or reset.
     */
    private int fontSize = 1;
    /**
     * Become true once a stored value differs from the snapshot. No code here sets them back to
     * false.
     */
    private boolean isNightModeChange = false;
    private boolean isCompactModeChange = false;
    private boolean isFontSizeChange = false;
    private boolean isDarkModeSystem = false;

    /**
     * The content view must be set before loadUIDialog calls findViewById. loadUIDialog must run
     * before setEventComponent, because the listeners use the fields it fills.
     */
    private DialogFontSize(@NonNull Context context) {
        super(context);

        // With no window the dialog gets no layout and no listeners.
        if (getWindow() == null) {
            return;
        }

        // Makes the window transparent, so only the layout's own backgrounds show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        // Tapping outside cancels the dialog, which also dismisses it, so the dismiss listener
        // still syncs and tracks.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_font_size);
        loadUIDialog(context);
        setEventComponent();


    }

    /**
     * Colours both compact segments for the given theme, then reapplies the selection from the
     * stored compact flag. setViewTurnOn also picks the segment background for the current theme.
     */
    private void handleThemeCompactView(boolean isNightMode, Context context) {
        compactModeTurnOff.setTextColor(context.getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        compactModeTurnOn.setTextColor(context.getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        if (ConfigUtils.isCompactMode(getContext())) {
            setViewTurnOn(context, compactModeTurnOn, true);
            setViewTurnOn(context, compactModeTurnOff, false);
        } else {
            setViewTurnOn(context, compactModeTurnOn, false);
            setViewTurnOn(context, compactModeTurnOff, true);
        }
    }

    /**
     * Changes only the text colours. The selection and the divider lines are kept by loadUIDialog
     * and the click handlers.
     */
    private void handleThemeNightModeView(boolean isNightMode, Context context) {

        if (isNightMode) {

            darkmodeTurnOn.setTextColor(context.getColor(R.color.text_night_dark));
            darkmodeTurnOff.setTextColor(context.getColor(R.color.text_night_dark));
            darkmodeSystem.setTextColor(context.getColor(R.color.text_night_dark));


        } else {

            darkmodeTurnOn.setTextColor(context.getColor(R.color.text_normal));
            darkmodeTurnOff.setTextColor(context.getColor(R.color.text_normal));
            darkmodeSystem.setTextColor(context.getColor(R.color.text_normal));


        }
    }

    private void loadUIDialog(Context context) {

        // Binds every view, snapshots the settings, shows the stored dark and compact choices,
        // then sets the texts and applies the theme.
        mainSize = findViewById(R.id.main_size);
        lineBetween = findViewById(R.id.line_between);
        viewBetween = findViewById(R.id.view_between);
        viewMode = findViewById(R.id.view_mode);
        // The layout is shared with the article's FontSizeDialog: this dialog shows its own slider and rows, not that one's
        findViewById(R.id.sliders).setVisibility(View.VISIBLE);
        viewMode.setVisibility(View.VISIBLE);
        findViewById(R.id.slider_size).setVisibility(View.GONE);
        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        fontSizeSmall = findViewById(R.id.fontSizeSmall);
        fontSizeLarge = findViewById(R.id.fontSizeLarge);
        btnReset = findViewById(R.id.btn_reset);
        imgFontLarge = findViewById(R.id.img_font_large);
        imgFontSmall = findViewById(R.id.img_font_small);
        imgReset = findViewById(R.id.img_reset);
        line1 = findViewById(R.id.line_vertical_1);
        line2 = findViewById(R.id.line_vertical_2);
        darkmodeTurnOn = findViewById(R.id.turn_on_darkmode);
        darkmodeTurnOff = findViewById(R.id.turn_off_darkmode);
        darkmodeSystem = findViewById(R.id.turn_on_darkmode_system);

        compactModeTurnOn = findViewById(R.id.turn_on_compact_mode);
        compactModeTurnOff = findViewById(R.id.turn_off_compact_mode);

        txtSize = findViewById(R.id.txt_size);
        txtCompactMode = findViewById(R.id.txt_compact_mode);
        txtDarkTheme = findViewById(R.id.txt_dark_theme);
        textBottom = findViewById(R.id.text_bottom);

        slider = findViewById(R.id.sliders);
        // The snapshot starts here: both mode flags and the font index are read before any
        // listener can change them.
        isNightMode = ConfigUtils.isNightMode(context);
        isCompactMode = ConfigUtils.isCompactMode(context);

        fontSizeDefault = FontSizeUtils.getBaseIndex(context);
        fontSize = FontSizeUtils.getBaseIndex(context);

        // Saved night mode setting: 0 = on, 1 = off, 2 = follow system
        if (ConfigUtils.getSettingNightMode(context) != 2) {

            // For an explicit setting the segment follows the effective night flag. line1 shows
            // only while System is selected and line2 only while On is selected, and the click
            // handlers keep this same pattern.
            if (ConfigUtils.isNightMode(context)) {
                setViewTurnOn(context, darkmodeTurnOn, true);
                setViewTurnOn(context, darkmodeTurnOff, false);
                setViewTurnOn(context, darkmodeSystem, false);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                setViewTurnOn(context, darkmodeTurnOn, false);
                setViewTurnOn(context, darkmodeTurnOff, true);
                setViewTurnOn(context, darkmodeSystem, false);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
            }

        } else {
            // The System segment is selected whether or not the device currently resolves to dark.
            setViewTurnOn(context, darkmodeTurnOn, false);
            setViewTurnOn(context, darkmodeTurnOff, false);
            setViewTurnOn(context, darkmodeSystem, true);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
        }

        if (ConfigUtils.isCompactMode(context)) {
            setViewTurnOn(context, compactModeTurnOn, true);
            setViewTurnOn(context, compactModeTurnOff, false);
        } else {
            setViewTurnOn(context, compactModeTurnOn, false);
            setViewTurnOn(context, compactModeTurnOff, true);
        }

        // Texts are set before theming. refreshTheme also reapplies the compact selection through
        // handleThemeCompactView.
        setTextByLanguage(context);
        refreshTheme();
    }

    /**
     * Reads the night flag fresh from ConfigUtils rather than from the snapshot field, so a dark
     * mode click redraws the dialog in the new theme.
     */
    private void refreshTheme() {

        Context context = getContext();
        // This local shadows the field of the same name. The field keeps the value from when the
        // dialog opened.
        boolean isNightMode = ConfigUtils.isNightMode(context);

        mainSize.setBackground(context.getDrawable(isNightMode ? R.drawable.background_color_efefef_nm : R.drawable.background_color_efefef));
        lineBetween.setBackgroundColor(Color.parseColor(isNightMode ? "#292E33" : "#EFEFEF"));
        viewBetween.setBackgroundColor(Color.parseColor(isNightMode ? "#1CFFFFFF" : "#EFEFEF"));
        viewMode.setBackground(context.getDrawable(isNightMode ? R.drawable.background_radius_8px_bottom_color_efefef_nm : R.drawable.background_radius_8px_bottom_color_efefef));

        fontSizeSmall.setBackground(context.getDrawable(isNightMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));
        fontSizeLarge.setBackground(context.getDrawable(isNightMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));
        btnReset.setBackground(context.getDrawable(isNightMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));

        txtSize.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4F4F4F"));
        txtCompactMode.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4F4F4F"));
        txtDarkTheme.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4F4F4F"));
        textBottom.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#757575"));

        imgFontSmall.setImageResource(isNightMode ? R.drawable.ic_font_slide_small_nm : R.drawable.ic_font_slide_small);
        imgFontLarge.setImageResource(isNightMode ? R.drawable.ic_font_slide_large_nm : R.drawable.ic_font_slide_large);
        imgReset.setImageResource(isNightMode ? R.drawable.ic_reset_font_nm : R.drawable.ic_reset_font);

        // Tints the slider track, inactive and active parts separately, for the current theme.
        slider.setTrackInactiveTintList(ColorStateList.valueOf(Color.parseColor(isNightMode ? "#61FFFFFF" : "#E5E5E5")));
        slider.setTrackActiveTintList(ColorStateList.valueOf(Color.parseColor(isNightMode ? "#DF4670" : "#C92A57")));

        // Recolours the segment texts last, after the containers and icons have been themed.
        handleThemeCompactView(isNightMode, context);
        handleThemeNightModeView(isNightMode, context);
    }


    /**
     * Each mode handler first writes the setting, then updates the segments, compares against the
     * snapshot and notifies the callback. The font handlers write FontSizeUtils and then move the
     * slider.
     */
    private void setEventComponent() {

        // Closing this way goes through the dismiss listener like any other dismissal.
        if (findViewById(R.id.close_bottom_sheet) != null) {
            findViewById(R.id.close_bottom_sheet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (findViewById(R.id.turn_on_compact_mode) != null) {
            findViewById(R.id.turn_on_compact_mode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The value is saved before the comparison below, because that comparison
                    // reads the stored value back.
                    ConfigUtils.setCompactMode(v.getContext(), true);

                    setViewTurnOn(v.getContext(), compactModeTurnOn, true);
                    setViewTurnOn(v.getContext(), compactModeTurnOff, false);

                    if (isCompactMode != ConfigUtils.isCompactMode(getContext())) {
                        isCompactModeChange = true;
                    }

                    // Passes the change flag, which stays set once raised. Opening with compact
                    // off, tapping On and then Off still reports true.
                    actionCallback.onCallBackCompactMode(isCompactModeChange);


                }
            });
        }

        if (findViewById(R.id.turn_off_compact_mode) != null) {
            findViewById(R.id.turn_off_compact_mode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the On handler, with the stored value set to false.
                    ConfigUtils.setCompactMode(v.getContext(), false);

                    setViewTurnOn(v.getContext(), compactModeTurnOn, false);
                    setViewTurnOn(v.getContext(), compactModeTurnOff, true);

                    if (isCompactMode != ConfigUtils.isCompactMode(getContext())) {
                        isCompactModeChange = true;
                    }

                    actionCallback.onCallBackCompactMode(isCompactModeChange);

                }
            });
        }

        if (darkmodeTurnOn != null) {
            darkmodeTurnOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saves the explicit "on" choice and forces the effective night flag to true.
                    ConfigUtils.setSaveSettingNightMode(v.getContext(), 0);
                    ConfigUtils.setNightMode(v.getContext(), true);

                    setViewTurnOn(v.getContext(), darkmodeTurnOn, true);
                    setViewTurnOn(v.getContext(), darkmodeTurnOff, false);
                    setViewTurnOn(v.getContext(), darkmodeSystem, false);

                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.VISIBLE);

                    // Compares the effective flag, not the saved choice.
                    if (isNightMode != ConfigUtils.isNightMode(getContext())) {
                        isNightModeChange = true;
                    }


                    // The callback fires before the dialog recolours itself through refreshTheme.
                    actionCallback.onCallBackDarkMode(isNightModeChange);
                    refreshTheme();
                }
            });
        }

        if (darkmodeTurnOff != null) {
            darkmodeTurnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saves the explicit "off" choice and forces the effective night flag to
                    // false.
                    ConfigUtils.setSaveSettingNightMode(v.getContext(), 1);
                    ConfigUtils.setNightMode(v.getContext(), false);

                    setViewTurnOn(v.getContext(), darkmodeTurnOn, false);
                    setViewTurnOn(v.getContext(), darkmodeTurnOff, true);
                    setViewTurnOn(v.getContext(), darkmodeSystem, false);

                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.INVISIBLE);

                    if (isNightMode != ConfigUtils.isNightMode(getContext())) {
                        isNightModeChange = true;
                    }

                    actionCallback.onCallBackDarkMode(isNightModeChange);
                    refreshTheme();

                }
            });
        }

        if (darkmodeSystem != null) {
            darkmodeSystem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The effective flag is copied from the device at click time. Opened in light
                    // mode with the device dark, this sets night mode and raises the flag. With
                    // the device light the flag is left as it was.
                    ConfigUtils.setSaveSettingNightMode(v.getContext(), 2);
                    ConfigUtils.setNightMode(v.getContext(), ConfigUtils.isNightModeSystem(v.getContext()));

                    setViewTurnOn(v.getContext(), darkmodeTurnOn, false);
                    setViewTurnOn(v.getContext(), darkmodeTurnOff, false);
                    setViewTurnOn(v.getContext(), darkmodeSystem, true);

                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.INVISIBLE);

                    if (isNightMode != ConfigUtils.isNightMode(getContext())) {
                        isNightModeChange = true;
                    }

                    actionCallback.onCallBackDarkMode(isNightModeChange);
                    refreshTheme();

                }
            });

        }


        if (fontSizeSmall != null) {
            fontSizeSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the index from FontSizeUtils rather than fontSize, so it also reflects
                    // what the slider wrote.
                    float fontSizeIndex = FontSizeUtils.getBaseIndex(v.getContext());

                    // 0 is the lower bound. At index 0 a tap does nothing and sends no callback.
                    if (fontSizeIndex > 0) {
                        FontSizeUtils.updateValue(v.getContext(), (int) (fontSizeIndex - 1));
                        // A setValue call from code reaches the change listener with fromUser
                        // false, so the listener returns and the value is not written twice.
                        slider.setValue(fontSizeIndex - 1);

                        fontSize = (int) (fontSizeIndex - 1);

                        if (actionCallback != null) {
                            actionCallback.onChangeFontSize(true);
                        }
                    }
                }
            });
        }

        if (fontSizeLarge != null) {
            fontSizeLarge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float fontSizeIndex = FontSizeUtils.getBaseIndex(v.getContext());

                    // 6 is the upper bound. Index 5 goes to 6, and a tap at 6 is ignored.
                    if (fontSizeIndex < 6) {
                        FontSizeUtils.updateValue(v.getContext(), (int) (fontSizeIndex + 1));
                        slider.setValue(fontSizeIndex + 1);

                        fontSize = (int) (fontSizeIndex + 1);

                        if (actionCallback != null) {
                            actionCallback.onChangeFontSize(true);
                        }
                    }


                }
            });
        }


        if (btnReset != null) {
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Reset always stores index 1 and reads it back, so the slider shows exactly
                    // what was saved.
                    FontSizeUtils.updateValue(v.getContext(), 1);

                    float dem = FontSizeUtils.getBaseIndex(v.getContext());

                    slider.setValue(dem);
                    fontSize = 1;

                    if (actionCallback != null) {
                        // Unlike the other size handlers, which always pass true, this passes
                        // whether anything differs from opening. Opened at 1 with no mode change
                        // it gives false; opened at 3 it gives true.
                        actionCallback.onChangeFontSize(fontSizeDefault != fontSize || isNightModeChange || isCompactModeChange);
                    }


                }
            });
        }


        // Runs on every dismissal. It pushes the current settings to the server, notifies the
        // callback, sends one event for each value that differs from the snapshot, and always
        // sends a Close event.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ApiAdapter.syncSettings(getContext(), CategoryUtils.getSettings(getContext()), null);

                if (actionCallback != null) {
                    actionCallback.onChangeFontSizeDismiss(true);
                }

                // Compares effective flags. Switching from On to System while the device is dark
                // leaves night mode true and sends no event.
                if (isNightMode != ConfigUtils.isNightMode(getContext())) {

                    // "Device" whenever the device reports dark, checked before the effective
                    // flag. Otherwise "On" or "Off".
                    String sub = ConfigUtils.isNightModeSystem(getContext()) ? "Device" : (ConfigUtils.isNightMode(getContext()) ? "On" : "Off");

                    VnExpress.trackingActionBoxFontSizeNoChangeData(getContext(),
                            categoryTracking.cateName,
                            "Box-TuyChonDoc_CheDoNenToi",
                            sub
                    );

                }

                if (isCompactMode != ConfigUtils.isCompactMode(getContext())) {
                    VnExpress.trackingActionBoxFontSizeNoChangeData(getContext(),
                            categoryTracking.cateName,
                            "Box-TuyChonDoc_CheDoDocNhanh",
                            ConfigUtils.isCompactMode(getContext()) ? "On" : "Off"
                    );
                }

                // Only the final index counts, so going from 1 to 2 and back to 1 sends nothing.
                // Ending at 3 sends "Textsize3".
                if (fontSizeDefault != fontSize) {
                    VnExpress.trackingActionBoxFontSizeNoChangeData(getContext(),
                            categoryTracking.cateName,
                            "Box-TuyChonDoc_ChonCoChu",
                            "Textsize" + fontSize
                    );
                }

                // Sent on every dismissal, whether or not anything changed.
                VnExpress.trackingActionBoxFontSizeNoChangeData(getContext(),
                        categoryTracking.cateName,
                        "Button-TuyChonDoc",
                        "Close"
                );


            }
        });

        // The start position is set before the change listener is added, so it triggers no save
        // and no callback.
        float fontSizeIndex = FontSizeUtils.getBaseIndex(getContext());
        slider.setValue(fontSizeIndex);


        slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {

            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {

            }
        });

        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {

                // Skips changes made by code: the button handlers, reset and the start position.
                if (!fromUser) {
                    return;
                }
                // The float is truncated to the integer index stored by FontSizeUtils.
                fontSize = (int) value;

                slider.setValue(value);
                LogUtils.error("slider", "slider-" + value);

                // Saves on every user change during a drag, and each change notifies the callback.
                FontSizeUtils.updateValue(slider.getContext(), (int) value);

                if (actionCallback != null) {
                    actionCallback.onChangeFontSize(true);
                }

            }
        });

    }



    /**
     * Uses English labels unless isVnExpressApp reports true, in which case it uses Vietnamese
     * labels. Any exception is printed and the layout's own texts remain.
     */
    private void setTextByLanguage(Context context) {
        try {
            if (!ConfigUtils.isVnExpressApp(context)) {
                txtSize.setText("Text size");
                txtCompactMode.setText("Thumbnail");

                compactModeTurnOn.setText("Off");
                compactModeTurnOff.setText("On");

                txtDarkTheme.setText("Dark mode");
                darkmodeTurnOn.setText("On");
                darkmodeTurnOff.setText("Off");
                darkmodeSystem.setText("System *");

                // The footer note goes through Html.fromHtml so its label prefix is rendered bold.
                textBottom.setText(Html.fromHtml("<b>* System:</b> Application's theme automatically changes according to device's settings."));
            } else {
                txtSize.setText("Chọn cỡ chữ");

                txtCompactMode.setText("Ảnh bài viết");
                compactModeTurnOn.setText("Tắt");
                compactModeTurnOff.setText("Bật");

                txtDarkTheme.setText("Chế độ nền tối");
                darkmodeTurnOn.setText("Bật");
                darkmodeTurnOff.setText("Tắt");
                darkmodeSystem.setText("Hệ thống *");

                textBottom.setText(Html.fromHtml("<b>* Theo hệ thống:</b> Giao diện của ứng dụng sẽ tự đổi theo cài đặt của thiết bị."));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Null views are ignored. The segment's background is picked from the current night flag, so
     * calling this after a theme change also re-themes the segment.
     */
    private void setViewTurnOn(Context context, TextView view, boolean selected) {

        if (view == null) {
            return;
        }

        view.setSelected(selected);
        view.setBackground(context.getDrawable(ConfigUtils.isNightMode(context) ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented));
    }


    /**
     * Stores the callback and category first, because the new dialog's listeners read them.
     * Neither argument is checked for null here.
     */
    public static void show(Context context, CallBackDialogFontsize callBackDialogFontsize, Category category) {


        actionCallback = callBackDialogFontsize;
        categoryTracking = category;

        new DialogFontSize(context).show();


    }

}
