/*
 * Draws a horizontal divider line whose color comes from design-system tokens, along with a taller
 * height for the thick type, unless an explicit color overrides it. setDataComponent records the
 * type and calls refreshTheme. setLineBackgroundColor only stores the override, so it takes effect
 * only if called before setDataComponent or followed by refreshTheme.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentDividerHorizontal extends FrameLayout {

  private Context context;
  /**
   * Must be set through setDataComponent before refreshTheme runs, because both paths there call
   * equals on it and nothing catches the resulting NullPointerException.
   */
  private String type_line;

  private View divider;
  private String bgColor;

  public static String TYPE_LIGHT = "thin_light";
  public static String TYPE_MEDIUM = "thin_medium";
  public static String TYPE_THICK = "thin_thick";

  public ComponentDividerHorizontal(Context context) {
    super(context);
    initialize(context);
  }

  public ComponentDividerHorizontal(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public ComponentDividerHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  public ComponentDividerHorizontal(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context);
  }

  private void initialize(Context context) {
    this.context = context;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    layoutInflater.inflate(R.layout.component_divider_horizontal, this);

    divider = findViewById(R.id.divider_horizontal);

    handleComponentDesign();
  }


  private void handleComponentDesign() {
  }

  public void refreshTheme() {
    // A non-blank override takes precedence: it is parsed directly instead of the token colors,
    // and only the thick type also gets its taller height.
    if (bgColor != null && !bgColor.trim().equals("")) {
      divider.setBackgroundColor(Color.parseColor(bgColor));
      if (type_line.equals(TYPE_THICK)) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
        if (params != null) {
          // The height is written into the existing params object; the cast requires the divider's
          // parent to give it LinearLayout.LayoutParams.
          params.height = AppUtils.px2dp(8.0);
        }
      }
      return;
    }

    // Defaults to the subdued fill, the same as TYPE_LIGHT, so an unknown type still gets a color.
    String color = SystemDesignUtils.getColorDividerFillSubdued();

    if (type_line.equals(TYPE_LIGHT)) {
      color = SystemDesignUtils.getColorDividerFillSubdued();
    } else if (type_line.equals(TYPE_MEDIUM)) {
      color = SystemDesignUtils.getColorDividerFillRegular();
    } else if (type_line.equals(TYPE_THICK)) {
      color = SystemDesignUtils.getColorDividerFillThick();
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
      if (params != null) {
        params.height = AppUtils.px2dp(8.0);
      }
    }

    // Token values of three characters or fewer are skipped, leaving the divider's current
    // background.
    if (color != null && color.trim().length() > 3) {
      divider.setBackgroundColor(Color.parseColor(color));
    }
  }

  public void setDataComponent(String type) {
    this.type_line = type;
    refreshTheme();
  }

  public void setLineBackgroundColor(String bgColor) {
    this.bgColor = bgColor;
  }
}
