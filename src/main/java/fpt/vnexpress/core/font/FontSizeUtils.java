/*
 * Turns one stored text-size index (0 to 6, default 1) from the "text_size" preferences file into
 * sizes: pixel sizes for native text via spToPx, raw sp numbers, and zoom percentages for web
 * content. Every getter reads the index again, so a value saved by updateValue takes effect on the
 * next call. An index outside 0 to 6 gets the same result as index 1. The same file also keeps
 * three font on/off flags, each true until set.
 */
package fpt.vnexpress.core.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

public class FontSizeUtils {

	private static final String KEY_STORE = "text_size";
	private static final String KEY_VALUE = "key_index";

	private static final String KEY_FONT_ROBOTO = "key_font_roboto";
	private static final String KEY_FONT_ARIAL = "key_font_arial";
	private static final String KEY_FONT_MERRIWEATHER = "key_font_merriweather";

	/**
	 * distance scales by tenths of the base size: with a base of 54px and distance 2, the result
	 * is 54 + 54*2/10 = 64.8px. A null context gives 0.
	 */
	public static float getBaseSize(Context context, float distance) {
		if (context == null)
			return 0;
		float size = getBaseSize(context);
		return size + (size * distance * 1f / 10);
	}
	
	/**
	 * Same tenths scaling over the second size table; e.g. base 51px and distance -1 give 45.9px.
	 */
	public static float getBaseSizeFontMerriweather(Context context, float distance) {
		if (context == null)
			return 0;
		float size = getBaseSizeFontMerriweather(context);
		return size + (size * distance * 1f / 10);
	}

	/**
	 * Scales textSize by current base over the 18sp default. At index 3 the ratio is 22/18, so
	 * 36px becomes 44px. At index 1 textSize comes back unchanged.
	 */
	public static float getBaseSize2(Context context, float textSize) {
		if (context == null)
			return 0;
		float size = getBaseSize(context) / getBaseSizeDefault(context);
		return textSize * size;
	}

	/**
	 * 18sp is the index-1 size, so it serves as the reference for getBaseSize2.
	 */
	private static float getBaseSizeDefault(Context context) {
		try {
			return AppUtils.spToPx(context, 18);
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Same index table as getBaseSize, but returns sp numbers with no pixel conversion.
	 */
	public static float getBaseSizeEclick(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		int index = sp.getInt(KEY_VALUE, 1);
		switch (index) {
		case 0:
			return 16f;
		case 1:
			return 18f;
		case 2:
			return 20f;
		case 3:
			return 22f;
		case 4:
			return 24f;
		case 5:
			return 26f;
		case 6:
			return 27f;
		}
		return 18f;
	}

	/**
	 * Index 0 to 6 maps to 16, 18, 20, 22, 24, 26, 27 sp, converted to pixels for the current
	 * display.
	 */
	public static float getBaseSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		int index = sp.getInt(KEY_VALUE, 1);
		switch (index) {
		case 0:
			return AppUtils.spToPx(context, 16);
		case 1:
			return AppUtils.spToPx(context, 18);
		case 2:
			return AppUtils.spToPx(context, 20);
		case 3:
			return AppUtils.spToPx(context, 22);
		case 4:
			return AppUtils.spToPx(context, 24);
		case 5:
			return AppUtils.spToPx(context, 26);
		case 6:
			return AppUtils.spToPx(context, 27);
		}
		return AppUtils.spToPx(context, 18);
	}

	/**
	 * A second table with smaller steps, 16 to 23 sp, whose default is 17sp, not 18sp.
	 */
	public static float getBaseSizeFontMerriweather(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		int index = sp.getInt(KEY_VALUE, 1);
		switch (index) {
		case 0:
			return AppUtils.spToPx(context, 16);
		case 1:
			return AppUtils.spToPx(context, 17);
		case 2:
			return AppUtils.spToPx(context, 19);
		case 3:
			return AppUtils.spToPx(context, 20);
		case 4:
			return AppUtils.spToPx(context, 21);
		case 5:
			return AppUtils.spToPx(context, 22);
		case 6:
			return AppUtils.spToPx(context, 23);
		}
		return AppUtils.spToPx(context, 17);
	}

	public static int getBaseIndex(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		return sp.getInt(KEY_VALUE, 1);
	}

	/**
	 * scaledDensity is density times the system font scale, so this is that scale in percent; a
	 * 1.15 scale gives 115.
	 */
	private static int getBaseZoom(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		float scaledensity = displayMetrics.scaledDensity;
		float density = displayMetrics.density;
		return (int) (100 * (scaledensity / density));
	}

	/**
	 * Fixed percentages from 95 to 130, independent of the system font scale.
	 */
	public static int getBaseSizeWeb(Context context) {

		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		int index = sp.getInt(KEY_VALUE, 1);
		switch (index) {
		case 0:
			return 95;
		case 1:
			return 100;
		case 2:
			return 110;
		case 3:
			return 115;
		case 4:
			return 120;
		case 5:
			return 125;
		case 6:
			return 130;
		}
		return 100;
	}

	/**
	 * Stores any int without a range check; getters map values outside 0 to 6 to their defaults.
	 */
	public static void updateValue(Context context, int value) {
		context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE).edit()
				.putInt(KEY_VALUE, value).apply();
	}

	/**
	 * At index 1 this is the system zoom alone. Otherwise it multiplies that zoom by the current
	 * base pixel size over the text_size_dt_1pt dimension and truncates: with zoom 100 and a base
	 * 1.2 times that dimension, it returns 120.
	 */
	public static int getWebTextZoom(Context context) {
		int index = getBaseIndex(context);
		float value = getBaseSize(context);
		if (index == 1) {
			return getBaseZoom(context);
		} else {
			return (int) (getBaseZoom(context)
					* value
					* 1f
					/ context.getResources().getDimension(
							R.dimen.text_size_dt_1pt));
		}
	}

	/**
	 * Each font flag has its own key in the same file as the size index and reads true until set
	 * to false.
	 */
	public static boolean getFontRoboto(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_FONT_ROBOTO, true);
	}

	public static void setFontRoboto(Context context, boolean isTrue) {
		context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_FONT_ROBOTO, isTrue).apply();
	}

	public static boolean getFontArial(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_FONT_ARIAL, true);
	}

	public static void setFontArial(Context context, boolean isTrue) {
		context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_FONT_ARIAL, isTrue).apply();
	}

	public static boolean getFontMerriweather(Context context) {
		SharedPreferences sp = context.getSharedPreferences(KEY_STORE,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_FONT_MERRIWEATHER, true);
	}

	public static void setFontMerriweather(Context context, boolean isTrue) {
		context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_FONT_MERRIWEATHER, isTrue).apply();
	}
}
