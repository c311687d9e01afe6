/*
 * Stores log entries as JSON strings in a private shared-preferences file keyed by entry id, and
 * reads them all back sorted newest first. Saving with an id that already exists replaces the
 * stored entry.
 */
package fpt.vnexpress.core.log;

import android.content.Context;

import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class LogInfo {

    public long time;
    public String id;
    public String title;
    public String group;

    /**
     * Values that don't start with "{" or fail to parse are skipped. Any other failure returns
     * whatever was collected so far, unsorted if it came before the sort.
     */
    public static ArrayList<LogInfo> getLogs(Context context) {
        ArrayList<LogInfo> logs = new ArrayList<>();
        try {
            Map<String, ?> data = context.getSharedPreferences("log_offline", Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                String json = entry.getValue().toString();
                if (json.startsWith("{")) {
                    LogInfo info = null;
                    try {
                        info = AppUtils.GSON.fromJson(json, LogInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info != null) logs.add(info);
                }
            }
            Collections.sort(logs, new Comparator<LogInfo>() {
                @Override
                public int compare(LogInfo s, LogInfo t) {
                    // Larger times sort first: with times 5 and 9, the entry at 9 comes before the
                    // one at 5.
                    return s.time < t.time ? 1 : (s.time > t.time ? -1 : 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logs;
    }

    public static void saveLog(Context context, LogInfo log) {
        try {
            // apply() writes asynchronously, so a getLogs call right after it still sees the new
            // value through the in-memory preferences.
            context.getSharedPreferences("log_offline", Context.MODE_PRIVATE).edit().putString(log.id, AppUtils.GSON.toJson(log)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
