/*
 * Shows a settings dialog where the user picks a text size on a slider or with minus, plus and
 * reset buttons, picks a body font (Roboto or Merriweather), and picks a dark mode (on, off or
 * system). Each choice is saved through FontSizeUtils or ConfigUtils. showDialog keeps the
 * caller's callback in a static field, then builds and shows the dialog. The constructor sets up
 * the window, inflates the layout and calls bindViews, which seeds the views from stored settings,
 * wires every listener and finishes with applyTheme. Size and font changes report through
 * onChangeFontSize(true). Dark-mode taps recolor the dialog and report through onCallBackDarkMode
 * whether the effective night mode actually changed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.listener.CallBackDialogFontsize;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;


public class FontSizeDialog extends Dialog {

    private Context context;

    private LinearLayout containerLayout;
    private LinearLayout headerLayout;
    private LinearLayout darkModeLayout;
    private LinearLayout bottomLayout;
    private LinearLayout decreaseButton;
    private LinearLayout increaseButton;
    private LinearLayout resetButton;
    private ImageView smallIcon;
    private ImageView largeIcon;
    private ImageView resetIcon;
    private Slider sizeSlider;
    private TextView sizeTitle;
    private TextView fontTitle;
    private TextView darkModeTitle;
    private TextView darkOnOption;
    private TextView darkOffOption;
    private TextView darkSystemOption;
    private TextView robotoOption;
    private TextView merriweatherOption;
    private TextView systemNoteText;
    private TextView systemNote;
    private TextView darkNote;
    /**
     * Effective night mode as of the last report to the callback. It is set when the views are
     * bound and refreshed after each dark-mode tap, so each tap can compare the new state against
     * it.
     */
    private boolean nightModeApplied;

    private LinearLayout dividerLayout;

    private View dividerView;



    /**
     * Static, so the callback last passed to showDialog is the one used by every instance's
     * listeners, and it stays set after the dialog closes.
     */
    private static CallBackDialogFontsize fontSizeCallback;

    /**
     * Private, so instances are created only through showDialog, which sets fontSizeCallback
     * first.
     */
    private FontSizeDialog(Context context) {
        super(context);
        this.context = context;

        // Without a window the constructor stops here, so the layout is never inflated and
        // bindViews never runs.
        if (getWindow() == null) {
            return;
        }

        // A transparent window background lets the layout's own background drawables define the
        // dialog's look, while the dim covers the screen behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setDimAmount(0.7f);
        this.setTitle(null);
        this.setOnCancelListener(null);
        this.setCanceledOnTouchOutside(true);
        // Must run before bindViews, because every findViewById there searches this inflated
        // layout.
        setContentView(R.layout.dialog_font_size);

        bindViews(context);

        onSetup();
    }

    /**
     * Looks up every view, seeds the views from stored settings and attaches all listeners. It
     * must run after setContentView. nightModeApplied is recorded first so the first dark-mode tap
     * has a baseline.
     */
    private void bindViews(Context context) {
        nightModeApplied = ConfigUtils.isNightMode(context);
        containerLayout = findViewById(R.id.layout_container);
        sizeTitle = findViewById(R.id.tv_size_title);
        fontTitle = findViewById(R.id.tv_font_title);
        darkModeTitle = findViewById(R.id.tv_dark_mode_title);
        headerLayout = findViewById(R.id.layout_header);
        darkModeLayout = findViewById(R.id.layout_dark_mode);
        bottomLayout = findViewById(R.id.layout_bottom);
        decreaseButton = findViewById(R.id.btn_decrease_size);
        increaseButton = findViewById(R.id.btn_increase_size);
        resetButton = findViewById(R.id.btn_reset_size);
        smallIcon = findViewById(R.id.img_size_small);
        largeIcon = findViewById(R.id.img_size_large);
        resetIcon = findViewById(R.id.img_reset_size);
        sizeSlider = findViewById(R.id.slider_size);
        darkOnOption = findViewById(R.id.tv_dark_mode_on);
        darkOffOption = findViewById(R.id.tv_dark_mode_off);
        darkSystemOption = findViewById(R.id.tv_dark_mode_system);
        robotoOption = findViewById(R.id.tv_font_roboto);
        merriweatherOption = findViewById(R.id.tv_font_merriweather);
        systemNote = findViewById(R.id.tv_system_note);
        darkNote = findViewById(R.id.tv_dark_note);
        systemNoteText = findViewById(R.id.tv_system_note_text);
        dividerLayout = findViewById(R.id.line_between);
        dividerView = findViewById(R.id.view_between);


        // The slider is set before its change listener is attached, and it is not a user change
        // anyway, so nothing is saved and the callback is not called.
        float baseIndex = FontSizeUtils.getBaseIndex(context);
        sizeSlider.setValue(baseIndex);

        // Labels are set before any listener exists. setLocalizedTexts catches its own errors, so
        // a failure there does not stop the rest of the setup.
        setLocalizedTexts();

        // ✅ Cập nhật trạng thái ban đầu
        updateDarkModeSelection();

        // Set click listeners
        findViewById(R.id.btn_close).setOnClickListener(view -> dismiss());

        findViewById(R.id.btn_decrease_size).setOnClickListener(
                view -> {
                    // Reads the stored index rather than the slider position, so the button steps
                    // from the saved value. For example, a stored 3 becomes 2, which is saved and
                    // shown on the slider.
                    float index = FontSizeUtils.getBaseIndex(context);
                    // The buttons keep the index within 0 to 6: minus is ignored at 0 and plus is
                    // ignored at 6.
                    if (index > 0) {
                        FontSizeUtils.updateValue(context, (int) --index);
                        sizeSlider.setValue(index);
                        if (fontSizeCallback != null) {
                            fontSizeCallback.onChangeFontSize(true);
                        }
                    }
                }
        );

        findViewById(R.id.btn_increase_size).setOnClickListener(
                view -> {
                    float index = FontSizeUtils.getBaseIndex(context);
                    if (index < 6) {
                        FontSizeUtils.updateValue(context, (int) ++index);
                        sizeSlider.setValue(index);
                        if (fontSizeCallback != null) {
                            fontSizeCallback.onChangeFontSize(true);
                        }
                    }
                }
        );

        findViewById(R.id.btn_reset_size).setOnClickListener(
                view -> {
                    // Reads the old index before writing 1, so the callback fires only when the
                    // size really changed. Reset at index 1 saves 1 again but reports nothing.
                    float index = FontSizeUtils.getBaseIndex(context);
                    FontSizeUtils.updateValue(context, 1);
                    if (index != 1 && fontSizeCallback != null) {
                        fontSizeCallback.onChangeFontSize(true);
                    }
                    // Re-reads the saved value instead of assuming 1, so the slider shows whatever
                    // FontSizeUtils ended up storing.
                    index = FontSizeUtils.getBaseIndex(context);
                    sizeSlider.setValue(index);
                }
        );
        headerLayout.setOnClickListener(view -> LogUtils.error(""));

        sizeSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
                // Empty
            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                // Empty
            }
        });
        // Handles dragging the slider. The saved index is the slider value cast to int, so 4.0 is
        // saved as 4.
        sizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // Button handlers call setValue in code, which arrives here with fromUser false.
                // This guard stops those calls from saving a second time and firing the callback
                // again.
                if (!fromUser) {
                    return;
                }
                slider.setValue(value);
                FontSizeUtils.updateValue(slider.getContext(), (int) value);
                if (FontSizeDialog.fontSizeCallback != null) {
                    FontSizeDialog.fontSizeCallback.onChangeFontSize(true);
                }
            }
        });


        darkOnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 means on, and night mode is forced to true.
                ConfigUtils.setSaveSettingNightMode(view.getContext(), 0); // Chế độ: Mở
                ConfigUtils.setNightMode(view.getContext(), true);
                // setNightMode runs before setOptionSelected because setOptionSelected picks each
                // option's background from the current night mode.
                setOptionSelected(view.getContext(), darkOnOption, true);
                setOptionSelected(view.getContext(), darkOffOption, false);
                setOptionSelected(view.getContext(), darkSystemOption, false);
                systemNote.setVisibility(View.INVISIBLE);
                darkNote.setVisibility(View.VISIBLE);
                // Reapply colors after toggling dark mode
                applyTheme();
                if (fontSizeCallback != null) {
                    // Reports true only when the effective mode differs from the last one
                    // reported. For example, if the dialog opened in light mode, the first tap on
                    // On reports true and a second tap on On reports false.
                    fontSizeCallback.onCallBackDarkMode(nightModeApplied != ConfigUtils.isNightMode(context));
                }
                // Updating the baseline after reporting means a repeated tap on the same option
                // reports no change.
                nightModeApplied = ConfigUtils.isNightMode(context);
            }
        });

        darkOffOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigUtils.setSaveSettingNightMode(view.getContext(), 1); // Chế độ: Tắt
                // Mode 1 means off, and night mode is forced to false. The dark note is hidden as
                // well, since it shows only while mode is on.
                ConfigUtils.setNightMode(view.getContext(), false);
                setOptionSelected(view.getContext(), darkOnOption, false);
                setOptionSelected(view.getContext(), darkOffOption, true);
                setOptionSelected(view.getContext(), darkSystemOption, false);
                systemNote.setVisibility(View.INVISIBLE);
                darkNote.setVisibility(View.INVISIBLE);
                // Reapply colors after toggling dark mode
                applyTheme();
                if (fontSizeCallback != null) {
                    fontSizeCallback.onCallBackDarkMode(
                        nightModeApplied != ConfigUtils.isNightMode(context));
                }
                nightModeApplied = ConfigUtils.isNightMode(context);
            }
        });

        darkSystemOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigUtils.setSaveSettingNightMode(view.getContext(), 2); // Chế độ: Hệ thống
                // Mode 2 means system. Night mode copies what the device reports at the moment of
                // the tap, so whether the callback reports a change depends on the device setting.
                ConfigUtils.setNightMode(view.getContext(), ConfigUtils.isNightModeSystem(view.getContext()));
                setOptionSelected(view.getContext(), darkOnOption, false);
                setOptionSelected(view.getContext(), darkOffOption, false);
                setOptionSelected(view.getContext(), darkSystemOption, true);
                systemNote.setVisibility(View.VISIBLE);
                darkNote.setVisibility(View.INVISIBLE);
                // Reapply colors after toggling dark mode
                applyTheme();
                if (fontSizeCallback != null) {
                    fontSizeCallback.onCallBackDarkMode(nightModeApplied != ConfigUtils.isNightMode(context));
                }
                nightModeApplied = ConfigUtils.isNightMode(context);
            }
        });

        // The font options update the highlight first and then save the choice. They do not
        // recolor the dialog, because a font change does not touch night mode.
        robotoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOptionSelected(view.getContext(), robotoOption, true);
                setOptionSelected(view.getContext(), merriweatherOption, false);
                FontSizeUtils.setFontRoboto(view.getContext(), true);

                // Báo callback khi font thay đổi
                if (fontSizeCallback != null) {
                    fontSizeCallback.onChangeFontSize(true);
                }
            }
        });

        merriweatherOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOptionSelected(view.getContext(), robotoOption, false);
                setOptionSelected(view.getContext(), merriweatherOption, true);
                FontSizeUtils.setFontRoboto(view.getContext(), false);

                // Báo callback khi font thay đổi
                if (fontSizeCallback != null) {
                    fontSizeCallback.onChangeFontSize(true);
                }
            }
        });
        // Runs last, after all views are bound and the dark-mode selection is made, so the initial
        // colors match the stored night mode.
        applyTheme();
    }



    /**
     * Recolors text, backgrounds, icons and slider for the night mode stored right now. It is
     * called at setup and after each dark-mode tap, so views left out here keep their old colors
     * after a toggle.
     */
    private void applyTheme() {
        boolean isDarkMode = ConfigUtils.isNightMode(context);

        sizeTitle.setTextColor(Color.parseColor(isDarkMode ? "#DEFFFFFF" : "#4F4F4F"));
        fontTitle.setTextColor(Color.parseColor(isDarkMode ? "#DEFFFFFF" : "#4F4F4F"));
        darkModeTitle.setTextColor(Color.parseColor(isDarkMode ? "#DEFFFFFF" : "#4F4F4F"));
        darkSystemOption.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#000000"));
        darkOffOption.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#000000"));
        darkOnOption.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#000000"));
        robotoOption.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#000000"));
        merriweatherOption.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#000000"));

        containerLayout.setBackground(context.getDrawable(isDarkMode ? R.drawable.background_color_efefef_nm : R.drawable.background_color_efefef));
        bottomLayout.setBackground(context.getDrawable(isDarkMode ? R.drawable.background_radius_8px_bottom_color_efefef_nm : R.drawable.background_radius_8px_bottom_color_efefef));

        decreaseButton.setBackground(context.getDrawable(isDarkMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));
        increaseButton.setBackground(context.getDrawable(isDarkMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));
        resetButton.setBackground(context.getDrawable(isDarkMode ? R.drawable.bg_button_reset_font_nm : R.drawable.bg_button_reset_font));

        dividerLayout.setBackgroundColor(Color.parseColor(isDarkMode ? "#292E33" : "#EFEFEF"));
        dividerView.setBackgroundColor(Color.parseColor(isDarkMode ? "#1CFFFFFF" : "#EFEFEF"));

        // Reapplies the font option backgrounds, which setOptionSelected picks by night mode and
        // would otherwise keep the previous mode's drawable. The dark-mode options are not redone
        // here; their handlers already did it before calling applyTheme.
        updateFontFamily();
        smallIcon.setImageResource(isDarkMode ? R.drawable.ic_font_slide_small_nm : R.drawable.ic_font_slide_small);
        largeIcon.setImageResource(isDarkMode ? R.drawable.ic_font_slide_large_nm : R.drawable.ic_font_slide_large);
        resetIcon.setImageResource(isDarkMode ? R.drawable.ic_reset_font_nm : R.drawable.ic_reset_font);
        // The thumb tint is the same in both modes; only the track and shadow colors change.
        sizeSlider.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        // The outline shadow color setters exist only from Android P (API 28), so older devices
        // keep the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sizeSlider.setOutlineSpotShadowColor(Color.parseColor(isDarkMode ? "#99FFFFFF" : "#757575")); // Spot shadow (bóng tụ)
            sizeSlider.setOutlineAmbientShadowColor(Color.parseColor(isDarkMode ? "#99FFFFFF" : "#757575")); // Ambient shadow (bóng xung quanh)
        }
        sizeSlider.setTrackInactiveTintList(ColorStateList.valueOf(Color.parseColor(isDarkMode ? "#61FFFFFF" : "#E5E5E5")));
        sizeSlider.setTrackActiveTintList(ColorStateList.valueOf(Color.parseColor(isDarkMode ? "#DF4670" : "#C92A57")));
    }

    /**
     * Highlights the font option that matches the saved setting. If it is not Roboto, Merriweather
     * is the option marked selected.
     */
    private void updateFontFamily() {
        if (FontSizeUtils.getFontRoboto(context)) {
            setOptionSelected(context, robotoOption, true);
            setOptionSelected(context, merriweatherOption, false);
        } else {
            setOptionSelected(context, robotoOption, false);
            setOptionSelected(context, merriweatherOption, true);
        }
    }

    /**
     * Cập nhật giao diện nút chế độ nền tối
     */
    private void updateDarkModeSelection() {
        // Only setting 2 (system) is read from the stored mode. For any other value the
        // highlighted option follows the current effective night mode, so a stored setting and the
        // actual mode that disagree show the actual mode.
        int nightModeSetting = ConfigUtils.getSettingNightMode(context);
        if (nightModeSetting == 2) {  // Chế độ Hệ thống (System)
            setOptionSelected(context, darkOnOption, false);
            setOptionSelected(context, darkOffOption, false);
            setOptionSelected(context, darkSystemOption, true);
            systemNote.setVisibility(View.VISIBLE);
            darkNote.setVisibility(View.INVISIBLE);
        } else {
            // Chế độ Bật hoặc Tắt
            if (ConfigUtils.isNightMode(context)) {
                setOptionSelected(context, darkOnOption, true);
                setOptionSelected(context, darkOffOption, false);
                setOptionSelected(context, darkSystemOption, false);
                systemNote.setVisibility(View.INVISIBLE);
                darkNote.setVisibility(View.VISIBLE);
            } else {
                setOptionSelected(context, darkOnOption, false);
                setOptionSelected(context, darkOffOption, true);
                setOptionSelected(context, darkSystemOption, false);
                systemNote.setVisibility(View.INVISIBLE);
                darkNote.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onSetup() {
    }

    /**
     * Picks English labels when the app check in ConfigUtils returns false, and Vietnamese labels
     * otherwise. Any exception is printed and swallowed, so labels not yet set keep the text from
     * the layout.
     */
    private void setLocalizedTexts() {
        try {
            if (!ConfigUtils.isVnExpressApp(context)) {
                sizeTitle.setText("Text size");
                fontTitle.setText("Body text font");
                robotoOption.setText("Roboto");
                merriweatherOption.setText("Merriweather");
                darkModeTitle.setText("Dark mode");
                darkOnOption.setText("On");
                darkOffOption.setText("Off");
                darkSystemOption.setText("System *");
                systemNoteText.setText(Html.fromHtml("<b>* System:</b> Application's theme automatically changes according to device's settings."));
            } else {
                sizeTitle.setText("Chọn cỡ chữ");
                fontTitle.setText("Chọn font chữ");
                robotoOption.setText("Roboto");
                merriweatherOption.setText("Merriweather");
                darkModeTitle.setText("Chế độ nền tối");
                darkOnOption.setText("Bật");
                darkOffOption.setText("Tắt");
                darkSystemOption.setText("Hệ thống *");
                systemNoteText.setText(Html.fromHtml("<b>* Theo hệ thống:</b> Giao diện của ứng dụng sẽ tự đổi theo cài đặt của thiết bị."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A null option is ignored. The drawable depends only on night mode, not on the selected flag,
     * so any look that differs between selected and unselected options comes from the view's
     * selected state.
     */
    private void setOptionSelected(Context context, TextView tvOption, boolean selected) {
        if (tvOption != null) {
            tvOption.setSelected(selected);  // Đặt trạng thái selected



            tvOption.setBackground(
                context.getDrawable(
                    ConfigUtils.isNightMode(context)
                        ? R.drawable.background_color_segmented_nm
                        :
                        R.drawable.background_color_segmented));
        }
    }

    /**
     * The callback is stored before the dialog is built, so the listeners attached during
     * construction use it.
     */
    public static void showDialog(Context context, CallBackDialogFontsize callBackDialogFontsize) {
        fontSizeCallback = callBackDialogFontsize;
        FontSizeDialog fontSizeDialog = new FontSizeDialog(context);
        fontSizeDialog.show();
    }

}
