/*
 * Shared formatters: integers grouped by thousands, time with day and month, and full
 * day/month/year dates.
 */
package fpt.vnexpress.core.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatUtils {
    public static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("#,###");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm dd/MM");
    public static final SimpleDateFormat DATE_ONLY = new SimpleDateFormat("dd/MM/yyyy");
}
