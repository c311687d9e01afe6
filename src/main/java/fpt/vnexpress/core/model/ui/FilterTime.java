/*
 * Buckets an article's saved time into age ranges measured back from currentTime, setting the
 * article's filter span and a display title. Titles are Vietnamese when ConfigUtils reports the
 * VnExpress app and English otherwise, where every range past one month shares the title Older.
 * isSaved chooses userSavedTime over saveTime.
 */
package fpt.vnexpress.core.model.ui;

import android.content.Context;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TimeUtils;

public class FilterTime {

	private static long TIME_7_DAYS = 7L * TimeUtils.TIME_24H;
	private static long TIME_1_MONTH = 30L * TimeUtils.TIME_24H;
	private static long TIME_3_MONTHS = 90L * TimeUtils.TIME_24H;
	private static long TIME_6_MONTHS = 180L * TimeUtils.TIME_24H;
	private static long TIME_1_YEAR = 365L * TimeUtils.TIME_24H;
	private static long TIME_10_YEARS = 10L * 365 * TimeUtils.TIME_24H;

	public static void validFilter(Context context, long currentTime, Article article, boolean isSaved){
		boolean isVNE = ConfigUtils.isVnExpressApp(context);

		// The timestamp is taken as seconds and scaled to milliseconds; if the product has more
		// than 13 digits the value was already milliseconds, so it is divided back, e.g.
		// 1,600,000,000 seconds gives a 13-digit value that is kept.
		long time = 1000L * (isSaved? article.userSavedTime: article.saveTime);
		if((time + "").length() > 13){
			time /= 1000L;
		}

		// Checks run newest to oldest, so the first matching window wins; a time at or after
		// currentTime is today, and anything older than a year gets TIME_10_YEARS.
		if (time >= currentTime) {
			article.filter = 0;
	    article.filterTitle = isVNE? "Hôm nay": "Today";
		} else if (time >= currentTime - TIME_7_DAYS) {
			article.filter = TIME_7_DAYS;
	    article.filterTitle = isVNE? "7 ngày trước": "7 days ago";
		} else if (time >= currentTime - TIME_1_MONTH) {
	    article.filter = TIME_1_MONTH;
	    article.filterTitle = isVNE? "1 tháng trước": "1 month ago";
		} else if (time >= currentTime - TIME_3_MONTHS) {
	    article.filter = TIME_3_MONTHS;
	    article.filterTitle = isVNE? "3 tháng trước": "Older";
		} else if (time >= currentTime - TIME_6_MONTHS) {
	    article.filter = TIME_6_MONTHS;
	    article.filterTitle = isVNE? "6 tháng trước": "Older";
		} else if (time >= currentTime - TIME_1_YEAR) {
	    article.filter = TIME_1_YEAR;
	    article.filterTitle = isVNE? "1 năm trước": "Older";
		} else {
	    article.filter = TIME_10_YEARS;
	    article.filterTitle = isVNE? "Cũ hơn": "Older";
		}
	}

}
