/*
 * Builds an email or password input row: a left icon, an ExViewBox text field and a right-hand
 * text label inside a shape-backed container, all styled from design tokens. Constructors call
 * initialize, which inflates the layout, finds the four views and applies colors, text styles and
 * the container background. Callers then pick the mode with setDataComponent and reach the inner
 * views through the getters to read input or attach handlers to the label.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

        // The lookups must happen before handleComponentDesign, since refreshTheme and the style
        // calls use lblRight, edView and viewInputText.
        lblRight = findViewById(R.id.lbl_right);
        edView = findViewById(R.id.ed_view);
        viewInputText = findViewById(R.id.view_input_text);
        iconLeft = findViewById(R.id.icon_left);
        handleComponentDesign();
    }

    private void handleComponentDesign(){
        // Theme colors are applied before text styles; an exception anywhere is printed and
        // swallowed, and any step after the failing one in the try block is not applied.
        try {
            refreshTheme();

            SystemDesignUtils.setStyleTextView(context, lblRight,"TextStylesTokens","microcopy.label.bold.xs.$value");
            SystemDesignUtils.setStyleMultiEdittext(context, edView,null,"TextStylesTokens","microcopy.label.regular.md.$value");


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Reads three token colors independently, each guarded so a null or short value leaves only
     * that one color unchanged instead of reaching Color.parseColor.
     */
    public void refreshTheme(){
        //Cập nhật màu text
        String color = SystemDesignUtils.getColorRegularLighter();
        if(color != null && color.trim().length() > 3){
            lblRight.setTextColor(Color.parseColor(color));
        }

        color = SystemDesignUtils.getColorTextRegular();
        if(color != null && color.trim().length() > 3){
            edView.setTextColor(Color.parseColor(color));
        }

        color = SystemDesignUtils.getColorSubduedLighter();
        if(color != null && color.trim().length() > 3){
            edView.setHintTextColor(Color.parseColor(color));
        }


        //Cập nhật background
        String shapeToken = "surface.input.rest.$value";
        String radiusToken = "radii.md.$value";
        String heightToken = "component.button.height.xl.$value";
        String borderToken = "border.regular.$value";
        String borderSizeToken = "border-weight.md.$value";

        // Resolves the five tokens above against the light, dark and dimension token sets for the
        // container background; the argument between the height and border tokens is passed empty.
        SystemDesignUtils.setBackgroundViewShape(context, viewInputText, "ColorLightTokens", "ColorDarkTokens","DimensionMode1Tokens",shapeToken,radiusToken,heightToken,"",borderToken,borderSizeToken);


    }

    /**
     * Returns the bordered container in both modes, not only for email.
     */
    public LinearLayout getViewEmail() {
        return viewInputText;
    }

    /**
     * Returns the right-hand label, which holds show-button copy in password mode and edit copy
     * otherwise; no click behavior is attached to it in this class.
     */
    public TextView getLblEdit() {
        return lblRight;
    }

    /**
     * Returns the text field itself, whichever input type setDataComponent chose.
     */
    public ExViewBox getEdEmail() {
        return edView;
    }

    /**
     * Switches the row between password and email mode: input type, left icon, icon tint, hint and
     * right label copy change together. Until this is called, the field keeps whatever the layout
     * defines.
     */
    public void setDataComponent(boolean isPasswordView, boolean show_right){
        this.isPasswordView = isPasswordView;
        if (isPasswordView){

            // The password variation masks the typed characters.
            edView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            iconLeft.setImageResource(R.drawable.deco_icon_password);
            // The tint is applied after the drawable is set, using the regular icon fill token.
            SystemDesignUtils.setColorIcon(context, iconLeft, "ColorDarkTokens",  "ColorLightTokens","icon.fill.regular.$value");
            SystemDesignUtils.setHintEdittext(context, edView,"microcopy.auth.field.password.prompt-sign-in.$value");
            SystemDesignUtils.setTextContentView(context, lblRight,"microcopy.button.show.$value");
        }
        else {
            // The email variation is set with TYPE_CLASS_TEXT, like the password branch.
            edView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            iconLeft.setImageResource(R.drawable.deco_icon_email);
            SystemDesignUtils.setColorIcon(context, iconLeft, "ColorDarkTokens", "ColorLightTokens","icon.fill.regular.$value");
            SystemDesignUtils.setHintEdittext(context, edView,"microcopy.auth.field.email.prompt.$value");
            SystemDesignUtils.setTextContentView(context, lblRight,"microcopy.button.edit.$value");
        }

        // ẩn nhãn bên phải nếu không cần hiển thị
        if (!show_right)
        {
            // Only hides the label; when show_right is true, its visibility is left as it is.
            lblRight.setVisibility(GONE);
        }


    }
}
