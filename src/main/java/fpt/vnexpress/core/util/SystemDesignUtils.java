/*
 * Resolves design-system tokens (colors, dimensions, text styles, shadow effects and display copy)
 * from JSON dictionaries loaded through DynamicConfig, and applies them to Android views. Lookups
 * take a dotted path ending in ".$value", which getNestedValue walks through the parsed
 * dictionary. Values written as brace-wrapped aliases are followed into other dictionaries by
 * parseJsonStyleDictionaryColor, getMarginPaddingStyle and getTextStyle. initValues must run
 * first: it fills static caches of spacing pixels and of both light and dark color strings, and
 * each color getter picks one set using night mode at call time. Most setters swallow exceptions
 * and leave the view as it was.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.style.ButtonStyle;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.image.TextAroundImageView;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.text.model.TextStyleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDesignUtils {
	/**
	 * Context saved by initValues and read by every night-mode color getter, which passes it to
	 * ConfigUtils.isNightMode; before initValues runs, that call receives null.
	 */
	private static Context mContext;
	/**
	 * Pixel sizes read from dimension resources in initValues; they stay 0 until that call
	 * succeeds.
	 */
	private static int spacing_sm;
	private static int spacing_md;
	private static int spacing_xs;
	private static int spacing_2xs;
	private static int spacing_3xs;
	private static int spacing_4xs;
	private static int spacing_lg;
	private static int spacing_xl;
	private static int spacing_2xl;
	private static int spacing_3xl;
	private static int spacing_4xl;
	private static int spacing_margin_md;
	/**
	 * Filled through getMarginPaddingStyle from the dimension dictionary rather than from a
	 * resource, so it is already passed through AppUtils.px2dp and is 0 if the token cannot be
	 * resolved.
	 */
	private static int button_height_2xl;
	/**
	 * Light-mode color strings from ColorLightTokens as returned by parseJsonStyleDictionaryColor:
	 * a hex string, reordered to #AARRGGBB when it had eight hex digits, or "" when the token
	 * could not be resolved.
	 */
	private static String color_bg_screen;
	private static String color_active_edittext;
	private static String color_regular_lighter;
	private static String color_text_regular;
	private static String color_text_subdued;
	private static String color_on_color_regular;
	private static String text_on_color_regular_lighter;
	private static String color_subdued_lighter;
	private static String color_on_color_subdued;
	private static String color_divider_fill_subdued;
	private static String color_divider_fill_regular;
	private static String color_divider_fill_thick;
	private static String icon_fill_on_color_subdued;
	private static String icon_fill_on_color_regular;
	private static String icon_fill_regular;
	private static String icon_fill_strong;
	
	/**
	 * The _nm fields hold the same tokens resolved from ColorDarkTokens; each color getter returns
	 * either the plain or the _nm field, depending on night mode at the time of the call.
	 */
	private static String color_bg_screen_nm;
	private static String color_active_edittext_nm;
	private static String color_regular_lighter_nm;
	private static String color_text_regular_nm;
	private static String color_text_subdued_nm;
	private static String color_on_color_regular_nm;
	private static String text_on_color_regular_lighter_nm;
	private static String color_subdued_lighter_nm;
	private static String color_on_color_subdued_nm;
	private static String color_divider_fill_subdued_nm;
	private static String color_divider_fill_regular_nm;
	private static String color_divider_fill_thick_nm;
	private static String icon_fill_on_color_subdued_nm;
	private static String icon_fill_on_color_regular_nm;
	private static String icon_fill_regular_nm;
	private static String icon_fill_strong_nm;
	
	/**
	 * Resolves every cached spacing and color once. The values are a snapshot, so later changes to
	 * the configured dictionaries are not seen until it runs again. All assignments share one try
	 * block, so an exception stops at the failing line and leaves the remaining fields at their
	 * earlier values (null or 0 on a first call).
	 */
	public static void initValues(Context context) {
		try {
			mContext = context;
			spacing_sm = context.getResources().getDimensionPixelSize(R.dimen.spacingSM);
			// Reads spacingMarginMD, the same resource as spacing_margin_md below, so getSpacingMD
			// and getSpacingMarginMD return the same value.
			spacing_md = context.getResources().getDimensionPixelSize(R.dimen.spacingMarginMD);
			spacing_xs = context.getResources().getDimensionPixelSize(R.dimen.spacingXS);
			spacing_2xs = context.getResources().getDimensionPixelSize(R.dimen.spacing2XS);
			spacing_3xs = context.getResources().getDimensionPixelSize(R.dimen.spacing3XS);
			spacing_4xs = context.getResources().getDimensionPixelSize(R.dimen.spacing4XS);
			spacing_lg = context.getResources().getDimensionPixelSize(R.dimen.spacingLG);
			spacing_xl = context.getResources().getDimensionPixelSize(R.dimen.spacingXL);
			spacing_2xl = context.getResources().getDimensionPixelSize(R.dimen.spacing2XL);
			spacing_3xl = context.getResources().getDimensionPixelSize(R.dimen.spacing3XL);
			spacing_4xl = context.getResources().getDimensionPixelSize(R.dimen.spacing4XL);
			spacing_margin_md = context.getResources().getDimensionPixelSize(R.dimen.spacingMarginMD);
			// Paths end in .$value because each token leaf keeps its value under a "$value" key;
			// getNestedValue splits the path on dots to reach it.
			button_height_2xl = getMarginPaddingStyle(context, "DimensionMode1Tokens","component.button.height.2xl.$value");
			// Light-mode colors come first; each call re-reads and re-parses the whole dictionary,
			// so this block parses ColorLightTokens once per token.
			color_bg_screen = parseJsonStyleDictionaryColor(context, "ColorLightTokens","surface.000.$value");
			color_active_edittext = parseJsonStyleDictionaryColor(context, "ColorLightTokens","border.focus.$value");
			color_regular_lighter = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.regular-lighter.$value");
			color_subdued_lighter = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.subdued-lighter.$value");
			color_text_regular = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.regular.$value");
			color_text_subdued = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.subdued.$value");
			color_on_color_regular = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.on-color.regular.$value");
			text_on_color_regular_lighter = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.on-color.regular-lighter.$value");
			color_on_color_subdued = parseJsonStyleDictionaryColor(context, "ColorLightTokens","text.on-color.subdued.$value");
			
			color_divider_fill_subdued = parseJsonStyleDictionaryColor(context, "ColorLightTokens","component.divider.fill.subdued.$value");
			color_divider_fill_regular = parseJsonStyleDictionaryColor(context, "ColorLightTokens","component.divider.fill.regular.$value");
			// The thick divider is read from the on-color subdued divider token, not from a
			// divider token named thick.
			color_divider_fill_thick = parseJsonStyleDictionaryColor(context, "ColorLightTokens","component.divider.fill.on-color.subdued.$value");
			
			
			icon_fill_on_color_subdued = parseJsonStyleDictionaryColor(context, "ColorLightTokens","icon.fill.on-color.subdued.$value");
			icon_fill_on_color_regular = parseJsonStyleDictionaryColor(context, "ColorLightTokens","icon.fill.on-color.regular.$value");
			icon_fill_regular = parseJsonStyleDictionaryColor(context, "ColorLightTokens","icon.fill.regular.$value");
			icon_fill_strong = parseJsonStyleDictionaryColor(context, "ColorLightTokens","icon.fill.strong.$value");
            
			
			
			// Same token paths as the light block, resolved against ColorDarkTokens so the getters
			// can switch without another lookup.
			color_bg_screen_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","surface.000.$value");
			color_active_edittext_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","border.focus.$value");
			color_regular_lighter_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.regular-lighter.$value");
			color_subdued_lighter_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.subdued-lighter.$value");
			color_text_regular_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.regular.$value");
			color_text_subdued_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.subdued.$value");
			color_on_color_regular_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.on-color.regular.$value");
			text_on_color_regular_lighter_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.on-color.regular-lighter.$value");
			color_on_color_subdued_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","text.on-color.subdued.$value");
			
			color_divider_fill_subdued_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","component.divider.fill.subdued.$value");
			color_divider_fill_regular_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","component.divider.fill.regular.$value");
			color_divider_fill_thick_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","component.divider.fill.on-color.subdued.$value");
			
			icon_fill_on_color_subdued_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","icon.fill.on-color.subdued.$value");
			icon_fill_on_color_regular_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","icon.fill.on-color.regular.$value");
			icon_fill_regular_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","icon.fill.regular.$value");
			icon_fill_strong_nm = parseJsonStyleDictionaryColor(context, "ColorDarkTokens","icon.fill.strong.$value");
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Chooses the dark or light snapshot taken in initValues by asking ConfigUtils.isNightMode
	 * with the saved context. Every color getter below follows this pattern and returns null if
	 * initValues never assigned the field.
	 */
	public static String getColorIconFillStrong() {
		if(ConfigUtils.isNightMode(mContext)){
			return icon_fill_strong_nm;
		}else{
			return icon_fill_strong;
		}
	}
	
	/**
	 * Cached icon.fill.regular value for the current mode.
	 */
	public static String getColorIconFillRegular() {
		if(ConfigUtils.isNightMode(mContext)){
			return icon_fill_regular_nm;
		}else{
			return icon_fill_regular;
		}
	}
	
	/**
	 * Cached icon.fill.on-color.subdued value for the current mode.
	 */
	public static String getColorIconFillOnColorSubdued() {
		if(ConfigUtils.isNightMode(mContext)){
			return icon_fill_on_color_subdued_nm;
		}else{
			return icon_fill_on_color_subdued;
		}
	}
	
	/**
	 * Cached icon.fill.on-color.regular value for the current mode.
	 */
	public static String getColorIconFillOnColorRegular() {
		if(ConfigUtils.isNightMode(mContext)){
			return icon_fill_on_color_regular_nm;
		}else{
			return icon_fill_on_color_regular;
		}
	}
	
	/**
	 * Unlike the cached getters, reads a color resource through Context.getColor. The value comes
	 * from the app's resources for the context's configuration, not from the token dictionaries,
	 * and it returns an int rather than a string.
	 */
	public static int getColorIconFillOnColorRegularLocal(Context context) {
		ConfigUtils.isNightMode(context);
		return context.getColor(R.color.icon_fill_on_color_regular);
	}
	
	/**
	 * Cached component.divider.fill.subdued value for the current mode.
	 */
	public static String getColorDividerFillSubdued() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_divider_fill_subdued_nm;
		}else{
			return color_divider_fill_subdued;
		}
	}
	
	/**
	 * Cached component.divider.fill.regular value for the current mode.
	 */
	public static String getColorDividerFillRegular() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_divider_fill_regular_nm;
		}else{
			return color_divider_fill_regular;
		}
	}
	
	/**
	 * Returns the value cached from the on-color subdued divider token.
	 */
	public static String getColorDividerFillThick() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_divider_fill_thick_nm;
		}else{
			return color_divider_fill_thick;
		}
	}
	
	/**
	 * Cached text.subdued-lighter value for the current mode.
	 */
	public static String getColorSubduedLighter() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_subdued_lighter_nm;
		}else{
			return color_subdued_lighter;
		}
	}
	
	
	/**
	 * Cached text.on-color.regular-lighter value for the current mode.
	 */
	public static String getTextColorOnColorRegularLighter() {
		if(ConfigUtils.isNightMode(mContext)){
			return text_on_color_regular_lighter_nm;
		}else{
			return text_on_color_regular_lighter;
		}
	}
	
	/**
	 * Cached text.on-color.subdued value for the current mode.
	 */
	public static String getColorOnColorSubdued() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_on_color_subdued_nm;
		}else{
			return color_on_color_subdued;
		}
	}
	
	/**
	 * Cached text.on-color.regular value for the current mode.
	 */
	public static String getColorOnColorRegular() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_on_color_regular_nm;
		}else{
			return color_on_color_regular;
		}
	}
	
	/**
	 * Cached text.regular-lighter value for the current mode.
	 */
	public static String getColorRegularLighter() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_regular_lighter_nm;
		}else{
			return color_regular_lighter;
		}
	}
	
	/**
	 * Cached text.regular value for the current mode.
	 */
	public static String getColorTextRegular() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_text_regular_nm;
		}else{
			return color_text_regular;
		}
	}
	
	
	
	/**
	 * Cached text.subdued value for the current mode.
	 */
	public static String getColorTextSubdued() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_text_subdued_nm;
		}else{
			return color_text_subdued;
		}
	}
	
	/**
	 * Cached surface.000 value for the current mode.
	 */
	public static String getColorBackgroundScreen() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_bg_screen_nm;
		}else{
			return color_bg_screen;
		}
	}
	
	/**
	 * The spacing getters return the pixel sizes cached by initValues and return 0 before it has
	 * run; they do not depend on night mode.
	 */
	public static int getSpacing2XL() {
		return spacing_2xl;
	}
	
	public static int getSpacing3XL() {
		return spacing_3xl;
	}
	
	public static int getSpacing2XS() {
		return spacing_2xs;
	}
	
	
	public static int getSpacing3XS() {
		return spacing_3xs;
	}
	
	public static int getSpacing4XS() {
		return spacing_4xs;
	}
	
	public static int getSpacingXL() {
		return spacing_xl;
	}
	
	public static int getSpacingLG() {
		return spacing_lg;
	}
	
	public static int getSpacingMD() {
		return spacing_md;
	}
	
	public static int getSpacingSM() {
		return spacing_sm;
	}
	
	public static int getSpacingXS() {
		return spacing_xs;
	}
	
	public static int getSpacingMarginMD() {
		return spacing_margin_md;
	}

	/**
	 * Value from getMarginPaddingStyle, so 0 when the token was missing or not numeric.
	 */
	public static int getButtonHeight2XL() {
		return button_height_2xl;
	}

	/**
	 * Cached border.focus value for the current mode.
	 */
	public static String getColorActiveEdittext() {
		if(ConfigUtils.isNightMode(mContext)){
			return color_active_edittext_nm;
		}else{
			return color_active_edittext;
		}
	}

	public static int getSpacing4XL() {
		return spacing_4xl;
	}
	
	/**
	 * Only positive margins are written, so passing 0 or a negative value leaves that side as it
	 * was and this cannot clear a margin. The parameter order is top, bottom, right, left. Only
	 * LinearLayout and FrameLayout parents are handled; for any other parent nothing changes.
	 */
	public static void setMarginView(View view, int marginTop, int marginBottom, int marginRight, int marginLeft) {
		if(view != null) {
			if (view.getParent() instanceof LinearLayout) {
				// The parent type decides which LayoutParams subclass the view's params are cast
				// to; they are edited in place.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				if(params != null) {
					if (marginTop > 0) {
						params.topMargin = marginTop;
					}
					if (marginBottom > 0) {
						params.bottomMargin = marginBottom;
					}
					if (marginLeft > 0) {
						params.leftMargin = marginLeft;
					}
					if (marginRight > 0) {
						params.rightMargin = marginRight;
					}
				}
			} else if (view.getParent() instanceof FrameLayout) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
				if(params != null) {
					if (marginTop > 0) {
						params.topMargin = marginTop;
					}
					if (marginBottom > 0) {
						params.bottomMargin = marginBottom;
					}
					if (marginLeft > 0) {
						params.leftMargin = marginLeft;
					}
					if (marginRight > 0) {
						params.rightMargin = marginRight;
					}
				}
			}
		}
	}
	
	/**
	 * Loads the named dictionary's JSON from DynamicConfig, walks the dotted path and resolves
	 * aliases recursively. For an alias "{base.blue.500}" the braces are stripped and
	 * "base.blue.500.$value" is looked up in BaseMode1Tokens. The exceptions are an alias ending
	 * in font-family, looked up in FontModeTokens, and one naming component.summary.background,
	 * looked up in the same dictionary. Returns "" when the path is missing or the JSON fails to
	 * parse.
	 */
	public static String parseJsonStyleDictionaryColor(Context context, String dictionaryType, String path) {
		try {
			String jsonText = DynamicConfig.getConfigDictionary(context,dictionaryType);
			// The whole dictionary is parsed again on every call, including each recursive alias
			// step.
			JSONObject jsonObject = new JSONObject(jsonText);
			Object colorObject = getNestedValue(jsonObject, path);
			if(colorObject != null) {
				// The dot test is what separates aliases from literal values; a literal that
				// contains a dot, such as a decimal number, also takes the alias branch.
				if(colorObject.toString().contains(".")) {
					String pathColor = colorObject.toString().replaceAll("\\{", "");
					pathColor = pathColor.replaceAll("\\}", "");
					if(pathColor.endsWith("font-family")){
						return parseJsonStyleDictionaryColor(context,"FontModeTokens", pathColor+".$value");
					}else if(pathColor.contains("component.summary.background")){
						return parseJsonStyleDictionaryColor(context,dictionaryType, pathColor+".$value");
					}
					return parseJsonStyleDictionaryColor(context,"BaseMode1Tokens", pathColor+".$value");
				}else {
					// Only 9-character strings starting with # are reordered: #11223344 becomes
					// #44112233, moving the trailing alpha pair to the front as Color.parseColor
					// expects. A 7-character #RRGGBB and any other text are returned unchanged.
					if (colorObject.toString().length() == 9 && colorObject.toString().startsWith("#")) {
						// #RRGGBBAA -> #AARRGGBB
						String colorText = colorObject.toString();
						return colorText.substring(0, 1) + colorText.substring(colorText.length() - 2, colorText.length()) + colorText.substring(1, colorText.length() - 2);
					} else {
						return colorObject.toString();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Turns a slash token into a dictionary path with convertTokenToAndroid, resolves it in the
	 * dark or light color dictionary for the context's current mode, and parses it. For
	 * "text/regular" the path is "text.regular.$value". A result of three characters or fewer, or
	 * a string Color.parseColor rejects, yields Color.TRANSPARENT instead of an exception.
	 */
	public static int color(Context context, String systemDesignToken) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";
			String android = convertTokenToAndroid(systemDesignToken);
			String colorDesign = parseJsonStyleDictionaryColor(context, dictionaryJson, android);
			
			if (colorDesign != null && colorDesign.trim().length() > 3) {
				return Color.parseColor(colorDesign);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Color.TRANSPARENT;
	}
	
	/**
	 * Same lookup as color, but returns the resolved string unparsed, or "" when it is three
	 * characters or shorter; the string is not checked to be a valid color.
	 */
	public static String colorString(Context context, String systemDesignToken) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";
			String android = convertTokenToAndroid(systemDesignToken);
			String colorDesign = parseJsonStyleDictionaryColor(context, dictionaryJson, android);
			
			if (colorDesign != null && colorDesign.trim().length() > 3) {
				return colorDesign;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Returns the raw value at the path as text without following aliases, so an object or array
	 * value comes back as its JSON text; getStyleEffectView parses that text as an array.
	 */
	public static String parseJsonStyleEffect(Context context, String dictionaryType, String path) {
		try {
			String jsonText = DynamicConfig.getConfigDictionary(context,dictionaryType);
			JSONObject jsonObject = new JSONObject(jsonText);
			Object effectObject = getNestedValue(jsonObject, path);
			if(effectObject != null) {
				return effectObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Raw lookup used by the text-style, string and dimension helpers. An object value, such as a
	 * text style, comes back as its JSON text and a string value comes back unchanged. Alias
	 * resolution is left to the caller. It never returns null; any failure gives "".
	 */
	public static String parseJsonStyleDictionaryFontStyle(Context context, String dictionaryType, String path) {
		try {
			String jsonText = DynamicConfig.getConfigDictionary(context,dictionaryType);
			if(jsonText != null) {
				JSONObject jsonObject = new JSONObject(jsonText);
				Object fontObject = getNestedValue(jsonObject, path);
				if(fontObject != null) {
					return fontObject.toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Builds a TextStyleModel for span styling from a text-style object with fontFamily,
	 * fontWeight, fontSize and optional lineHeight and fontVariantNumeric. Family and size are
	 * aliases resolved in FontModeTokens, and the typeface is loaded from assets as fonts/<family
	 * without spaces>-<weight>.ttf. A missing required key, an unresolvable alias, a missing asset
	 * or a non-numeric size makes the whole call return null.
	 */
	public static TextStyleModel parseTextStyle(Context context, String dictionaryType, String path, String color) {
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context, dictionaryType, path);
			// The lookup never yields null. An empty result instead fails in the JSONObject
			// constructor below and lands in the catch, which returns null.
			if (jsonText == null) {
				return null;
			}
			JSONObject json = new JSONObject(jsonText);
			String fontFamily = json.getString("fontFamily").replace("{", "").replace("}", "");
			// Every space is removed from the family value here, so a family "A B" with weight 400
			// loads fonts/AB-400.ttf.
			String fontFamilyValue = parseJsonStyleDictionaryColor(context, "FontModeTokens", fontFamily + ".$value").replace(" ", "");
			String fontWeight = json.getString("fontWeight");
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf");
			String fontSizeVal = json.getString("fontSize").replace("{", "").replace("}", "");
			String fontSize = parseJsonStyleDictionaryColor(context, "FontModeTokens", fontSizeVal + ".$value");
			// Every non-digit is removed before parsing, so "16px" gives 16, which AppUtils.spToPx
			// converts and the cast truncates to whole pixels.
			int textSizePx = (int) AppUtils.spToPx(context, Integer.parseInt(fontSize.replaceAll("\\D+", "")));
			// A percentage such as "150%" becomes the multiplier 1.5; without the key the
			// multiplier is 1.0.
			float lineHeight = json.has("lineHeight")
					? Integer.parseInt(json.getString("lineHeight").replaceAll("\\D+", "")) / 100.0f : 1.0f;
			// Only an exact match turns this on; any other fontVariantNumeric value, or none,
			// leaves it false.
			boolean enableNumeric = "lining-nums proportional-nums".equals(json.optString("fontVariantNumeric"));
			return new TextStyleModel(typeface, textSizePx, color, lineHeight, enableNumeric);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Applies the model's color and typeface, then its absolute pixel size, to the range; a null
	 * model is a no-op.
	 */
	public static void applyTextStyle(Spannable spannable, TextStyleModel style, int start, int end) {
		if (style == null) {
			return;
		}
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking on
		// these spans.
		spannable.setSpan(new CustomTypefaceSpan(style.color, style.typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(style.textSizePx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (style.enableNumeric) {
			// With enableNumeric, a sans-serif TypefaceSpan is added over the same range after the
			// custom typeface span.
			spannable.setSpan(new TypefaceSpan("sans-serif"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * Loads only the typeface part of a text style: the family alias is resolved in
	 * FontModeTokens, the weight is read as a number, and the asset is
	 * fonts/<family>-<weight>.ttf. Returns null when the weight is not a positive number or when
	 * anything fails, including a missing asset.
	 */
	public static Typeface getTypefaceOnToken(Context context, String dictionaryJson, String path) {
		try {
			String fontStyle = parseJsonStyleDictionaryFontStyle(context, dictionaryJson, path);
			if (fontStyle != null) {
				JSONObject json = new JSONObject(fontStyle);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				String fontFamilyValue = parseJsonStyleDictionaryColor(context, "FontModeTokens", fontFamily + ".$value");
				// Spaces are removed only for this one family name; any other family value keeps
				// its spaces when the asset file name is built.
				if (fontFamilyValue.trim().equals("Merriweather Sans")) {
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ", "");
				}
				String fontWeight = json.getString("fontWeight");
				// The weight must be digits only and greater than zero; otherwise no typeface is
				// created and the method falls through to null.
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The design argument is a full dictionary path (dots plus .$value), not a slash token. If it
	 * resolves to "" or an invalid color, Color.parseColor throws, the catch swallows it and the
	 * icon keeps its previous filter.
	 */
	public static void setColorIcon(Context context, ImageView image, String design) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";
			String colorDesign = parseJsonStyleDictionaryColor(context, dictionaryJson, design);
			if (image != null) {
				image.setColorFilter(Color.parseColor(colorDesign));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tints the view's existing background drawable rather than the image itself. A view without a
	 * background throws inside the try and is left unchanged.
	 */
	public static void setBackgroundColorIcon(Context context, ImageView image, String design) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";
			String colorDesign = parseJsonStyleDictionaryColor(context, dictionaryJson, design);
			if (image != null) {
				image.getBackground().setTint(Color.parseColor(colorDesign));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ImageView.setColorFilter(int) treats the argument as an ARGB color, so callers must pass a
	 * resolved color value, not a resource identifier.
	 */
	public static void setColorIcon(ImageView image, int resIdColor) {
		try {
			if(image != null) {
				image.setColorFilter(resIdColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a literal color string instead of a token; values of three characters or fewer are
	 * ignored and the filter stays as it was.
	 */
	public static void setColorIconNormal(Context context, ImageView image, String color) {
		try {
			if (image != null && color != null && color.trim().length() > 3) {
				image.setColorFilter(Color.parseColor(color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the three-argument token version, except the caller chooses which dictionaries serve
	 * night and day mode.
	 */
	public static void setColorIcon(Context context, ImageView image, String dictionaryTypeNight, String dictionaryTypeLight, String design) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? dictionaryTypeNight : dictionaryTypeLight;
			String colorDesign = parseJsonStyleDictionaryColor(context, dictionaryJson, design);
			
			if (image != null) {
				image.setColorFilter(Color.parseColor(colorDesign));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves three color paths and hands them to ColorUtils.createColorStateList in argument
	 * order. A path of ten characters or fewer is treated as absent and becomes "", which
	 * Color.parseColor rejects. All three must therefore resolve, or the text color is not changed
	 * at all.
	 */
	public static void setTextColorSelector(Context context, TextView textView, String firstDesign, String secondDesign, String thirdDesign) {
		try {
			String dictionaryJson = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";
			String firstColor = firstDesign != null && firstDesign.trim().length() > 10
					? parseJsonStyleDictionaryColor(context, dictionaryJson, firstDesign) : "";
			String secondColor = secondDesign != null && secondDesign.trim().length() > 10
					? parseJsonStyleDictionaryColor(context, dictionaryJson, secondDesign) : "";
			String thirdColor = thirdDesign != null && thirdDesign.trim().length() > 10
					? parseJsonStyleDictionaryColor(context, dictionaryJson, thirdDesign) : "";
			ColorStateList colorStateList = ColorUtils.createColorStateList(Color.parseColor(firstColor),
					Color.parseColor(secondColor), Color.parseColor(thirdColor));
			if (colorStateList != null) {
				textView.setTextColor(colorStateList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies a text-style token directly to one TextView: typeface, pixel size through
	 * setTextSize with COMPLEX_UNIT_PX, line height and numeral features. It differs from
	 * setStyleTextView only in setting the size itself rather than going through
	 * TextUtils.setTextSize. fontFamily, fontSize, fontWeight and lineHeight must all be present;
	 * a missing one throws before anything is applied, and the catch leaves the view untouched.
	 */
	public static void setStyleTextViewNotZoom(Context context,TextView textView, String dictionaryType, String path){
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if(jsonText != null) {
				JSONObject json = new JSONObject(jsonText);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				// fontFamily holds a brace-wrapped alias; with the braces stripped above, the name
				// is resolved in FontModeTokens to the family value used in the asset name.
				String fontFamilyValue = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontFamily+".$value");
				if(fontFamilyValue.trim().equals("Merriweather Sans")){
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ","");
				}
				
				String fontSizeVal = json.getString("fontSize");
				fontSizeVal = fontSizeVal.replaceAll("\\{", "");
				fontSizeVal = fontSizeVal.replaceAll("\\}", "");
				String fontSize = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontSizeVal+".$value");
				String fontWeight = json.getString("fontWeight");
				// getString throws when the key is absent, so a style without lineHeight aborts
				// here before the typeface or size is set.
				String lineHeight = json.getString("lineHeight");
				String fontVariantNumeric = "";
				if(json.has("fontVariantNumeric")) {
					fontVariantNumeric = json.getString("fontVariantNumeric");
				}
				// A weight that is not a positive number skips the typeface step, and the view
				// keeps its current typeface.
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					textView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf"));
				}
				if (fontSize.length() > 0) {
					// "16px" becomes 16; a size that resolved to "" skips this whole block.
					String fontSizeNumber = fontSize.replaceAll("\\D+", "");
					if (android.text.TextUtils.isDigitsOnly(fontSizeNumber)) {
						int fontSizeInt = Integer.parseInt(fontSizeNumber);
						if (fontSizeInt > 0) {
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(context, fontSizeInt));
						}
					}
				}
				
				// Size must already be set because the line height is computed from the current
				// text size: 48px text with lineHeight "150%" gives 48*150/100 = 72px.
				if(lineHeight.length() > 0) {
					lineHeight = lineHeight.replaceAll("\\D+", "");
					if(android.text.TextUtils.isDigitsOnly(lineHeight)) {
						int lineHeightInt = Integer.parseInt(lineHeight);
						if (lineHeightInt > 0) {
							// setLineHeight exists only from API 28, so older devices keep their
							// default line spacing.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
								textView.setLineHeight((int)((textView.getTextSize() * lineHeightInt)/100));
							}
						}
					}
				}
				if(fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) {
					// Enables the OpenType proportional (pnum) and lining (lnum) numeral features,
					// which matches the CSS-style token value tested above.
					textView.setFontFeatureSettings("'pnum', 'lnum'");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps and failure rules as setStyleTextViewNotZoom, except the pixel size goes through
	 * TextUtils.setTextSize, so whatever that helper does with the size applies here.
	 */
	public static void setStyleTextView(Context context, TextView textView, String dictionaryType, String path) {
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if(jsonText != null) {
				JSONObject json = new JSONObject(jsonText);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				String fontFamilyValue = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontFamily+".$value");
				if(fontFamilyValue.trim().equals("Merriweather Sans")){
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ","");
				}
				
				String fontSizeVal = json.getString("fontSize");
				fontSizeVal = fontSizeVal.replaceAll("\\{", "");
				fontSizeVal = fontSizeVal.replaceAll("\\}", "");
				String fontSize = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontSizeVal+".$value");
				String fontWeight = json.getString("fontWeight");
				String lineHeight = json.getString("lineHeight");
				String fontVariantNumeric = "";
				if(json.has("fontVariantNumeric")) {
					fontVariantNumeric = json.getString("fontVariantNumeric");
				}
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
							"fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf"));
				}
				if (fontSize.length() > 0) {
					String fontSizeNumber = fontSize.replaceAll("\\D+", "");
					if (android.text.TextUtils.isDigitsOnly(fontSizeNumber)) {
						int fontSizeInt = Integer.parseInt(fontSizeNumber);
						if (fontSizeInt > 0) {
							TextUtils.setTextSize(textView, AppUtils.spToPx(context, fontSizeInt));
						}
					}
				}
				
				if(lineHeight.length() > 0) {
					lineHeight = lineHeight.replaceAll("\\D+", "");
					if(android.text.TextUtils.isDigitsOnly(lineHeight)) {
						int lineHeightInt = Integer.parseInt(lineHeight);
						if (lineHeightInt > 0) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
								// Reads the size back from the view, so the line height follows
								// whatever size TextUtils.setTextSize actually left on it.
								textView.setLineHeight((int)((textView.getTextSize() * lineHeightInt)/100));
							}
						}
					}
				}
				if(fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) {
					textView.setFontFeatureSettings("'pnum', 'lnum'");
				}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Entry point taking a slash token: "body/regular" becomes "body.regular.$value" and is looked
	 * up in TextStylesTokens.
	 */
	public static void textStyle(Context context, TextView textView, String systemDesignToken) {
		try {
			setStyleTextView(context, textView, "TextStylesTokens", convertTokenToAndroid(systemDesignToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks a dot-separated path: "a.b.$value" splits into a, b and $value. Each key but the last
	 * must name a nested object, and the last may hold any value. Keys are split on every dot, so
	 * a key that itself contains a dot cannot be reached. Returns null when any step is missing or
	 * is not an object.
	 */
	public static Object getNestedValue(JSONObject jsonObject, String path) {
		try {
			String[] keys = path.split("\\.");
			JSONObject nestedObject = jsonObject;
			
			// Stops one short of the end so the last key is read with get, which accepts strings,
			// numbers, objects and arrays alike.
			for (int i = 0; i < keys.length - 1; i++) {
				nestedObject = nestedObject.getJSONObject(keys[i]);
			}
			
			if (nestedObject != null) {
				return nestedObject.get(keys[keys.length - 1]);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Same token handling as setStyleTextView, but for the custom TextAroundImageView, whose size
	 * is set through its own setTextSizePx with the converted value truncated to an int.
	 */
	public static void setStyleTextViewAround(Context context, TextAroundImageView textView, String dictionaryType, String path) {
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if(jsonText != null) {
				JSONObject json = new JSONObject(jsonText);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				String fontFamilyValue = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontFamily+".$value");
				if(fontFamilyValue.trim().equals("Merriweather Sans")){
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ","");
				}
				
				String fontSizeVal = json.getString("fontSize");
				fontSizeVal = fontSizeVal.replaceAll("\\{", "");
				fontSizeVal = fontSizeVal.replaceAll("\\}", "");
				String fontSize = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontSizeVal+".$value");
				String fontWeight = json.getString("fontWeight");
				String lineHeight = json.getString("lineHeight");
				String fontVariantNumeric = "";
				if(json.has("fontVariantNumeric")) {
					fontVariantNumeric = json.getString("fontVariantNumeric");
				}
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
							"fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf"));
				}
				if (fontSize.length() > 0) {
					String fontSizeNumber = fontSize.replaceAll("\\D+", "");
					if (android.text.TextUtils.isDigitsOnly(fontSizeNumber)) {
						int fontSizeInt = Integer.parseInt(fontSizeNumber);
						if (fontSizeInt > 0) {
							// The token number is treated as sp and converted to px, like the
							// other style setters.
							textView.setTextSizePx((int) AppUtils.spToPx(context, fontSizeInt));
						}
					}
				}
				
				if(lineHeight.length() > 0) {
					lineHeight = lineHeight.replaceAll("\\D+", "");
					if(android.text.TextUtils.isDigitsOnly(lineHeight)) {
						int lineHeightInt = Integer.parseInt(lineHeight);
						if (lineHeightInt > 0) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
								// The line height is taken from getTextSize after setTextSizePx,
								// so it depends on that call updating the size the view reports.
								textView.setLineHeight((int)((textView.getTextSize() * lineHeightInt)/100));
							}
						}
					}
				}
				if(fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) {
					textView.setFontFeatureSettings("'pnum', 'lnum'");
				}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies one text style to two views at once, sharing a single Typeface instance. The second
	 * view is optional and skipped when null, but the first must not be null. Unlike the
	 * single-view setters, the family name always has its spaces removed before the asset name is
	 * built.
	 */
	public static void setStyleMultiTextView(Context context,TextView textViewFirst, TextView textViewSecond, String dictionaryType, String path){
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if(jsonText != null) {
				JSONObject json = new JSONObject(jsonText);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				String fontFamilyValue = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontFamily+".$value");
				if(fontFamilyValue.trim().equals("Merriweather Sans")){
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ","");
				}
				String fontStyleValue = fontFamilyValue.trim();
				if(fontStyleValue.trim().equals("Roboto Mono-700")) {
					fontStyleValue = fontStyleValue.trim().replaceAll(" ","");
				}
				// All spaces are removed here for every family, so a family "A B" with weight 700
				// maps to fonts/AB-700.ttf.
				fontStyleValue = fontStyleValue.trim().replaceAll(" ","");
				
				String fontSizeVal = json.getString("fontSize");
				fontSizeVal = fontSizeVal.replaceAll("\\{", "");
				fontSizeVal = fontSizeVal.replaceAll("\\}", "");
				String fontSize = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontSizeVal+".$value");
				String fontWeight = json.getString("fontWeight");
				String lineHeight = json.getString("lineHeight");
				String fontVariantNumeric = "";
				if(json.has("fontVariantNumeric")) {
					fontVariantNumeric = json.getString("fontVariantNumeric");
				}
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					// One Typeface is created and reused for both views, so the asset is loaded
					// once per call.
					Typeface typefaceStyle = Typeface.createFromAsset(context.getAssets(),
							"fonts/" + fontStyleValue + "-" + fontWeight + ".ttf");
					textViewFirst.setTypeface(typefaceStyle);
					if(textViewSecond != null) {
						textViewSecond.setTypeface(typefaceStyle);
					}
				}
				if (fontSize.length() > 0) {
					String fontSizeNumber = fontSize.replaceAll("\\D+", "");
					if (android.text.TextUtils.isDigitsOnly(fontSizeNumber)) {
						int fontSizeInt = Integer.parseInt(fontSizeNumber);
						if (fontSizeInt > 0) {
							TextUtils.setTextSize(textViewFirst, AppUtils.spToPx(context, fontSizeInt));
							if(textViewSecond != null) {
								TextUtils.setTextSize(textViewSecond, AppUtils.spToPx(context, fontSizeInt));
							}
						}
					}
				}
				
				if(lineHeight.length() > 0) {
					lineHeight = lineHeight.replaceAll("\\D+", "");
					if(android.text.TextUtils.isDigitsOnly(lineHeight)) {
						int lineHeightInt = Integer.parseInt(lineHeight);
						if (lineHeightInt > 0) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
								// Each view's line height is derived from its own reported text
								// size.
								textViewFirst.setLineHeight((int)((textViewFirst.getTextSize() * lineHeightInt)/100));
								if(textViewSecond != null) {
									textViewSecond.setLineHeight((int)((textViewSecond.getTextSize() * lineHeightInt)/100));
								}
							}
						}
					}
				}
				if(fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) {
					textViewFirst.setFontFeatureSettings("'pnum', 'lnum'");
					if(textViewSecond != null) {
						textViewSecond.setFontFeatureSettings("'pnum', 'lnum'");
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * EditText counterpart of setStyleMultiTextView. Here the family keeps its spaces, except for
	 * the one name special-cased above, as in the single-view setters.
	 */
	public static void setStyleMultiEdittext(Context context,EditText editTextFirst, EditText editTextSecond, String dictionaryType, String path){
		try {
			String jsonText = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if(jsonText != null) {
				JSONObject json = new JSONObject(jsonText);
				String fontFamily = json.getString("fontFamily");
				fontFamily = fontFamily.replaceAll("\\{", "");
				fontFamily = fontFamily.replaceAll("\\}", "");
				String fontFamilyValue = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontFamily+".$value");
				if(fontFamilyValue.trim().equals("Merriweather Sans")){
					fontFamilyValue = fontFamilyValue.trim().replaceAll(" ","");
				}
				
				String fontSizeVal = json.getString("fontSize");
				fontSizeVal = fontSizeVal.replaceAll("\\{", "");
				fontSizeVal = fontSizeVal.replaceAll("\\}", "");
				String fontSize = parseJsonStyleDictionaryColor(context,"FontModeTokens",fontSizeVal+".$value");
				String fontWeight = json.getString("fontWeight");
				String lineHeight = json.getString("lineHeight");
				String fontVariantNumeric = "";
				if(json.has("fontVariantNumeric")) {
					fontVariantNumeric = json.getString("fontVariantNumeric");
				}
				if (android.text.TextUtils.isDigitsOnly(fontWeight) && Integer.parseInt(fontWeight) > 0) {
					Typeface typefaceStyle = Typeface.createFromAsset(context.getAssets(),
							"fonts/" + fontFamilyValue + "-" + fontWeight + ".ttf");
					editTextFirst.setTypeface(typefaceStyle);
					if(editTextSecond != null) {
						editTextSecond.setTypeface(typefaceStyle);
					}
				}
				if (fontSize.length() > 0) {
					String fontSizeNumber = fontSize.replaceAll("\\D+", "");
					if (android.text.TextUtils.isDigitsOnly(fontSizeNumber)) {
						int fontSizeInt = Integer.parseInt(fontSizeNumber);
						if (fontSizeInt > 0) {
							TextUtils.setTextSize(editTextFirst, AppUtils.spToPx(context, fontSizeInt));
							if(editTextSecond != null) {
								TextUtils.setTextSize(editTextSecond, AppUtils.spToPx(context, fontSizeInt));
							}
						}
					}
				}
				
				if(lineHeight.length() > 0) {
					lineHeight = lineHeight.replaceAll("\\D+", "");
					if(android.text.TextUtils.isDigitsOnly(lineHeight)) {
						int lineHeightInt = Integer.parseInt(lineHeight);
						if (lineHeightInt > 0) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
								editTextFirst.setLineHeight((int)((editTextFirst.getTextSize() * lineHeightInt)/100));
								if(editTextSecond != null) {
									editTextSecond.setLineHeight((int)((editTextSecond.getTextSize() * lineHeightInt)/100));
								}
							}
						}
					}
				}
				if(fontVariantNumeric != null && fontVariantNumeric.trim().equals("lining-nums proportional-nums")) {
					editTextFirst.setFontFeatureSettings("'pnum', 'lnum'");
					if(editTextSecond != null) {
						editTextSecond.setFontFeatureSettings("'pnum', 'lnum'");
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Looks up display copy by dictionary path in the Vietnamese or English string dictionary,
	 * chosen by ConfigUtils' app check. The copy is rendered as HTML in legacy mode, so inline
	 * tags become spans. When nothing is found the view keeps its current text.
	 */
	public static void setTextContentView(Context context, TextView textView, String design) {
		if (textView != null) {
			String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
			String content = getTextStyle(context, dictionary, design);
			if (content != null && content.trim().length() > 0) {
				textView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
			}
		}
	}
	
	/**
	 * Delegates with underlining turned off.
	 */
	public static void setTextContentView(Context context, TextView textView, String design, String defValue) {
		setTextContentView(context, textView, design, defValue, false);
	}
	
	/**
	 * Unlike the three-argument form, an empty lookup falls back to defValue, also rendered as
	 * HTML, so the view always receives new text. An empty design skips the lookup; design must
	 * not be null. With typeUnderLine only the found copy is wrapped: "Read more" becomes "<u>Read
	 * more</u>", while the fallback is not underlined.
	 */
	public static void setTextContentView(Context context, TextView textView, String design, String defValue, boolean typeUnderLine) {
		if (textView != null) {
			String content = "";
			String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
			if(!design.equals("")) {
				content = getTextStyle(context, dictionary, design);
			}
			if (content != null && content.trim().length() > 0) {
				if(typeUnderLine) {
					content = "<u>" + content + "</u>";
				}
				textView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
			} else {
				textView.setText(Html.fromHtml(defValue, Html.FROM_HTML_MODE_LEGACY));
			}
		}
	}
	
	/**
	 * Returns plain copy for a slash token without HTML rendering; a blank lookup or any exception
	 * gives defValue.
	 */
	public static String text(Context context, String systemDesignToken, String defValue) {
		try {
			String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
			String content = getTextStyle(context, dictionary, convertTokenToAndroid(systemDesignToken));
			if (content != null && !content.trim().isEmpty()) {
				return content;
			}
		} catch (Exception ignored) {
		}
		return defValue;
	}
	
	/**
	 * Same lookup as setTextContentView, but sets the hint; when no copy is found the existing
	 * hint stays.
	 */
	public static void setHintEdittext(Context context, EditText editText, String design) {
		if (editText != null) {
			String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
			String hint = getTextStyle(context, dictionary, design);
			if (hint != null && hint.trim().length() > 0) {
				editText.setHint(Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY));
			}
		}
	}
	
	/**
	 * Builds a new rectangle drawable whose corner radius is radiusPx passed through
	 * AppUtils.px2dp, filled with the token color. Because color() reports failure as
	 * Color.TRANSPARENT, an unresolved token gives a transparent pill.
	 */
	public static GradientDrawable pillBackground(Context context,
	                                              String systemDesignToken,
	                                              float radiusPx ) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(AppUtils.px2dp(radiusPx));
		try {
			int fill = color(context, systemDesignToken);
			gd.setColor(fill);
		} catch (Exception e) {
			gd.setColor(Color.parseColor("#CC000000"));
		}
		return gd;
	}
	
	/**
	 * Copy from the string dictionary, or the bundled message_account_review resource when the
	 * path resolves to blank text.
	 */
	public static String getMessageReviewAccount(Context context, String design) {
		String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
		String content = getTextStyle(context, dictionary, design);
		if (content != null && content.trim().length() > 0) {
			return content;
		}
		return context.getString(R.string.message_account_review);
	}
	
	/**
	 * Copy from the string dictionary, or the bundled message_comment_success resource when the
	 * path resolves to blank text.
	 */
	public static String getMessageReviewComment(Context context, String design) {
		String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
		String content = getTextStyle(context, dictionary, design);
		if (content != null && content.trim().length() > 0) {
			return content;
		}
		return context.getString(R.string.message_comment_success);
	}
	
	/**
	 * Maps a fixed set of alert flags to a microcopy token and a bundled fallback string, picking
	 * the Vietnamese or English resource with the same app check used for the dictionary.
	 * Non-blank dictionary copy wins; otherwise the bundled string is returned. An unmatched flag
	 * leaves both values empty, so the result is "", and a null flag throws from the switch.
	 */
	public static String getMessageTextAlert(Context context, String flag) {
		String dictionary = ConfigUtils.isVnExpressApp(context) ? "StringVietnameseTokens" : "StringEnglishTokens";
		String result = "";
		String content = "";
		boolean vnExpressApp = ConfigUtils.isVnExpressApp(context);
		String design = "";
		
		switch (flag) {
			case "review_account":
				// For example, this token becomes
				// "microcopy.alert.toast.info.review-account.$value" before the lookup below.
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-account");
				content = vnExpressApp ? context.getString(R.string.message_account_review)
						: context.getString(R.string.evne_message_account_review);
				break;
			case "review_comment":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-comment");
				content = vnExpressApp ? context.getString(R.string.message_comment_success)
						: context.getString(R.string.evne_message_comment_success);
				break;
			case "read_later":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/read-later");
				content = vnExpressApp ? context.getString(R.string.message_read_later)
						: context.getString(R.string.evne_message_read_later);
				break;
			case "read_later_success":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/read-later");
				content = vnExpressApp ? context.getString(R.string.message_read_later_success)
						: context.getString(R.string.evne_message_read_later_success);
				break;
			case "error_generic":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/error/generic");
				content = vnExpressApp ? context.getString(R.string.message_error_generic)
						: context.getString(R.string.evne_message_error_generic);
				break;
			case "bookmark":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/bookmark");
				content = vnExpressApp ? context.getString(R.string.message_bookmark)
						: context.getString(R.string.evne_message_bookmark);
				break;
			case "info_internet":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/internet");
				content = vnExpressApp ? context.getString(R.string.message_connect_internet_success)
						: context.getString(R.string.evne_message_connect_internet_success);
				break;
			case "email_verify":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/email-verify");
				content = vnExpressApp ? context.getString(R.string.message_account_verify)
						: context.getString(R.string.evne_message_account_verify);
				break;
			case "unbookmark":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/unbookmark");
				content = vnExpressApp ? context.getString(R.string.message_unbookmark)
						: context.getString(R.string.evne_message_unbookmark);
				break;
			case "feedback":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/feedback");
				content = vnExpressApp ? context.getString(R.string.message_feedback)
						: context.getString(R.string.evne_message_feedback);
				break;
			case "warning_internet":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/internet");
				content = vnExpressApp ? context.getString(R.string.message_no_network)
						: context.getString(R.string.evne_message_no_internet);
				break;
			case "warning_internet_podcast":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/internet-podcast");
				content = vnExpressApp ? context.getString(R.string.message_warning_podcast_download)
						: context.getString(R.string.evne_message_warning_podcast_download);
				break;
			case "warning_internet_podcast_button":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/internet-podcast-button");
				content = vnExpressApp ? context.getString(R.string.message_warning_podcast_button)
						: context.getString(R.string.evne_message_warning_podcast_button);
				break;
			case "podcast_delete":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/podcast-delete");
				content = vnExpressApp ? context.getString(R.string.message_delete_podcast)
						: context.getString(R.string.evne_message_delete_podcast);
				break;
			case "warning_comment":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/comment");
				content = vnExpressApp ? context.getString(R.string.message_warning_comment)
						: context.getString(R.string.evne_message_warning_comment);
				break;
			case "podcast_download":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/podcast-download");
				content = vnExpressApp ? context.getString(R.string.message_podcast_download)
						: context.getString(R.string.evne_message_podcast_download);
				break;
			case "error_podcast_download":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/error/podcast-download");
				content = vnExpressApp ? context.getString(R.string.message_error_podcast_download)
						: context.getString(R.string.evne_message_error_podcast_download);
				break;
			case "signin":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/sign-in");
				content = vnExpressApp ? context.getString(R.string.message_signin_success)
						: context.getString(R.string.evne_message_signin_success);
				break;
			case "signup":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/sign-up");
				content = vnExpressApp ? context.getString(R.string.message_signup_success)
						: context.getString(R.string.evne_message_signup_success);
				break;
			case "podcast_queue":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/success/podcast-queue");
				content = vnExpressApp ? context.getString(R.string.message_podcast_queue)
						: context.getString(R.string.evne_message_podcast_queue);
				break;
			case "warning_section_hidden":
				design = SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/warning/section-hidden");
				content = vnExpressApp ? context.getString(R.string.message_warning_section_hidden)
						: context.getString(R.string.evne_message_warning_section_hidden);
				break;
		}
		// Every matched case sets a non-empty design path, so this check only fails for flags the
		// switch did not match.
		if (design != null && design.trim().length() > 0) {
			String designValue = SystemDesignUtils.getTextStyle(context, dictionary, design);
			if (designValue != null && designValue.trim().length() > 0) {
				result = designValue;
			} else {
				result = content;
			}
		} else {
			result = content;
		}
		return result;
	}
	
	/**
	 * Follows an alias chain in the same dictionary. A value counts as a reference only if it
	 * contains a dot, does not end with one and contains no space, so copy with sentences is
	 * returned as text.
	 * Returns "" on failure.
	 */
	public static String getTextStyle(Context context, String dictionaryType, String design) {
		String value = "";
		try {
			String styles = parseJsonStyleDictionaryFontStyle(context,dictionaryType, design);
			if(styles != null) {
				// For example, "{microcopy.common.ok}" is followed to microcopy.common.ok.$value
				// in the same dictionary, while "Saved." or "Try again later" is returned as copy.
				if (styles.contains(".") && !styles.endsWith(".") && !styles.trim().contains(" ")) {
					String textPath = styles.replaceAll("\\{", "");
					textPath = textPath.replaceAll("\\}", "");
					return getTextStyle(context, dictionaryType, textPath + ".$value");
				} else {
					return styles;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Reads a shadow effect stored as a JSON array of layers. Each layer has offsetX, offsetY and
	 * blur strings, converted by AppUtils.pxStringToFloat, and a color. Returns null rather than
	 * an empty list when the array is empty, when the value is not an array, or when any layer
	 * lacks a key.
	 */
	public static ArrayList<ShadowLayerData> getStyleEffectView(Context context, String dictionaryType, String design) {
		try {
			String jsonText = parseJsonStyleEffect(context, dictionaryType, design);
			if (jsonText != null) {
				JSONArray json = new JSONArray(jsonText);
				if (json.length() > 0) {
					ArrayList<ShadowLayerData> effectData = new ArrayList<>();
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.getJSONObject(i);
						float offsetX = AppUtils.pxStringToFloat(object.getString("offsetX"));
						float offsetY = AppUtils.pxStringToFloat(object.getString("offsetY"));
						float blur = AppUtils.pxStringToFloat(object.getString("blur"));
						String color = object.getString("color");
						// #RRGGBBAA -> #AARRGGBB
						color = color.substring(0, 1) + color.substring(color.length() - 2, color.length()) + color.substring(1, color.length() - 2);
						effectData.add(new ShadowLayerData(offsetX, offsetY, blur, color));
					}
					return effectData;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Plain holder for one shadow layer; color is in #AARRGGBB order, ready for Color.parseColor.
	 */
	public static class ShadowLayerData{
		public float offsetX = 0.0f;
		public float offsetY = 0.0f;
		public float blur = 0.0f;
		public String color = "";
		public ShadowLayerData(float offsetX, float offsetY, float blur, String color) {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.blur = blur;
			this.color = color;
		}
	}
	
	/**
	 * Recolors and resizes a view from tokens. The color path is resolved in the light or night
	 * dictionary, and the corner radius, height and width are resolved as dimensions in
	 * marginDictionary. An empty corners, height or width string skips that value, and a value
	 * resolving to 0 leaves the existing property untouched. The existing background is edited in
	 * place rather than replaced.
	 */
	public static void setBackgroundViewShape(Context context, View view, String dictionaryLight, String dictionaryNight, String marginDictionary, String color, String corners, String height, String width) {
		if(view != null) {
			try {
				String dictionaryJson = ConfigUtils.isNightMode(context) ? dictionaryNight : dictionaryLight;
				// With no light dictionary, the night dictionary is used in both modes.
				if(dictionaryLight.trim().equals("")) {
					dictionaryJson = dictionaryNight;
				}
				int sizeCorner = 0;
				int heightInt = 0;
				int widthInt = 0;
				
				String design = "";
				String sizeH = "";
				String sizeW = "";
				// color must be a full dictionary path; a literal hex string is not looked up as a
				// color here and resolves to "".
				String colors = parseJsonStyleDictionaryColor(context, dictionaryJson, color);
				if(corners.trim().equals("")) {
					design = "";
				}else {
					design = corners;
				}
				
				if(height.trim().equals("")) {
					sizeH = "";
				}else {
					sizeH = height;
				}
				if(width.trim().equals("")) {
					sizeW = "";
				}else {
					sizeW = width;
				}
				
				if(!design.equals("")) {
					sizeCorner = getMarginPaddingStyle(context, marginDictionary, design);
				}
				if(!sizeH.equals("")) {
					heightInt = getMarginPaddingStyle(context, marginDictionary, sizeH);
				}
				if(!sizeW.equals("")) {
					widthInt = getMarginPaddingStyle(context, marginDictionary, sizeW);
				}
				
				Drawable backgroundDrawable = view.getBackground();
				if(backgroundDrawable != null) {
					// For a state list, only the drawable for the view's current state is changed;
					// drawables for other states keep their colors.
					if(backgroundDrawable instanceof StateListDrawable) {
						StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
						if (stateListDrawable.getCurrent() instanceof GradientDrawable) {
							GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getCurrent();
							
							// Fewer than four characters, including the "" of a failed lookup,
							// leaves the fill as it was.
							if(colors != null && colors.trim().length() > 3) {
								gradientDrawable.setColor(Color.parseColor(colors));
							}
							if(sizeCorner != 0) {
								gradientDrawable.setCornerRadius(sizeCorner);
							}
							
						}
					} else if (backgroundDrawable instanceof GradientDrawable) {
						GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
						if(colors != null && colors.trim().length() > 3) {
							gradientDrawable.setColor(Color.parseColor(colors));
						}
						if(sizeCorner != 0) {
							gradientDrawable.setCornerRadius(sizeCorner);
						}
					}
				}
				// Size is applied only for LinearLayout, ConstraintLayout and FrameLayout parents;
				// other parents are left alone.
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(heightInt != 0) {
							params.height = heightInt;
						}
						if(widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(heightInt != 0) {
							params.height = heightInt;
						}
						if(widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(heightInt != 0) {
							params.height = heightInt;
						}
						if(widthInt != 0) {
							params.width = widthInt;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Like setBackgroundViewShape, but without sizing and with an optional stroke. color is
	 * resolved only when longer than ten characters, so a short literal such as #FFFFFF is not
	 * resolved; lineAroundColor and corners are resolved when non-empty. Vector backgrounds are
	 * also handled, by tint only.
	 */
	public static void setBackgroundViewOnlyShape(Context context,View view, String dictionaryLight, String dictionaryNight,
	                                              String marginDictionary, String color, String corners,
	                                              String lineAroundColor, String lineAroundSi) {
		if (view != null) {
			try {
				
				String dictionaryJson = ConfigUtils.isNightMode(context) ? dictionaryNight : dictionaryLight;
				
				int sizeCorner = 0;
				int lineAroundSize = 0;
				String colors = "";
				
				if (color != null && color.trim().length() > 10) {
					colors = SystemDesignUtils.parseJsonStyleDictionaryColor(context, dictionaryJson, color);
				}
				
				String lineAroundColors = "";
				if (!lineAroundColor.trim().equals("")) {
					lineAroundColors = SystemDesignUtils.parseJsonStyleDictionaryColor(context, dictionaryJson, lineAroundColor);
				}
				
				String cornerDesign = "";
				if (corners.trim().equals("")) {
					cornerDesign = "";
				} else {
					cornerDesign = corners;
					sizeCorner = getMarginPaddingStyle(context, marginDictionary, cornerDesign);
				}
				
				String lineAroundSize_design = "";
				if (lineAroundSi.trim().equals("")) {
					lineAroundSize_design = "";
				} else {
					lineAroundSize_design = lineAroundSi;
					lineAroundSize = getMarginPaddingStyle(context, marginDictionary, lineAroundSize_design);
				}
				
				
				Drawable backgroundDrawable = view.getBackground();
				
				if (backgroundDrawable instanceof StateListDrawable) {
					StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
					if (stateListDrawable.getCurrent() instanceof GradientDrawable) {
						GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getCurrent();
						if (colors != null && colors.trim().length() > 3) {
							gradientDrawable.setColor(Color.parseColor(colors));
						} else {
							// In a state list, a short literal color starting with # clears the
							// current state's fill to transparent instead of being applied.
							if (color != null && color.trim().length() < 10 && color.trim().startsWith("#")) {
								gradientDrawable.setColor(Color.parseColor("#00000000"));
							}
						}
						if (sizeCorner != 0) {
							gradientDrawable.setCornerRadius(sizeCorner);
						}
						if (lineAroundColors != null && lineAroundColors.trim().length() >= 3) {
							// The stroke width falls back to 1 pixel when the size token is empty
							// or resolves to 0.
							int sizeLine = lineAroundSize != 0 ? lineAroundSize : 1;
							gradientDrawable.setStroke(sizeLine, Color.parseColor(lineAroundColors));
						}
						
					}
				} else if (backgroundDrawable instanceof GradientDrawable) {
					GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
					if (colors != null && colors.trim().length() > 3) {
						gradientDrawable.setColor(Color.parseColor(colors));
					}
					if (sizeCorner != 0) {
						gradientDrawable.setCornerRadius(sizeCorner);
					}
					if (lineAroundColors != null && lineAroundColors.trim().length() >= 3) {
						int sizeLine = lineAroundSize != 0 ? lineAroundSize : 1;
						gradientDrawable.setStroke(sizeLine, Color.parseColor(lineAroundColors));
					}
				} else if (backgroundDrawable instanceof VectorDrawable) {
					VectorDrawable vectorDrawable = (VectorDrawable) backgroundDrawable;
					if(colors != null && colors.trim().length() > 3) {
						vectorDrawable.setTint(Color.parseColor(colors));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns a slash-separated design token into the dotted lookup path: "icon/fill/strong" gives
	 * "icon.fill.strong.$value". Only slashes are replaced. Null or empty input gives "", which
	 * makes any later lookup fail.
	 */
	public static String convertTokenToAndroid(String token) {
		if (token == null || token.isEmpty()) {
			return "";
		}
		String android = token.replace("/", ".");
		return android + ".$value";
	}
	
	/**
	 * Resolves a dimension token to an int. A value containing a dot is an alias: the braces are
	 * stripped and the path is looked up in BaseMode1Tokens, recursively. Otherwise "px" is
	 * removed and a digits-only result, for example "16px" to 16, is passed through
	 * AppUtils.px2dp. Non-numeric values, missing paths and exceptions give 0, which the callers
	 * here treat as keeping the current value.
	 */
	public static int getMarginPaddingStyle(Context context, String dictionaryType, String path) {
		try {
			String value = parseJsonStyleDictionaryFontStyle(context,dictionaryType, path);
			if (value != null) {
				if (value.contains(".")) {
					String pathValue = value.replaceAll("\\{", "");
					pathValue = pathValue.replaceAll("\\}", "");
					return getMarginPaddingStyle(context,"BaseMode1Tokens", pathValue + ".$value");
				} else {
					value = value.replaceAll("px", "");
					// isDigitsOnly rejects a leading minus sign, so negative values fall through
					// to 0.
					if (android.text.TextUtils.isDigitsOnly(value.trim())) {
						return AppUtils.px2dp(Integer.parseInt(value.trim()));
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Sets only the height from a DimensionMode1Tokens path. An empty token, a value resolving to
	 * 0 or an unsupported parent leaves the view unchanged. heightDesign must not be null; that
	 * error is caught.
	 */
	public static void setHeightView(Context context, View view, String heightDesign) {
		try {
			int marginPadding = 0;
			if(heightDesign.trim().equals("")) {
				marginPadding = 0;
			}else {
				marginPadding = getMarginPaddingStyle(context, "DimensionMode1Tokens", heightDesign);
			}
			
			if(marginPadding != 0 && view != null) {
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
						}
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
						}
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes raw pixel values without any token lookup, including 0 and negative constants such as
	 * ViewGroup.LayoutParams.MATCH_PARENT, for LinearLayout, ConstraintLayout and FrameLayout
	 * parents only.
	 */
	public static void setWidthHeightView(Context context, View view, int widthDesign, int heightDesign) {
		if(view != null) {
			try {
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						params.height = heightDesign;
						params.width = widthDesign;
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						params.height = heightDesign;
						params.width = widthDesign;
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						params.height = heightDesign;
						params.width = widthDesign;
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Uses one dimension for both width and height, giving a square; it follows the same skip
	 * rules as setHeightView.
	 */
	public static void setWidthHeightIconSquare(Context context, View view, String sizeDesign) {
		try {
			int marginPadding = 0;
			if(sizeDesign.trim().equals("")) {
				marginPadding = 0;
			}else {
				marginPadding = getMarginPaddingStyle(context, "DimensionMode1Tokens", sizeDesign);
			}
			
			if(marginPadding != 0 && view != null) {
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
							params.width = marginPadding;
						}
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
							params.width = marginPadding;
						}
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if(params != null) {
						if(marginPadding != 0) {
							params.height = marginPadding;
							params.width = marginPadding;
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Extends the eight-argument version with a stroke and literal colors. The fully transparent
	 * "#00000000" is used as given, and any other color longer than three characters is resolved
	 * as a path. Unlike the eight-argument version, an empty light dictionary is not replaced by
	 * the night one.
	 */
	public static void setBackgroundViewShape(Context context, View view, String dictionaryLight, String dictionaryNight,
	                                          String marginDictionary, String color, String corners,
	                                          String height, String width,
	                                          String lineAroundColor, String lineAroundSi) {
		if (view != null) {
			try {
				String dictionaryJson = ConfigUtils.isNightMode(context) ? dictionaryNight : dictionaryLight;
				int sizeCorner = 0;
				int heightInt = 0;
				int widthInt = 0;
				int lineAroundSize = 0;
				
				String colors = "";
				String design = "";
				String sizeH = "";
				String sizeW = "";
				
				if (color != null) {
					// The transparent literal is checked first, so the lookup below only runs when
					// colors is still empty.
					if(color.trim().equals("#00000000")) {
						colors = color;
					}
					if (color.trim().length() > 3 && colors.trim().equals("")) {
						colors = parseJsonStyleDictionaryColor(context, dictionaryJson, color);
					}
				}
				
				String lineAroundColors = "";
				
				if (!lineAroundColor.trim().equals("")) {
					lineAroundColors = SystemDesignUtils.parseJsonStyleDictionaryColor(context, dictionaryJson, lineAroundColor);
				}
				
				if (corners.trim().equals("")) {
					design = "";
				} else {
					design = corners;
				}
				
				if (height.trim().equals("")) {
					sizeH = "";
				} else {
					sizeH = height;
				}
				if (width.trim().equals("")) {
					sizeW = "";
				} else {
					sizeW = width;
				}
				
				if (!design.equals("")) {
					sizeCorner = getMarginPaddingStyle(context, marginDictionary, design);
				}
				if (!sizeH.equals("")) {
					heightInt = getMarginPaddingStyle(context, marginDictionary, sizeH);
				}
				if (!sizeW.equals("")) {
					widthInt = getMarginPaddingStyle(context, marginDictionary, sizeW);
				}
				// A stroke size longer than ten characters is resolved as a token. A value
				// AppUtils.isValidNumber accepts is then parsed directly and wins, so "2" gives a
				// 2-pixel stroke with no px2dp conversion.
				if (lineAroundSi.trim().length() > 10) {
					lineAroundSize = getMarginPaddingStyle(context, marginDictionary, lineAroundSi);
				}
				if(AppUtils.isValidNumber(lineAroundSi)) {
					lineAroundSize = Integer.parseInt(lineAroundSi);
				}
				
				Drawable backgroundDrawable = view.getBackground();
				if (backgroundDrawable != null) {
					if (backgroundDrawable instanceof StateListDrawable) {
						StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
						if (stateListDrawable.getCurrent() instanceof GradientDrawable) {
							GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getCurrent();
							
							if (colors != null && colors.trim().length() > 3) {
								gradientDrawable.setColor(Color.parseColor(colors));
							}
							if (sizeCorner != 0) {
								gradientDrawable.setCornerRadius(sizeCorner);
							}
							if (lineAroundColors != null && lineAroundColors.trim().length() >= 3) {
								// The stroke width falls back to 1 pixel when no size was resolved
								// or parsed.
								int sizeLine = lineAroundSize != 0 ? lineAroundSize : 1;
								gradientDrawable.setStroke(sizeLine, Color.parseColor(lineAroundColors));
							}
							
							
						}
					} else if (backgroundDrawable instanceof GradientDrawable) {
						GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
						
						if (colors != null && colors.trim().length() > 3) {
							gradientDrawable.setColor(Color.parseColor(colors));
						}
						if (sizeCorner != 0) {
							gradientDrawable.setCornerRadius(sizeCorner);
						}
						if (lineAroundColors != null && lineAroundColors.trim().length() >= 3) {
							int sizeLine = lineAroundSize != 0 ? lineAroundSize : 1;
							gradientDrawable.setStroke(sizeLine, Color.parseColor(lineAroundColors));
						}
					}
				}
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves the default, focused and pressed fill colors with the same rules as the
	 * stroke-aware setBackgroundViewShape. It passes them, with the stroke color, corner radius
	 * and stroke width, to ButtonStyle.buildStateOverlayButtonWithStroke. The built drawable
	 * replaces the background only when it is non-null, and sizing follows the same parent rules.
	 */
	public static void setBackgroundViewShapeButton(Context context, View view, String dictionaryLight, String dictionaryNight,
	                                          String marginDictionary, String colorDefault,String colorFocus,
									   String colorPressed, String corners, String height, String width,
	                                          String lineAroundColor, String lineAroundSi) {
		if (view != null) {
			try {
				String dictionaryJson = ConfigUtils.isNightMode(context) ? dictionaryNight : dictionaryLight;
				int sizeCorner = 0;
				int heightInt = 0;
				int widthInt = 0;
				int lineAroundSize = 0;

				String sizeH = "";
				String sizeW = "";

				String colorDefaultNew = "";
				if (colorDefault != null) {
					// Each of the three colors is handled alike: "#00000000" passes through
					// literally, longer strings are looked up, and anything else stays "".
					if(colorDefault.trim().equals("#00000000")) {
						colorDefaultNew = colorDefault;
					}
					if (colorDefault.trim().length() > 3 && colorDefaultNew.trim().equals("")) {
						colorDefaultNew = parseJsonStyleDictionaryColor(context, dictionaryJson, colorDefault);
					}
				}
				String colorFocusNew = "";
				if (colorFocus != null) {
					if(colorFocus.trim().equals("#00000000")) {
						colorFocusNew = colorFocus;
					}
					if (colorFocus.trim().length() > 3 && colorFocusNew.trim().equals("")) {
						colorFocusNew = parseJsonStyleDictionaryColor(context, dictionaryJson, colorFocus);
					}
				}
				String colorPressedNew = "";
				if (colorPressed != null) {
					if(colorPressed.trim().equals("#00000000")) {
						colorPressedNew = colorPressed;
					}
					if (colorPressed.trim().length() > 3 && colorPressedNew.trim().equals("")) {
						colorPressedNew = parseJsonStyleDictionaryColor(context, dictionaryJson, colorPressed);
					}
				}

				String lineAroundColors = "";
				
				if (!lineAroundColor.trim().equals("")) {
					lineAroundColors = SystemDesignUtils.parseJsonStyleDictionaryColor(context, dictionaryJson, lineAroundColor);
				}

				if (height.trim().equals("")) {
					sizeH = "";
				} else {
					sizeH = height;
				}
				if (width.trim().equals("")) {
					sizeW = "";
				} else {
					sizeW = width;
				}

				if (!corners.trim().equals("")) {
					sizeCorner = getMarginPaddingStyle(context, marginDictionary, corners);
				}
				if (!sizeH.equals("")) {
					heightInt = getMarginPaddingStyle(context, marginDictionary, sizeH);
				}
				if (!sizeW.equals("")) {
					widthInt = getMarginPaddingStyle(context, marginDictionary, sizeW);
				}
				// As in the stroke-aware setBackgroundViewShape, a plain number checked next
				// overrides a token-resolved stroke size.
				if (lineAroundSi.trim().length() > 10) {
					lineAroundSize = getMarginPaddingStyle(context, marginDictionary, lineAroundSi);
				}
				if(AppUtils.isValidNumber(lineAroundSi)) {
					lineAroundSize = Integer.parseInt(lineAroundSi);
				}

				// Unlike the other shape setters, this builds a new drawable instead of editing
				// the current background, so any earlier background state is discarded.
				Drawable buttonRounded = ButtonStyle.buildStateOverlayButtonWithStroke(context, colorDefaultNew, colorFocusNew, colorPressedNew, lineAroundColors, sizeCorner, lineAroundSize);
				if(buttonRounded != null) {
					view.setBackground(buttonRounded);
				}
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					if (params != null) {
						if (heightInt != 0) {
							params.height = heightInt;
						}
						if (widthInt != 0) {
							params.width = widthInt;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
