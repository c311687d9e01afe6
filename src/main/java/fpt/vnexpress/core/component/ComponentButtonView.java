/*
 * Builds a text button with an optional left icon and a progress spinner from an inflated layout,
 * and styles it from design-system tokens. Construction sets the label color once. setTypeButton
 * then uses a type string to pick the label text style, the background shape with its rest,
 * pressed and hover state layers, the spinner tint from the light or dark token set according to
 * night mode, and whether the icon shows. setTypeButtonCustomRemote does the same with token keys
 * the caller supplies. Every styling path catches and prints exceptions, so a bad token or color
 * leaves the button partly styled instead of failing.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

public class ComponentButtonView extends FrameLayout {

  /**
   * Used for token lookups and for the night-mode and app checks in setTypeButton.
   */
  private Context context;
  private String type_button;

  private TextView textBtn;
  private ImageView iconLeft;
  private RelativeLayout btnView;
  private ProgressBar progress;
  private FrameLayout viewContainerBtn;

  public static String TYPE_ACCENT = "accent";
  public static String TYPE_CONTAINER = "container";
  public static String TYPE_GHOST_SUBDUED = "ghost_subdued";
  public static String TYPE_GHOST = "ghost";
  public static String TYPE_LINK_SUBTITLE = "link_subtitle";
  public static String TYPE_CUSTOM_REMOTE = "custom_remote";

  public static String ICON_FACEBOOK = "icon_facebook";
  public static String ICON_GOOGLE = "icon_google";

  public ComponentButtonView(Context context) {
    super(context);
    initialize(context);
  }

  public ComponentButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public ComponentButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  public ComponentButtonView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context);
  }

  private void initialize(Context context) {
    this.context = context;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    layoutInflater.inflate(R.layout.component_button_view, this);

    btnView = findViewById(R.id.btn_view);
    textBtn = findViewById(R.id.text_btn);
    progress = findViewById(R.id.progress);
    viewContainerBtn = findViewById(R.id.view_container_btn);
    iconLeft = findViewById(R.id.icon_left);

    handleComponentDesign();
  }

  /**
   * Runs at construction; the try block keeps a failing token lookup or color parse from breaking
   * inflation.
   */
  private void handleComponentDesign() {
    try {
      refreshTheme();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public RelativeLayout getBtnView() {
    return this.btnView;
  }

  /**
   * Applies the on-color regular label color. Values of three characters or fewer, such as an
   * empty or blank string, are skipped, so the label keeps its current color.
   */
  public void refreshTheme() {
    String btnColor = SystemDesignUtils.getColorOnColorRegular();
    if (btnColor != null && btnColor.trim().length() > 3) {
      textBtn.setTextColor(Color.parseColor(btnColor));
    }
  }

  /**
   * The text is parsed as HTML in legacy mode, so tags such as <u> are rendered rather than shown.
   */
  public void setTextButton(String text) {
    textBtn.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
  }

  /**
   * type must be non-null. An unknown type only records type_button and changes nothing visible,
   * and only the ghost types read the icon argument.
   */
  public void setTypeButton(String type, String icon) {
    try {
      type_button = type;

      boolean isNightMode = ConfigUtils.isNightMode(context);

      // Container gives a lighter regular label, the regular label style and the regular surface
      // with the xl height token. The icon is hidden, but INVISIBLE still keeps its space in the
      // layout.
      if (type_button.equals(TYPE_CONTAINER)) {
        String colorLabelRegular = SystemDesignUtils.getColorRegularLighter();
        textBtn.setTextColor(Color.parseColor(colorLabelRegular));

        SystemDesignUtils.setStyleTextView(
            context,
            textBtn,
            "TextStylesTokens",
            "microcopy.label.regular.md.$value");

        SystemDesignUtils.setBackgroundViewShapeButton(
            context,
            btnView,
            "ColorLightTokens",
            "ColorDarkTokens",
            "DimensionMode1Tokens",
            "component.button.surface.rest.regular.$value",
            "component.state-layer.pressed.$value",
            "component.state-layer.hover.$value",
            "radii.lg.$value",
            "component.button.height.xl.$value",
            "",
            "",
            "");

        iconLeft.setVisibility(View.INVISIBLE);

      } else if (type_button.equals(TYPE_ACCENT)) {
        String colorProgressBar = "icon.fill.on-color.regular.$value";

        String jsonColor = "ColorLightTokens";
        if (isNightMode) {
          jsonColor = "ColorDarkTokens";
        }

        // The token key is resolved against the dark set at night and the light set otherwise, and
        // the resulting string is parsed straight into the spinner tint.
        colorProgressBar = SystemDesignUtils.parseJsonStyleDictionaryColor(
            context, jsonColor, colorProgressBar);
        progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorProgressBar)));
        SystemDesignUtils.setStyleTextView(
            context,
            textBtn,
            "TextStylesTokens",
            "microcopy.label.bold.md.$value");

        SystemDesignUtils.setBackgroundViewShapeButton(
            context,
            btnView,
            "ColorLightTokens",
            "ColorDarkTokens",
            "DimensionMode1Tokens",
            "component.button.surface.accent.rest.$value",
            "component.state-layer.pressed.$value",
            "component.state-layer.hover.$value",
            "radii.lg.$value",
            "component.button.height.xl.$value",
            "",
            "",
            "");

        iconLeft.setVisibility(View.INVISIBLE);
      } else if (type_button.equals(TYPE_GHOST_SUBDUED) || type_button.equals(TYPE_GHOST)) {
        String colorProgressBar = "icon.fill.strong.$value";

        String jsonColor = "ColorLightTokens";
        if (isNightMode) {
          jsonColor = "ColorDarkTokens";
        }
        colorProgressBar = SystemDesignUtils.parseJsonStyleDictionaryColor(
            context, jsonColor, colorProgressBar);
        progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(colorProgressBar)));
        SystemDesignUtils.setStyleTextView(
            context,
            textBtn,
            "TextStylesTokens",
            "microcopy.label.regular.md.$value");

        // Ghost shapes use the rest state layer as background and add a subdued border at md
        // weight; this is the only branch that passes border tokens.
        SystemDesignUtils.setBackgroundViewShapeButton(
            context,
            btnView,
            "ColorLightTokens",
            "ColorDarkTokens",
            "DimensionMode1Tokens",
            "component.state-layer.rest.$value",
            "component.state-layer.pressed.$value",
            "component.state-layer.hover.$value",
            "radii.lg.$value",
            "component.button.height.xl.$value",
            "",
            "component.button.border.subdued.$value",
            "border-weight.md.$value");

        iconLeft.setVisibility(View.VISIBLE);

        String colorLabelRegular = SystemDesignUtils.getColorRegularLighter();
        textBtn.setTextColor(Color.parseColor(colorLabelRegular));

        // Matching uses the trimmed name. A null or unrecognised name leaves the icon's current
        // image, although the icon is still made visible.
        if (icon != null) {
          if (icon.trim().equals(ICON_GOOGLE)) {
            iconLeft.setImageResource(R.drawable.ic_google);
          } else if (icon.trim().equals(ICON_FACEBOOK)) {
            iconLeft.setImageResource(R.drawable.ic_facebook);
          }
        }

      } else if (type_button.equals(TYPE_LINK_SUBTITLE)) {

        boolean isVnExpressApp = ConfigUtils.isVnExpressApp(context);

        iconLeft.setVisibility(View.INVISIBLE);
        // Unlike the other branches, this one passes no height token.
        SystemDesignUtils.setBackgroundViewShapeButton(
            context,
            btnView,
            "ColorLightTokens",
            "ColorDarkTokens",
            "DimensionMode1Tokens",
            "component.state-layer.rest.$value",
            "component.state-layer.pressed.$value",
            "component.state-layer.hover.$value",
            "radii.lg.$value",
            "",
            "",
            "",
            "");

        String colorLabelRegular = SystemDesignUtils.getColorRegularLighter();
        if (colorLabelRegular != null && colorLabelRegular.trim().length() > 3) {
          textBtn.setTextColor(Color.parseColor(colorLabelRegular));
        }

        SystemDesignUtils.setStyleMultiTextView(
            context,
            textBtn,
            null,
            "TextStylesTokens",
            "microcopy.label.underline.sm.$value");

        // English strings are used unless the app check reports the VnExpress app, which switches
        // to Vietnamese.
        String jsonData = "StringEnglishTokens";
        if (isVnExpressApp) {
          jsonData = "StringVietnameseTokens";
        }

        String textForgetPassword = SystemDesignUtils.getTextStyle(
            context, jsonData, "microcopy.auth.forget-password.$value");

        // When the forget-password string is found, it replaces any label set earlier through
        // setTextButton and is wrapped in <u> so it renders underlined. A blank result keeps the
        // existing text.
        if (textForgetPassword != null && textForgetPassword.trim().length() > 0) {
          textForgetPassword = "<u>" + textForgetPassword + "</u>";
          textBtn.setText(Html.fromHtml(textForgetPassword, Html.FROM_HTML_MODE_LEGACY));
        }

        if (viewContainerBtn != null) {
          // The cast requires the container's layout params to be FrameLayout.LayoutParams. The
          // height becomes WRAP_CONTENT and the button gets XS spacing on every side.
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewContainerBtn.getLayoutParams();
          if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            btnView.setPadding(
                SystemDesignUtils.getSpacingXS(),
                SystemDesignUtils.getSpacingXS(),
                SystemDesignUtils.getSpacingXS(),
                SystemDesignUtils.getSpacingXS());
          }
        }
      }

    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Acts only when type equals TYPE_CUSTOM_REMOTE, and never updates type_button. jsonTextColor
   * and jsonBackgroundColor are color token keys and textStyleSize is a text style key. The text
   * color is resolved against the light or dark set by night mode, while the background key goes
   * to setBackgroundViewShapeButton together with both token sets.
   */
  public void setTypeButtonCustomRemote(
      String type,
      String jsonBackgroundColor,
      String jsonTextColor,
      String textStyleSize) {

    try {

      boolean isNightMode = ConfigUtils.isNightMode(context);

      if (type.equals(TYPE_CUSTOM_REMOTE)) {
        String mainColor = jsonTextColor;

        String jsonColor = "ColorLightTokens";
        if (isNightMode) {
          jsonColor = "ColorDarkTokens";
        }
        mainColor = SystemDesignUtils.parseJsonStyleDictionaryColor(
            context, jsonColor, mainColor);

        if (mainColor != null && mainColor.trim().length() > 3) {
          textBtn.setTextColor(Color.parseColor(mainColor));
        }

        SystemDesignUtils.setStyleTextView(
            context,
            textBtn,
            "TextStylesTokens",
            textStyleSize);

        SystemDesignUtils.setBackgroundViewShapeButton(
            context,
            btnView,
            "ColorLightTokens",
            "ColorDarkTokens",
            "DimensionMode1Tokens",
            jsonBackgroundColor,
            "component.state-layer.pressed.$value",
            "component.state-layer.hover.$value",
            "radii.lg.$value",
            "component.button.height.xl.$value",
            "",
            "",
            "");

        iconLeft.setVisibility(View.INVISIBLE);
      }

    } catch (Exception exception) {
      exception.printStackTrace();
    }

  }
}
