/*
 * Splits a notification into two groups by publish time: a time from zero up to before currentTime
 * becomes the earlier group with a ten-year filter, while a time at or after currentTime, or a
 * negative one, becomes today with a one-day filter.
 */
package fpt.vnexpress.core.model.ui;

import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.util.TimeUtils;

public class FilterTimeNotification {

    private static long TIME_1_DAY = TimeUtils.TIME_24H;
    private static long TIME_7_DAYS = 7L * TIME_1_DAY;
    private static long TIME_1_MONTH = 30L * TIME_1_DAY;
    private static long TIME_3_MONTHS = 90L * TIME_1_DAY;
    private static long TIME_6_MONTHS = 180L * TIME_1_DAY;
    private static long TIME_1_YEAR = 365L * TIME_1_DAY;
    private static long TIME_10_YEARS = 10L * 365 * TIME_1_DAY;

    public static void validFilter(long currentTime, ArticleNotification article, boolean isSaved){
        long time = 1000L * article.publishTime;
        // publishTime is scaled from seconds to milliseconds unless the product exceeds 13 digits,
        // meaning it was already in milliseconds.
        if((time + "").length() > 13){
            time /= 1000L;
        }

        if(time < currentTime && time >= 0){
            article.filter = TIME_10_YEARS;
            article.filterTitle = "Trước đó";
        }else {
            article.filter = TIME_1_DAY;
            article.filterTitle = "Hôm nay";
        }
    }
}
