/*
 * An email-or-password input row that inflates a layout holding an icon, an ExViewBox editor and a
 * label on the right, then styles them from design tokens. initialize binds the views and runs
 * handleComponentDesign. That method applies colors and the background through refreshTheme, then
 * sets the text styles for the label and the editor. setDataComponent switches the row between
 * password and email mode, setting the input type, icon, hint and label text from string tokens,
 * and it can hide the label. The getters return the inner editor, label and container so that
 * callers can work with them directly.
 */
package fpt.vnexpress.core.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.view.ExViewBox;

public class ComponentInputTextFieldView extends FrameLayout {

    private Context context;

    private TextView lblRight;
    private ExViewBox edView;
    private LinearLayout viewInputText;
    private ImageView iconLeft;

    private boolean isPasswordView;

    private String text_right;

    /**
     * All three calls share one try block, so a failure in refreshTheme also skips both text-style
     * calls.
     */
    private void handleComponentDesign() {
        try {
            refreshTheme();
            SystemDesignUtils.setStyleTextView(context, lblRight,
                    "TextStylesTokens",
                    "microcopy.label.bold.xs.$value");
            SystemDesignUtils.setStyleMultiEdittext(context, edView,
                    null,
                    "TextStylesTokens",
                    "microcopy.label.regular.md.$value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentInputTextFieldView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ComponentInputTextFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentInputTextFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentInputTextFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_input_text_field_view, this);
        lblRight = findViewById(R.id.lbl_right);
        edView = findViewById(R.id.ed_view);
        viewInputText = findViewById(R.id.view_input_text);
        iconLeft = findViewById(R.id.icon_left);
        handleComponentDesign();
    }

    /**
     * The same editor is returned in both modes, including password mode.
     */
    public ExViewBox getEdEmail() {
        return edView;
    }

    public TextView getLblEdit() {
        return lblRight;
    }

    public LinearLayout getViewEmail() {
        return viewInputText;
    }

    /**
     * Each of the three colors has its own length check. A value of three characters or fewer
     * leaves only that part at its earlier color, and the remaining steps still run.
     */
    public void refreshTheme() {
        String color_resource = SystemDesignUtils.getColorRegularLighter();
        if (color_resource != null && color_resource.trim().length() > 3) {
            lblRight.setTextColor(Color.parseColor(color_resource));
        }
        color_resource = SystemDesignUtils.getColorTextRegular();
        if (color_resource != null && color_resource.trim().length() > 3) {
            edView.setTextColor(Color.parseColor(color_resource));
        }
        color_resource = SystemDesignUtils.getColorSubduedLighter();
        if (color_resource != null && color_resource.trim().length() > 3) {
            edView.setHintTextColor(Color.parseColor(color_resource));
        }

        SystemDesignUtils.setBackgroundViewShape(context, viewInputText,
                "ColorLightTokens",
                "ColorDarkTokens",
                "DimensionMode1Tokens",
                "surface.input.regular.$value",
                "radii.md.$value",
                "component.button.height.xl.$value",
                "",
                "border.regular.$value",
                "border-weight.md.$value");
    }

    /**
     * isShowPass selects password or email mode. If isShowEdit is false, the label is hidden with
     * GONE.
     */
    public void setDataComponent(boolean isShowPass, boolean isShowEdit) {
        isPasswordView = isShowPass;
        if (isShowPass) {
            // The password variation makes the editor mask the characters as they are typed.
            edView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iconLeft.setImageResource(R.drawable.deco_icon_password);
            SystemDesignUtils.setColorIcon(context, iconLeft, "ColorDarkTokens",
                    "ColorLightTokens",
                    "icon.fill.regular.$value");
            SystemDesignUtils.setHintEdittext(context, edView, "microcopy.auth.field.password.prompt-sign-in.$value");
            // In password mode the label shows the show-button text, and in email mode the
            // edit-button text. Both strings come from token keys.
            SystemDesignUtils.setTextContentView(context, lblRight, "microcopy.button.show.$value");
        } else {
            // The email variation goes with TYPE_CLASS_TEXT, as the password branch builds its
            // input type.
            edView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            iconLeft.setImageResource(R.drawable.deco_icon_email);
            SystemDesignUtils.setColorIcon(context, iconLeft, "ColorDarkTokens",
                    "ColorLightTokens",
                    "icon.fill.regular.$value");
            SystemDesignUtils.setHintEdittext(context, edView, "microcopy.auth.field.email.prompt.$value");
            SystemDesignUtils.setTextContentView(context, lblRight, "microcopy.button.edit.$value");
        }
        // This line only ever hides the label. Once it is GONE, a later call with isShowEdit true
        // does not make it visible again.
        if (!isShowEdit) {
            lblRight.setVisibility(View.GONE);
        }
    }
}
