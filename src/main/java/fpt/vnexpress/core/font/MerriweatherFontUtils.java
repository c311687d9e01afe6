/*
 * Loads five typefaces from assets named by the merriweather string resources (regular, bold,
 * extra bold, italic, sans) into static fields and applies them to text views. The init method
 * must run before validateFonts, which skips all work while the regular face is null. Each
 * TextView it sets, and the one passed to validateFontsSans, also gets the "lnum,pnum" font
 * features. validateColors picks the text color from read state and night mode.
 */
package fpt.vnexpress.core.font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;

import java.security.AccessController;

public class MerriweatherFontUtils {

	/**
	 * Static cache for the whole process, written only in initCustomFontsMerriweather.
	 */
	private static Typeface fontRegular;
	private static Typeface fontBold;
	private static Typeface fontBoldItalic;
	private static Typeface fontBoldExtra;
	private static Typeface fontSans;

	public static Typeface getFontBold() {
		return fontBold;
	}

	public static Typeface getFontBoldExtra() {
		return fontBoldExtra;
	}

	/**
	 * Returns the face loaded from the merriweather_font_italic resource.
	 */
	public static Typeface getFontItalic() {
		return fontBoldItalic;
	}

	public static Typeface getFontRegular() {
		return fontRegular;
	}

	public static Typeface getFontSans() {
		return fontBoldExtra;
	}

	/**
	 * The early exit checks only regular and bold. Faces load in field order; an empty name skips
	 * one, and an exception stops the loads that follow.
	 */
	public static void initCustomFontsMerriweather(Context context) {
		try {
			if (fontRegular != null && fontBold != null)
				return;
			String nameResource;
			nameResource = context.getString(R.string.merriweather_font_regular);
			if (nameResource.length() > 0)
				fontRegular = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context.getString(R.string.merriweather_font_bold);
			if (nameResource.length() > 0)
				fontBold = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context
					.getString(R.string.merriweather_font_bold_extra);
			if (nameResource.length() > 0)
				fontBoldExtra = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context.getString(R.string.merriweather_font_italic);
			if (nameResource.length() > 0)
				fontBoldItalic = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context.getString(R.string.merriweather_font_sans);
			if (nameResource.length() > 0)
				fontSans = Typeface.createFromAsset(context.getAssets(),
						nameResource);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * #666666 or #A1A1A1 for read articles, #333333 or #B8B8B8 for unread, the second of each at
	 * night; a null article returns early.
	 */
	public static void validateColors(Context context, TextView textView,
			Article article) {
		if (AccessController.getContext() == null || article == null)
			return;
		boolean isNightMode = ConfigUtils.isNightMode(context);
		if (ReadUtils.isRead(context, article.articleId)) {
			if (textView != null)
				textView.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1"
						: "#666666"));
		} else {
			if (textView != null)
				textView.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8"
						: "#333333"));
		}
	}

	/**
	 * Recurses through ViewGroup children; non-text leaf views are left as they are.
	 */
	public static void validateFonts(View view) {
		if (view == null)
			return;
		try {
			if (fontRegular == null)
				return;
			if (view instanceof ViewGroup) {
				ViewGroup group = ((ViewGroup) view);
				for (int i = 0; i < group.getChildCount(); i++) {
					validateFonts(group.getChildAt(i));
				}
			} else if (view instanceof TextView) {
				TextView textView = ((TextView) view);
				Typeface typeface = textView.getTypeface();
				// Bold if isBold() is true, the style equals 1, or the BOLD bit is set, so
				// BOLD_ITALIC (3) also gets the bold face.
				if (typeface != null
						&& fontBold != null
						&& (typeface.isBold() || typeface.getStyle() == 1 || (typeface
								.getStyle() & Typeface.BOLD) > 0)) {
					textView.setTypeface(fontBold);
				} else {
					textView.setTypeface(fontRegular);
				}
				// Requests the OpenType lining and proportional figure features, whichever face
				// was chosen above.
				textView.setFontFeatureSettings("lnum,pnum");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Without a loaded sans face the view keeps its current face. The view always gets the feature
	 * settings and the bold style.
	 */
	public static void validateFontsSans(TextView textView) {
		if (textView == null)
			return;
		try {
			if (fontSans != null) {
				textView.setTypeface(fontSans);
			}
			textView.setFontFeatureSettings("lnum,pnum");
			// Asking for BOLD on a face that has no bold makes the platform draw a synthetic bold.
			textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
