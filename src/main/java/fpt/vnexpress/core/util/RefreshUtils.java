package fpt.vnexpress.core.util;

import refresh.ClassicRefreshHeader;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;

import java.util.Date;

public class RefreshUtils {
    /**
     * The header texts are static fields, so this changes every ClassicRefreshHeader. The header
     * argument is not used.
     */
    public static void setClassicsHeaderAppInternational(Context context, ClassicRefreshHeader classicRefreshHeader) {
        boolean isAppInternational = ConfigUtils.isVnExpressApp(context);
        // The header texts are shared by all headers
        ClassicRefreshHeader.pullingText = context.getString(isAppInternational ? R.string.srl_header_pulling : R.string.evne_srl_header_pulling);
        ClassicRefreshHeader.refreshingText = context.getString(isAppInternational ? R.string.srl_header_refreshing : R.string.evne_srl_header_refreshing);
        ClassicRefreshHeader.finishText = context.getString(isAppInternational ? R.string.srl_header_finish : R.string.evne_srl_header_finish);
        ClassicRefreshHeader.releaseText = context.getString(isAppInternational ? R.string.srl_header_release : R.string.evne_srl_header_release);
    }

    /**
     * Shows the localized last-update label followed by the current time in the shared date
     * format.
     */
    public static void setClassicsHeaderFinish(Context context, ClassicRefreshHeader classicRefreshHeader) {
        boolean isAppInternational = ConfigUtils.isVnExpressApp(context);
        classicRefreshHeader.setLastUpdateText(context.getString(isAppInternational ? R.string.last_update : R.string.evne_last_update) + " " + FormatUtils.DATE_FORMAT.format(new Date()));
    }

    /**
     * Does nothing for a null layout.
     */
    public static void finishRefreshed(SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
    }
}
