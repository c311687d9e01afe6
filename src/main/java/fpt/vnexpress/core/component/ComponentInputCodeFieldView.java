/*
 * Wraps a single inflated code-entry field in a FrameLayout and styles it from the design-token
 * utilities. Every constructor funnels into initialize, which inflates the layout, looks up the
 * EditText and its container, then applies theme colors and the bold large label text style.
 * refreshTheme is public, so it can be called again later to re-apply the text color and
 * background.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentInputCodeFieldView extends FrameLayout {

    private Context context;
    private EditText edCode;
    private LinearLayout viewInputCode;

    public ComponentInputCodeFieldView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ComponentInputCodeFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentInputCodeFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentInputCodeFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        // Inflation must come before the lookups, and both must come before handleComponentDesign,
        // because refreshTheme dereferences edCode and viewInputCode.
        LayoutInflater.from(context).inflate(R.layout.component_input_code_field_view, this);

        edCode = findViewById(R.id.ed_code);
        viewInputCode = findViewById(R.id.view_input_code);

        handleComponentDesign();
    }

    private void handleComponentDesign(){
        // Any exception from token lookup or styling is printed and swallowed, so construction
        // still succeeds and the field keeps its layout-defined look; if refreshTheme throws, the
        // text style below is skipped too.
        try {
            refreshTheme();
            SystemDesignUtils.setStyleMultiEdittext(context, edCode,null,"TextStylesTokens","microcopy.label.bold.lg.$value");
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void refreshTheme(){
        //Cập nhật màu text
        String color = SystemDesignUtils.getColorTextRegular();
        // The null and length check skips a missing or too-short color string before
        // Color.parseColor, which would throw on it; in that case the text color is left
        // unchanged.
        if(color != null && color.trim().length() > 3){
            edCode.setTextColor(Color.parseColor(color));
        }

        //Cập nhật background
        String shapeToken = "surface.input.regular.$value";
        // Passes empty strings in the slots where the text field passes radius and height tokens,
        // and a literal border size of "2" where that call passes a token.
        SystemDesignUtils.setBackgroundViewShape(context, viewInputCode, "ColorLightTokens", "ColorDarkTokens","DimensionMode1Tokens",shapeToken,"","","","border.regular.$value","2");
    }
}
