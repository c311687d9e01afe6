/*
 * Applies the app's localized texts to SmartRefreshLayout's ClassicsHeader and ends a refresh.
 * Which string set is used depends on ConfigUtils.isVnExpressApp.
 */
package fpt.vnexpress.core.util;

import com.scwang.smart.refresh.header.ClassicsHeader;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;

import java.util.Date;

public class RefreshUtils {
    /**
     * The header texts are static fields, so this changes every ClassicsHeader. The header
     * argument is not used.
     */
    public static void setClassicsHeaderAppInternational(Context context, ClassicsHeader classicRefreshHeader) {
        // true picks the srl_ strings, and false picks the evne_ variants.
        boolean isAppInternational = ConfigUtils.isVnExpressApp(context);
        // The header texts are shared by all headers
        ClassicsHeader.REFRESH_HEADER_PULLING = context.getString(isAppInternational ? R.string.srl_header_pulling : R.string.evne_srl_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(isAppInternational ? R.string.srl_header_refreshing : R.string.evne_srl_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(isAppInternational ? R.string.srl_header_finish : R.string.evne_srl_header_finish);
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(isAppInternational ? R.string.srl_header_release : R.string.evne_srl_header_release);
    }

    /**
     * Sets the header's last-update line to the label followed by the current time, formatted by
     * FormatUtils.DATE_FORMAT. The header must not be null.
     */
    public static void setClassicsHeaderFinish(Context context, ClassicsHeader classicRefreshHeader) {
        boolean isAppInternational = ConfigUtils.isVnExpressApp(context);
        classicRefreshHeader.setLastUpdateText(context.getString(isAppInternational ? R.string.last_update : R.string.evne_last_update) + " " + FormatUtils.DATE_FORMAT.format(new Date()));
    }

    /**
     * Null-safe: a missing layout is ignored instead of throwing.
     */
    public static void finishRefreshed(SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
    }
}
