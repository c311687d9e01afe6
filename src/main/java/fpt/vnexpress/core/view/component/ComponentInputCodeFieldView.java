/*
 * A code-entry field that inflates a layout with an EditText inside a container. It then colors
 * the text and draws the container background from design tokens. initialize binds the two views
 * and calls handleComponentDesign, which runs refreshTheme and then applies the bold large label
 * text style inside one try block. refreshTheme can be called again later to reapply the text
 * color and background, but it does not reapply the text style.
 */
package fpt.vnexpress.core.view.component;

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
    /**
     * Both calls share one try block, so an exception in refreshTheme also skips the text-style
     * call.
     */
    private void handleComponentDesign() {
        try {
            refreshTheme();
            SystemDesignUtils.setStyleMultiEdittext(context, edCode,
                    null,
                    "TextStylesTokens",
                    "microcopy.label.bold.lg.$value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        LayoutInflater.from(context).inflate(R.layout.component_input_code_field_view, this);
        edCode = findViewById(R.id.ed_code);
        viewInputCode = findViewById(R.id.view_input_code);
        handleComponentDesign();
    }

    public void refreshTheme() {
        String color_resource = SystemDesignUtils.getColorTextRegular();
        // Values of three characters or fewer are skipped, so the editor keeps its earlier text
        // color instead of passing them to Color.parseColor.
        if (color_resource != null && color_resource.trim().length() > 3) {
            edCode.setTextColor(Color.parseColor(color_resource));
        }
        // Three of the key arguments are empty here, where ComponentInputTextFieldView passes
        // radius and height keys. The last argument is a literal rather than a token key.
        SystemDesignUtils.setBackgroundViewShape(context, viewInputCode,
                "ColorLightTokens",
                "ColorDarkTokens",
                "DimensionMode1Tokens",
                "surface.input.regular.$value",
                "",
                "",
                "",
                "border.regular.$value",
                "2");
    }
}
