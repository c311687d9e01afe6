/*
 * A horizontal divider line whose color is one of three divider-fill tokens, chosen by a type
 * string. setDataComponent stores the type and recolors the line. refreshTheme reads that stored
 * type, so the divider gets its intended color only after setDataComponent has run. Construction
 * also reaches refreshTheme through handleComponentDesign while type_line is still null, and the
 * try/catch there keeps that call from escaping the constructor.
 */
package fpt.vnexpress.core.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentDividerHorizontal extends FrameLayout {

    private Context context;

    public static String TYPE_LIGHT = "thin_light";
    public static String TYPE_MEDIUM = "thin_medium";
    public static String TYPE_THICK = "thin_thick";
    private View divider;
    private String type_line;
    private void handleComponentDesign() {
        try {
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentDividerHorizontal(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ComponentDividerHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentDividerHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentDividerHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_divider_horizontal, this);
        divider = findViewById(R.id.divider_horizontal);
        handleComponentDesign();
    }
    /**
     * The subdued fill is the starting value, so a non-null type matching none of the three
     * constants gets the same color as TYPE_LIGHT. When type_line is null, the first equals call
     * throws.
     */
    public void refreshTheme() {
        String color_divider_fill_subdued = SystemDesignUtils.getColorDividerFillSubdued();
        if (type_line.equals(TYPE_LIGHT)) {
            color_divider_fill_subdued = SystemDesignUtils.getColorDividerFillSubdued();
        } else if (type_line.equals(TYPE_MEDIUM)) {
            color_divider_fill_subdued = SystemDesignUtils.getColorDividerFillRegular();
        } else if (type_line.equals(TYPE_THICK)) {
            color_divider_fill_subdued = SystemDesignUtils.getColorDividerFillThick();
        }
        divider.setBackgroundColor(Color.parseColor(color_divider_fill_subdued));
    }

    /**
     * refreshTheme is called directly here, outside the catching wrapper, so any exception from
     * the lookup or the color parse reaches the caller.
     */
    public void setDataComponent(String type) {
        type_line = type;
        refreshTheme();
    }
}
