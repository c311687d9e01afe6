/*
 * Loads three typefaces from assets, naming them through the breaker_font string resources, and
 * keeps them in static fields for the whole process. Its init method must run before
 * validateFonts, which does nothing while the regular face is null. Text colors follow read state
 * and night mode. The bold test also accepts a face whose style equals Typeface.BOLD.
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

public class BreakersSlabFontUtils {

	/**
	 * Static cache filled by initCustomFontsBreakersSlab; the getters return null until it has
	 * loaded.
	 */
	private static Typeface fontRegular;
	private static Typeface fontBold;
	private static Typeface fontBoldExtra;

	public static Typeface getFontBold() {
		return fontBold;
	}

	public static Typeface getFontBoldExtra() {
		return fontBoldExtra;
	}

	public static Typeface getFontRegular() {
		return fontRegular;
	}

	/**
	 * The early exit checks only regular and bold. An empty resource name skips that face; an
	 * exception stops the loads that follow it. The third face is read from the
	 * breaker_font_bold_ultra resource.
	 */
	public static void initCustomFontsBreakersSlab(Context context) {
		try {
			if (fontRegular != null && fontBold != null)
				return;

			String nameResource;
			nameResource = context.getString(R.string.breaker_font_regular);
			if (nameResource.length() > 0)
				fontRegular = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context.getString(R.string.breaker_font_bold);
			if (nameResource.length() > 0)
				fontBold = Typeface.createFromAsset(context.getAssets(),
						nameResource);
			nameResource = context.getString(R.string.breaker_font_bold_ultra);
			if (nameResource.length() > 0)
				fontBoldExtra = Typeface.createFromAsset(context.getAssets(),
						nameResource);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same colors as the other font helpers: #666666 or #A1A1A1 for read articles, #333333 or
	 * #B8B8B8 for unread, with the second of each pair at night.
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
	 * Recurses into every ViewGroup child and sets a face on each TextView; all other leaf views
	 * keep theirs.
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
				// A face counts as bold if isBold() is true or its style is exactly BOLD. Without
				// a loaded bold face, bold text falls back to the regular face.
				if (typeface != null && fontBold != null
						&& (typeface.isBold() || typeface.getStyle() == Typeface.BOLD)) {
					textView.setTypeface(fontBold);
				} else {
					textView.setTypeface(fontRegular);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
